/*
 * Carries one public int value, set by the constructor.
 */
package cn.welnovel.lhzm.event;

public class DetectionTypeEvent {
    public int value;

    public DetectionTypeEvent(int value) {
        this.value = value;
    }
}
