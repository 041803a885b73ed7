// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.event.LeScanEvent): a device
// was found by a scan (getArgs() is the device), or the scan ended.
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.DeviceInfo;

public class LeScanEvent extends DataEvent<DeviceInfo> {

    public static final String LE_SCAN = "com.telink.bluetooth.light.EVENT_LE_SCAN";
    /** The scan ran out of time without finding a device. */
    public static final String LE_SCAN_TIMEOUT = "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT";
    /** The scan ran out of time after finding at least one device. */
    public static final String LE_SCAN_COMPLETED = "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED";

    public LeScanEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type, args);
    }
}
