package selsaria.espressif.q;

/**
 * A text answer of a device, such as its firmware version.
 */
public class SelsariaStringResponse {
    private final String text;

    public SelsariaStringResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
