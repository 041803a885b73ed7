package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.view.View;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import com.tutk.IOTC.AVAPIs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

/**
 * The TUTK camera light's live view, as the device list opens it: it connects the camera's
 * channel, starts the picture, reads the light's settings into the panel and changes them, takes
 * snapshots and recordings into the album and talks to the camera.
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
        ShadowAudioRecord.clearSource();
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

    @Test
    public void snapshotAndRecordingGoToTheAlbum() {
        open("ABCDEFGHJKLMNPRSTUV5");
        CameraChannel channel = CameraManager.getInstance().findTutkCamera(device);
        assertTrue(CameraWait.until(() -> channel.streamReady, 10000));
        // the host shows the picture's view: its surface is there
        SurfaceTexture texture = new SurfaceTexture(false);
        screen.mSvHardMonitor.setSurfaceTexture(texture);
        screen.mSvHardMonitor.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
        File album = new File(StoragePaths.HOME_DIR, device.getDeviceCode());
        int before = count(album);

        screen.mIvCapture.performClick();
        assertTrue(CameraWait.until(() -> count(album) == before + 1, 5000));
        screen.mIvRecordVideo.performClick();
        assertEquals(View.VISIBLE, screen.mLayoutRecording.getVisibility());
        // the recording opens at the next key frame, which comes each second
        CameraWait.until(() -> false, 1500);
        screen.mIvRecordVideo.performClick();
        assertEquals(View.GONE, screen.mLayoutRecording.getVisibility());
        assertTrue(new File(screen.recordPath).length() > 0);
        assertEquals(before + 2, count(album));
    }

    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void talkSendsTheMicrophoneToTheCamera() {
        String uid = "ABCDEFGHJKLMNPRSTUV6";
        // someone speaks into the phone's microphone: a loud square wave, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    audio[offset + i + 1] = (byte) ((i / 16) % 2 == 0 ? 0x40 : 0xC0);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        open(uid);
        CameraChannel channel = CameraManager.getInstance().findTutkCamera(device);
        assertTrue(CameraWait.until(() -> channel.streamReady, 10000));
        // the camera has told the format it takes talk audio in (A-law)
        assertTrue(CameraWait.until(() -> channel.TK_getAudioInputCodecId(channel.channelIndex) == 138, 5000));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.mIvTalkBack.performClick();
        assertEquals(View.VISIBLE, screen.mIvTalkBackIng.getVisibility());
        assertTrue(CameraWait.until(() -> AVAPIs.talkBytesHeard(uid) > 0, 5000));

        screen.mIvTalkBackIng.performClick();
        assertEquals(View.VISIBLE, screen.mIvTalkBack.getVisibility());
        long heard = AVAPIs.talkBytesHeard(uid);
        CameraWait.until(() -> false, 500);
        assertEquals(heard, AVAPIs.talkBytesHeard(uid));
    }
}
