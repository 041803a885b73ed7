// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.event.DeviceEvent): the state of
// the link to a mesh device changed; getArgs().status holds a LightAdapter.STATUS_* value.
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.DeviceInfo;

public class DeviceEvent extends DataEvent<DeviceInfo> {

    public static final String STATUS_CHANGED = "com.telink.bluetooth.light.EVENT_STATUS_CHANGED";
    public static final String SERVICE_CONNECTED = "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED";
    public static final String ERROR = "com.telink.bluetooth.light.EVENT_ERROR";

    public DeviceEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type, args);
    }
}
