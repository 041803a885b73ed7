/*
 * Stand-in for the smart-config (ESP-TOUCH) side of a Wi-Fi socket or gateway waiting to be set up
 * (WifiSetupDevice; no such device can be reached from here). The device reads the lengths of the
 * UDP datagrams the phone sends to port 7001 (here on this machine: the app's EsptouchClient sends
 * to the host in the Hawk setting "esptouch_target_host", to be pointed at 127.0.0.1). The guide
 * code (lengths 512-515) carries nothing; in the datum code each byte travels as three lengths,
 * 40 + [crc high nibble | value high nibble], 40 + [0x100 | index], 40 + [crc low nibble | value low
 * nibble], where crc is the CRC-8 (0x8C reflected) of value and index. Index 0 holds the total
 * length T, 1 the password length, 2 the SSID's CRC, 3 the BSSID's CRC, 4 the XOR of all the other
 * bytes below T, 5-8 the phone's IPv4 address, then the password and the SSID; indices T to T+5
 * hold the router's BSSID. Once every byte has come and the checks hold, the device joins that
 * Wi-Fi and answers the phone's address on UDP port answerPort (the app's 18266, or its setting
 * "esptouch_listen_port") with 11 bytes: SSID length + password length + 9, its MAC, its IP.
 */
package standin.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class SmartConfigDevice {

    public static final int PORT = 7001;

    private final WifiSetupDevice device;
    private final int answerPort;
    private final DatagramSocket socket;
    private final int[] lengths = new int[3];
    private final int[] values = new int[256];
    private final boolean[] have = new boolean[256];
    /** The SSID, BSSID (hex) and password it decoded last. */
    public volatile String ssid, bssid, password;

    public SmartConfigDevice(WifiSetupDevice device, int answerPort) throws IOException {
        this.device = device;
        this.answerPort = answerPort;
        Arrays.fill(lengths, -1);
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(PORT));
        Thread thread = new Thread(this::listen, "smart-config-device");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    private void listen() {
        byte[] buffer = new byte[1600];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                received(packet.getLength());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void received(int length) throws IOException {
        lengths[0] = lengths[1];
        lengths[1] = lengths[2];
        // A real ESP-TOUCH device listens in monitor mode to the lengths of the Wi-Fi frames in
        // the air and works out the length offset from the guide code. This stub binds UDP port
        // 7001 instead and takes the payload lengths less a fixed 40, so it only hears datagrams
        // sent to this machine.
        lengths[2] = length - 40;
        int high = lengths[0], index = lengths[1] - 0x100, low = lengths[2];
        if (high < 0 || high > 0xFF || index < 0 || index > 0xFF || low < 0 || low > 0xFF) return;
        int value = ((high & 0x0F) << 4) | (low & 0x0F);
        if (crc8(new int[]{value, index}) != ((high & 0xF0) | (low >> 4))) return;
        values[index] = value;
        have[index] = true;
        Arrays.fill(lengths, -1);
        decode();
    }

    private void decode() throws IOException {
        int total = values[0];
        for (int i = 0; i < total + 6; i++) {
            if (i > 0xFF || !have[i]) return;
        }
        Arrays.fill(have, false);
        int passwordLength = values[1];
        if (total < 9 + passwordLength) return;
        int xor = 0;
        for (int i = 0; i < total; i++) {
            if (i != 4) xor ^= values[i];
        }
        int[] ssidBytes = Arrays.copyOfRange(values, 9 + passwordLength, total);
        int[] bssidBytes = Arrays.copyOfRange(values, total, total + 6);
        if (xor != values[4] || crc8(ssidBytes) != values[2] || crc8(bssidBytes) != values[3]) return;
        password = text(Arrays.copyOfRange(values, 9, 9 + passwordLength));
        ssid = text(ssidBytes);
        StringBuilder hex = new StringBuilder();
        for (int b : bssidBytes) hex.append(String.format("%02x", b));
        bssid = hex.toString();
        if (!device.join(ssid, password)) return;
        byte[] answer = new byte[11];
        answer[0] = (byte) (ssidBytes.length + passwordLength + 9);
        for (int i = 0; i < 6; i++) {
            answer[1 + i] = (byte) Integer.parseInt(device.mac.substring(2 * i, 2 * i + 2), 16);
        }
        System.arraycopy(InetAddress.getByName(device.host()).getAddress(), 0, answer, 7, 4);
        InetAddress phone = InetAddress.getByAddress(new byte[]{(byte) values[5], (byte) values[6], (byte) values[7], (byte) values[8]});
        socket.send(new DatagramPacket(answer, answer.length, phone, answerPort));
        socket.close();
    }

    private static String text(int[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) out[i] = (byte) bytes[i];
        return new String(out, StandardCharsets.UTF_8);
    }

    /** CRC-8, polynomial 0x8C (reflected 0x31), initial value 0. */
    private static int crc8(int[] bytes) {
        int crc = 0;
        for (int b : bytes) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
