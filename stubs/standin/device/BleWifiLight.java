/*
 * Stand-in for a Wi-Fi light that waits to be set up over Bluetooth LE (no such light can be reached
 * from here). Like the light it offers the provisioning service the app's blufi.espressif code
 * writes to (service 0xffff, write characteristic 0xff01, notify characteristic 0xff02) and reads
 * each write as a frame: [subtype << 2 | kind] [frame control] [sequence] [data length] [data], kind 0
 * a control command and 1 data; a fragment (frame control bit 4) leads its data with the number of
 * message bytes still to come (2 bytes, little-endian). It keeps the app's custom data (data 19, the
 * area data), the network name (data 2) and password (data 3); on "connect to the Wi-Fi" (control 3)
 * it joins the network if they are the router's and, a moment later, is online in LocalIotBroker
 * under the code of its factory record in the app server's Store, reporting {"conn":"true"} on its
 * shadow as the light does once it reaches the cloud.
 */
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import appserver.Store;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BleWifiLight {

    private static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    /** Its code in the app server (and thing name in the IoT broker) and its serial number. */
    public final String code, serial;
    private final String routerSsid;
    private final String routerPassword;
    private final BluetoothGattService service;
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    /** What the app sent it: its custom data, the network name and password. */
    public volatile byte[] customData;
    public volatile String ssid, password;

    /** A light of the server's series seriesCode whose factory record (serial number) is made now, near a router. */
    public BleWifiLight(Store store, String seriesCode, String serial, String routerSsid, String routerPassword) {
        Store.Device record;
        synchronized (store) {
            record = store.manufacture(seriesCode, 3, serial);
        }
        this.code = record.code;
        this.serial = record.serial;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                received(value);
                return super.setValue(value);
            }
        });
        service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ));
    }

    /** The provisioning service it offers to a phone that connects. */
    public BluetoothGattService service() {
        return service;
    }

    /**
     * Frames are read without checking the sequence number or checksum and without decrypting, and
     * nothing is sent back on the notify characteristic, unlike an ESP Blufi device, which checks,
     * decrypts, acknowledges and reports Wi-Fi status when asked.
     */
    private synchronized void received(byte[] frame) {
        if (frame == null || frame.length < 4) return;
        boolean fragment = (frame[1] & 0x10) != 0;
        int start = fragment ? 6 : 4;
        message.write(frame, start, Math.max(0, Math.min(frame.length, 4 + (frame[3] & 0xFF)) - start));
        if (fragment) return;
        byte[] data = message.toByteArray();
        message.reset();
        int kind = frame[0] & 3;
        int subtype = (frame[0] & 0xFF) >> 2;
        if (kind == 1 && subtype == 19) {
            customData = data;
        } else if (kind == 1 && subtype == 2) {
            ssid = new String(data, StandardCharsets.UTF_8);
        } else if (kind == 1 && subtype == 3) {
            password = new String(data, StandardCharsets.UTF_8);
        } else if (kind == 0 && subtype == 3 && routerSsid.equals(ssid) && routerPassword.equals(password)) {
            Thread join = new Thread(this::comeOnline, "ble-wifi-light");
            join.setDaemon(true);
            join.start();
        }
    }

    /** Joins the router and reaches the cloud, which takes the light a moment. */
    private void comeOnline() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return;
        }
        if (LocalIotBroker.thing(code) == null) LocalIotBroker.addWifiLight(code);
        LocalIotBroker.publish("$aws/things/" + code + "/shadow/update/accepted", "{\"state\":{\"reported\":{\"conn\":\"true\"}}}");
    }
}
