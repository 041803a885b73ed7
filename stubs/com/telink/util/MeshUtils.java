// Stand-in for the Telink Bluetooth mesh SDK (com.telink.util.MeshUtils): hands out device
// addresses of a mesh.
package com.telink.util;

import java.util.List;

public final class MeshUtils {

    /** Device addresses run from 1 to 254; 0 and 255 are not given to devices. */
    public static final int DEVICE_ADDRESS_MIN = 1;
    public static final int DEVICE_ADDRESS_MAX = 254;

    private MeshUtils() {
    }

    /** The lowest device address that is not in used (which may be null), or -1 when all are taken. */
    public static int allocDeviceAddress(List<Integer> used) {
        for (int address = DEVICE_ADDRESS_MIN; address <= DEVICE_ADDRESS_MAX; address++) {
            if (used == null || !used.contains(address)) {
                return address;
            }
        }
        return -1;
    }
}
