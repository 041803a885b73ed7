package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitInStep;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.ui.activity.home.MeshFirmwareUpdateActivity;
import cn.welnovel.lhzm.widget.ProgressButton;

import com.hle.mankasmart.R;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mesh light's firmware screen asks the server for a newer version than the light reports. */
@RunWith(RobolectricTestRunner.class)
public class MeshFirmwareTest {

    private DevicelistInfo.DeviceInfo device;
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        MeshTestSupport.connectLight();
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
    public void newerFirmwareIsOfferedAndTheCurrentOneIsNot() throws Exception {
        local.server.store.firmware.put("ML", "01.0.6");
        MeshFirmwareUpdateActivity older = open("0105");
        waitFor(() -> ((TextView) older.findViewById(R.id.azj)).length() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mg) + "01.0.6",
                ((TextView) older.findViewById(R.id.azj)).getText().toString());

        MeshFirmwareUpdateActivity current = open("0106");
        waitFor(() -> ((TextView) current.findViewById(R.id.azj)).length() > 0);
        assertEquals(View.VISIBLE, current.findViewById(R.id.j4).getVisibility());
        assertEquals(View.INVISIBLE, current.findViewById(R.id.fk).getVisibility());
    }

    /** The light's network upgrade screen: the switch turns on as the light takes the timed upgrade. */
    @Test
    public void networkUpgradeSwitchIsTurnedOnByTheLight() throws Exception {
        local.server.store.firmware.put("ML", "01.0.6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshNetworkUpgradeActivity.class)
                .putExtra("device_version", "0105").putExtra("device_meshid", "7");
        MeshNetworkUpgradeActivity upgrade = Robolectric.buildActivity(MeshNetworkUpgradeActivity.class, intent).setup().get();
        waitInStep(() -> upgrade.findViewById(R.id.a5q).getVisibility() == View.VISIBLE);
        ImageView upgradeSwitch = upgrade.findViewById(R.id.aqy);

        upgradeSwitch.performClick();

        waitInStep(() -> shadowOf(upgradeSwitch.getDrawable()).getCreatedFromResId() == R.mipmap.jb);
    }

    /** The download button keeps its layout's size with padding, and a new state is drawn. */
    @Test
    public void downloadButtonKeepsItsSizeAndDrawsANewState() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshNetworkUpgradeActivity.class)
                .putExtra("device_version", "0105").putExtra("device_meshid", "7");
        ProgressButton button = Robolectric.buildActivity(MeshNetworkUpgradeActivity.class, intent).setup().get().findViewById(R.id.ae3);
        int height = button.getHeight();
        button.setPadding(0, 8, 0, 8);
        waitFor(() -> !button.isLayoutRequested());
        assertEquals(height, button.getHeight());
        shadowOf(button).clearWasInvalidated();
        button.setState(2, 7);
        waitFor(() -> shadowOf(button).wasInvalidated());
    }

    /** As the light's settings screen opens it, with the version the light reported. */
    private MeshFirmwareUpdateActivity open(String version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshFirmwareUpdateActivity.class)
                .putExtra("bundle_key_device_item_info", device)
                .putExtra("bundle_key_firmware_info", new MeshLightDeviceInfo("7", version));
        return Robolectric.buildActivity(MeshFirmwareUpdateActivity.class, intent).setup().get();
    }
}
