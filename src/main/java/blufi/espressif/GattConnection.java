package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import blufi.espressif.params.WifiConfigPacket;

/**
 * Thin facade in which every call delegates to GattConnectionImpl, built with this wrapper as
 * owner.
 */
public class GattConnection {
    private GattConnectionImpl impl;


    public GattConnection(Context context, BluetoothDevice device) {
        impl = new GattConnectionImpl(this, context, device);
    }
    /**
     * BlufiManager sets both the GATT callback and the event listener before connect().
     */
    public void setGattCallback(BluetoothGattCallback gattCallback) {
        impl.setGattCallback(gattCallback);
    }

    public void connect() {
        impl.connect();
    }

    public void disconnect() {
        impl.disconnect();
    }

    public void setEventListener(GattEventListener listener) {
        impl.setEventListener(listener);
    }

    public void close() {
        impl.close();
    }

    /**
     * BlufiManager passes 20 here when MTU negotiation fails or is unavailable.
     */
    public void setMtu(int mtu)
    {
        impl.setMtu(mtu);
    }

    public void sendWifiConfig(WifiConfigPacket packet) {
        impl.sendWifiConfig(packet);
    }

    public void sendData(byte[] dataBytes)
    {
        impl.sendData(dataBytes);
    }



}
