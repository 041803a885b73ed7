package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The TUTK camera light's live view, as the device list opens it: it connects the camera's
 * channel, starts the picture, reads the light's settings into the panel and changes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {
    private ActivityController<CameraPlayActivity> controller;
    private CameraPlayActivity screen;
    private DevicelistInfo.DeviceInfo device;

    /** Opens the live view of a camera light with this UID (each test its own: the camera keeps its settings). */
    private void open(String uid) {
        device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode("D0004");
        device.setDeviceName("Garden");
        device.setDeviceUiid(uid);
        device.setAccount("admin");
        device.setPassword("888888");
        device.setProductType(1);
        device.setSeriesCategory(1);
        MyApplication.getInstance().setCurrentDevice(device);
        controller = Robolectric.buildActivity(CameraPlayActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        CameraManager.getInstance().disconnectAll();
    }

    @Test
    public void liveViewStartsAndShowsTheLightSettings() {
        open("ABCDEFGHJKLMNPRSTUV1");
        CameraChannel channel = CameraManager.getInstance().findTutkCamera(device);
        assertTrue(CameraWait.until(() -> "18:00".equals(screen.tvOpenTimeAuto.getText().toString()), 10000));
        assertTrue(channel.isChannelConnected(channel.channelIndex));
        assertTrue(channel.streamReady);
        assertEquals(View.GONE, screen.mLlLeftTopOffline.getVisibility());
        assertTrue(screen.mSdbAutomatic.getButtonState());
        assertEquals("06:00", screen.tvCloseTimeAuto.getText().toString());
    }

    @Test
    public void switchingToTimingIsSentAndReadBack() {
        open("ABCDEFGHJKLMNPRSTUV2");
        assertTrue(CameraWait.until(() -> screen.mSdbAutomatic.getButtonState(), 10000));
        screen.mSdbTiming.performClick();
        assertTrue(CameraWait.until(() -> screen.mSdbTiming.getButtonState(), 10000));
        assertFalse(screen.mSdbAutomatic.getButtonState());
        assertEquals(View.VISIBLE, screen.llTimingSwitchAll.getVisibility());
    }
}
