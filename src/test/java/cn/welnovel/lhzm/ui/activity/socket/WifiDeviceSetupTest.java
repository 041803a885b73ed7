/*
 * Runs three Wi-Fi setup paths end to end in Robolectric against a local server and devices
 * running on this machine: smart-config for a socket, the device's hotspot for a gateway, and
 * adding a socket that is already on the router from the search results. setUp logs in, chooses
 * US, starts the app and makes the user's first family current. startDevice then chooses the
 * product series, creates the device and points ApiSocketClient at it through Hawk. Each test taps
 * through the screens, building each next activity from the intent that started() finds. A test
 * passes when the success or result page starts and the server lists the user as the owner of the
 * device's MAC.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.ApiSocketClient;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.adddevice.AutoAddingWifiDeviceActivity;
import cn.welnovel.lhzm.ui.activity.adddevice.SelectWifiDeviceListActivity;
import cn.welnovel.lhzm.ui.activity.adddevice.WiFiDeviceAddResultListActivity;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayConfigureNetworkActivity;
import cn.welnovel.lhzm.widget.esptouch.EsptouchClient;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import standin.device.SmartConfigDevice;
import standin.device.WifiSetupDevice;

/**
 * Setting up a smart socket in the default mode (smart-config broadcast) and a gateway in the
 * compatible mode (over its hotspot), from the mode screens to the success page, with the device
 * stand-ins on this machine: the device joins the Wi-Fi, comes online and ends up in the family.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceSetupTest {
    /**
     * The router name the device is created with; the smart-config test expects the device to
     * receive this SSID.
     */
    private static final String ROUTER = "Home Wi-Fi";
    /**
     * The password the device is created with and the one typed into the Wi-Fi step.
     */
    private static final String PASSWORD = "router-pass";

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer local;
    private LoginInfo user;
    private WifiSetupDevice device;
    private SmartConfigDevice smartConfig;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("setup@example.com", "secret123");
        user = local.login("setup@example.com", "secret123");
        local.chooseCountry("US");
        IotTestSupport.startApp(); // the set-up starts from the app's home, its IoT link connected
        // Granted before any screen is built, so the screens find ACCESS_COARSE_LOCATION already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The first family in the user's group list becomes the app's current family, which is
        // where the device should end up.
        String familyCode = Http.http.createApi(DeviceApi.class).getProductUserGroupList(user.getUserCode())
                .execute().body().model.getList().get(0).getCode();
        FamilyRoomInfo family = new FamilyRoomInfo();
        family.setCode(familyCode);
        MyApplication.getInstance().setFamilyRoom(family);
    }

    @After
    public void tearDown() throws Exception {
        // Stopped in reverse order of creation; either may still be null if a test failed before
        // creating it.
        if (smartConfig != null) smartConfig.stop();
        if (device != null) device.stop();
        local.stop();
    }

    @Test
    public void defaultModeSetsUpASocketBySmartConfig() throws Exception {
        startDevice("US", "a0b1c2d3e4f5");
        int answerPort;
        // Binding a UDP socket to port 0 gets a free port from the system; the socket is closed at
        // once so the device can use that port for its answer.
        try (DatagramSocket free = new DatagramSocket(0)) {
            answerPort = free.getLocalPort();
        }
        smartConfig = new SmartConfigDevice(device, answerPort);
        Hawk.put(EsptouchClient.TARGET_HOST_KEY, "127.0.0.1");
        Hawk.put(EsptouchClient.LISTEN_PORT_KEY, answerPort);
        // The phone appears to be connected to ROUTER, so the Wi-Fi step starts from that SSID.
        phoneOn(ROUTER);

        Activity mode = Robolectric.buildActivity(ConfigureDefaultModeActivity.class).setup().get();
        mode.findViewById(R.id.aay).performClick();
        // started() waits up to 1 s for the mode screen to launch the Wi-Fi step, and its intent
        // is used to build that step.
        Activity wifiStep = Robolectric.buildActivity(SocketConnectWiFiActivity.class, started(SocketConnectWiFiActivity.class, 1000)).setup().get();
        ((EditText) wifiStep.findViewById(R.id.of)).setText(PASSWORD);
        wifiStep.findViewById(R.id.kx).performClick();
        // Building the result screen lets the setup run; the success page then has up to 30 s to
        // start.
        Robolectric.buildActivity(ConfigureResultActivity.class, started(ConfigureResultActivity.class, 1000)).setup();

        assertNotNull(started(SocketConfigureSuccessActivity.class, 30000));
        // smartConfig.ssid holds what the device received over smart-config, and device.region
        // holds the area it was given.
        assertEquals(ROUTER, smartConfig.ssid);
        assertEquals("US", device.region);
        assertEquals(user.getUserCode(), local.server.store.manufacture(null, 2, device.mac).ownerCode);
    }

    @Test
    public void compatibleModeSetsUpAGatewayOverItsHotspot() throws Exception {
        startDevice("GW", "0a1b2c3d4e5f");
        // On the hotspot path the phone starts out on the device's own hotspot SSID.
        phoneOn(device.hotspotSsid());

        Activity mode = Robolectric.buildActivity(ConfigureCompatibleModeActivity.class).setup().get();
        mode.findViewById(R.id.aay).performClick();
        Activity hotspotStep = Robolectric.buildActivity(ApModeConnectDevActivity.class, started(ApModeConnectDevActivity.class, 1000)).setup().get();
        hotspotStep.findViewById(R.id.ani).performClick();
        Activity wifiStep = Robolectric.buildActivity(SocketConnectWiFiActivity.class, started(SocketConnectWiFiActivity.class, 1000)).setup().get();
        // ak6 opens a screen for a result; the test answers that request directly, with wifi_name
        // set to ROUTER, instead of running the screen.
        wifiStep.findViewById(R.id.ak6).performClick();
        ShadowActivity shadowWifiStep = shadowOf(wifiStep);
        shadowWifiStep.receiveResult(shadowWifiStep.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("wifi_name", ROUTER));
        ((EditText) wifiStep.findViewById(R.id.of)).setText(PASSWORD);
        ShadowLooper.idleMainLooper(); // the next tap comes in a later frame: taps in one frame are debounced
        wifiStep.findViewById(R.id.kx).performClick();
        // The gateway path finishes through GatewayConfigureNetworkActivity rather than
        // ConfigureResultActivity.
        Robolectric.buildActivity(GatewayConfigureNetworkActivity.class, started(GatewayConfigureNetworkActivity.class, 1000)).setup();

        assertNotNull(started(SocketConfigureSuccessActivity.class, 30000));
        assertEquals("US", device.region);
        assertEquals(user.getUserCode(), local.server.store.manufacture(null, 2, device.mac).ownerCode);
    }

    @Test
    public void searchedSocketIsAddedToTheFamily() throws Exception {
        startDevice("US", "b0c1d2e3f4a5");
        putOnRouter();
        // what the search screen found: the server's record of the socket, at its address on the Wi-Fi
        ArrayList<DevicelightInfo.ResultBean> found = new ArrayList<>(Http.http.createApi(DeviceApi.class)
                .returnDeviceInfo(null, 2, device.mac, user.getUserCode()).execute().body().model.getResult());
        // Sets the address the search would have found: the device's host on this machine.
        found.get(0).setIpAddress(device.host());

        Intent intent = new Intent(app, SelectWifiDeviceListActivity.class).putExtra("return_series_devices", found);
        Activity select = Robolectric.buildActivity(SelectWifiDeviceListActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.akl);
        // View holders exist only after measure and layout, so the list is laid out by hand before
        // row 0 is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Once row 0 is selected, au1 moves on to the auto-adding screen.
        select.findViewById(R.id.au1).performClick();
        Robolectric.buildActivity(AutoAddingWifiDeviceActivity.class, started(AutoAddingWifiDeviceActivity.class, 1000)).setup();

        assertNotNull(started(WiFiDeviceAddResultListActivity.class, 30000));
        assertEquals("US", device.region); // the socket got the area
        assertEquals(user.getUserCode(), local.server.store.manufacture(null, 2, device.mac).ownerCode);
    }

    /** An earlier setup put the device on the router's Wi-Fi, as the compatible mode does. */
    private void putOnRouter() throws Exception {
        // Sends code 199 with the SSID and password to the device's TCP port, reads up to 64 bytes
        // of reply without checking them, then sends code 201.
        try (Socket socket = new Socket(device.host(), device.port())) {
            socket.getOutputStream().write(("{\"code\":\"199\",\"ssid\":\"" + ROUTER + "\",\"pwd\":\"" + PASSWORD + "\"}").getBytes(StandardCharsets.UTF_8));
            socket.getInputStream().read(new byte[64]);
            socket.getOutputStream().write("{\"code\":\"201\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Polls isOnline up to 100 times, 20 ms apart (about 2 s), and carries on without failing
        // if the device never comes online.
        for (int i = 0; i < 100 && !device.isOnline(); i++) Thread.sleep(20);
    }

    /** The device of the server's series with this number, near the router, chosen on the search screen. */
    private void startDevice(String seriesNum, String mac) throws Exception {
        // Uses the first series the server returns for that series number; it becomes the app's
        // current series.
        ProSeriesInfo.ProSeries series = Http.http.createApi(DeviceApi.class).getProSeriesList(null, user.getUserCode(), seriesNum)
                .execute().body().model.getList().get(0);
        MyApplication.getInstance().setProSeries(series);
        // The device is registered in the server's store under the series code and MAC, and knows
        // the router it should join.
        device = new WifiSetupDevice(local.server.store, series.getSeriesCode(), mac, ROUTER, PASSWORD);
        // These Hawk keys point the app's socket client at the device's host and port.
        Hawk.put(ApiSocketClient.HOST_KEY, device.host());
        Hawk.put(ApiSocketClient.PORT_KEY, device.port());
    }

    private void phoneOn(String ssid) {
        // Builds a WifiInfo with the given SSID, a fixed BSSID and the loopback address, and makes
        // it the WifiManager's connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("01:23:45:67:89:ab");
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The next start of that screen, while the main looper and its clock run along with real time. */
    private Intent started(Class<? extends Activity> screen, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            // Each pass runs 20 ms of main-looper time and then drains every started intent,
            // returning the first one for the given screen.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next;
            // Intents for other screens are consumed and dropped here, so a later call can no
            // longer find them.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            }
            // The real sleep gives the server and device threads time to work; null is returned
            // after timeoutMillis.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
