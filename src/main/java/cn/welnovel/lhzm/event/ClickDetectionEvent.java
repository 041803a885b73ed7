/*
 * Carries three public strings, a time, a uuid and content, set together by the constructor.
 */
package cn.welnovel.lhzm.event;

public class ClickDetectionEvent {
    public String time;
    public String uuid;
    public String content;

    public ClickDetectionEvent(String time, String uuid, String content) {
        this.time = time;
        this.uuid = uuid;
        this.content = content;
    }
}
