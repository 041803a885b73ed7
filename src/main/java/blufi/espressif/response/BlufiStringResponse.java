/*
 * Immutable holder of one text answer, set in the constructor and returned unchanged by getText.
 */
package blufi.espressif.response;

/**
 * A text answer of a device, such as its firmware version.
 */
public class BlufiStringResponse {
    private final String text;

    public BlufiStringResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
