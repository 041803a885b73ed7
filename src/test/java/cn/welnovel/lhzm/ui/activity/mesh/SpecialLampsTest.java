package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertFalse;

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

/**
 * The lamps with modes (sensor lamp, linear lamp, high bay light): their screens read the lamp's
 * mode and switch it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialLampsTest {

    private SimulatedMesh.Node lamp;

    @Before
    public void setUp() {
        lamp = MeshTestSupport.connectLight();
    }

    @After
    public void tearDown() {
        SimulatedMesh.clear();
    }

    @Test
    public void sensorLampSwitchesToAutoMode() throws Exception {
        MeshTestSupport.openDevice(1, 3);
        InductorLampActivity activity = Robolectric.buildActivity(InductorLampActivity.class).setup().get();
        SettingDeviceButton auto = activity.findViewById(R.id.ea);
        MeshTestSupport.idle(1500);

        auto.performClick();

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

        waitFor(() -> lamp.lampMode == 6);
        waitFor(timing::getButtonState);
    }

    @Test
    public void highBayLightSwitchesToAutoMode() throws Exception {
        MeshTestSupport.openDevice(10, 10);
        HighBayLightActivity activity = Robolectric.buildActivity(HighBayLightActivity.class).setup().get();
        MeshModeView auto = activity.findViewById(R.id.a__);
        MeshTestSupport.idle(1500);

        auto.findViewById(R.id.a_9).performClick();

        waitFor(() -> lamp.lampMode == 1);
        waitFor(((SettingDeviceButton) auto.findViewById(R.id.a_9))::getButtonState);
    }
}
