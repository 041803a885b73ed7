/*
 * Serializable mesh network record holding names and passwords, an optional OTA device, the known
 * devices and the addresses handed out so far. getDeviceAddress records each new address,
 * isOtaProcessing matches the OTA device to this mesh, and saveOrUpdate persists the object under
 * "lhzm.mesh".
 */
package cn.welnovel.lhzm.bean;

import android.text.TextUtils;

import cn.welnovel.lhzm.util.SerializeUtils;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.MeshUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mesh implements Serializable {
    private static final long serialVersionUID = 1L;

    public String factoryName;
    public String factoryPassword;
    public String name;
    public String password;
    public OtaDevice otaDevice;
    public List<DeviceInfo> devices = new ArrayList<>();
    public List<Integer> allocDeviceAddress;

    /**
     * get device info by mesh address
     */
    public DeviceInfo getDevice(int meshAddr) {
        if (this.devices == null) return null;

        // Returns the first match, so when two devices share an address the later one is never
        // found.
        for (DeviceInfo deviceInfo : devices) {
            if (deviceInfo.meshAddress == meshAddr) {
                return deviceInfo;
            }
        }

        return null;
    }


    public int getDeviceAddress() {
        int value = MeshUtils.allocDeviceAddress(allocDeviceAddress);
        // A -1 from the allocator is passed back without being recorded. Any other value is
        // appended to the lazily created list.
        if (value == -1)
            return value;

        if (allocDeviceAddress == null) {
            allocDeviceAddress = new ArrayList<>();
        }
        allocDeviceAddress.add(value);
        return value;
    }

    public boolean isOtaProcessing() {
        if (name != null && password != null &&
                otaDevice != null) {
            // True only when name and password are set and equal the OTA device's mesh name and
            // password, and its mac is non-empty.
            if (!TextUtils.isEmpty(otaDevice.mac) &&
                    !TextUtils.isEmpty(otaDevice.meshName) &&
                    !TextUtils.isEmpty(otaDevice.meshPwd) &&
                    this.name.equals(otaDevice.meshName) &&
                    this.password.equals(otaDevice.meshPwd)) {
                return true;
            }
        }

        return false;
    }

    public boolean saveOrUpdate() {
        return SerializeUtils.saveObject("lhzm.mesh", this);
    }
}
