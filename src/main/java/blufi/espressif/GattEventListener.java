package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import blufi.espressif.response.WifiApEntry;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiStringResponse;

import java.util.List;

/**
 * Adapter for connection events: every method is a no-op except onDataAvailable, which subclasses
 * must implement, and whose boolean goes back to the caller.
 */
public abstract class GattEventListener {
    public GattEventListener() {
    }

    public void onServicesReady(GattConnection connection, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic characteristic1, BluetoothGattCharacteristic characteristic2) {
    }

    public void onNotifyData(GattConnection connection, int type, byte[] data) {
    }

    /**
     * BlufiManager returns the BlufiCallback's onDataReceived result here unchanged.
     */
    public abstract boolean onDataAvailable(GattConnection connection, int type, int subType, byte[] data);

    public void onPhaseDone(GattConnection connection, int status) {
    }

    public void onResponse(GattConnection connection, int status, BlufiStatusResponse response) {
    }

    public void onStringResponse(GattConnection connection, int status, BlufiStringResponse response) {
    }

    public void onWifiListed(GattConnection connection, int status, List<WifiApEntry> entries) {
    }

    public void onCustomDataReceived(GattConnection connection, int status, byte[] data) {
    }

    public void onErrorCode(GattConnection connection, int errorCode) {
    }
}
