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
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaSchedulersHook;

/**
 * Adding a P2P camera starts with a LAN search: the cameras on the phone's Wi-Fi answer with
 * their description, which is posted while receiving is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchClientTest {
    private final List<SYCameraDeviceInfoEvent> found = new CopyOnWriteArrayList<>();
    private Subscription server;

    @Subscribe
    public void onFound(SYCameraDeviceInfoEvent event) {
        found.add(event);
    }

    @After
    public void tearDown() {
        if (server != null) server.unsubscribe();
        RxJavaHooks.setOnIOScheduler(null);
        EventBus.getDefault().unregister(this);
        SimulatedCamera.clear();
    }

    @Test
    public void searchFindsTheCamerasOnTheWifi() {
        SimulatedCamera.add("PC-000002-LANAB");
        Context context = lease();
        EventBus.getDefault().register(this);

        DeviceSearchClient client = DeviceSearchClient.getInstance();
        client.setReceiving(true);
        server = client.startServer();
        client.sendBroadcastSearch(SignalCode.packageRequestHeader(0, 0xF051), context);

        assertTrue(CameraWait.until(() -> !found.isEmpty(), 5000));
        assertEquals("PC-000002-LANAB", found.get(0).getDevice_did());
    }

    @Test
    public void repeatedSearchesReuseOneThread() throws InterruptedException {
        Context context = lease();
        DeviceSearchClient client = DeviceSearchClient.getInstance();
        server = client.startServer();
        // the I/O threads, counted as they are made
        AtomicInteger threads = new AtomicInteger();
        Scheduler io = RxJavaSchedulersHook.createIoScheduler(r -> {
            threads.incrementAndGet();
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
        RxJavaHooks.setOnIOScheduler(s -> io);
        int made = threads.get();
        for (int i = 0; i < 3; i++) {
            client.sendBroadcastSearch(SignalCode.packageRequestHeader(0, 0xF051), context);
            Thread.sleep(500);
        }
        assertEquals(made + 1, threads.get());
    }

    /** The Wi-Fi lease on the cameras' network, a single address: it is its own broadcast address. */
    private static Context lease() {
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo lease = new DhcpInfo();
        byte[] lan = SimulatedCamera.lanAddress().getAddress();
        lease.ipAddress = (lan[0] & 0xFF) | (lan[1] & 0xFF) << 8 | (lan[2] & 0xFF) << 16 | (lan[3] & 0xFF) << 24;
        lease.netmask = 0xFFFFFFFF;
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        return context;
    }
}
