/*
 * Holds one int fixed at construction and read through getStatus; other values are not rejected.
 */
package cn.welnovel.lhzm.event;

/**
 * Turns the home screen's pull-to-refresh off (1) or on again (0).
 */
public class HomeRefreshChangeEvent {
    private int status;

    public HomeRefreshChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
