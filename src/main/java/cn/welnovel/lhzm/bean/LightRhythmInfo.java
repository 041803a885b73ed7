/*
 * Serializable record that ties a device code and a mesh address to a boolean flag. It is built
 * once through its three-argument constructor and can be changed later through its setters.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class LightRhythmInfo implements Serializable {
    private String deviceCode;
    private int meshAddress;
    private boolean isPhoneMike;

    public LightRhythmInfo(String deviceCode, int meshAddress, boolean isPhoneMike) {
        this.deviceCode = deviceCode;
        this.meshAddress = meshAddress;
        this.isPhoneMike = isPhoneMike;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    /**
     * The getter and setter follow the JavaBeans boolean naming, isPhoneMike and setPhoneMike, for
     * the isPhoneMike field.
     */
    public boolean isPhoneMike() {
        return isPhoneMike;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setPhoneMike(boolean phoneMike) {
        isPhoneMike = phoneMike;
    }
}
