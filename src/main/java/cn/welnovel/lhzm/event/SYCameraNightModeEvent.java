/*
 * Carries one int mode, fixed at construction and read through getMode.
 */
package cn.welnovel.lhzm.event;

public class SYCameraNightModeEvent {
    private int mode;

    public SYCameraNightModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
