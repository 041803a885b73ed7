/*
 * Holds one int mode value; the accessors keep the field's m prefix, as getmMode and setmMode.
 */
package cn.welnovel.lhzm.event;

public class MirrorEvent {
    private int mMode;

    public MirrorEvent(int mMode) {
        this.mMode = mMode;
    }

    public int getmMode() {
        return mMode;
    }

    public void setmMode(int mMode) {
        this.mMode = mMode;
    }
}
