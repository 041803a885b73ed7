/*
 * Holds one int mode value, with accessors named getmMode and setmMode after the m-prefixed field.
 */
package cn.welnovel.lhzm.event;

public class MreverseEvent {
    private int mMode;

    public MreverseEvent(int mMode) {
        this.mMode = mMode;
    }

    public int getmMode() {
        return mMode;
    }

    public void setmMode(int mMode) {
        this.mMode = mMode;
    }
}
