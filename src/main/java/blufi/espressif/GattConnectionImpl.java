/*
 * Queues outgoing messages as frames and writes them one at a time: after each write,
 * onCharacteristicWrite calls written, which starts the next. Incoming notifications are added to
 * a buffer until a frame without the fragment bit completes the message, which then goes to the
 * listener on the main thread. BaseGattCallback links this object to the platform: it starts
 * service discovery once connected, sets the payload size when the MTU changes and forwards every
 * event to the app's GATT callback. Events that arrive before setEventListener are dropped.
 */
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import blufi.espressif.params.WifiConfigPacket;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiStringResponse;
import blufi.espressif.response.WifiApEntry;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The BLE side of a GattConnection: connects to the device's provisioning service, writes the
 * app's commands to its write characteristic and reads the device's answers from its notify
 * characteristic. Every message is a frame: [subtype << 2 | kind] [frame control] [sequence]
 * [data length] [data], kind 0 for a control command and 1 for data. A message longer than one
 * write is split into frames whose frame control has bit 4 set and whose data starts with the
 * number of message bytes still to come (2 bytes, little-endian).
 */
class GattConnectionImpl {
    static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * The standard client characteristic configuration descriptor, written to turn on
     * notifications from the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int KIND_CONTROL = 0;
    static final int KIND_DATA = 1;
    /**
     * Subtypes sit in the 6 bits above the 2-bit kind, so one number means different things per
     * kind; for example, 2 is set-op-mode as a control but the SSID as data.
     */
    static final int CONTROL_SET_OP_MODE = 2;
    static final int CONTROL_CONNECT_WIFI = 3;
    static final int DATA_STA_SSID = 2;
    static final int DATA_STA_PASSWORD = 3;
    static final int DATA_WIFI_STATUS = 15;
    static final int DATA_VERSION = 16;
    static final int DATA_WIFI_LIST = 17;
    static final int DATA_ERROR = 18;
    static final int DATA_CUSTOM = 19;
    /**
     * Tested on received frames as well; there the payload starts after the 2-byte count.
     */
    private static final int FRAGMENT = 0x10;

    private final GattConnection owner;
    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback gattCallback;
    private GattEventListener listener;
    private BluetoothGatt gatt;
    /**
     * Set by servicesDiscovered; until then every queued write fails at once.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /** Payload bytes a single write can carry. */
    private int mtu = 20;
    /**
     * Counts frames sent and is written as one byte, so it wraps from 255 to 0; close does not
     * reset it.
     */
    private int sequence;
    /**
     * FIFO of frames not yet confirmed; while writing is true, the head is the frame being
     * written.
     */
    private final ArrayDeque<Frame> frames = new ArrayDeque<>();
    /**
     * True from a write request until written runs. It stops writeNext from starting a second
     * write while one is still pending on the GATT link.
     */
    private boolean writing;
    /**
     * Collects fragment payloads until the final frame arrives; it is guarded by its own lock, not
     * by this object.
     */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** One write; the last frame of a message says what to report once it is written. */
    private static class Frame {
        final byte[] bytes;
        final Done done;

        Frame(byte[] bytes, Done done) {
            this.bytes = bytes;
            this.done = done;
        }
    }

    /**
     * Runs on the main thread with the status of the message's final frame, or with the failure
     * status if any earlier queued frame failed.
     */
    private interface Done {
        void written(int status);
    }

    GattConnectionImpl(GattConnection owner, Context context, BluetoothDevice device) {
        this.owner = owner;
        this.context = context;
        this.device = device;
    }

