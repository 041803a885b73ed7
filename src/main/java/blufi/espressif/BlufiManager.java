package blufi.espressif;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import blufi.espressif.scan.ScanRecordDecoder;
import blufi.espressif.params.WifiConfigPacket;
import blufi.espressif.response.WifiApEntry;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiStringResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton that scans for devices and holds at most one GATT connection. init must
 * run before startScan or connect, since both read the static appContext.
 */
public class BlufiManager {
    private static volatile BlufiManager instance = null;
    /**
     * Only the first entry is used, as the type of every Wi-Fi config packet.
     */
    public static final int[] packetTypes = new int[]{1, 2, 3};
    private static Context appContext;
    private BluetoothAdapter adapter;
    private BlufiCallback callback;
    private GattConnection connection;
    private Handler handler = new Handler();
    private boolean scanning = false;
    private String namePrefix = "";
    /**
     * While false, reportDevice keeps only devices whose name starts with namePrefix; the default
     * empty prefix matches every name.
     */
    private boolean prefixFilter = false;
    private HashMap<String, BluetoothDevice> foundDevices = new HashMap();
    private StopScanTask stopScanTask = new StopScanTask();
    private long scanDuration = 3000L;
    private LollipopScanCallback scanCallback = new LollipopScanCallback();
    private PreLollipopScanCallback leScanCallback = new PreLollipopScanCallback();
    private BluetoothLeScanner leScanner;
    BluetoothAdapter discoveryAdapter;
    private DiscoveryReceiver discoveryReceiver;

    private BlufiManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static BlufiManager getInstance() {
        BlufiManager result = instance;
        if (result == null) {
            synchronized (BlufiManager.class) {
                result = instance;
                if (result == null) {
                    result = new BlufiManager();
                    instance = result;
                }
            }
        }

        return result;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null ? defaultAdapter.isEnabled() : false;
    }

    public void init(Context context) {
        // Keeps the application context so the static field does not pin an Activity.
        appContext = context.getApplicationContext();
    }

    public void setNamePrefix(String prefix) {
        this.namePrefix = prefix;
    }

    public void setScanDuration(long duration) {
        this.scanDuration = duration;
    }

    public void setCallback(BlufiCallback blufiCallback) {
        this.callback = blufiCallback;
    }

    /**
     * Ignored while a scan is running. Results from the previous scan are cleared, and stopScan
     * runs automatically after scanDuration ms (3000 by default).
     */
    public void startScan() {
        if (!this.scanning) {
            this.foundDevices.clear();
            this.scanning = true;
            // API 23 and below uses the legacy startLeScan; newer versions use BluetoothLeScanner.
            if (Build.VERSION.SDK_INT <= 23) {
                this.adapter = ((BluetoothManager) appContext.getSystemService("bluetooth")).getAdapter();
                this.adapter.startLeScan(this.leScanCallback);
            } else {
                this.leScanner = ((BluetoothManager) appContext.getSystemService("bluetooth")).getAdapter().getBluetoothLeScanner();
                if (this.leScanner != null) {
                    this.leScanner.startScan(this.scanCallback);
                }
            }

            this.handler.postDelayed(this.stopScanTask, this.scanDuration);
        }
    }

    /**
     * Stops whichever scanner is active, only while Bluetooth is still enabled, then reports every
     * device found. It also cancels the pending timeout, so a manual stop does not produce a
     * second onScanFinished. Calling it when no scan runs still delivers onScanFinished.
     */
    public void stopScan() {
        this.scanning = false;
        // When classic discovery is in use, it is cancelled and its receiver unregistered instead
        // of stopping an LE scan.
        if (this.discoveryAdapter != null) {
            this.discoveryAdapter.cancelDiscovery();
            appContext.unregisterReceiver(this.discoveryReceiver);
        } else if (Build.VERSION.SDK_INT <= 23) {
            if (this.adapter != null && isBluetoothEnabled()) {
                this.adapter.stopLeScan(this.leScanCallback);
            }
        } else if (this.leScanner != null && isBluetoothEnabled()) {
            this.leScanner.stopScan(this.scanCallback);
        }

        if (this.callback != null) {
            this.callback.onScanFinished(this.foundDevices);
        }

        this.adapter = null;
        this.leScanner = null;
        this.discoveryAdapter = null;
        this.handler.removeCallbacks(this.stopScanTask);
    }

