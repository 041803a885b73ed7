// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LeUpdateParameters): move
// devices from one mesh name and password to another.
package com.telink.bluetooth.light;

public class LeUpdateParameters extends Parameters {

    public LeUpdateParameters setOldMeshName(String name) {
        set(PARAM_MESH_NAME, name);
        return this;
    }

    public LeUpdateParameters setOldPassword(String password) {
        set(PARAM_PASSWORD, password);
        return this;
    }

    public LeUpdateParameters setNewMeshName(String name) {
        set(PARAM_NEW_MESH_NAME, name);
        return this;
    }

    public LeUpdateParameters setNewPassword(String password) {
        set(PARAM_NEW_PASSWORD, password);
        return this;
    }

    public LeUpdateParameters setLtk(byte[] key) {
        set(PARAM_LONG_TERM_KEY, key);
        return this;
    }

    /** The devices to move; each keeps (or takes) the meshAddress set in it. */
    public LeUpdateParameters setUpdateDeviceList(DeviceInfo... devices) {
        set(PARAM_DEVICE_LIST, devices);
        return this;
    }
}
