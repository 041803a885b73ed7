// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LightAdapter): scans for,
// connects and logs in to the devices of SimulatedMesh (no radio here), moves them to a new mesh
// name and password, sends them commands and updates their firmware. Everything it reports goes to
// the TelinkApplication as events, on the main thread, a radio delay after the call.
package com.telink.bluetooth.light;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telink.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.util.Event;
import com.telink.util.Strings;

import java.util.List;

public class LightAdapter {

    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_LOGIN = 3;
    public static final int STATUS_LOGOUT = 4;
    public static final int STATUS_UPDATE_MESH_COMPLETED = 10;
    public static final int STATUS_UPDATE_ALL_MESH_COMPLETED = 11;
    public static final int STATUS_UPDATE_MESH_FAILURE = 12;
    public static final int STATUS_OTA_COMPLETED = 50;
    public static final int STATUS_OTA_FAILURE = 51;
    public static final int STATUS_OTA_PROGRESS = 52;
    public static final int STATUS_GET_FIRMWARE_COMPLETED = 60;
    public static final int STATUS_GET_FIRMWARE_FAILURE = 61;

    public static final int MODE_IDLE = 1;
    public static final int MODE_SCAN_MESH = 2;
    public static final int MODE_UPDATE_MESH = 4;
    public static final int MODE_AUTO_CONNECT_MESH = 8;
    public static final int MODE_OTA = 16;

    /** Time the simulated radio takes for one exchange, in milliseconds. */
    public static final long RADIO_DELAY = 50;
    /** How often auto-connect looks again for a device of its mesh while none is in range. */
    public static final long AUTO_CONNECT_RETRY = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object scanToken = new Object();
    private final Object linkToken = new Object();
    private Context context;
    private int mode = MODE_IDLE;
    private SimulatedMesh.Node link;
    private boolean loggedIn;
    private String meshName;
    private String password;
    private LeAutoConnectParameters autoConnect;

    public void start(Context context) {
        this.context = context;
        mode = MODE_IDLE;
    }

    public void stop() {
        idleMode(true);
        context = null;
    }

