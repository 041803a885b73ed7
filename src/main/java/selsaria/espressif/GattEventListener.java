package selsaria.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import selsaria.espressif.q.WifiApEntry;
import selsaria.espressif.q.SelsariaStatusResponse;
import selsaria.espressif.q.SelsariaStringResponse;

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
     * SelsariaManager returns the SelsariaCallback's onDataReceived result here unchanged.
     */
    public abstract boolean onDataAvailable(GattConnection connection, int type, int subType, byte[] data);

    public void onPhaseDone(GattConnection connection, int status) {
    }

    public void onResponse(GattConnection connection, int status, SelsariaStatusResponse response) {
    }

    public void onStringResponse(GattConnection connection, int status, SelsariaStringResponse response) {
    }

    public void onWifiListed(GattConnection connection, int status, List<WifiApEntry> entries) {
    }

    public void onCustomDataReceived(GattConnection connection, int status, byte[] data) {
    }

    public void onErrorCode(GattConnection connection, int errorCode) {
    }
}
