package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.ui.fragment.base.BaseColorfulFragment;

import com.hle.mankasmart.R;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The colour pages of a common mesh light, as the server lists them for its product: a colour
 * temperature block, the brightness bar and a colour block set the light.
 */
@RunWith(RobolectricTestRunner.class)
public class LightPagesTest {

    private SimulatedMesh.Node light;
    private DevicelistInfo.DeviceInfo device;
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        light = MeshTestSupport.connectLight();
        device = MeshTestSupport.openDevice(4, 1);
        local = new LocalServer(0);
        MeshTestSupport.ownDevice(local, device, "ML0001");
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
        SimulatedMesh.clear();
    }

    @Test
    public void pagesSetTemperatureBrightnessAndColour() throws Exception {
        device.setSceneMode(0xFF);
        device.setColorTemperature("3000-5000K");
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        BaseColorfulFragment pages = (BaseColorfulFragment) activity.colorfulFragment;
        waitFor(() -> pages.cctFragment != null && pages.cctFragment.getView() != null);

        // the 3500 K block: a quarter of 3000-5000 K
        MeshTestSupport.row(pages.cctFragment.colorBlockListViewFix.findViewById(R.id.rc_colors), 1).performClick();
        waitFor(() -> light.temperature == 25);

        SeekBar brightness = pages.cctFragment.seekbarBrig.findViewById(R.id.amw);
        brightness.setProgress(40);
        pages.cctFragment.seekbarBrig.onStopTrackingTouch(brightness);
        waitFor(() -> light.brightness == 40);

        pages.viewPage.setCurrentItem(2);
        waitFor(() -> pages.rgbFragment != null && pages.rgbFragment.getView() != null);
        // blue, the sixth fixed colour
        RecyclerView colours = pages.rgbFragment.colorBlockListViewFix.findViewById(R.id.rc_colors);
        MeshTestSupport.row(colours, 5).performClick();
        waitFor(() -> light.colourMode && light.blue == 255);
        assertEquals(0, light.red);
    }
}
