// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.OtaDeviceInfo): the device
// being updated, with the share of the firmware image sent so far.
package com.telink.bluetooth.light;

public class OtaDeviceInfo extends DeviceInfo {

    /** Percent of the image sent, 0 to 100. */
    public int progress;
}
