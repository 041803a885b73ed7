package blufi.espressif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlufiManagerTest {
    private final List<byte[]> written = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    @Test
    public void wifiSettingsReachTheDeviceAsFramesAndTheResultComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("11:22:33:44:55:66");
        BluetoothGattService service = new BluetoothGattService(GattConnectionImpl.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(GattConnectionImpl.WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                written.add(value.clone());
                return super.setValue(value);
            }
        });
        service.addCharacteristic(new BluetoothGattCharacteristic(GattConnectionImpl.NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));

        BlufiManager manager = BlufiManager.getInstance();
        manager.init(app);
        // The app's callback, recording the connect and configure results.
        manager.setCallback((BlufiManager.BlufiCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BlufiManager.BlufiCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onConnectResult") || method.getName().equals("onPhaseDone")) {
                        results.add(method.getName() + " " + args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        manager.connect(device);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());

        manager.sendWifiConfig("HomeNet", "secret1");

        assertEquals(4, written.size());
        assertArrayEquals(new byte[]{2 << 2, 0, 0, 1, 1}, written.get(0));
        assertArrayEquals(new byte[]{2 << 2 | 1, 0, 1, 7, 'H', 'o', 'm', 'e', 'N', 'e', 't'}, written.get(1));
        assertArrayEquals(new byte[]{3 << 2 | 1, 0, 2, 7, 's', 'e', 'c', 'r', 'e', 't', '1'}, written.get(2));
        assertArrayEquals(new byte[]{3 << 2, 0, 3, 0}, written.get(3));
        assertEquals(List.of("onConnectResult 0", "onPhaseDone 0"), results);
    }

    @Test
    public void theOldScanFindsADeviceWhoseNameIsCached() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("11:22:33:44:55:77");
        shadowOf(device).setName("BLUFI_7");
        BlufiManager manager = BlufiManager.getInstance();
        manager.setCallback((BlufiManager.BlufiCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BlufiManager.BlufiCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDeviceFound")) results.add((String) args[1]);
                    return null;
                }));
        byte[] record = {17, (byte) 0xFF, 'b', 'l', 'u', 'f', 'i', '-', '0', '0', '0', '0', '0', '0', '0', '0', '0', '7'};
        manager.new PreLollipopScanCallback().onLeScan(device, -50, record);
        assertEquals(List.of("blufi-0000000007"), results);
    }
}
