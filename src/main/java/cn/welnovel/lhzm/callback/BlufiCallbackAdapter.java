/*
 * Gives every method of BlufiManager.BlufiCallback an empty body, so the manager can call any
 * event on a listener built from this class. The events cover scanning, connection and phase
 * results, Wi-Fi lists, status and string replies, and custom and notify data. A subclass that
 * does not override one of them drops that event without notice.
 */
package cn.welnovel.lhzm.callback;

import android.bluetooth.BluetoothDevice;

import blufi.espressif.GattConnection;
import blufi.espressif.BlufiManager;
import blufi.espressif.response.BlufiStatusResponse;

import java.util.HashMap;

/**
 * No-op implementation of the Blufi callback. Subclasses override only the events they need.
 */
public class BlufiCallbackAdapter implements BlufiManager.BlufiCallback {
    @Override
    public void onTypedResponse(int status, int opmode, BlufiStatusResponse data) {

    }

    /**
     * An error reported here is dropped unless a subclass overrides onError.
     */
    @Override
    public void onError(int status) {

    }

    @Override
    public void onScanFail(int error) {

    }

    @Override
    public void onPhaseDone(int state) {

    }

    @Override
    public void onConnectResult(int reason) {

    }

    /**
     * Returning false is the default result for this gatt event. Overrides decide their own value.
     */
    @Override
    public boolean onDataReceived(GattConnection gatt, int status, int newState, byte[] data) {
        return false;
    }

    @Override
    public void onCustomData(int encryptType, byte[] data) {

    }

    @Override
    public void onNotifyData(int type, byte[] data) {

    }

    @Override
    public void onStringResponse(int status, String data) {

    }

    @Override
    public void onWifiListed(int status, HashMap<String, Integer> foundedWifiList) {

    }

    @Override
    public void onDeviceFound(BluetoothDevice device, String data) {

    }

    @Override
    public void onScanFinished(HashMap<String, BluetoothDevice> allBlufiDevices) {

    }
}
