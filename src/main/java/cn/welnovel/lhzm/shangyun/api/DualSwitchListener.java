/*
 * Reports on/off changes of two separate switches, left and right.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface DualSwitchListener {
    void onLeftChanged(boolean isOn);
    void onRightChanged(boolean isOn);
}
