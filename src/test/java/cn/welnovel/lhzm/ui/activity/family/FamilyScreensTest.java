/*
 * Exercises the family and room screens against a LocalServer. Each test registers and logs in a
 * fresh account, loads its families into the local database and makes the first one current on
 * MyApplication. The test then drives activities by clicking resource ids and checks both the
 * server, through DeviceApi and ApiClient, and the DBHelper tables. Requests finish off the main
 * thread, so outcomes are awaited with LocalServer.waitUntil. RecyclerViews are measured and laid
 * out by hand so their view holders exist before clicks, and picker dialogs are searched
 * recursively for their wheels and buttons.
 */
package cn.welnovel.lhzm.ui.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.content.pm.PackageInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.FamilyAddressInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.share.MyShareActivity;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.location.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.HostGeocoder;

@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    private LocalServer local;
    /**
     * The account's first family, set as current in setUp; tests hand it to screens under the
     * "family_room_info" extra.
     */
    private FamilyRoomInfo family;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("bob@example.com", "secret123");
        local.login("bob@example.com", "secret123");
        // A fresh account must already own a family, or get(0) throws here and every test fails in
        // setup.
        family = loadFamilies().get(0);
        MyApplication.getInstance().setFamilyRoom(family);
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    /** The account's families and rooms into the local database, as the home page loads them. */
    static List<FamilyRoomInfo> loadFamilies() {
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        return DBHelper.getInstance().getFamilyList(1);
    }

    /**
     * Looks only at the local database, never the server; it is a linear scan that returns false
     * when the family has no such room.
     */
    private static boolean hasRoom(String familyCode, String name) {
        for (FamilyRoomInfo room : DBHelper.getInstance().getRoomList(familyCode)) {
            if (name.equals(room.getName())) return true;
        }
        return false;
    }

    /** A room typed on the create-room screen is added to the current family and kept locally. */
    @Test
    public void createRoomAddsRoomToFamily() {
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oc)).setText("Kitchen");
        activity.findViewById(R.id.au6).performClick();
        // Finishing is the only sign the save succeeded; the wait gives up after 5000 ms.
        assertTrue(LocalServer.waitUntil(activity::isFinishing, 5000));
        assertTrue(hasRoom(family.getCode(), "Kitchen"));
        // Reloading from the server and finding the room again shows the room was stored remotely
        // and not only written locally.
        loadFamilies();
        assertTrue(hasRoom(family.getCode(), "Kitchen"));
    }

    /** A room name the family already has is refused before anything is sent. */
    @Test
    public void createRoomRefusesTakenName() {
        // Takes the first existing room's name, so the family must have at least one room.
        String taken = DBHelper.getInstance().getRoomList(family.getCode()).get(0).getName();
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oc)).setText(taken);
        activity.findViewById(R.id.au6).performClick();
        // Checked at once, without waiting: the refusal must come before any request, so the toast
        // is already there right after the click.
        assertEquals(activity.getString(R.string.j7), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A new family shows on the family list; tapping it opens its settings. */
    @Test
    public void createdFamilyIsListedAndOpens() {
        CreateFamilyActivity create = Robolectric.buildActivity(CreateFamilyActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.oc)).setText("Holiday home");
        create.findViewById(R.id.au6).performClick();
        assertTrue(LocalServer.waitUntil(create::isFinishing, 5000));

        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.rv_family);
        // one title row and the user's two families
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 3, 5000));
        // Raw ints are used as MeasureSpecs whose mode bits are zero, that is UNSPECIFIED, so rows
        // size to their content. The layout then gives the list a 1080x1920 frame.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Read from the application's shadow, which records the start made when the row is
        // clicked.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilySetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Holiday home", ((FamilyRoomInfo) next.getSerializableExtra("family_room_info")).getName());
    }

    /**
     * Returns a fresh API object on each call; its calls run synchronously through execute(),
     * unlike the Rx service from ApiClient, which is read with toBlocking().
     */
    private static final DeviceApi deviceApi() {
        return Http.http.createApi(DeviceApi.class);
    }

    /** The account's families, rooms and small groups as the server holds them. */
    private static List<MeshFamilyRoomGroupInfo.ResultBean> serverGroups() throws Exception {
        // Families, rooms and small groups all come back in one flat list, so later name lookups
        // search across all of them.
        return deviceApi().getProductUserGroupList(Http.getUserCode()).execute().body().model.getList();
    }

    /**
     * Returns null when no group has the name; tests use that null to prove a deletion reached the
     * server.
     */
    private static MeshFamilyRoomGroupInfo.ResultBean serverGroup(String name) throws Exception {
        for (MeshFamilyRoomGroupInfo.ResultBean group : serverGroups()) {
            if (name.equals(group.getName())) return group;
        }
        return null;
    }

    /** The devices of a room, as the room screen asks for them. */
    private static List<String> devicesInRoom(String familyCode, String roomCode) throws Exception {
        List<String> codes = new ArrayList<>();
        for (MeshGroupDeviceInfo.DeviceListBean device : deviceApi().getRoomGroupAlreadyAddDevice(familyCode, roomCode, null)
                .execute().body().model.getDeviceList()) {
            codes.add(device.getDeviceCode());
        }
        return codes;
    }

    /**
     * After adding, the local database is reloaded so screens that read DBHelper see the room. The
     * code is then found by name, so the name must not clash with any other family, room or group:
     * serverGroup returns the first match.
     */
    private static String addRoom(String familyCode, String name) throws Exception {
        ApiClient.getService().addRoomGroup(Http.getUserCode(), familyCode, name).toBlocking().first();
        loadFamilies();
        return serverGroup(name).getCode();
    }

    /**
     * Same measure and layout as above, wrapped so a lookup can chain on the returned list.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Must run only while a dialog is showing; with none, getLatestDialog gives nothing to search
     * and the call fails.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
    }

    /** A family renamed on the edit screen (opened with the family) keeps its new name. */
    @Test
    public void renameFamily() throws Exception {
        CreateFamilyActivity rename = Robolectric.buildActivity(CreateFamilyActivity.class,
                new Intent().putExtra("family_room_info", family)).setup().get();
        // Opened with a family, the screen is in edit mode and pre-fills that family's name.
        assertEquals(family.getName(), ((EditText) rename.findViewById(R.id.oc)).getText().toString());
        ((EditText) rename.findViewById(R.id.oc)).setText("Beach house");
        rename.findViewById(R.id.au6).performClick();
        assertTrue(LocalServer.waitUntil(rename::isFinishing, 5000));
        // The renamed group keeps the old code, which proves the family was renamed and not
        // replaced by a new one.
        assertEquals(family.getCode(), serverGroup("Beach house").getCode());
        // Assumes the renamed family is still first in the local list.
        assertEquals("Beach house", DBHelper.getInstance().getFamilyList(1).get(0).getName());
    }

    /**
     * On a 1080x1920 phone the family settings' entries stand a finger high and open the edit, room
     * and share screens; the room entry shows the family's room count.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void settingsEntriesOpenTheirScreens() {
        FamilySetActivity settings = Robolectric.buildActivity(FamilySetActivity.class,
                new Intent().putExtra("family_room_info", family)).setup().get();
        int rooms = DBHelper.getInstance().getRoomList(family.getCode()).size();
        // The label must be "r0 " followed by the local room count; with one room that is "r0 1".
        assertEquals("r0 " + rooms, ((TextView) settings.findViewById(R.id.b29)).getText().toString());
        int[] entries = {R.id.ahl, R.id.aj7, R.id.b6h};
        Class<?>[] screens = {CreateFamilyActivity.class, RoomManageActivity.class, MyShareActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = settings.findViewById(entries[i]);
            // Each entry must be at least 144 px tall and end within the 1920 px screen height.
            assertTrue(entry.getHeight() >= 144 && entry.getBottom() <= 1920);
            entry.performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            ShadowLooper.idleMainLooper(); // ButterKnife's click debounce opens again
        }
    }

    /** The owner deletes a family from its settings after confirming; it leaves server and phone. */
    @Test
    public void deleteFamily() throws Exception {
        FamilySetActivity settings = Robolectric.buildActivity(FamilySetActivity.class,
                new Intent().putExtra("family_room_info", family)).setup().get();
        // R.id.anw is a RecyclerView; the delete button R.id.b5n exists only among its children
        // after layout, hence laidOut before findViewById.
        TextView delete = laidOut(settings.findViewById(R.id.anw)).findViewById(R.id.b5n);
        assertEquals(settings.getString(R.string.ia), delete.getText().toString());
        delete.performClick();
        confirmLatestDialog();
        assertTrue(LocalServer.waitUntil(settings::isFinishing, 5000));
        // The deleted family must be gone both from the server and from the local table.
        assertEquals(null, serverGroup(family.getName()));
        assertTrue(DBHelper.getInstance().getFamilyList(1).isEmpty());
    }

    /** A family that still holds devices is not deleted: the server refuses and the screen says why. */
    @Test
    public void familyWithDevicesIsKept() throws Exception {
        // One device in the account is enough for the server to refuse deleting the family.
        local.addDevice("S07", "US0001");
        FamilySetActivity settings = Robolectric.buildActivity(FamilySetActivity.class,
                new Intent().putExtra("family_room_info", family)).setup().get();
        laidOut(settings.findViewById(R.id.anw)).findViewById(R.id.b5n).performClick();
        confirmLatestDialog();
        // The refusal arrives asynchronously, so the wait is on the toast text, up to 5000 ms.
        assertTrue(LocalServer.waitUntil(() -> settings.getString(R.string.ri).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(settings.isFinishing());
        // The family is still on the server under the same code.
        assertEquals(family.getCode(), serverGroup(family.getName()).getCode());
    }

    /**
     * Address: the settings open the map screen; it locates the phone, shows the Google map (outside
     * the area of the other map) and the place searched on it is saved and shown back on the settings.
     */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void addressPickedOnMapIsSaved() throws Exception {
        // Both location permissions are granted, so the map screen can locate the phone.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // A package named com.google.android.gms is installed in the shadow package manager, so
        // the app sees Play services as present.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // The HostGeocoder shadow from @Config answers the later search with this place.
        HostGeocoder.addPlace("Tower Bridge", "Tower Bridge Rd, London SE1 2UP", "London", "England", "United Kingdom", 51.5055, -0.0754);

        FamilySetActivity settings = Robolectric.buildActivity(FamilySetActivity.class,
                new Intent().putExtra("family_room_info", family)).setup().get();
        settings.findViewById(R.id.ahk).performClick();
        // The intent is kept because the result is delivered back to the settings screen by hand
        // at the end.
        Intent open = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        FamilyAddressActivity map = Robolectric.buildActivity(FamilyAddressActivity.class, open).setup().get();
        LocalServer.pump(200);
        // the location service's fix, in London
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLatitude(51.5007);
        fix.setLongitude(-0.1246);
        fix.setCountry("United Kingdom");
        fix.setCity("London");
        fix.setAddress("Westminster, London SW1A 0AA");
        // The fix goes straight to LocationHelper's listener, so no real location provider runs;
        // R.id.r_ must become visible as a result.
        LocationHelper.getInstance().onLocationChanged(fix);
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.r_).getVisibility());

        // The search box is the whole view of fragment R.id.ad9, found through the platform
        // FragmentManager.
        EditText search = (EditText) map.getFragmentManager().findFragmentById(R.id.ad9).getView();
        search.setText("tower bridge");
        // The IME search action starts the geocoder lookup for "tower bridge".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        map.findViewById(R.id.au6).performClick();
        assertTrue(LocalServer.waitUntil(map::isFinishing, 5000));

        FamilyAddressInfo saved = JsonParser.parseFamilyAddressInfo(
                ApiClient.getService().getFamilyAddress(Http.getUserCode(), family.getCode()).toBlocking().first());
        assertEquals("Tower Bridge Rd, London SE1 2UP", saved.getAddress());
        // 51.5055 is the searched place, not the fix at 51.5007, so the saved address came from
        // the search and not from the phone's location.
        assertEquals("51.5055", saved.getLatitude());
        // The two activities were built separately, so the map's result intent is passed to the
        // settings screen explicitly.
        Shadows.shadowOf(settings).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(map).getResultIntent());
        assertEquals("London", ((TextView) settings.findViewById(R.id.ay7)).getText().toString());
    }

    /** In edit mode a room is deleted from the room list; the default room is kept. */
    @Test
    public void deleteRoom() throws Exception {
        // The family now has two rooms: the default one and Kitchen.
        addRoom(family.getCode(), "Kitchen");
        RoomManageActivity rooms = Robolectric.buildActivity(RoomManageActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.aka);
        // R.id.au6 switches this screen into edit mode, which shows the delete buttons.
        rooms.findViewById(R.id.au6).performClick();
        laidOut(list);
        // Each row's room is read before its delete is clicked; the order of the two rooms is not
        // fixed, so isDefault decides which row must answer with the refusal toast.
        for (int i = 0; i < 2; i++) {
            FamilyRoomInfo room = (FamilyRoomInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mj).performClick();
            if (room.getIsDefault() == 1) {
                assertEquals(rooms.getString(R.string.r1), ShadowToast.getTextOfLatestToast());
            }
        }
        // Waits up to 5000 ms for the adapter count to fall to 2 before checking server and
        // database.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(null, serverGroup("Kitchen"));
        assertFalse(hasRoom(family.getCode(), "Kitchen"));
        assertTrue(hasRoom(family.getCode(), "Default room"));
    }

    /** A device is moved from its room to another room of the family through the room picker. */
    @Test
    public void moveDeviceToOtherRoom() throws Exception {
        // The new device starts in the family's default room.
        String device = local.addDevice("S07", "US0001");
        String kitchen = addRoom(family.getCode(), "Kitchen");
        // Picks the room flagged isDefault == 1; if none is, it stays null and the screen gets no
        // room.
        FamilyRoomInfo defaultRoom = null;
        for (FamilyRoomInfo room : DBHelper.getInstance().getRoomList(family.getCode())) {
            if (room.getIsDefault() == 1) defaultRoom = room;
        }
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class,
                new Intent().putExtra("family_room_info", defaultRoom)).setup().get();
        RecyclerView list = room.findViewById(R.id.ak3);
        // The default room lists exactly one row: the device.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b0_).performClick();
        assertTrue(LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // The test relies on the second wheel holding room names and the second button confirming.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        String[] rooms = wheels.get(1).getDisplayedValues();
        for (int i = 0; i < rooms.length; i++) {
            if ("Kitchen".equals(rooms[i])) wheels.get(1).setValue(i);
        }
        buttons.get(1).performClick();
        // A moved device leaves this room's list, so its count drops to 0.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 0, 5000));
        assertEquals(List.of(device), devicesInRoom(family.getCode(), kitchen));
        assertTrue(devicesInRoom(family.getCode(), defaultRoom.getCode()).isEmpty());
    }

    /** A small group moved to another room leaves the room's ungrouped device listed. */
    @Test
    public void moveGroupToOtherRoomKeepsUngroupedDevice() throws Exception {
        // Two devices: the first stays ungrouped, the second becomes the only member of the small
        // group "Desk".
        local.addDevice("S07", "US0001");
        String member = local.addDevice("S07", "US0002");
        addRoom(family.getCode(), "Kitchen");
        FamilyRoomInfo defaultRoom = null;
        for (FamilyRoomInfo room : DBHelper.getInstance().getRoomList(family.getCode())) {
            if (room.getIsDefault() == 1) defaultRoom = room;
        }
        ApiClient.getService().userAddSmallGroup(Http.getUserCode(), family.getCode(), defaultRoom.getCode(), "Desk", member).toBlocking().first();
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class,
                new Intent().putExtra("family_room_info", defaultRoom)).setup().get();
        RecyclerView list = room.findViewById(R.id.ak3);
        // the ungrouped device and the group's row
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        // The row with a null small-group code is the ungrouped device, so the group is the other
        // row: 1 if row 0 is ungrouped, else 0.
        int group = ((MeshGroupDeviceInfo.DeviceListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getSmallGroupCode() == null ? 1 : 0;
        laidOut(list).findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.b0_).performClick();
        assertTrue(LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        List<NumberPicker> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, buttons);
        String[] rooms = wheels.get(1).getDisplayedValues();
        for (int i = 0; i < rooms.length; i++) {
            if ("Kitchen".equals(rooms[i])) wheels.get(1).setValue(i);
        }
        buttons.get(1).performClick();
        // Only the group's row leaves; the ungrouped device keeps the count at 1.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(room.getString(R.string.j_), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first walk in child order. NumberPicker is tested before ViewGroup because it is
     * itself a ViewGroup; otherwise the walk would descend into its inner views and never record
     * the wheel.
     */
    private static void collect(android.view.View view, List<NumberPicker> wheels, List<Button> buttons) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), wheels, buttons);
        }
    }

    /** A newly added device goes to the room picked on the choose-room screen. */
    @Test
    public void newDeviceGoesToChosenRoom() throws Exception {
        String device = local.addDevice("S07", "US0001");
        String kitchen = addRoom(family.getCode(), "Kitchen");
        // Copied into an ArrayList so it can travel as a Serializable extra under
        // "add_success_list".
        ArrayList<DevicelightInfo.ResultBean> added = new ArrayList<>(
                deviceApi().returnDeviceInfo("S07", 3, "US0001", Http.getUserCode()).execute().body().model.getResult());
        ChooseRoomActivity choose = Robolectric.buildActivity(ChooseRoomActivity.class,
                new Intent().putExtra("add_success_list", added)).setup().get();
        RecyclerView list = choose.findViewById(R.id.rc_list);
        // the family's two rooms and the new-room entry
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 3, 5000));
        List<?> rooms = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = 0;
        while (!"Kitchen".equals(((MeshFamilyRoomGroupInfo.ResultBean) rooms.get(position)).getName())) position++;
        // R.id.ak_ selects the room on its row; R.id.kp then confirms the choice.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ak_).performClick();
        choose.findViewById(R.id.kp).performClick();
        assertTrue(LocalServer.waitUntil(choose::isFinishing, 5000));
        assertEquals(List.of(device), devicesInRoom(family.getCode(), kitchen));
    }
}