    /**
     * Devices are keyed by blufiName: the first device seen under a name wins, and an empty name
     * is dropped.
     */
    private void reportDevice(BluetoothDevice bluetoothDevice, String deviceName, String blufiName) {
        if (!TextUtils.isEmpty(blufiName)) {
            if (this.prefixFilter) {
                if (!this.foundDevices.containsKey(blufiName)) {
                    this.foundDevices.put(blufiName, bluetoothDevice);
                    if (this.callback != null) {
                        this.callback.onDeviceFound(bluetoothDevice, blufiName);
                    }
                }
            } else if (deviceName.startsWith(this.namePrefix) && !this.foundDevices.containsKey(blufiName)) {
                this.foundDevices.put(blufiName, bluetoothDevice);
                if (this.callback != null) {
                    this.callback.onDeviceFound(bluetoothDevice, blufiName);
                }
            }

        }
    }

    public void connect(BluetoothDevice device) {
        // Any previous connection is closed first, so only one GATT client is held.
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }

        this.connection = new GattConnection(appContext, device);
        this.connection.setGattCallback(new BluetoothGattCallback() {
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // 20 bytes is the payload of the default 23-byte ATT MTU minus the 3-byte
                    // header.
                    connection.setMtu(20);
                }

            }

            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // newState 0 is disconnected, and close releases the GATT client. Any non-success
                // status also closes. States 1 and 3 (connecting, disconnecting) and 2 (connected)
                // do nothing here.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    switch (newState) {
                        case 0:
                            gatt.close();
                            break;

