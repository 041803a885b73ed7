/*
 * Runs CameraController against a SimulatedCamera registered under a fixed DID. Each test
 * connects, starts the controller's threads and sends requests, then waits for the answers the
 * controller posts on EventBus. This class subscribes to every event and collects them in a list
 * that is safe to share between threads. setUp clears the simulation and adds the device before
 * registering, and tearDown removes the device from the controller before clearing the simulation.
 */
package cn.welnovel.lhzm.shangyun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.bean.AudioData;
import cn.welnovel.lhzm.bean.VideoData;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraNightModeEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;

import com.p2p.pppp_api.SimulatedCamera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The P2P camera's session (CameraController over the PPCS stand-in): connecting, the control
 * packets and their answers as events, the video stream and a camera that drops off.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private static final String DID = "PC-000001-TESTA";
    /**
     * This is a CopyOnWriteArrayList because events arrive on the controller's threads while the
     * test thread iterates over them in find.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private SimulatedCamera device;
    private CameraController camera;

    /**
     * Subscribing to Object receives every event posted on the default bus, not only the camera's.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        SimulatedCamera.clear();
        device = SimulatedCamera.add(DID);
        EventBus.getDefault().register(this);
        camera = new CameraController();
        camera.setDeviceCode("D0001");
    }

    @After
    public void tearDown() {
        camera.removeDevice();
        EventBus.getDefault().unregister(this);
        SimulatedCamera.clear();
    }

    /**
     * Polls for up to 5000 ms and fails with the missing type's name. It returns the first
     * matching event, so an earlier event of the same type wins over a newer one.
     */
    private <T> T await(Class<T> type) {
        assertTrue("no " + type.getSimpleName(), CameraWait.until(() -> find(type) != null, 5000));
        return find(type);
    }

    private <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) return type.cast(event);
        }
        return null;
    }

    @Test
    public void connectedCameraAnswersRequestsAndKeepsSettings() {
        // connect returns 0 when it succeeds. Both tests call startThreads after it and before
        // sending any request.
        assertEquals(0, camera.connect(DID));
        camera.startThreads();
        // Asks for device info. The event's model, firmware and DID must match the simulated
        // device's fields.
        camera.sendRequest61451();
        SYCameraDeviceInfoEvent info = await(SYCameraDeviceInfoEvent.class);
        assertEquals(device.model, info.getDevice_model());
        assertEquals(device.softwareVersion, info.getFirmware_version());
        assertEquals(DID, info.getDevice_did());

        camera.setNightMode(2);
        SYCameraSetResultEvent result = await(SYCameraSetResultEvent.class);
        assertEquals(61506, result.getCode());
        assertEquals(0, result.getResult());
        // Reading the mode back after setting it shows the camera kept the setting rather than
        // only acknowledging it.
        camera.sendRequest61507();
        assertEquals(2, await(SYCameraNightModeEvent.class).getMode());
    }

    @Test
    public void openedVideoReportsItsFirstFrameAndAnOfflineCameraReportsOffline() {
        final boolean[] firstFrame = new boolean[1];
        // Only onStop is used; the test takes that call as the sign that the first frame arrived.
        // The other callbacks are ignored.
        camera.setSpeedCallback(new RecordCallback() {
            @Override
            public void onStop() {
                firstFrame[0] = true;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSizeChanged(int width, int height) {
            }

            @Override
            public void onZoom(float kilobytesPerSecond) {
            }

            @Override
            public void onVideoList(List<VideoData> frames) {
            }

            @Override
            public void onAudioList(List<AudioData> frames) {
            }
        });
        assertEquals(0, camera.connect(DID));
        camera.startThreads();
        camera.openVideo(0);
        camera.startReceiveVideoData();
        // The flag is set from another thread, so it is polled for up to 5000 ms.
        assertTrue(CameraWait.until(() -> firstFrame[0], 5000));

        // After the simulated device goes offline, the controller is expected to post a
        // CameraOnLineEvent with isDeviceOnLine false. find returns the first such event, so an
        // earlier online event would not satisfy this check.
        device.online = false;
        assertTrue(CameraWait.until(() -> {
            CameraOnLineEvent online = find(CameraOnLineEvent.class);
            return online != null && !online.isDeviceOnLine();
        }, 5000));
        // After the offline event, the controller must also report itself disconnected.
        assertFalse(camera.isConnected());
    }
}
