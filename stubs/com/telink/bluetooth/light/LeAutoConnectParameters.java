// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LeAutoConnectParameters):
// keep a link to some device of a mesh and log in to it.
package com.telink.bluetooth.light;

public class LeAutoConnectParameters extends Parameters {

    public static LeAutoConnectParameters create() {
        return new LeAutoConnectParameters();
    }

    public LeAutoConnectParameters setMeshName(String name) {
        set(PARAM_MESH_NAME, name);
        return this;
    }

    public LeAutoConnectParameters setPassword(String password) {
        set(PARAM_PASSWORD, password);
        return this;
    }

    /** After login, switch on the devices' notifications (their state reports). */
    public LeAutoConnectParameters autoEnableNotification(boolean enable) {
        set(PARAM_AUTO_ENABLE_NOTIFICATION, enable);
        return this;
    }
}
