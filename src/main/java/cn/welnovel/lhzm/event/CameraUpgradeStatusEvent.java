/*
 * Holds an int percent and an int status, set together by the constructor and read back through
 * getters.
 */
package cn.welnovel.lhzm.event;

public class CameraUpgradeStatusEvent {

    private int percent;
    private int status;

    public CameraUpgradeStatusEvent(int percent, int status) {
        this.percent = percent;
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public int getStatus() {
        return status;
    }
}
