/*
 * Stand-in for a Wi-Fi smart socket or mesh gateway that waits to be set up (no such device can be
 * reached from here). Like the device it listens for one JSON object per TCP connection, on its own
 * hotspot in access-point mode and on its address in the Wi-Fi later (the app's ApiSocketClient;
 * here a port on this machine, which the Hawk settings "socket_device_host"/"socket_device_port" point at):
 *   {"code":"199","ssid":S,"pwd":P[,"rgn","host","name"]}  the Wi-Fi to join (access-point mode)
 *   {"code":"199","rgn":R,"host":H,"name":N}               the region server (once on the Wi-Fi)
 * Each is answered {"code":"200","bssid":"<its MAC, 12 lower-case hex digits>"}, which the app
 * acknowledges with {"code":"201"}. The device joins the Wi-Fi only when the name and password are
 * those of the router it was given (the smart-config side, SmartConfigDevice, joins through join()).
 * Once on the Wi-Fi it is online in LocalIotBroker under the code of its factory record in the app
 * server's Store (the record the app finds by MAC with returnDeviceInfo) and reports its shadow
 * there every second, as the device reports in the cloud.
 */
package standin.device;

import android.os.Handler;
import android.os.Looper;

import appserver.Store;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WifiSetupDevice {

    /** Its MAC address, 12 lower-case hex digits. */
    public final String mac;
    /** Its code in the app server (and thing name in the IoT broker). */
    public final String code;
    public final boolean gateway;
    private final String routerSsid;
    private final String routerPassword;
    private final ServerSocket server;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService heartbeat;
    /** What the app told it: the region and the device server. */
    public volatile String region, host;

    /**
     * A device of the server's series seriesCode (product type 13: a gateway, else a socket) whose
     * factory record is made now, near a router with the given name and password.
     */
    public WifiSetupDevice(Store store, String seriesCode, String mac, String routerSsid, String routerPassword) throws IOException {
        Store.Device record;
        synchronized (store) {
            record = store.manufacture(seriesCode, 2, mac);
        }
        this.mac = record.mac;
        this.code = record.code;
        this.gateway = record.series.productType == 13;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(this::serve, "wifi-setup-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** The hotspot it opens in access-point mode. */
    public String hotspotSsid() {
        return "HomeLinking_" + mac.substring(8).toUpperCase();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized boolean isOnline() {
        return heartbeat != null;
    }

    /** Unplugged: no more answers, reports or connection. */
    public synchronized void stop() throws IOException {
        server.close();
        if (heartbeat != null) heartbeat.shutdownNow();
        LocalIotBroker.Thing thing = LocalIotBroker.thing(code);
        if (thing != null) thing.online = false;
    }

    /** Joins the Wi-Fi if it is the router's, and comes online in the cloud. */
    synchronized boolean join(String ssid, String password) {
        if (!routerSsid.equals(ssid) || !routerPassword.equals(password) || server.isClosed()) return false;
        if (heartbeat == null) {
            if (gateway) LocalIotBroker.addGateway(code, null, null);
            else LocalIotBroker.addSocket(code);
            heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "wifi-setup-device-report");
                t.setDaemon(true);
                return t;
            });
            heartbeat.scheduleAtFixedRate(() -> main.post(this::report), 0, 1, TimeUnit.SECONDS);
        }
        return true;
    }

    private void report() {
        LocalIotBroker.Thing thing = LocalIotBroker.thing(code);
        if (thing == null || !thing.online) return;
        try {
            JSONObject reported = gateway ? new JSONObject().put("conn", "true")
                    : new JSONObject().put("firmwave", new JSONObject(thing.reported.getJSONObject("firmwave").toString()));
            LocalIotBroker.publish("$aws/things/" + code + "/shadow/update",
                    new JSONObject().put("state", new JSONObject().put("reported", reported)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                String text = readObject(in);
                if (text == null) continue;
                JSONObject request = new JSONObject(text);
                if (!"199".equals(request.optString("code"))) continue;
                region = request.optString("rgn", region);
                host = request.optString("host", host);
                out.write(("{\"code\":\"200\",\"bssid\":\"" + mac + "\"}").getBytes(StandardCharsets.UTF_8));
                out.flush();
                String ack = readObject(in);
                if (request.has("ssid") && ack != null && "201".equals(new JSONObject(ack).optString("code"))) {
                    join(request.optString("ssid"), request.optString("pwd"));
                }
            } catch (IOException | JSONException e) {
                // a connection that broke off or sent no JSON: the device waits for the next one
            }
        }
    }

    /** One JSON object from the stream, read up to its closing brace (null at the end). */
    private static String readObject(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        boolean quoted = false, escaped = false;
        int c;
        while ((c = in.read()) != -1) {
            if (depth == 0 && c != '{') continue;
            sb.append((char) c);
            if (escaped) escaped = false;
            else if (c == '\\' && quoted) escaped = true;
            else if (c == '"') quoted = !quoted;
            else if (!quoted && c == '{') depth++;
            else if (!quoted && c == '}' && --depth == 0) return sb.toString();
        }
        return null;
    }
}
