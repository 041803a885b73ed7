/*
 * Answers whether Bluetooth and the mesh connection are usable, from two sources: the phone's
 * default Bluetooth adapter, looked up lazily and kept in a static field, and MyApplication's
 * connected device. The combined checks build on the two basic ones, isBluetoothEnabled and
 * isMeshConnected, and several methods are plain aliases of them. Every check returns false rather
 * than failing when the adapter or the application instance is missing.
 */
package cn.welnovel.lhzm.manger;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import cn.welnovel.lhzm.base.MyApplication;

/**
 * The state of the phone's Bluetooth and of the app's mesh connection, which decides whether a
 * command goes to a device over the mesh or through the gateway and cloud.
 */
public class AppSettings {

    private static BluetoothAdapter adapter;

    /** Looks the phone's Bluetooth adapter up again (after it was switched or granted). */
    public static void init() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Only a null adapter is looked up again, so on a phone without Bluetooth getDefaultAdapter is
     * asked on every call.
     */
    private static BluetoothAdapter adapter() {
        if (adapter == null) {
            init();
        }
        return adapter;
    }

    public static boolean isBluetoothSupported() {
        return adapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = adapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean isBluetoothOn() {
        return isBluetoothEnabled();
    }

    /** Bluetooth LE scans (the Wi-Fi lights' set-up) can run. */
    public static boolean isBlufiEnabled() {
        MyApplication app = MyApplication.getInstance();
        // The application instance is needed as well, because the LE feature check goes through
        // its PackageManager.
        return isBluetoothEnabled() && app != null
                && app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** The app is logged in to a device of the mesh. */
    public static boolean isMeshConnected() {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.getConnectDevice() != null;
    }

    public static boolean isBluetoothConnected() {
        return isMeshConnected();
    }

    /** Commands can go over the mesh: Bluetooth is on and a mesh device is connected. */
    public static boolean isEnabled() {
        return isBluetoothEnabled() && isMeshConnected();
    }

    /** Devices can be reached over Bluetooth. */
    public static boolean isDeviceOnlineEnabled() {
        return isBluetoothEnabled();
    }

    /** The mesh is reached through a connected device. */
    public static boolean isGatewayOnlineEnabled() {
        return isMeshConnected();
    }
}
