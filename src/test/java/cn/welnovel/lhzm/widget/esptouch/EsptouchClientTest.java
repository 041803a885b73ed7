package cn.welnovel.lhzm.widget.esptouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.widget.esptouch.util.BssidEncoder;
import cn.welnovel.lhzm.widget.esptouch.util.ByteEncoder;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Smart config (ESP-TOUCH): the Wi-Fi name and password go out as the lengths of UDP datagrams to
 * port 7001; a device that decodes them answers on the listening port with its MAC and address.
 * Here a device on this machine decodes what the app sends and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class EsptouchClientTest {

    private int listenPort;

    @Before
    public void setUp() throws Exception {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        try (DatagramSocket free = new DatagramSocket(0)) {
            listenPort = free.getLocalPort();
        }
        Hawk.put(EsptouchClient.TARGET_HOST_KEY, "127.0.0.1");
        Hawk.put(EsptouchClient.LISTEN_PORT_KEY, listenPort);
    }

    @Test
    public void crc8IsTheReflectedPolynomial8C() {
        assertEquals(0, ByteEncoder.crc8(new byte[0]));
        // the Dallas/Maxim CRC-8 check value of "123456789"
        assertEquals(0xA1, ByteEncoder.crc8("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertArrayEquals(new byte[]{0x18, (byte) 0xfe, 0x34, 0x01, 0x02, (byte) 0xab},
                BssidEncoder.parseBssid("18:fe:34:01:02:ab"));
    }

    @Test
    public void aDeviceDecodesTheWifiAndIsReported() throws Exception {
        byte[] ssid = "HomeWiFi".getBytes(StandardCharsets.UTF_8);
        byte[] password = "pass1234".getBytes(StandardCharsets.UTF_8);
        byte[] bssid = BssidEncoder.parseBssid("18:fe:34:01:02:ab");
        byte[] phone = {(byte) 192, (byte) 168, 1, 23};
        AtomicReference<String> decoded = new AtomicReference<>();
        List<EsptouchResult> added = new ArrayList<>();

        DatagramSocket device = new DatagramSocket(null);
        device.setReuseAddress(true);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchClient.TARGET_PORT));
        device.setSoTimeout(200);
        Thread deviceThread = new Thread(() -> runDevice(device, decoded));
        deviceThread.start();

        EsptouchClient client = new EsptouchClient(ssid, bssid, password, InetAddress.getByAddress(phone), null);
        client.setEsptouchListener(new EsptouchResultListener() {
            @Override
            public void onResultAdded(EsptouchResult result) {
                added.add(result);
            }
        });
        List<EsptouchResult> results = client.executeForResults(1);
        device.close();
        deviceThread.join(2000);

        assertEquals("192.168.1.23|pass1234|HomeWiFi", decoded.get());
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("5ccf7f000001", results.get(0).getBssid());
        assertEquals("127.0.0.9", results.get(0).getInetAddress().getHostAddress());
        assertEquals(1, added.size());
    }

    @Test
    public void cancelledBeforeAnyAnswer() throws Exception {
        EsptouchClient client = new EsptouchClient("x".getBytes(), new byte[6], new byte[0],
                InetAddress.getByAddress(new byte[]{10, 0, 0, 2}), null);
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            client.interrupt();
        }).start();
        List<EsptouchResult> results = client.executeForResults(1);
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertTrue(results.get(0).isCancelled());
    }

    @Test
    public void aClientCancelledOnceBroadcastsAgain() throws Exception {
        DatagramSocket device = new DatagramSocket(null);
        device.setReuseAddress(true);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchClient.TARGET_PORT));
        device.setSoTimeout(200);
        new Thread(() -> runDevice(device, new AtomicReference<>())).start();
        EsptouchClient client = new EsptouchClient("x".getBytes(), new byte[6], new byte[0],
                InetAddress.getByAddress(new byte[]{10, 0, 0, 2}), null);
        client.interrupt();
        assertTrue(client.executeForResults(1).get(0).isCancelled());
        List<EsptouchResult> results = client.executeForResults(1);
        device.close();
        assertTrue(results.get(0).isSuccess());
    }

    /** A device in smart-config mode: reads datagram lengths, decodes the datum, answers once. */
    private void runDevice(DatagramSocket socket, AtomicReference<String> decoded) {
        byte[] buffer = new byte[1600];
        List<Integer> window = new ArrayList<>();
        Map<Integer, Integer> values = new HashMap<>();
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                return;
            }
            window.add(packet.getLength() - 40);
            if (window.size() > 3) {
                window.remove(0);
            }
            if (window.size() < 3) {
                continue;
            }
            int a = window.get(0), b = window.get(1), c = window.get(2);
            if (a < 0 || a > 0xFF || b < 0x100 || b > 0x1FF || c < 0 || c > 0xFF) {
                continue;
            }
            int index = b - 0x100;
            int value = ((a & 0x0F) << 4) | (c & 0x0F);
            int crc = ((a >> 4) << 4) | (c >> 4);
            if (ByteEncoder.crc8(value, index) != crc) {
                continue;
            }
            window.clear();
            values.put(index, value);
            Integer total = values.get(0);
            Integer passwordLength = values.get(1);
            if (total == null || passwordLength == null) {
                continue;
            }
            boolean complete = true;
            for (int i = 0; i < total + 6; i++) {
                complete &= values.containsKey(i);
            }
            if (!complete) {
                continue;
            }
            int ssidLength = total - 5 - 4 - passwordLength;
            StringBuilder ip = new StringBuilder();
            for (int i = 5; i < 9; i++) {
                ip.append(i > 5 ? "." : "").append(values.get(i));
            }
            byte[] pwd = new byte[passwordLength];
            for (int i = 0; i < passwordLength; i++) {
                pwd[i] = (byte) (int) values.get(9 + i);
            }
            byte[] name = new byte[ssidLength];
            for (int i = 0; i < ssidLength; i++) {
                name[i] = (byte) (int) values.get(9 + passwordLength + i);
            }
            decoded.set(ip + "|" + new String(pwd, StandardCharsets.UTF_8) + "|" + new String(name, StandardCharsets.UTF_8));
            byte[] answer = {(byte) (ssidLength + passwordLength + 9), 0x5c, (byte) 0xcf, 0x7f, 0x00, 0x00, 0x01, 127, 0, 0, 9};
            try (DatagramSocket out = new DatagramSocket()) {
                for (int i = 0; i < 3; i++) {
                    out.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), listenPort));
                }
            } catch (Exception ignored) {
            }
            return;
        }
    }
}