    void setGattCallback(BluetoothGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    void setEventListener(GattEventListener listener) {
        this.listener = listener;
    }

    /**
     * autoConnect false asks for a direct connection now; the impl link lets platform events reach
     * this object.
     */
    void connect() {
        BaseGattCallback callback = new BaseGattCallback();
        callback.impl = this;
        gatt = device.connectGatt(context, false, callback);
    }

    void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Drops queued frames without calling their Done, so pending messages are never reported.
     */
    synchronized void close() {
        frames.clear();
        writing = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Read by send under its lock; a change affects only frames built afterwards, not frames
     * already queued.
     */
    void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /** Sends the operating mode, network name and password, then asks the device to connect. */
    void sendWifiConfig(WifiConfigPacket packet) {
        // A null password is sent as an empty data message, which still produces one frame with
        // length 0.
        byte[] password = packet.getPassword() != null ? packet.getPassword().getBytes(StandardCharsets.UTF_8) : new byte[0];
        // The four messages are queued in this order and written strictly in order. Only the last
        // carries a Done, so onPhaseDone hears the status of the connect command, or the failure
        // if any earlier frame failed.
        send(KIND_CONTROL, CONTROL_SET_OP_MODE, new byte[]{(byte) packet.getType()}, null);
        send(KIND_DATA, DATA_STA_SSID, packet.getSsid(), null);
        send(KIND_DATA, DATA_STA_PASSWORD, password, null);
        send(KIND_CONTROL, CONTROL_CONNECT_WIFI, new byte[0], status -> {
            if (listener != null) {
                listener.onPhaseDone(owner, status);
            }
        });
    }

    /** Sends the app's own data; the listener hears onNotifyData with the result and the data. */
    void sendData(byte[] data) {
        // Large data is split into fragments, and the Done fires only after the last one.
        send(KIND_DATA, DATA_CUSTOM, data, status -> {
            if (listener != null) {
                listener.onNotifyData(owner, status, data);
            }
        });
    }

    /**
     * Example with mtu 20: room is 20, and a 30-byte message is over 16, so the first frame
     * carries 14 bytes with length byte 16 and count 30. The remaining 16 bytes fit unsplit,
     * giving two 20-byte frames.
     */
    private synchronized void send(int kind, int subtype, byte[] data, Done done) {
        int offset = 0;
        // The do-while makes even an empty message send one frame with length 0.
        do {
            int remaining = data.length - offset;
            // Capping at 259 keeps a frame's data length within the one-byte length field, since
            // 255 plus the 4 header bytes is 259.
            int room = Math.min(mtu, 255 + 4);
            boolean fragment = remaining > room - 4;
            int chunk = fragment ? room - 6 : remaining;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(subtype << 2 | kind);
            frame.write(fragment ? FRAGMENT : 0);
            frame.write(sequence++);
            frame.write(chunk + (fragment ? 2 : 0));
            if (fragment) {
                // The count includes this chunk and is written low byte first.
                frame.write(remaining);
                frame.write(remaining >> 8);
            }
            frame.write(data, offset, chunk);
            offset += chunk;
            // Done is attached only to the frame that reaches the end of the data.
            frames.add(new Frame(frame.toByteArray(), offset >= data.length ? done : null));
        } while (offset < data.length);
        writeNext();
    }

    /**
     * Writes only the queue head and returns at once while a write is outstanding, because written
     * calls this again.
     */
    private synchronized void writeNext() {
        Frame frame = frames.peek();
        if (frame == null || writing) {
            return;
        }
        // With no link or characteristic, the head fails at once, and through written every queued
        // message fails with it.
        if (gatt == null || writeCharacteristic == null) {
            written(BluetoothGatt.GATT_FAILURE);
            return;
        }
        writing = true;
        writeCharacteristic.setValue(frame.bytes);
        // A rejected request counts as a failed write; writing was set just before, so written
        // clears it.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            written(BluetoothGatt.GATT_FAILURE);
        }
    }

    /** A write finished: the next frame follows, or after a failure every waiting message fails. */
    private synchronized void written(int status) {
        writing = false;
        // The polled head is the frame just written.
        Frame frame = frames.poll();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // Frames after a lost one are dropped rather than written, so a message never goes out
            // with a part missing.
            for (; frame != null; frame = frames.poll()) {
                if (frame.done != null) {
                    Done done = frame.done;
                    onMain(() -> done.written(status));
                }
            }
            return;
        }
        if (frame != null && frame.done != null) {
            Done done = frame.done;
            onMain(() -> done.written(status));
        }
        writeNext();
    }

