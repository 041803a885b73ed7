/*
 * Carries one public uuid string, set by the constructor.
 */
package cn.welnovel.lhzm.event;

public class IntoDetectionPageEvent {
    public String uuid;

    public IntoDetectionPageEvent(String uuid) {
        this.uuid = uuid;
    }
}