                        case 1:
                        case 3:
                    }
                } else {
                    gatt.close();
                }

            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
            }

            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // A failed discovery disconnects; the close then happens in
                    // onConnectionStateChange.
                    gatt.disconnect();
                }

            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
            }

            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
            }

            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                }

            }

            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
            }

            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
            }
        });
        this.connection.setEventListener(new GattEventListener() {
            // Requires the service and both characteristics; otherwise it disconnects and reports
            // -111.
            public void onServicesReady(GattConnection gattConnection, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic characteristic1, BluetoothGattCharacteristic characteristic2) {
                super.onServicesReady(gattConnection, gatt, service, characteristic1, characteristic2);
                if (service != null && characteristic1 != null && characteristic2 != null) {
                    int mtu = 128;
                    // Samsung devices on SDK 29 request the default 23 instead of 128.
                    if (Build.VERSION.SDK_INT == 29 && Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
                        mtu = 23;
                    }

                    boolean mtuRequestFailed = true;
                    // requestMtu exists only from API 21. Below that, or if the request is
                    // rejected, the payload is fixed at 20.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mtuRequestFailed = !gatt.requestMtu(mtu);
                    }

                    if (mtuRequestFailed) {
                        gattConnection.setMtu(20);
                    }

                    if (BlufiManager.this.callback != null) {
                        // Success is reported right after the MTU request, before onMtuChanged
                        // arrives.
                        BlufiManager.this.callback.onConnectResult(0);
                    }
                } else {
                    gatt.disconnect();
                    if (BlufiManager.this.callback != null) {
                        BlufiManager.this.callback.onConnectResult(-111);
                    }
                }

            }

            public void onErrorCode(GattConnection gattConnection, int errorCode) {
                super.onErrorCode(gattConnection, errorCode);
                // callback is used here without a null check, so setCallback must precede connect.
                callback.onError(errorCode);
            }

            public void onNotifyData(GattConnection gattConnection, int type, byte[] data) {
                super.onNotifyData(gattConnection, type, data);
                callback.onNotifyData(type, data);
            }

            public boolean onDataAvailable(GattConnection gattConnection, int type, int subType, byte[] data) {
                return callback.onDataReceived(gattConnection, type, subType, data);
            }

            public void onPhaseDone(GattConnection gattConnection, int status) {
                super.onPhaseDone(gattConnection, status);
                // Always forwards 0, whatever status was received.
                callback.onPhaseDone(0);
            }

            public void onStringResponse(GattConnection gattConnection, int status, BlufiStringResponse response) {
                super.onStringResponse(gattConnection, status, response);
                // text stays null unless status is 0.
                Object text = null;
                if (status == 0) {
                    text = response.getText();
                }

                callback.onStringResponse(status, (String) text);
            }

            public void onResponse(GattConnection gattConnection, int status, BlufiStatusResponse response) {
                super.onResponse(gattConnection, status, response);
                // getType is read before the status check, so response must be non-null even on
                // failure. Types 1 and 2 parse different field sets; other types are forwarded
                // unparsed.
                int type = response.getType();
                if (status != 0) {
                    callback.onTypedResponse(status, type, response);
                } else {
                    if (type == 1) {
                        response.parseHeader();
                        response.parseFlags();
                        response.parseLength();
                        response.parseChecksum();
                    } else if (type == 2) {
                        response.parsePayload();
                        response.parseCounter();
                        response.parseStatus();
                        response.parseSequence();
                        response.parseTrailer();
                    }

                    callback.onTypedResponse(status, type, response);
                }

            }

            public void onWifiListed(GattConnection gattConnection, int status, List<WifiApEntry> entries) {
                super.onWifiListed(gattConnection, status, entries);
                // networks is null on failure. Duplicate SSIDs keep the RSSI of the last entry.
                HashMap<String, Integer> networks = null;
                if (status == 0) {
                    networks = new HashMap<>();
                    Iterator<WifiApEntry> iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        WifiApEntry entry = iterator.next();
                        networks.put(entry.getSsid(), entry.getRssi());
                    }
                }

                callback.onWifiListed(status, networks);
            }

            public void onCustomDataReceived(GattConnection gattConnection, int status, byte[] data) {
                super.onCustomDataReceived(gattConnection, status, data);
                callback.onCustomData(status, data);
            }
        });
        this.connection.connect();
    }

    /**
     * Keeps the connection object; closeConnection releases and drops it.
     */
    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }

    }

    public void closeConnection() {
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }

    }

    /**
     * Null or empty data throws. Bytes use the platform default charset (UTF-8 on Android), and
     * connect must have been called first.
     */
    public void sendData(String data) {
        if (!TextUtils.isEmpty(data)) {
            connection.sendData(data.getBytes());
        } else {
            throw new IllegalArgumentException("发送的数据不可以为空");
        }
    }

    /**
     * An empty ssid throws; the password is passed as given.
     */
    public void sendWifiConfig(String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("ssid不可以为空");
        } else {
            WifiConfigPacket wifiConfigPacket = new WifiConfigPacket();
            wifiConfigPacket.setType(packetTypes[0]);
            wifiConfigPacket.setSsid(ssid.getBytes());
            wifiConfigPacket.setPassword(password);
            connection.sendWifiConfig(wifiConfigPacket);
        }
    }

    /**
     * In the calls made by this class, status 0 means success.
     */
    public interface BlufiCallback {
        void onScanFinished(HashMap<String, BluetoothDevice> devices);

        void onScanFail(int errorCode);

        void onDeviceFound(BluetoothDevice device, String name);

        void onConnectResult(int status);

        boolean onDataReceived(GattConnection connection, int type, int subType, byte[] data);

        void onError(int errorCode);

        void onStringResponse(int status, String text);

        void onTypedResponse(int status, int type, BlufiStatusResponse response);

        void onNotifyData(int type, byte[] data);

        void onCustomData(int status, byte[] data);

        void onWifiListed(int status, HashMap<String, Integer> networks);

        void onPhaseDone(int phase);
    }

    class PreLollipopScanCallback implements BluetoothAdapter.LeScanCallback {
        PreLollipopScanCallback() {
        }

        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // A device without a cached name has its name read from the scan record. Both names
            // must be non-empty.
            String deviceName = device.getName();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = ScanRecordDecoder.decode(scanRecord).getName();//得到扫描的设备名
            }
            String blufiName = AdvertisingNameParser.parseName(scanRecord);//得到blufi
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(blufiName)) {
                reportDevice(device, deviceName, blufiName);
            }
        }
    }

    @SuppressLint({"NewApi"})
    class LollipopScanCallback extends ScanCallback {
        LollipopScanCallback() {
        }

        public void onScanFailed(int errorCode) {
            if (callback != null) {
                callback.onScanFail(errorCode);
            }

        }

        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            // Devices with no cached name are skipped.
            String deviceName = device.getName();
            String blufiName = AdvertisingNameParser.parseName(result.getScanRecord().getBytes());//解析命名
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(blufiName)) {
                reportDevice(device, deviceName, blufiName);
            }

        }
    }

    class StopScanTask implements Runnable {
        StopScanTask() {
        }

        public void run() {
            stopScan();
        }
    }

    /**
     * Receives no broadcasts of interest; it exists only to be registered and unregistered around
     * discovery.
     */
    class DiscoveryReceiver extends BroadcastReceiver {
        DiscoveryReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
        }
    }
}
