package cn.welnovel.lhzm.ui.activity.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.MeshLightSender;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.service.AudioRecordService;
import cn.welnovel.lhzm.service.LightRhythmService;
import cn.welnovel.lhzm.ui.fragment.lightscene.LightSceneFragment;

import com.hle.mankasmart.R;
import com.telink.bluetooth.light.SimulatedMesh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mesh light screens against a light of the simulated mesh: commands go out through the app's
 * command queue and the light service, the light's answers come back through MeshBackHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshLightTest {

    private SimulatedMesh.Node light;
    private DevicelistInfo.DeviceInfo device;
    private final List<byte[]> records = new ArrayList<>();

    @Before
    public void setUp() {
        light = MeshTestSupport.connectLight();
        device = MeshTestSupport.openDevice(4, 0);
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        SimulatedMesh.clear();
    }

    private static void idle(long millis) {
        MeshTestSupport.idle(millis);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        MeshTestSupport.waitFor(done);
    }

    @Test
    public void switchTurnsTheLightOffAndTheScreenFollows() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();

        activity.findViewById(R.id.gc).performClick();

        waitFor(() -> !light.on);
        waitFor(() -> device.getLightBrightness() == 0);
        activity.findViewById(R.id.gc).performClick();
        waitFor(() -> light.on && device.getLightBrightness() == 100);
    }

    @Test
    public void appliedSceneShowsItsColourAndBrightness() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        LightCommands.getInstance().sendTopLightScene(1, 5, 80, 255, 0, 0, 0, 0, true, false);
        waitFor(() -> light.scenes.containsKey(5));

        ((LightSceneFragment) activity.scenesFragment).applySceneToDevice(new CommonLightScenesInfo().new PackageSceneInfo(5));

        waitFor(() -> light.colourMode && light.red == 255 && light.brightness == 80);
        waitFor(device::isRGBState);
        assertEquals(80, device.getLightBrightness());
    }

    @Test
    public void timersAreReadFromTheLight() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        // The frame the add-timer screen sends: timer 2, 07:30-08:00, every day (0x7F), scene 3
        LightCommands.getInstance().sendLightBeltPattern(1, 2, 7, 30, 8, 0, 0x7F, 3, true, false);
        waitFor(() -> light.timers.containsKey(2));

        activity.onModeStateChanged(true, 0xFF, false);

        waitFor(() -> activity.timerInfoList != null && activity.timerInfoList.size() == 1);
        assertEquals(2, activity.timerInfoList.get(0).getId());
        assertEquals(7, activity.timerInfoList.get(0).getStartHour());
        assertEquals(30, activity.timerInfoList.get(0).getStartMin());
    }

    @Test
    public void countdownRunsOnTheLightAndTheScreenShowsIt() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        activity.findViewById(R.id.ah5).performClick();
        waitFor(() -> activity.countdownFragment != null && activity.countdownFragment.getView() != null);
        TextView time = activity.countdownFragment.getView().findViewById(R.id.awl);

        // the wheels stand at 00:30
        activity.countdownFragment.getView().findViewById(R.id.avi).performClick();

        waitFor(() -> (light.countdown[3] & 0xFF) == 254);
        assertEquals(1800, (light.countdown[6] & 0xFF) | (light.countdown[7] & 0xFF) << 8);
        waitFor(() -> time.getVisibility() == View.VISIBLE);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:(30:00|29:\\d\\d)"));
    }

    /** The phone's microphone hears music: the rhythm service colours the lights to its beat. */
    @Test
    public void rhythmFromThePhoneMicrophoneColoursTheLight() throws Exception {
        device.setIsSupportRhythm(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                Arrays.fill(audioData, offset, offset + size, (short) 10000);
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        activity.findViewById(R.id.aj3).performClick();
        waitFor(() -> activity.rhythmFragment != null && activity.rhythmFragment.getView() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LightRhythmService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ServiceController<LightRhythmService> service = Robolectric.buildService(LightRhythmService.class, started).create().startCommand(0, 1);

        activity.rhythmFragment.rhythmAnimation.findViewById(R.id.a0c).performClick();

        try {
            waitFor(() -> LightRhythmService.recording);
            waitFor(() -> light.colourMode && light.brightness == 100);
        } finally {
            service.destroy();
            ShadowAudioRecord.clearSource();
        }
    }

    /** The sound service meets a listed light without a mesh address: it stops and lets the microphone go. */
    @Test
    public void soundServiceReleasesTheMicrophoneWhenItStops() throws Exception {
        AudioRecord[] mic = new AudioRecord[1];
        ShadowAudioRecord.setSourceProvider(record -> {
            mic[0] = record;
            return new ShadowAudioRecord.AudioRecordSource() {
            };
        });
        ServiceController<AudioRecordService> service = Robolectric.buildService(AudioRecordService.class).create();
        try {
            waitFor(() -> mic[0] != null);
            LightIcons.deviceList.add(new DevicelistInfo().new DeviceInfo());
            waitFor(() -> mic[0].getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
        } finally {
            LightIcons.deviceList.clear();
            service.destroy();
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void powerOnStateMovesToTheDefaultSetting() throws Exception {
        CommonLightPowerStateActivity activity = Robolectric.buildActivity(CommonLightPowerStateActivity.class).setup().get();
        waitFor(() -> activity.powerEvent != null);
        assertEquals(1, activity.modelType);
        activity.colorfulPageStyle = ColorfulPageStyle.CCT;

        activity.findViewById(R.id.aia).performClick();

        waitFor(() -> light.powerOn[0] == 1);
        waitFor(() -> activity.modelType == 2);
    }

    @Subscribe
    public void onRecord(MeshLightDeviceInfoEvent event) {
        records.add(event.getDeviceInfo());
    }

    @Test
    public void deviceRecordGivesMeshIdVersionAndSerial() throws Exception {
        EventBus.getDefault().register(this);
        for (int segment = 0; segment < 3; segment++) {
            MeshLightSender.sendMeshInfoRequest(1, segment);
            idle(300);
        }
        assertEquals(3, records.size());

        MeshLightDeviceInfo info = MeshDeviceUtils.parseDeviceInfo(records.get(0), records.get(1), records.get(2));

        assertEquals("7", info.getDeviceMeshId());
        assertEquals("0105", info.getDeviceVersion());
        assertEquals("SN0001SN0002", info.getSerialNumber());
        assertEquals("0105", MeshDeviceUtils.parseShortDeviceInfo(records.get(0)).getDeviceVersion());
    }

    @Test
    public void upgradeWindowComesBackAsPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkUpgradeSeletTimeActivity.class)
                .putExtra("upgrade_time_start_hour", 1).putExtra("upgrade_time_start_minute", 30)
                .putExtra("upgrade_time_end_hour", 5).putExtra("upgrade_time_end_minute", 0);
        NetworkUpgradeSeletTimeActivity activity = Robolectric.buildActivity(NetworkUpgradeSeletTimeActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_upgrade_time_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new int[]{1, 30, 5, 0}, new int[]{result.getIntExtra("upgrade_time_start_hour", -1),
                result.getIntExtra("upgrade_time_start_minute", -1), result.getIntExtra("upgrade_time_end_hour", -1),
                result.getIntExtra("upgrade_time_end_minute", -1)});
    }

    /** The gateway's list of the lights' states: colour, white (with the scene marker 0xFC) and broken text. */
    @Test
    public void gatewayStateListIsDecodedAsTheLightsReportIt() {
        List<OnlineStatusEvent> states = MeshDeviceUtils.parseStatusEvents("0201B4FF0000" + "03013228FC05");

        assertEquals(2, states.size());
        assertEquals(2, states.get(0).getMeshAddress());
        assertTrue(states.get(0).isRgbState());
        assertEquals(180, states.get(0).getBrightness());
        assertEquals(3, states.get(1).getMeshAddress());
        assertFalse(states.get(1).isRgbState());
        assertEquals(50, states.get(1).getBrightness());
        assertEquals(40, states.get(1).getTemperature());
        assertEquals(5, states.get(1).getSceneMode());
        assertTrue(MeshDeviceUtils.parseStatusEvents("mesh name").isEmpty());
    }
}