    private void servicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE) : null;
        BluetoothGattCharacteristic notify = null;
        if (service != null) {
            writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC);
            notify = service.getCharacteristic(NOTIFY_CHARACTERISTIC);
        }
        if (notify != null) {
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // The descriptor write switches notifications on at the device;
                // setCharacteristicNotification alone only routes them on the local side.
                gatt.writeDescriptor(config);
            }
        }
        // An effectively final copy, because notify is reassigned above and the lambda cannot
        // capture it.
        BluetoothGattCharacteristic notifyCharacteristic = notify;
        onMain(() -> {
            if (listener != null) {
                listener.onServicesReady(owner, gatt, service, writeCharacteristic, notifyCharacteristic);
            }
        });
    }

    /** The device's events reach the listener on the main thread, where the app's callbacks update its screens. */
    private void onMain(Runnable event) {
        // Runs inline when already on the main thread; otherwise events are posted and run in the
        // order they arrived.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            main.post(event);
        }
    }

    /** One notification: a frame, or a fragment of one, from the device. */
    private void received(byte[] frame) {
        // Frames shorter than the 4-byte header are ignored.
        if (frame == null || frame.length < 4) {
            return;
        }
        // Example: frame {0x45, 0, 7, 3, a, b, c} has length 3 and no fragment bit, so 3 bytes are
        // copied from offset 4; the kind is 0x45 & 3 = 1 and the subtype is 0x45 >> 2 = 17, a
        // Wi-Fi list.
        int length = frame[3] & 0xFF;
        boolean fragment = (frame[1] & FRAGMENT) != 0;
        // The length byte of a fragment includes its 2 count bytes, so reading from offset 6 up to
        // 4 + length copies only the chunk; the count itself is not checked.
        int start = fragment ? 6 : 4;
        byte[] payload;
        synchronized (incoming) {
            // Math.min clamps a length byte that runs past the frame, and Math.max keeps the count
            // from going negative for a fragment shorter than 6 bytes.
            incoming.write(frame, start, Math.max(0, Math.min(frame.length, 4 + length) - start));
            if (fragment) {
                return;
            }
            payload = incoming.toByteArray();
            incoming.reset();
        }
        // Kind and subtype come from the final frame only; the headers of earlier fragments are
        // not compared.
        int kind = frame[0] & 3;
        int subtype = (frame[0] & 0xFF) >> 2;
        onMain(() -> deliver(kind, subtype, payload));
    }

    private void deliver(int kind, int subtype, byte[] payload) {
        // A listener that returns true from onDataAvailable takes the payload; control frames and
        // data of any subtype not listed below are otherwise dropped.
        if (listener == null || listener.onDataAvailable(owner, kind, subtype, payload) || kind != KIND_DATA) {
            return;
        }
        switch (subtype) {
            case DATA_WIFI_STATUS:
                listener.onResponse(owner, 0, new BlufiStatusResponse(payload));
                break;
            case DATA_VERSION:
                // Example: payload {1, 2} gives "V1.2" with status 0; a shorter payload gives
                // status -1 and null text.
                listener.onStringResponse(owner, payload.length >= 2 ? 0 : -1,
                        new BlufiStringResponse(payload.length >= 2 ? "V" + payload[0] + "." + payload[1] : null));
                break;
            case DATA_WIFI_LIST:
                listener.onWifiListed(owner, 0, wifiList(payload));
                break;
            case DATA_ERROR:
                // The error code is read as an unsigned byte; an empty payload gives -1.
                listener.onErrorCode(owner, payload.length > 0 ? payload[0] & 0xFF : -1);
                break;
            case DATA_CUSTOM:
                listener.onCustomDataReceived(owner, 0, payload);
                break;
        }
    }

    /** Entries of [length of what follows] [RSSI] [SSID bytes]. */
    private static List<WifiApEntry> wifiList(byte[] data) {
        // Example: {5, -60, 'h', 'o', 'm', 'e'} gives one entry, SSID "home" with RSSI -60, after
        // which pos is 6 and the loop ends.
        List<WifiApEntry> entries = new ArrayList<>();
        for (int pos = 0; pos + 1 < data.length; ) {
            int length = data[pos] & 0xFF;
            // A zero length, or one that runs past the end, stops parsing and keeps the entries
            // already read.
            if (length < 1 || pos + 1 + length > data.length) {
                break;
            }
            entries.add(new WifiApEntry(new String(data, pos + 2, length - 1, StandardCharsets.UTF_8), data[pos + 1]));
            pos += 1 + length;
        }
        return entries;
    }

    /**
     * Handles the GATT events of the connection, then hands each one on to the GATT callback set
     * with setGattCallback.
     */
    static class BaseGattCallback extends BluetoothGattCallback {
        GattConnectionImpl impl;

        BaseGattCallback() {
        }

        /**
         * Falls back to an empty callback, so forwarding never needs a null check; a new empty
         * object is made on each call while none is set.
         */
        private BluetoothGattCallback next() {
            return impl != null && impl.gattCallback != null ? impl.gattCallback : new BluetoothGattCallback() {
            };
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Service discovery starts only after a successful connect, but every state change is
            // still forwarded.
            if (impl != null && status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
            next().onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The app's callback sees the discovery first, and only then is onServicesReady run or
            // posted.
            next().onServicesDiscovered(gatt, status);
            if (impl != null) {
                impl.servicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (impl != null && status == BluetoothGatt.GATT_SUCCESS) {
                // Subtracts the 3 ATT header bytes; for example, a granted 128 gives 125 payload
                // bytes per write.
                impl.setMtu(mtu - 3);
            }
            next().onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            next().onCharacteristicWrite(gatt, characteristic, status);
            // Only writes to this connection's write characteristic advance the queue, compared by
            // identity.
            if (impl != null && characteristic == impl.writeCharacteristic) {
                impl.written(status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            next().onCharacteristicChanged(gatt, characteristic);
            if (impl != null && NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid())) {
                impl.received(characteristic.getValue());
            }
        }

        /**
         * The remaining events are only forwarded.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            next().onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            next().onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            next().onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            next().onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            next().onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            next().onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            next().onPhyRead(gatt, txPhy, rxPhy, status);
        }
    }
}
