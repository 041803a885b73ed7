package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A camera setting over the connected channel that CameraManager keeps: the environment mode
 * picked on the settings screen reaches the camera and is what the screen shows when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSetActivityTest {
    private static final String UID = "ABCDEFGHJKLMNPRSTUV3";

    @After
    public void tearDown() {
        CameraManager.getInstance().disconnectAll();
    }

    private EnvironmentSetActivity open(DevicelistInfo.DeviceInfo device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironmentSetActivity.class);
        intent.putExtra("device_dto", device);
        return Robolectric.buildActivity(EnvironmentSetActivity.class, intent).setup().get();
    }

    @Test
    public void environmentModeIsSetOnTheCamera() {
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode("D0005");
        device.setDeviceUiid(UID);
        // the channel as CameraManager opens it from the home screen (an activity as its context)
        CameraPowerActivity home = Robolectric.buildActivity(CameraPowerActivity.class).setup().get();
        CameraChannel channel = new CameraChannel(home, "Yard", UID, "admin", "888888");
        CameraManager.getInstance().getTutkCameras().put(UID, channel);
        channel.TK_connect(UID, "admin", "888888");
        channel.TK_start(channel.channelIndex);
        assertTrue(CameraWait.until(() -> channel.isChannelConnected(channel.channelIndex), 10000));

        EnvironmentSetActivity first = open(device);
        // the screen shows the camera's mode once it has answered (indoor, 50 Hz at first)
        assertTrue(CameraWait.until(() -> first.mCbIndoor50.isChecked(), 10000));
        assertFalse(first.mCbNight.isChecked());
        first.mCbNight.performClick();
        first.finish();

        EnvironmentSetActivity second = open(device);
        assertTrue(CameraWait.until(() -> second.mCbNight.isChecked(), 10000));
        assertFalse(second.mCbIndoor50.isChecked());
    }
}
