/*
 * Carries one result value fixed at construction.
 */
package cn.welnovel.lhzm.event;

/**
 * The end of a video download: 1 done, 2 failed.
 */
public class DownloadResultEvent {
    private int status;

    public DownloadResultEvent(int status) {
        this.status = status;
    }
}
