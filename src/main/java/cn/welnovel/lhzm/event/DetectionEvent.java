/*
 * Carries three strings fixed at construction and read back unchanged; content holds the message
 * id rather than message text, whatever its name suggests.
 */
package cn.welnovel.lhzm.event;

/**
 * A camera's detection alarm from a push message: when it happened, the message id and the
 * camera's uuid (the push's deviceMark time, newsid and mark).
 */
public class DetectionEvent {
    private String time;
    private String content;
    private String uuid;

    public DetectionEvent(String time, String content, String uuid) {
        this.time = time;
        this.content = content;
        this.uuid = uuid;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }
}
