package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.event.ClickDetectionEvent;
import cn.welnovel.lhzm.event.DownloadResultEvent;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.fragment.MoveDetectionFragment;

import com.hle.mankasmart.R;
import com.library.http.Http;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;
import appserver.Store;

/**
 * A camera's motion events: the screen hosts the day's event list for the device, clears the
 * device's new-motion mark, runs the download service and marks running downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveDetectionActivityTest {
    private final List<ClickDetectionEvent> seen = new CopyOnWriteArrayList<>();
    private AppServer server;
    private DevicelistInfo.DeviceInfo device;
    private MoveDetectionActivity screen;

    @Subscribe
    public void onSeen(ClickDetectionEvent event) {
        seen.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        Http.setBaseUrl(server.url());
        Store.User user = server.store.register("cam@example.com", "US", "secret123");
        Http.user_token = server.store.login("cam@example.com", "secret123").token;
        Http.user_code = user.code;
        device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(server.store.manufacture("S04", 1, "ABCDEFGHJKLMNPRSTUV4").code);
        device.setDeviceUiid("ABCDEFGHJKLMNPRSTUV4");
        device.setDeviceName("Gate");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveDetectionActivity.class);
        intent.putExtra("device_info", device);
        intent.putExtra("move_detection_time", "101500");
        // the application's own start (the light service) is not this screen's
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        screen = Robolectric.buildActivity(MoveDetectionActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        Http.setBaseUrl("");
        Http.user_token = "";
        Http.user_code = "";
    }

    @Test
    public void opensTheEventListOfTheCamera() {
        MoveDetectionFragment list = (MoveDetectionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.move_detection_list);
        assertSame(device, list.getArguments().getSerializable("device_info"));
        assertEquals(1, seen.size());
        assertEquals(device.getDeviceUiid(), seen.get(0).uuid);
        assertEquals(MoveDetectionVideoDownloadService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void downloadMarkFollowsTheRunningDownloads() {
        View dot = screen.findViewById(R.id.move_detection_download_dot);
        assertEquals(View.GONE, dot.getVisibility());
        MoveDetectionDownloadInfo download = new MoveDetectionDownloadInfo();
        download.setId(7L);
        download.setUserCode(Http.getUserCode());
        download.setDeviceCode(device.getDeviceCode());
        download.setState(0);
        DBHelper.getInstance().insertMoveDetectionDownload(download);
        EventBus.getDefault().post(new DownloadResultEvent(2));
        assertTrue(CameraWait.until(() -> dot.getVisibility() == View.VISIBLE, 2000));

        download.setState(1);
        DBHelper.getInstance().updateMoveDetectionDownload(7L, download);
        EventBus.getDefault().post(new DownloadResultEvent(1));
        assertTrue(CameraWait.until(() -> dot.getVisibility() == View.GONE, 2000));
    }
}
