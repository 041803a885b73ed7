// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LeRefreshNotifyParameters):
// how often to ask the mesh for its devices' state.
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters extends Parameters {

    public static LeRefreshNotifyParameters create() {
        return new LeRefreshNotifyParameters();
    }

    public LeRefreshNotifyParameters setRefreshRepeatCount(int count) {
        set(PARAM_AUTO_REFRESH_NOTIFICATION_REPEAT, count);
        return this;
    }

    public LeRefreshNotifyParameters setRefreshInterval(int millis) {
        set(PARAM_AUTO_REFRESH_NOTIFICATION_DELAY, millis);
        return this;
    }
}
