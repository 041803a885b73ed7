/*
 * Tests the app's socket client against a fake device: a local ServerSocket served by a scripted
 * thread. The device's host and port are set through the Hawk keys the client reads. connectTo
 * starts the device thread, sends the configuration, and returns what reached the delegate. The
 * device script reads the request, answers with a code and a BSSID, then reads the
 * acknowledgement.
 */
package cn.welnovel.lhzm.api;

import static org.junit.Assert.assertEquals;

import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A socket on its own access point: the app sends its configuration to the device's address (a
 * setting, here this machine), reads the device's answer and acknowledges it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSocketClientTest {

    /**
     * Removing the keys means a later test does not reach this test's closed port.
     */
    @After
    public void tearDown() {
        Hawk.delete(ApiSocketClient.HOST_KEY);
        Hawk.delete(ApiSocketClient.PORT_KEY);
    }

    @Test
    public void configurationIsSentAndTheDevicesBssidComesBack() throws Exception {
        // Port 0 picks a free port. Closing the ServerSocket at the end of the block frees it.
        try (ServerSocket device = new ServerSocket(0)) {
            AtomicReference<String> request = new AtomicReference<>();
            AtomicReference<String> ack = new AtomicReference<>();
            // Exceptions in the device thread are swallowed. Any failure there shows up as a null
            // request or acknowledgement in the assertions below.
            String bssid = connectTo(device, () -> {
                try (Socket s = device.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buffer = new byte[256];
                    int n = in.read(buffer);
                    request.set(new String(buffer, 0, n, StandardCharsets.UTF_8));
                    out.write("{\"code\":\"200\",\"bssid\":\"5ccf7f000001\"}".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    n = in.read(buffer);
                    ack.set(new String(buffer, 0, n, StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });

            assertEquals("{\"ssid\":\"HomeWiFi\"}", request.get());
            assertEquals("5ccf7f000001", bssid);
            // After reading the answer, the client must send this exact acknowledgement.
            assertEquals("{\"code\":\"201\"}", ack.get());
        }
    }

    /** The device's answer arrives in two parts, the closing brace in the second. */
    @Test
    public void answerInTwoPartsStillBringsTheBssid() throws Exception {
        // The 300 ms pause is meant to make the two parts arrive as separate reads. The BSSID must
        // still come through, so the client has to collect both parts.
        try (ServerSocket device = new ServerSocket(0)) {
            String bssid = connectTo(device, () -> {
                try (Socket s = device.accept()) {
                    s.getInputStream().read(new byte[256]);
                    OutputStream out = s.getOutputStream();
                    out.write("{\"code\":\"200\",".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    Thread.sleep(300);
                    out.write("\"bssid\":\"5ccf7f000001\"}".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // The acknowledgement is read, not checked, before the socket closes.
                    s.getInputStream().read(new byte[256]);
                } catch (Exception ignored) {
                }
            });

            assertEquals("5ccf7f000001", bssid);
        }
    }

    /** Points the app at the device, sends the configuration while the device answers, and returns the BSSID the app read. */
    private static String connectTo(ServerSocket device, Runnable answer) throws InterruptedException {
        // Set before connect, since the client reads its target from these keys.
        Hawk.put(ApiSocketClient.HOST_KEY, "127.0.0.1");
        Hawk.put(ApiSocketClient.PORT_KEY, device.getLocalPort());
        Thread deviceThread = new Thread(answer);
        deviceThread.start();
        AtomicReference<String> bssid = new AtomicReference<>();
        // The delegate stores the reported BSSID; if the client never calls it, the method returns
        // null.
        ApiSocketClient.getInstance().setSocketClientDelegate(bssid::set);

        ApiSocketClient.getInstance().connect("{\"ssid\":\"HomeWiFi\"}");
        // Waits at most 5 s for the device thread to finish its script, then reads whatever BSSID
        // has arrived.
        deviceThread.join(5000);
        return bssid.get();
    }
}