    public int getMode() {
        return mode;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /** Stops scanning and auto-connect; with disconnect, the link is dropped too. */
    public void idleMode(boolean disconnect) {
        handler.removeCallbacksAndMessages(scanToken);
        autoConnect = null;
        mode = MODE_IDLE;
        if (disconnect) disconnect();
    }

    public void startScan(LeScanParameters params) {
        idleMode(false);
        mode = MODE_SCAN_MESH;
        String name = params.getString(Parameters.PARAM_MESH_NAME);
        String outOfMesh = params.getString(Parameters.PARAM_OUT_OF_MESH);
        boolean single = params.getBoolean(Parameters.PARAM_SCAN_MODE);
        int found = 0;
        // Matching devices are read from SimulatedMesh all at once, and each is reported one radio
        // delay after the call. They do not arrive one by one as advertisements are heard, as they
        // would in a Bluetooth scan.
        for (SimulatedMesh.Node node : SimulatedMesh.members(null, null)) {
            if (node.meshName != null && (node.meshName.equals(name) || node.meshName.equals(outOfMesh))) {
                emit(new LeScanEvent(this, LeScanEvent.LE_SCAN, node.toDeviceInfo(new DeviceInfo())), scanToken, RADIO_DELAY);
                found++;
                if (single) break;
            }
        }
        final boolean any = found > 0;
        long timeout = params.getInt(Parameters.PARAM_SCAN_TIMEOUT_SECONDS, 10) * 1000L;
        later(scanToken, timeout, () -> {
            mode = MODE_IDLE;
            emit(new LeScanEvent(this, any ? LeScanEvent.LE_SCAN_COMPLETED : LeScanEvent.LE_SCAN_TIMEOUT, null), null, 0);
        });
    }

    /** Connects to the device with this Bluetooth address; reports CONNECTED, or LOGOUT when it is not in range. */
    public void connect(String macAddress, int timeoutSeconds) {
        disconnect();
        SimulatedMesh.Node node = SimulatedMesh.find(macAddress);
        // Whether the connect succeeds depends only on SimulatedMesh's inRange flag. A device in
        // range connects one radio delay after the call, whatever timeoutSeconds is.
        // timeoutSeconds only sets when LOGOUT is reported for a device that was not found.
        if (node != null && node.inRange) {
            link = node;
            status(node, STATUS_CONNECTED, RADIO_DELAY);
        } else {
            DeviceInfo info = new DeviceInfo();
            info.macAddress = macAddress;
            info.status = STATUS_LOGOUT;
            emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, info), linkToken, timeoutSeconds * 1000L);
        }
    }

    /** Logs in to the connected device with its mesh name and password (zero-padded fields). */
    public void login(byte[] meshName, byte[] password) {
        login(Strings.bytesToString(meshName), Strings.bytesToString(password), false);
    }

    private void login(String name, String pass, boolean enableNotification) {
        SimulatedMesh.Node node = link;
        if (node == null) return;
        // Login here is a plain comparison with the name and password SimulatedMesh holds for the
        // device. No pairing exchange is made over the air.
        if (name != null && name.equals(node.meshName) && pass != null && pass.equals(node.password)) {
            loggedIn = true;
            meshName = name;
            password = pass;
            status(node, STATUS_LOGIN, RADIO_DELAY);
            status(node, STATUS_GET_FIRMWARE_COMPLETED, RADIO_DELAY);
            if (enableNotification) enableNotification();
        } else {
            disconnect();
            status(node, STATUS_LOGOUT, RADIO_DELAY);
        }
    }

    /** Keeps a logged-in link to some device of the mesh, looking again while none is in range. */
    public void autoConnect(LeAutoConnectParameters params) {
        handler.removeCallbacksAndMessages(scanToken);
        mode = MODE_AUTO_CONNECT_MESH;
        autoConnect = params;
        String name = params.getString(Parameters.PARAM_MESH_NAME);
        String pass = params.getString(Parameters.PARAM_PASSWORD);
        if (loggedIn && link != null && link.inRange && name != null && name.equals(meshName)) return;
        disconnect();
        List<SimulatedMesh.Node> members = SimulatedMesh.members(name, pass);
        if (!members.isEmpty()) {
            link = members.get(0);
            status(link, STATUS_CONNECTED, RADIO_DELAY);
            login(name, pass, params.getBoolean(Parameters.PARAM_AUTO_ENABLE_NOTIFICATION));
        } else {
            later(scanToken, AUTO_CONNECT_RETRY, () -> {
                if (autoConnect == params) autoConnect(params);
            });
        }
    }

    /** Reports the state of every device of the logged-in mesh, repeatCount times. */
    public void autoRefreshNotify(LeRefreshNotifyParameters params) {
        int repeat = params.getInt(Parameters.PARAM_AUTO_REFRESH_NOTIFICATION_REPEAT, 1);
        int interval = params.getInt(Parameters.PARAM_AUTO_REFRESH_NOTIFICATION_DELAY, 1000);
        for (int i = 0; i < repeat; i++) {
            later(linkToken, (long) i * interval, this::enableNotification);
        }
    }

    /** Switches on the devices' reports: each device of the logged-in mesh reports its state. */
    public void enableNotification() {
        if (!loggedIn) return;
        for (SimulatedMesh.Node node : SimulatedMesh.members(meshName, password)) {
            notice(SimulatedMesh.stateReport(node));
        }
    }

    /**
     * Moves each listed device that is in the old mesh to the new name and password, at the
     * meshAddress set in it; reports UPDATE_MESH_COMPLETED or UPDATE_MESH_FAILURE for each device
     * and UPDATE_ALL_MESH_COMPLETED at the end.
     */
    public void updateMesh(LeUpdateParameters params) {
        idleMode(false);
        mode = MODE_UPDATE_MESH;
        String oldName = params.getString(Parameters.PARAM_MESH_NAME);
        String oldPass = params.getString(Parameters.PARAM_PASSWORD);
        String newName = params.getString(Parameters.PARAM_NEW_MESH_NAME);
        String newPass = params.getString(Parameters.PARAM_NEW_PASSWORD);
        DeviceInfo[] devices = (DeviceInfo[]) params.get(Parameters.PARAM_DEVICE_LIST);
        if (devices != null) {
            for (DeviceInfo device : devices) {
                SimulatedMesh.Node node = device == null ? null : SimulatedMesh.find(device.macAddress);
                DeviceInfo info = new DeviceInfo();
                if (node != null && node.inRange && node.meshName.equals(oldName) && node.password.equals(oldPass)) {
                    node.meshName = newName;
                    node.password = newPass;
                    if (device.meshAddress > 0) node.meshAddress = device.meshAddress;
                    node.toDeviceInfo(info).status = STATUS_UPDATE_MESH_COMPLETED;
                } else {
                    if (device != null) {
                        info.macAddress = device.macAddress;
                        info.meshAddress = device.meshAddress;
                    }
                    info.status = STATUS_UPDATE_MESH_FAILURE;
                }
                emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, info), null, RADIO_DELAY);
            }
        }
        DeviceInfo all = new DeviceInfo();
        all.status = STATUS_UPDATE_ALL_MESH_COMPLETED;
        emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, all), null, RADIO_DELAY);
        later(null, RADIO_DELAY, () -> mode = MODE_IDLE);
    }

    /**
     * Sends a command into the logged-in mesh (address 0: the connected device); the answers arrive
     * as NotificationEvents. False when not logged in.
     */
    public boolean sendCommand(byte opcode, int address, byte[] params) {
        SimulatedMesh.Node node = link;
        if (!loggedIn || node == null) return false;
        int target = address == 0 ? node.meshAddress : address;
        // Replies are built at once from SimulatedMesh.command rather than arriving from the
        // devices. Each reply is dispatched one radio delay later.
        for (SimulatedMesh.Notice notice : SimulatedMesh.command(meshName, password, opcode, target, params)) {
            notice(notice);
        }
        return true;
    }

    /**
     * Sends a firmware image to the connected device: progress in steps of 10% (one a radio delay), then OTA_COMPLETED,
     * the device takes bytes 2..5 of the image as its firmware revision and restarts (LOGOUT).
     */
    public void startOta(byte[] firmware) {
        SimulatedMesh.Node node = link;
        if (!loggedIn || node == null || firmware == null || firmware.length < 6) {
            DeviceInfo info = node == null ? new DeviceInfo() : node.toDeviceInfo(new DeviceInfo());
            info.status = STATUS_OTA_FAILURE;
            emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, info), null, RADIO_DELAY);
            return;
        }
        mode = MODE_OTA;
        // No image bytes are sent: progress runs on a fixed schedule whatever the image length.
        // That is 11 reports, 0% at 50 ms up to 100% at 550 ms, with completion at 12 radio delays
        // (600 ms).
        for (int progress = 0; progress <= 100; progress += 10) {
            OtaDeviceInfo info = new OtaDeviceInfo();
            node.toDeviceInfo(info);
            info.progress = progress;
            info.status = STATUS_OTA_PROGRESS;
            emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, info), linkToken, RADIO_DELAY * (1 + progress / 10));
        }
        later(linkToken, RADIO_DELAY * 12, () -> {
            node.firmwareRevision = new String(firmware, 2, 4);
            node.otaMode = false;
            status(node, STATUS_OTA_COMPLETED, 0);
            mode = MODE_IDLE;
            disconnect();
        });
    }

    private void disconnect() {
        handler.removeCallbacksAndMessages(linkToken);
        SimulatedMesh.Node node = link;
        boolean wasLoggedIn = loggedIn;
        link = null;
        loggedIn = false;
        if (node != null && wasLoggedIn) status(node, STATUS_LOGOUT, RADIO_DELAY);
    }

    private void status(SimulatedMesh.Node node, int status, long delay) {
        DeviceInfo info = node.toDeviceInfo(new DeviceInfo());
        info.status = status;
        emit(new DeviceEvent(this, DeviceEvent.STATUS_CHANGED, info), null, delay);
    }

    private void notice(SimulatedMesh.Notice notice) {
        String type = NotificationEvent.getEventType((byte) notice.opcode);
        if (type == null) return;
        NotificationInfo info = new NotificationInfo();
        info.opcode = notice.opcode;
        info.src = notice.src;
        info.params = notice.params;
        info.deviceInfo = link == null ? null : link.toDeviceInfo(new DeviceInfo());
        emit(new NotificationEvent(this, type, info), linkToken, RADIO_DELAY);
    }

    /** Events due at the same time leave in the order they were made. */
    private void emit(Event<String> event, Object token, long delay) {
        later(token, delay, () -> {
            Context app = context == null ? null : context.getApplicationContext();
            if (app instanceof TelinkApplication) ((TelinkApplication) app).dispatchEvent(event);
        });
    }

    private void later(Object token, long delay, Runnable task) {
        handler.postAtTime(task, token, SystemClock.uptimeMillis() + delay);
    }
}
