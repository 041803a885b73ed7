/*
 * Stand-in for the JPush client SDK's CustomMessage: a pass-through message with its title, text and
 * extras (a JSON string).
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String title;
    public String message;
    public String extra;

    public CustomMessage(String title, String message, String extra) {
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
