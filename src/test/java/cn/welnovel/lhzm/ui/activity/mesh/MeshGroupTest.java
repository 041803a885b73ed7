/*
 * Runs the small-group screens against three simulated mesh lights and a local server. setUp signs
 * up a user, reads the family, pairs lights at mesh addresses 1 to 3 with the server, adds
 * matching nodes to the simulated mesh and then starts the light service. Helpers build the home
 * screen and the group's manage screen, make a two-light group directly on the server, drive the
 * looper until nodes join a group and read the members back from the server. tearDown empties the
 * static home list, clears the mesh and stops the server before logging out.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.nextStarted;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.pair;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.row;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitInStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A small group of mesh lights: made from a light's settings, its members added and removed on its manage screen. */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupTest {
    private LocalServer local;
    /**
     * Nodes in mesh-address order: index i is the light at address i + 1.
     */
    private final List<SimulatedMesh.Node> lights = new ArrayList<>();
    /**
     * Device codes from pairing, in the same order as lights, so codes.get(i) and lights.get(i)
     * are one light.
     */
    private final List<String> codes = new ArrayList<>();
    /**
     * The group's mesh address as the server returned it; nodes hold only its low byte.
     */
    private int group;
    private FamilyRoomInfo family;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("gus@example.com", "secret123");
        local.login("gus@example.com", "secret123");
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        family = DBHelper.getInstance().getFamilyList(1).get(0);
        // Cleared before the nodes are added so none is left over from an earlier test.
        SimulatedMesh.clear();
        for (int address = 1; address <= 3; address++) {
            codes.add(pair("ML000" + address, family, address));
            // Each node gets the family's mesh account and password, and a MAC ending in its
            // address.
            lights.add(SimulatedMesh.addLight("A4:C1:38:00:00:0" + address, "ML000" + address, family.getUserMeshAccount(), family.getUserMeshPassword(), address));
        }
        // The Bluetooth adapter is switched on and the light service started before any screen is
        // built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(TelinkLightService.class);
    }

    @After
    public void tearDown() {
        HomeFragment.deviceItems.clear();
        SimulatedMesh.clear();
        local.stop();
        LocalServer.logout();
    }

    /** Lights 1 and 2 in a group, as the server and the lights keep it. */
    private void groupOfTwo() throws Exception {
        String room = DBHelper.getInstance().getRoomList(family.getCode()).get(0).getCode();
        // The server makes the group in the family's first room from the two codes joined by a
        // comma, and returns its mesh address.
        group = Integer.parseInt(JsonParser.parseGroupInfo(ApiClient.getService().userAddSmallGroup(Http.getUserCode(), family.getCode(), room, "Hall",
                codes.get(0) + "," + codes.get(1)).toBlocking().first()).getUserMeshAddress());
        // The nodes are told directly, using the address's low byte; for example 0x8001 & 0xFF =
        // 1.
        lights.get(0).groups.add(group & 0xFF);
        lights.get(1).groups.add(group & 0xFF);
    }

    /** The home screen, its lights online in the family's mesh. */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list must hold all three lights, each online, before any screen is driven.
        waitInStep(() -> HomeFragment.deviceItems.size() == 3 && HomeFragment.deviceItems.stream().allMatch(i -> i.getDeviceInfo().isOnline()));
        return main;
    }

    /** The group's manage screen, opened from the group's row on the home list (row 0 is the add-device header). */
    private ActivityController<MeshLightGroupManageActivity> manage() throws Exception {
        MainActivity main = home();
        RecyclerView homeList = main.findViewById(R.id.n3);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) homeList.getAdapter();
        waitInStep(() -> adapter.getData().stream().anyMatch(row -> ((DeviceListItem) row).getDeviceInfo().isGroup()));
        List<?> rows = adapter.getData();
        int position = 0;
        while (!((DeviceListItem) rows.get(position)).getDeviceInfo().isGroup()) position++;
        // The view row is position + 1 because row 0 of the RecyclerView is the header, which is
        // not in the adapter's data.
        row(homeList, position + 1).findViewById(R.id.a76).performClick();
        // Returns the controller rather than the activity so callers can pause, stop and restart
        // the manage screen.
        return Robolectric.buildActivity(MeshLightGroupManageActivity.class, nextStarted(MeshLightGroupManageActivity.class)).setup();
    }

    /**
     * Runs the main looper, its clock moving a millisecond for each 20 ms of real time, until the lights
     * are in the group (the group address's low byte): the screen waits for their answers as long as its
     * commands take to send, counted from when it queues them, and the queue may first sleep out a
     * send delay. Frames wait for the clock; a layout's barrier holds the server's answer until one runs.
     */
    private static void joined(int group, SimulatedMesh.Node... nodes) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        BooleanSupplier in = () -> Arrays.stream(nodes).allMatch(node -> node.groups.contains(group & 0xFF));
        // At most 500 rounds, which is about 10 s of real time and 500 ms of looper time, before
        // the assertion fails.
        for (int i = 0; i < 500 && !in.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertTrue(in.getAsBoolean());
    }

    /** The codes of the group's members, as the server lists them. */
    private List<String> members() throws IOException {
        List<String> members = new ArrayList<>();
        for (DevicelistInfo.DeviceInfo device : Http.http.createApi(DeviceApi.class).getUserDeviceList(Http.getUserCode()).execute().body().model.getList()) {
            // A non-null small-group code marks a member. Members come back in the server's list
            // order, which the equality checks rely on.
            if (device.getSmallGroupCode() != null) members.add(device.getDeviceCode());
        }
        return members;
    }

    /** Light 1's settings make a group with light 2 (light 1 is picked already). */
    @Test
    public void groupMadeFromALightsSettings() throws Exception {
        home();
        for (DeviceListItem item : HomeFragment.deviceItems) {
            // Light 1 is made the current device so the light screen below opens on it.
            if ("1".equals(item.getDeviceInfo().getMeshAddress())) MyApplication.getInstance().setCurrentDevice(item.getDeviceInfo());
        }
        Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get().findViewById(R.id.a07).performClick();
        Robolectric.buildActivity(MeshLightSetActivity.class, nextStarted(MeshLightSetActivity.class)).setup().get().findViewById(R.id.tc).performClick();
        MeshLightCreateGroupOrAddDeviceActivity picker = Robolectric.buildActivity(MeshLightCreateGroupOrAddDeviceActivity.class,
                nextStarted(MeshLightCreateGroupOrAddDeviceActivity.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rc_list);
        waitInStep(() -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.a7a).performClick();
        picker.findViewById(R.id.fe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kq).performClick();

        // The low byte of 0x8001, which is 1, is the group number that lights 1 and 2 must hold.
        joined(0x8001, lights.get(0), lights.get(1));
        // Making the group goes on to the room chooser; nextStarted takes that intent.
        nextStarted(ChooseRoomActivity.class);
        // The server lists exactly lights 1 and 2 as members.
        assertEquals(codes.subList(0, 2), members());
    }

    /** Light 2, picked before the picker goes to the background, is still shown picked once it is back and reloaded. */
    @Test
    public void lightPickedBeforeThePickerIsLeftStaysPicked() throws Exception {
        home();
        for (DeviceListItem item : HomeFragment.deviceItems) {
            if ("1".equals(item.getDeviceInfo().getMeshAddress())) MyApplication.getInstance().setCurrentDevice(item.getDeviceInfo());
        }
        Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get().findViewById(R.id.a07).performClick();
        Robolectric.buildActivity(MeshLightSetActivity.class, nextStarted(MeshLightSetActivity.class)).setup().get().findViewById(R.id.tc).performClick();
        ActivityController<MeshLightCreateGroupOrAddDeviceActivity> picker = Robolectric.buildActivity(MeshLightCreateGroupOrAddDeviceActivity.class,
                nextStarted(MeshLightCreateGroupOrAddDeviceActivity.class)).setup();
        RecyclerView list = picker.get().findViewById(R.id.rc_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitInStep(() -> adapter.getItemCount() == 3);
        row(list, 1).findViewById(R.id.a7a).performClick();
        // The row's item object is kept so the wait below can tell when the list has been reloaded
        // with fresh objects.
        Object picked = adapter.getItem(1);

        // Runs the picker through leaving and coming back, which reloads its list.
        picker.pause().stop().restart().resume();

        waitInStep(() -> adapter.getItemCount() == 3 && adapter.getItem(1) != picked);
        ImageView mark = row(list, 1).findViewById(R.id.a03);
        // After the reload, the mark's image must come from drawable a22, the picked state.
        assertEquals(R.drawable.a22, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** Light 3 added on the manage screen joins the group; back there, the list shows it. */
    @Test
    public void lightAddedOnTheManageScreen() throws Exception {
        groupOfTwo();
        ActivityController<MeshLightGroupManageActivity> screen = manage();
        // The manage screen is paused and stopped, as it would be behind the picker it opens.
        screen.get().findViewById(R.id.tv_group_edit_members).performClick();
        screen.pause().stop();
        MeshLightCreateGroupOrAddDeviceActivity picker = Robolectric.buildActivity(MeshLightCreateGroupOrAddDeviceActivity.class,
                nextStarted(MeshLightCreateGroupOrAddDeviceActivity.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rc_list);
        // One row: the only light not yet in the group.
        waitInStep(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.a7a).performClick();
        picker.findViewById(R.id.fe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kq).performClick();

        // Light 3 must hold the group's low byte.
        joined(group, lights.get(2));
        waitInStep(picker::isFinishing);
        // Back on the manage screen, both the server and the member list show all three lights.
        screen.restart().resume();
        assertEquals(codes, members());
        assertEquals(3, ((RecyclerView) screen.get().findViewById(R.id.rv_group_members)).getAdapter().getItemCount());
    }

    @Test
    public void memberRemovedOnTheManageScreen() throws Exception {
        groupOfTwo();
        MeshLightGroupManageActivity screen = manage().get();
        RecyclerView list = screen.findViewById(R.id.rv_group_members);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 holds light 2; the row's click and the dialog's awc should take it out of the
        // group.
        row(list, 1).findViewById(R.id.x5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.awc).performClick();

        // Light 2 has left every group and the list is down to one row.
        waitInStep(() -> lights.get(1).groups.isEmpty() && list.getAdapter().getItemCount() == 1);
        assertEquals(List.of(codes.get(0)), members());
        // Light 1 keeps exactly the group's low byte.
        assertEquals(List.of(group & 0xFF), new ArrayList<>(lights.get(0).groups));
    }
}
