/*
 * Bundles a device code string with an Android View, both as public fields set by the constructor.
 */
package cn.welnovel.lhzm.event;

import android.view.View;

public class ModifyDeviceNameEvent {
    public String deviceCode;
    public View view;

    public ModifyDeviceNameEvent(String deviceCode, View view) {
        this.deviceCode = deviceCode;
        this.view = view;
    }
}
