/*
 * Opens the P2P live view against a SimulatedCamera registered under DID, and checks the video
 * path and the lamp panel. camera() registers the camera and makes a matching DeviceInfo the
 * application's current device, which the screen reads when it is built. Each test keeps its
 * ActivityController so that tearDown can pause, stop and destroy the screen before disconnecting
 * every camera session and clearing the simulated cameras. The waits use CameraWait.until because
 * the connection and the frames arrive on other threads.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import com.hle.mankasmart.R;
import com.p2p.pppp_api.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The P2P camera's live view, as the device list opens it: the screen connects to the camera,
 * asks whether it sleeps, opens the video and shows the first frame.
 */
@RunWith(RobolectricTestRunner.class)
public class SYCameraPlayActivityTest {
    private static final String DID = "PC-000003-PLAYA";
    /**
     * Kept in a field so tearDown can end the screen's lifecycle even after a failed assert; it
     * stays null if a test fails before building it.
     */
    private ActivityController<SYCameraPlayActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        CameraManager.getInstance().disconnectAll();
        SimulatedCamera.clear();
    }

    /** The camera, made current as the device list makes it before opening the live view. */
    private static DevicelistInfo.DeviceInfo camera() {
        // Registered before the screen is built, because the screen connects as it starts.
        SimulatedCamera.add(DID);
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode("D0003");
        device.setDeviceName("Porch");
        // The uid is the DID the screen connects to; the device code is a separate value.
        device.setDeviceUiid(DID);
        device.setProductType(1);
        device.setSeriesCategory(12);
        device.setDeviceConnectStatus(0);
        MyApplication.getInstance().setCurrentDevice(device);
        return device;
    }

    @Test
    public void liveViewShowsTheCamerasVideo() {
        DevicelistInfo.DeviceInfo device = camera();

        controller = Robolectric.buildActivity(SYCameraPlayActivity.class).setup();
        SYCameraPlayActivity screen = controller.get();

        // Up to 10 seconds covers the connection, the sleep query, opening the video and the first
        // frame.
        assertTrue(CameraWait.until(() -> screen.cameraPlayView.firstFrameReceived, 10000));
        // The manager finds the session by device; it is the one the screen opened.
        CameraController camera = CameraManager.getInstance().findShangyunCamera(device);
        assertTrue(camera.isConnected());
        assertTrue(camera.isReceiving());
    }

    /** The lamp's auto window (18:00 to 06:00, as the camera keeps it) shows as clock times. */
    @Test
    public void lightPanelShowsTheAutoWindowAsClockTimes() {
        // the owner's camera: its lamp may be controlled
        camera().setIsMainser(1);
        controller = Robolectric.buildActivity(SYCameraPlayActivity.class).setup();
        SYCameraPlayActivity screen = controller.get();
        // The popup's times come from the camera's lamp info, so the test waits for it before
        // opening the panel with R.id.a4v.
        assertTrue(CameraWait.until(() -> screen.cameraPlayControlView.currentLightInfo != null, 10000));
        screen.findViewById(R.id.a4v).performClick();
        View auto = screen.cameraPlayControlView.lightPopupWindow.getContentView().findViewById(R.id.eb);
        // The window is shown on a 12-hour clock: 18:00 becomes "06:00 PM", and 06:00 becomes
        // "06:00 AM" after R.string.pp and a space.
        assertEquals("06:00 PM", ((TextView) auto.findViewById(R.id.b0t)).getText().toString());
        assertEquals(screen.getString(R.string.pp) + " 06:00 AM", ((TextView) auto.findViewById(R.id.avv)).getText().toString());
    }
}
