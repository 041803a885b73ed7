/*
 * Carries one public int mode, set by the constructor and writable afterwards.
 */
package cn.welnovel.lhzm.event;

public class SwitchSeasonOpenAutoEvent {
    public int mode;

    public SwitchSeasonOpenAutoEvent(int mode) {
        this.mode = mode;
    }
}
