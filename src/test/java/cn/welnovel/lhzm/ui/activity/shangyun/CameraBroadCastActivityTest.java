package cn.welnovel.lhzm.ui.activity.shangyun;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.Http;
import com.p2p.pppp_api.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import appserver.AppServer;
import appserver.Store;

/**
 * Adding a P2P camera: once the camera is on the Wi-Fi, the search screen finds it on the LAN and,
 * at the end of its search window, lists it as the server describes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraBroadCastActivityTest {
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
        Http.setBaseUrl("");
        SimulatedCamera.clear();
    }

    @Test
    public void foundCameraIsListed() throws Exception {
        server = AppServer.start(0);
        Http.setBaseUrl(server.url());
        Store.User user = server.store.register("add@example.com", "US", "secret123");
        Http.user_token = server.store.login("add@example.com", "secret123").token;
        Http.user_code = user.code;
        SimulatedCamera.add("PC-000005-BCAST");
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo lease = new DhcpInfo();
        byte[] lan = SimulatedCamera.lanAddress().getAddress();
        lease.ipAddress = (lan[0] & 0xFF) | (lan[1] & 0xFF) << 8 | (lan[2] & 0xFF) << 16 | (lan[3] & 0xFF) << 24;
        lease.netmask = 0xFFFFFFFF;
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        ProSeriesInfo.ProSeries series = new ProSeriesInfo().new ProSeries(null, 1, 12);
        series.setSeriesCode("S05");
        MyApplication.getInstance().setProSeries(series);

        CameraBroadCastActivity screen = Robolectric.buildActivity(CameraBroadCastActivity.class).setup().get();
        CameraWait.until(() -> false, 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) screen.deviceRecyclerView.getAdapter();
        assertTrue(CameraWait.until(() -> adapter.getData().size() == 1, 5000));
    }
}
