/*
 * Wraps one int state value, fixed at construction and read through a getter.
 */
package cn.welnovel.lhzm.event;

public class BluetoothStateEvent {
    private int blueState;

    public BluetoothStateEvent(int blueState) {
        this.blueState = blueState;
    }

    public int getBlueState() {
        return blueState;
    }
}
