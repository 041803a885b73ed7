// Stand-in for the peer-to-peer camera that PPCS_APIs sessions reach (no camera here): it reads the
// control packets of SignalCode and answers each command C with a packet of command C + 1. Set
// commands are kept and answered with the result 0; get commands answer what was last set (or the
// camera's defaults). Opening video (61479) sends a short stream: `frames` video frames on channel 1
// (32-byte header: byte 3 = 248 for the first frame, 249 after; width and height at 8 and 10,
// payload length at 20, timestamp at 24; little-endian) with an AAC frame each on channel 2
// (byte 3 = 250, length at 8); 61481 stops it. LanSearch answers the LAN search for these cameras.
package com.p2p.pppp_api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SimulatedCamera {

    private static final Map<String, SimulatedCamera> CAMERAS = new ConcurrentHashMap<>();

    public final String did;
    /** false: the camera is unplugged; new sessions fail and open ones are closed by it. */
    public volatile boolean online = true;
    public String model = "IPC-1";
    public String softwareVersion = "1.0.0";
    public String wifiSsid = "home";
    public String mac = "02:00:00:00:00:01";
    public int wifiStrength = 80;
    public int width = 640;
    public int height = 360;
    /** Frames in the stream that opening video starts. */
    public int frames = 30;
    public long frameIntervalMillis = 66;
    /**
     * Percent of the last firmware update (61459 starts it, each 61461 query advances it by 50 and
     * answers it with the state: 0 none, 1 running, 4 done).
     */
    public int upgradePercent = -1;
    /** The payload last set per set command. */
    public final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();

    private SimulatedCamera(String did) {
        this.did = did;
        settings.put(61483, SignalCode.ints(0));
        settings.put(61491, SignalCode.ints(0, 0, 100, 100));
        settings.put(61495, SignalCode.ints(60));
        settings.put(61501, SignalCode.ints(0, 0, 0));
        settings.put(61505, SignalCode.ints(0));
        settings.put(61509, SignalCode.ints(0, 64800, 21600, 80, 50, 30, 80, 50, 64800, 21600, 80, 50, 30, 64800, 21600, 80, 50));
        settings.put(61513, SignalCode.ints(0));
        settings.put(61517, SignalCode.ints(1));
        settings.put(61487, new byte[]{1, 1, 2});
        settings.put(61465, timeZone(8, "Asia/Shanghai"));
    }

    public static SimulatedCamera add(String did) {
        SimulatedCamera camera = new SimulatedCamera(did);
        CAMERAS.put(did, camera);
        LanSearch.start();
        return camera;
    }

    public static SimulatedCamera find(String did) {
        return did == null ? null : CAMERAS.get(did);
    }

    /** The address of the cameras' Wi-Fi on which they answer the LAN search (see LanSearch). */
    public static java.net.InetAddress lanAddress() {
        return LanSearch.ADDRESS;
    }

    static Iterable<SimulatedCamera> all() {
        return CAMERAS.values();
    }

    public static void clear() {
        CAMERAS.clear();
    }

    private static byte[] timeZone(int offset, String id) {
        byte[] packet = SignalCode.packageSetDeviceTimeZone(offset, id);
        byte[] payload = new byte[packet.length - SignalCode.HEADER_SIZE];
        System.arraycopy(packet, SignalCode.HEADER_SIZE, payload, 0, payload.length);
        return payload;
    }

    /**
     * The camera's description, as 61451 and the LAN search answer it: name, id, model, serial number,
     * firmware version, firmware type, firmware number, manufacturer, product code, storage id and DID,
     * zero-padded to 32, 32, 16, 32, 32, 32, 32, 32, 16, 64 and 32 bytes.
     */
    byte[] deviceInfo() {
        ByteBuffer out = ByteBuffer.allocate(352);
        SignalCode.putString(out, model, 32);
        SignalCode.putString(out, did, 32);
        SignalCode.putString(out, model, 16);
        SignalCode.putString(out, did, 32);
        SignalCode.putString(out, softwareVersion, 32);
        SignalCode.putString(out, "1", 32);
        SignalCode.putString(out, "1", 32);
        SignalCode.putString(out, "SampleBrand", 32);
        SignalCode.putString(out, "", 16);
        SignalCode.putString(out, "", 64);
        SignalCode.putString(out, did, 32);
        return out.array();
    }

    /** The answer to command with payload; null for commands the camera does not know. */
    byte[] answer(int command, byte[] payload, Session session) {
        switch (command) {
            case 61443: {
                // as the app's SYCameraNetWorkStatusEvent holds it: MAC, Wi-Fi name and password,
                // wireless mode and encryption, then IPv4 address, mask, gateway and DNS server
                ByteBuffer out = ByteBuffer.allocate(176).order(ByteOrder.LITTLE_ENDIAN);
                SignalCode.putString(out, mac, 32);
                SignalCode.putString(out, wifiSsid, 32);
                SignalCode.putString(out, "", 32);
                out.putInt(1).putInt(4);
                SignalCode.putString(out, "192.168.1.20", 16);
                SignalCode.putString(out, "255.255.255.0", 16);
                SignalCode.putString(out, "192.168.1.1", 16);
                SignalCode.putString(out, "192.168.1.1", 16);
                return out.array();
            }
            case 61451:
                return deviceInfo();
            case 61459:
                upgradePercent = 0;
                return SignalCode.ints(0);
            case 61461: {
                if (upgradePercent >= 0 && upgradePercent < 100) upgradePercent += 50;
                int percent = Math.max(upgradePercent, 0);
                return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) percent).putShort((short) (percent >= 100 ? 4 : percent > 0 ? 1 : 0)).array();
            }
            case 61479:
                session.startStream();
                return SignalCode.ints(0);
            case 61481:
                session.stopStream();
                return SignalCode.ints(0);
            case 61533: {
                ByteBuffer out = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                out.putInt(0);
                SignalCode.putString(out, wifiSsid, 36);
                out.putInt(wifiStrength);
                return out.array();
            }
            case 61467: case 61485: case 61489: case 61493: case 61497: case 61503: case 61507: case 61511: case 61515: case 61519:
                return settings.get(command - 2);
            case 61465: case 61473: case 61475: case 61483: case 61487: case 61491: case 61495: case 61499: case 61501:
            case 61505: case 61509: case 61513: case 61517: case 61531:
                if (payload.length > 0) settings.put(command, payload);
                return SignalCode.ints(0);
            default:
                return null;
        }
    }

    /** One session: its channels and, on channel 0, the control packets read so far. */
    static final class Session {
        final SimulatedCamera camera;
        final Channel[] channels = {new Channel(), new Channel(), new Channel()};
        private byte[] input = new byte[0];
        private volatile Thread stream;
        private volatile boolean closed;

        Session(SimulatedCamera camera) {
            this.camera = camera;
        }

        synchronized void receive(byte[] data, int length) {
            byte[] joined = new byte[input.length + length];
            System.arraycopy(input, 0, joined, 0, input.length);
            System.arraycopy(data, 0, joined, input.length, length);
            input = joined;
            while (input.length >= SignalCode.HEADER_SIZE) {
                int payloadLength = Packet.byteArrayToInt_Little(input, 4);
                if (payloadLength < 0 || input.length < SignalCode.HEADER_SIZE + payloadLength) break;
                int command = Packet.byteArrayToInt_Little(input, 12);
                byte[] payload = new byte[payloadLength];
                System.arraycopy(input, SignalCode.HEADER_SIZE, payload, 0, payloadLength);
                byte[] rest = new byte[input.length - SignalCode.HEADER_SIZE - payloadLength];
                System.arraycopy(input, SignalCode.HEADER_SIZE + payloadLength, rest, 0, rest.length);
                input = rest;
                byte[] reply = camera.answer(command, payload, this);
                if (reply != null) channels[0].write(SignalCode.packet(command + 1, reply));
            }
        }

        synchronized void startStream() {
            if (stream != null) return;
            Thread thread = new Thread(() -> {
                for (int i = 0; i < camera.frames && stream == Thread.currentThread() && !closed; i++) {
                    channels[1].write(videoFrame(i));
                    channels[2].write(audioFrame());
                    try {
                        Thread.sleep(camera.frameIntervalMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "camera-" + camera.did);
            thread.setDaemon(true);
            stream = thread;
            thread.start();
        }

        synchronized void stopStream() {
            Thread thread = stream;
            stream = null;
            if (thread != null) thread.interrupt();
        }

        void close() {
            closed = true;
            stopStream();
            for (Channel channel : channels) channel.wake();
        }

        /** An H.264 access unit: the first carries SPS and PPS before its IDR slice. */
        private byte[] videoFrame(int index) {
            byte[] nal = index == 0
                    ? new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1E, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0x38, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0}
                    : new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9A, 0x02, (byte) index};
            ByteBuffer out = ByteBuffer.allocate(32 + nal.length).order(ByteOrder.LITTLE_ENDIAN);
            out.put(new byte[]{0, 0, 1, (byte) (index == 0 ? 248 : 249)}).putInt(index)
                    .putShort((short) camera.width).putShort((short) camera.height).putInt(15).putInt(0)
                    .putInt(nal.length).putLong(System.currentTimeMillis()).put(nal);
            return out.array();
        }

        /** An AAC-LC ADTS frame of silence, 16 kHz mono. */
        private static byte[] audioFrame() {
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, (byte) 0x7F, (byte) 0xFC, 0x21, 0x00, 0x49, (byte) 0x90};
            ByteBuffer out = ByteBuffer.allocate(32 + frame.length).order(ByteOrder.LITTLE_ENDIAN);
            out.put(new byte[]{0, 0, 1, (byte) 250}).putInt(frame.length).putInt(frame.length)
                    .put(new byte[20]).put(frame);
            return out.array();
        }

        boolean isClosed() {
            return closed || !camera.online;
        }
    }

    /** The bytes waiting on one channel of a session. */
    static final class Channel {
        private byte[] data = new byte[0];

        synchronized void write(byte[] bytes) {
            byte[] joined = new byte[data.length + bytes.length];
            System.arraycopy(data, 0, joined, 0, data.length);
            System.arraycopy(bytes, 0, joined, data.length, bytes.length);
            data = joined;
            notifyAll();
        }

        synchronized int available() {
            return data.length;
        }

        synchronized void wake() {
            notifyAll();
        }

        synchronized int read(byte[] buf, int[] size, int timeoutMs, Session session) {
            int wanted = Math.min(size[0], buf.length);
            long end = System.currentTimeMillis() + timeoutMs;
            long left = timeoutMs;
            while (data.length < wanted && !session.isClosed() && left > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                left = end - System.currentTimeMillis();
            }
            if (data.length == 0 && session.isClosed()) {
                size[0] = 0;
                return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE;
            }
            int count = Math.min(wanted, data.length);
            System.arraycopy(data, 0, buf, 0, count);
            byte[] rest = new byte[data.length - count];
            System.arraycopy(data, count, rest, 0, rest.length);
            data = rest;
            size[0] = count;
            return count == wanted ? PPCS_APIs.ERROR_PPCS_SUCCESSFUL : PPCS_APIs.ERROR_PPCS_TIME_OUT;
        }
    }
}
