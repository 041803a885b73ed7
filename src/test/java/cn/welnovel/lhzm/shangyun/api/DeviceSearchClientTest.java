/*
 * Checks the LAN search end to end against a simulated camera. The phone's Wi-Fi lease is pointed
 * at the camera's address, the search client is switched to receiving, its server is started and a
 * search broadcast is sent. The test's EventBus handler then collects device-info events until one
 * arrives.
 */
package cn.welnovel.lhzm.shangyun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;

import com.p2p.pppp_api.SignalCode;
import com.p2p.pppp_api.SimulatedCamera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

/**
 * Adding a P2P camera starts with a LAN search: the cameras on the phone's Wi-Fi answer with
 * their description, which is posted while receiving is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchClientTest {
    /**
     * Copy-on-write, since the handler may add from whichever thread posts while the test thread
     * polls the list.
     */
    private final List<SYCameraDeviceInfoEvent> found = new CopyOnWriteArrayList<>();
    private Subscription server;

    @Subscribe
    public void onFound(SYCameraDeviceInfoEvent event) {
        found.add(event);
    }

    @After
    public void tearDown() {
        if (server != null) server.unsubscribe();
        EventBus.getDefault().unregister(this);
        // Empties the simulated cameras so the next test starts with none.
        SimulatedCamera.clear();
    }

    @Test
    public void searchFindsTheCamerasOnTheWifi() {
        SimulatedCamera.add("PC-000002-LANAB");
        Context context = RuntimeEnvironment.getApplication();
        // the Wi-Fi lease on the cameras' network, a single address: it is its own broadcast address
        DhcpInfo lease = new DhcpInfo();
        byte[] lan = SimulatedCamera.lanAddress().getAddress();
        lease.ipAddress = (lan[0] & 0xFF) | (lan[1] & 0xFF) << 8 | (lan[2] & 0xFF) << 16 | (lan[3] & 0xFF) << 24;
        lease.netmask = 0xFFFFFFFF;
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        EventBus.getDefault().register(this);

        DeviceSearchClient client = DeviceSearchClient.getInstance();
        // Receiving goes on before the server starts and the broadcast leaves, or early answers
        // would not be posted.
        client.setReceiving(true);
        server = client.startServer();
        client.sendBroadcastSearch(SignalCode.packageRequestHeader(0, 0xF051), context);

        assertTrue(CameraWait.until(() -> !found.isEmpty(), 5000));
        assertEquals("PC-000002-LANAB", found.get(0).getDevice_did());
    }
}
