package cn.welnovel.lhzm.callback;

import android.bluetooth.BluetoothDevice;

import selsaria.espressif.l_2;

import java.util.HashMap;

/**
 * No-op implementation of the Selsaria callback. Subclasses override only the events they need.
 */
public class SelsariaCallbackAdapter implements selsaria.espressif.j_2.f_2 {
    @Override
    public void a(int status, int opmode, selsaria.espressif.q.b data) {

    }

    @Override
    public void a(int status) {

    }

    @Override
    public void onScanFail(int error) {

    }

    @Override
    public void b(int state) {

    }

    @Override
    public void c(int reason) {

    }

    /**
     * Returning false is the default result for this gatt event. Overrides decide their own value.
     */
    @Override
    public boolean a(l_2 gatt, int status, int newState, byte[] data) {
        return false;
    }

    @Override
    public void a(int encryptType, byte[] data) {

    }

    @Override
    public void b(int type, byte[] data) {

    }

    @Override
    public void a(int status, String data) {

    }

    @Override
    public void a(int status, HashMap<String, Integer> foundedWifiList) {

    }

    @Override
    public void a(BluetoothDevice device, String data) {

    }

    @Override
    public void a(HashMap<String, BluetoothDevice> allSelsariaDevices) {

    }
}
