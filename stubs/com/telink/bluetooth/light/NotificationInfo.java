// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.NotificationInfo): one
// notification from a mesh device.
package com.telink.bluetooth.light;

public class NotificationInfo {

    public int opcode;
    /** Mesh address of the device that sent it. */
    public int src;
    public byte[] params;
    /** The device the notification came in by (the connected device). */
    public DeviceInfo deviceInfo;
}
