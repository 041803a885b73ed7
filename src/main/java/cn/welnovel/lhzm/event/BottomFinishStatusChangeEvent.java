/*
 * Carries one edit mode value fixed at construction and read through getStatus; other values are
 * not checked.
 */
package cn.welnovel.lhzm.event;

/**
 * The device list's edit mode: 1 while devices are being picked, 0 when done.
 */
public class BottomFinishStatusChangeEvent {
    private int status;

    public BottomFinishStatusChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
