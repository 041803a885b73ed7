// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LeScanParameters): which
// mesh to scan for and for how long.
package com.telink.bluetooth.light;

public class LeScanParameters extends Parameters {

    public static LeScanParameters create() {
        return new LeScanParameters();
    }

    public LeScanParameters setMeshName(String meshName) {
        set(PARAM_MESH_NAME, meshName);
        return this;
    }

    /** Devices advertising this name (factory reset, out of any mesh) are found too. */
    public LeScanParameters setOutOfMeshName(String name) {
        set(PARAM_OUT_OF_MESH, name);
        return this;
    }

    public LeScanParameters setTimeoutSeconds(int seconds) {
        set(PARAM_SCAN_TIMEOUT_SECONDS, seconds);
        return this;
    }

    /** true: stop at the first device found; false: report every device until the timeout. */
    public LeScanParameters setScanMode(boolean singleScan) {
        set(PARAM_SCAN_MODE, singleScan);
        return this;
    }
}
