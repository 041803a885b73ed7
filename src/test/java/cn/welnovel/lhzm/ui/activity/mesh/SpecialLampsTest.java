/*
 * Tests the mode screens of three lamp kinds against one simulated light at mesh address 1, which
 * setUp connects. Each test first sets the current device's product type and series pair, may
 * preload the light's settings under a key such as 0xF801 or 0xF805, builds the screen and clicks
 * a control. It then polls with waitFor until the simulated lamp's mode or stored bytes change and
 * the screen reflects them. Settings are compared byte by byte, so each edit is checked to change
 * only the bytes it should.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.widget.EditModeEditTextView;

import cn.welnovel.lhzm.widget.MeshModeView;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The lamps with modes (sensor lamp, linear lamp, high bay light): their screens read the lamp's
 * mode and switch it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialLampsTest {

    /**
     * The simulated light whose lampMode and settings the tests preload and read back.
     */
    private SimulatedMesh.Node lamp;

    @Before
    public void setUp() {
        lamp = MeshTestSupport.connectLight();
    }

    @After
    public void tearDown() {
        // Removes the node so the next test's connectLight starts from an empty mesh.
        SimulatedMesh.clear();
    }

    @Test
    public void sensorLampSwitchesToAutoMode() throws Exception {
        MeshTestSupport.openDevice(1, 3);
        InductorLampActivity activity = Robolectric.buildActivity(InductorLampActivity.class).setup().get();
        SettingDeviceButton auto = activity.findViewById(R.id.ea);
        // 1.5 s of looper time lets the work the screen posts on opening run before the click.
        MeshTestSupport.idle(1500);

        auto.performClick();

        // Waits first for the lamp to reach mode 1, then for the clicked button to show on; the
        // button at R.id.at2 must then be off.
        waitFor(() -> lamp.lampMode == 1);
        waitFor(auto::getButtonState);
        assertFalse(((SettingDeviceButton) activity.findViewById(R.id.at2)).getButtonState());
    }

    @Test
    public void linearLampSwitchesToTimingMode() throws Exception {
        MeshTestSupport.openDevice(16, 16);
        LinearLampActivity activity = Robolectric.buildActivity(LinearLampActivity.class).setup().get();
        SettingDeviceButton timing = activity.findViewById(R.id.at2);
        MeshTestSupport.idle(1500);

        timing.performClick();

        // After the click the lamp must hold mode 6 and the button show on.
        waitFor(() -> lamp.lampMode == 6);
        waitFor(timing::getButtonState);
    }

    /** The auto mode's window opens from its settings, which show once the lamp is in that mode. */
    @Test
    public void highBayLightSwitchesToAutoModeAndOpensItsWindow() throws Exception {
        MeshTestSupport.openDevice(10, 10);
        // Preloaded under 0xF801 before the screen opens; the 20 at index 7 is the lux the window
        // later receives.
        lamp.settings.put(0xF801, new byte[]{18, 0, 6, 0, 10, 80, 50, 20, 0});
        HighBayLightActivity activity = Robolectric.buildActivity(HighBayLightActivity.class).setup().get();
        MeshModeView auto = activity.findViewById(R.id.a__);
        MeshTestSupport.idle(1500);
        // The auto settings entry stays hidden until the lamp is in auto mode.
        assertFalse(auto.findViewById(R.id.ai1).isShown());

        auto.findViewById(R.id.a_9).performClick();

        waitFor(() -> lamp.lampMode == 1);
        waitFor(((SettingDeviceButton) auto.findViewById(R.id.a_9))::getButtonState);
        auto.findViewById(R.id.ai1).performClick();
        HighBayLightAutoModeActivity window = Robolectric.buildActivity(HighBayLightAutoModeActivity.class,
                MeshTestSupport.nextStarted(HighBayLightAutoModeActivity.class)).setup().get();
        // The lux passed to the window is the 20 preloaded on the lamp, so the screen forwards
        // what it read from the lamp.
        assertEquals(20, ((InductorLampMesh) window.getIntent().getSerializableExtra("mode_info")).getLux());
    }

    @Test
    public void highBayAutoWindowIsKeptByTheLamp() throws Exception {
        MeshTestSupport.openDevice(10, 10);
        // as the high bay light's screen, which opens this one, sets them
        MeshBackHandler.getInstance().setDeviceType(10);
        // Both are 10, the same pair given to openDevice above.
        MeshBackHandler.getInstance().setSeriesCategory(10);
        // The last nine arguments are the same nine bytes the previous test preloads, so only the
        // time picked below may change them.
        InductorLampMesh window = new InductorLampMesh(0, 1, 0, 18, 0, 6, 0, 10, 80, 50, 20, 0);
        HighBayLightAutoModeActivity activity = Robolectric.buildActivity(HighBayLightAutoModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HighBayLightAutoModeActivity.class).putExtra("mode_info", window)).setup().get();
        // Picking 19:30 must replace the first two bytes, 18 and 0, with 19 and 30 and leave the
        // other seven.
        MeshTestSupport.pickTime(activity, R.id.ajo, 19, 30);

        activity.findViewById(R.id.b21).performClick();

        waitFor(() -> lamp.settings.containsKey(0xF801));
        assertArrayEquals(new byte[]{19, 30, 6, 0, 10, 80, 50, 20, 0}, lamp.settings.get(0xF801));
        // The screen finishes once it has saved.
        waitFor(activity::isFinishing);
    }

    @Test
    public void linearLampAutoModeEditedIsSetOnTheLamp() throws Exception {
        MeshTestSupport.openDevice(16, 16);
        // Settings and mode 5 are preloaded; the lux slider follows byte 0, so waiting for 30
        // shows the screen has read them before the edit.
        lamp.settings.put(0xF805, new byte[]{30, 100, 5, 20, 10, 0});
        lamp.lampMode = 5;
        LinearLampActivity lampScreen = Robolectric.buildActivity(LinearLampActivity.class).setup().get();
        SeekBar lux = lampScreen.findViewById(R.id.ams).findViewById(R.id.an4);
        waitFor(() -> lux.getProgress() == 30);
        lampScreen.findViewById(R.id.e_).performClick();
        // Built from the intent the lamp screen started.
        LinearLampEditModeActivity activity = Robolectric.buildActivity(LinearLampEditModeActivity.class,
                shadowOf(lampScreen).getNextStartedActivity()).setup().get();

        ((EditModeEditTextView) activity.findViewById(R.id.e6)).setValue(40);
        activity.findViewById(R.id.akx).performClick();

        // Only byte 0 changes, from 30 to 40; the other five bytes stay.
        waitFor(() -> lamp.settings.get(0xF805)[0] == 40);
        assertArrayEquals(new byte[]{40, 100, 5, 20, 10, 0}, lamp.settings.get(0xF805));
        waitFor(activity::isFinishing);
    }

    @Test
    public void seasonSwitchSetsTheLinearLampsTimeMode() throws Exception {
        DevicelistInfo.DeviceInfo device = MeshTestSupport.openDevice(16, 16);
        MeshBackHandler.getInstance().setDeviceType(16);
        lamp.settings.put(0xF805, new byte[]{30, 100, 5, 20, 10, 0});
        // The device and mesh address 1 go to the screen as extras.
        SeasonSwitchActivity activity = Robolectric.buildActivity(SeasonSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeasonSwitchActivity.class)
                        .putExtra("light_info", device).putExtra("mesh_address", 1)).setup().get();
        ImageView standard = activity.findViewById(R.id.j7);
        // Waits until R.id.j8 shows drawable a1t, so the screen has read the settings before the
        // click.
        waitFor(() -> shows(activity.findViewById(R.id.j8), R.drawable.a1t));

        activity.findViewById(R.id.apd).performClick();

        // Byte 5 goes from 0 to 1 with the other five unchanged, and R.id.j7 then takes the a1t
        // drawable.
        waitFor(() -> lamp.settings.get(0xF805)[5] == 1);
        assertArrayEquals(new byte[]{30, 100, 5, 20, 10, 1}, lamp.settings.get(0xF805));
        waitFor(() -> shows(standard, R.drawable.a1t));
    }

    private static boolean shows(ImageView view, int drawable) {
        // Compares the resource a drawable was created from; a view with no drawable never
        // matches.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void linearLampTimerWithItsDaysIsKeptInItsSlot() throws Exception {
        MeshTestSupport.openDevice(16, 16);
        LinearLampActivity lampScreen = Robolectric.buildActivity(LinearLampActivity.class).setup().get();
        MeshTestSupport.idle(1500);
        lampScreen.findViewById(R.id.cv).performClick();
        LinearLampAddTimerActivity editor = Robolectric.buildActivity(LinearLampAddTimerActivity.class,
                shadowOf(lampScreen).getNextStartedActivity()).setup().get();
        // Start 6:00 and end 7:15 are picked through the two time fields.
        MeshTestSupport.pickTime(editor, R.id.a6f, 6, 0);
        MeshTestSupport.pickTime(editor, R.id.a6c, 7, 15);
        editor.findViewById(R.id.a6e).performClick();
        // The days screen is started for a result and built separately, so its result is handed
        // back to the editor by hand with request code 100.
        Intent daysIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        DownLightTimerRepeatActivity days = Robolectric.buildActivity(DownLightTimerRepeatActivity.class, daysIntent).setup().get();
        // Sunday (day 0) and Saturday (day 6)
        days.findViewById(R.id.air).performClick();
        MeshTestSupport.idle(100);
        days.findViewById(R.id.aix).performClick();
        MeshTestSupport.idle(100);
        days.findViewById(R.id.b21).performClick();
        shadowOf(editor).receiveResult(daysIntent, 100, shadowOf(days).getResultIntent());
        MeshTestSupport.idle(100);

        editor.findViewById(R.id.g1).performClick();

        waitFor(() -> lamp.settings.containsKey(0xF860));
        byte[] slot = lamp.settings.get(0xF860);
        // Bytes 1 to 4 hold the two times, 6:00 and 7:15, each as hour then minute.
        assertArrayEquals(new byte[]{0, 6, 0, 7, 15}, Arrays.copyOf(slot, 5));
        // The days are a bit mask with one bit per day: Sunday is bit 0 and Saturday bit 6, so 1 +
        // 64 = 65 = 0b1000001.
        assertEquals(0b1000001, slot[8]);
        RecyclerView timers = lampScreen.findViewById(R.id.rc_timing);
        // The lamp screen's timer list then shows the one new timer.
        waitFor(() -> timers.getAdapter().getItemCount() == 1);
    }
}
