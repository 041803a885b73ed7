package cn.welnovel.lhzm.ui.activity.shangyun;

import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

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
    private ActivityController<SYCameraPlayActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        CameraManager.getInstance().disconnectAll();
        SimulatedCamera.clear();
    }

    @Test
    public void liveViewShowsTheCamerasVideo() {
        SimulatedCamera.add(DID);
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode("D0003");
        device.setDeviceName("Porch");
        device.setDeviceUiid(DID);
        device.setProductType(1);
        device.setSeriesCategory(12);
        device.setDeviceConnectStatus(0);
        MyApplication.getInstance().setCurrentDevice(device);

        controller = Robolectric.buildActivity(SYCameraPlayActivity.class).setup();
        SYCameraPlayActivity screen = controller.get();

        assertTrue(CameraWait.until(() -> screen.cameraPlayView.firstFrameReceived, 10000));
        CameraController camera = CameraManager.getInstance().findShangyunCamera(device);
        assertTrue(camera.isConnected());
        assertTrue(camera.isReceiving());
    }
}
