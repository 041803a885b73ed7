/*
 * Drives the home tab of MainActivity in Robolectric against a LocalServer account. Each test
 * first fills the account through LocalServer, through the app's own DeviceApi, or through the
 * server's store. openMain() then starts the app and waits until HomeFragment.deviceItems holds
 * the expected count and the family is loaded. list() lays out the device list so its rows exist,
 * and row() finds a device's row by name. Screens that a tap starts are read back from the
 * application shadow with nextStarted() or started(). setUp deletes the devices file, so the list
 * always comes from the server.
 */
package cn.welnovel.lhzm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WeatherInfo;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.family.RoomManageActivity;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayActivity;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ScanQRCodeActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.location.LocationHelper;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

/**
 * The home tab: the family's devices from the server, each opening its screen, deleted and
 * reordered in the edit mode; the add-device entries; the network and Bluetooth state; the
 * weather card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private LocalServer local;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.login("ann@example.com", "secret123");
        // A first start: no device list kept from an earlier session of this account.
        new File(StoragePaths.getDevicesFilePath()).delete();
    }

    @After
    public void tearDown() {
        // Runs work still posted on the main looper while the server is up, before the server
        // stops and the session ends.
        ShadowLooper.idleMainLooper();
        local.stop();
        LocalServer.logout();
    }

    private void openMain(int devices) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both must hold: the expected number of entries, and the family that later steps read
        // through MyApplication.
        assertTrue(LocalServer.waitUntil(() -> HomeFragment.deviceItems.size() == devices
                && MyApplication.getInstance().getFamilyRoom() != null, 5000));
        LocalServer.pump(300);
    }

    /** The device list of the first room page ("all devices"), laid out. */
    private RecyclerView list() {
        // Measured at 720 by 1280 because the list has no view holders until it is laid out.
        RecyclerView list = main.findViewById(R.id.n3);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The row of the named device (row 0 is the add-device header). */
    private View row(String name) {
        RecyclerView list = list();
        // The adapter's data holds only devices, while the header comes first on screen, so data
        // index i is adapter position i + 1: the first device, at index 0, sits at position 1.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((DeviceListItem) data.get(i)).getDeviceInfo().getDeviceName())) {
                return list.findViewHolderForAdapterPosition(i + 1).itemView;
            }
        }
        // When no device has the name, the name becomes the failure message.
        throw new AssertionError(name);
    }

    private static Intent nextStarted() {
        // Read from the application shadow so that starts from any context are seen; null when
        // nothing was started.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each device opens its screen by product type and link: a Wi-Fi light its light screen, the
     * gateway its gateway screen, each as the current device.
     */
    @Test
    public void deviceOpensTheScreenOfItsType() throws Exception {
        local.addDevice("S02", "WL0001");
        local.addDevice("S11", "GW0001");
        local.addDevice("S04", "IC0001"); // a camera recorded by its serial number: the home screen connects it by its UID
        // Waits for all three entries before any row is tapped.
        openMain(3);

        row("Wi-Fi light").performClick();
        // Each tap records one start, so nextStarted() returns the screen for that device.
        assertEquals(WifiLightActivity.class.getName(), nextStarted().getComponent().getClassName());
        row("Mesh gateway").performClick();
        assertEquals(GatewayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A mesh light of the family: its factory record bound with a mesh address. */
    private int addMeshLight(String serial) throws Exception {
        // Fills the server through the app's own API, signed in as the test account.
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        MeshFamilyRoomGroupInfo groups = deviceApi.getProductUserGroupList(Http.getUserCode()).execute().body().model;
        // The factory record for the serial gives the device code to bind.
        String code = local.server.store.manufacture("S01", 3, serial).code;
        // The address comes back as a number and is sent as text; it is parsed again for the
        // simulated mesh.
        String address = String.valueOf(deviceApi.getMainUserMeshAddress(Http.getUserCode()).execute().body().model.getMeshAddress());
        // Bound into the family's first group.
        deviceApi.addMeshDevice(Http.getUserCode(), code, groups.getList().get(0).getCode(), address).execute();
        // Returned so that a test can give the same address to the simulated light.
        return Integer.parseInt(address);
    }

    /**
     * A mesh light tapped while Bluetooth is off asks for Bluetooth first; declined, the light's
     * screen opens all the same.
     */
    @Test
    public void meshLightAsksForBluetooth() throws Exception {
        addMeshLight("ML0001");
        // Bluetooth is off before the app starts.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openMain(1);
        row("Mesh light").performClick();
        // No screen yet, because the tap asks first.
        assertNull(nextStarted());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // hg declines the request, and the light's screen is started anyway.
        ask.findViewById(R.id.hg).performClick();
        assertEquals(CommonMeshLightActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * With Bluetooth on, a mesh light opens its screen once the app has logged in to the family's
     * mesh, with no return to the home screen.
     */
    @Test
    public void meshLightOpensOnceTheMeshConnects() throws Exception {
        int address = addMeshLight("ML0001");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(TelinkLightService.class); // the application's light service (Robolectric binds but does not create it)
        openMain(1);
        FamilyRoomInfo family = MyApplication.getInstance().getFamilyRoom();
        // Clears lights left by earlier tests, so only this one answers.
        SimulatedMesh.clear();
        // The simulated light uses the family's mesh account and password and the bound address,
        // so the app's mesh login finds it.
        SimulatedMesh.addLight("A4:C1:38:00:00:01", "ML0001", family.getUserMeshAccount(), family.getUserMeshPassword(), address);
        // Steps until the app reports the mesh as connected.
        MeshTestSupport.waitInStep(AppSettings::isMeshConnected);
        // Runs what the connection posted before the row is tapped.
        ShadowLooper.idleMainLooper();
        row("Mesh light").performClick();
        assertEquals(CommonMeshLightActivity.class.getName(), started());
    }

    /**
     * A long press starts the edit mode (the tabs give way to a finish button); a device deleted
     * there and confirmed leaves the family on the server and the list.
     */
    @Test
    public void deviceDeletedInEditMode() throws Exception {
        local.addDevice("S07", "US0001");
        openMain(1);
        View socket = row("USB socket");
        // The long press turns the edit mode on.
        socket.performLongClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_tabs).getVisibility());
        // Looked up again after the long press, so the view is the one now bound.
        View delete = row("USB socket").findViewById(R.id.x6);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();

        // Waits until deviceItems is empty, then asks the server directly.
        assertTrue(LocalServer.waitUntil(HomeFragment.deviceItems::isEmpty, 5000));
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        DevicelistInfo devices = deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model;
        // The server may answer with no model, no list or an empty list; all three mean no
        // devices.
        assertTrue(devices == null || devices.getList() == null || devices.getList().isEmpty());
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, with no meta state; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A device dragged onto another's place in the edit mode takes that place, in the list and in
     * the order kept for the family.
     */
    @Test
    public void deviceDraggedToAnotherPlace() throws Exception {
        local.addDevice("S07", "US0001");
        local.addDevice("S02", "WL0001");
        openMain(2);
        RecyclerView list = list();
        // The name of the device at data index 0 (adapter position 1), taken before the drag.
        String firstName = ((DeviceListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getDeviceInfo().getDeviceName();
        // The first long press turns the edit mode on, which redraws the rows; the next one drags.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        list = list();
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        // The drag starts at the centre of the first row.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        first.performLongClick();
        // past the middle of the other device, as a finger moves it
        float toX = second.getRight();
        float toY = second.getTop() + second.getHeight() / 2f;
        // Ten moves, each a tenth of the way: step 5 lands halfway, at (x + toX) / 2.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            // A layout after each move lets the list shift the rows before the next event.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        // Lifting the finger at the target drops the device there.
        touch(list, MotionEvent.ACTION_UP, toX, toY);
        // Leaving the edit mode reloads the list in the kept order.
        main.findViewById(R.id.tv_main_finish).performClick();
        ShadowLooper.idleMainLooper();

        List<?> data = ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData();
        // The device that was first now sits at data index 1, where the second one was.
        assertEquals(firstName, ((DeviceListItem) data.get(1)).getDeviceInfo().getDeviceName());
    }

    /** A click, then the main looper runs: ButterKnife's click listeners take the next click only after that. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String started() {
        // Throws a NullPointerException when nothing was started, which fails the test.
        return nextStarted().getComponent().getClassName();
    }

    /**
     * The family's rooms come from the server as pages after the page of all devices; the family
     * and its rooms are kept in the database.
     */
    @Test
    public void familyRoomsArePages() throws Exception {
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        // The family's code, taken from the user's first group.
        String family = deviceApi.getProductUserGroupList(Http.getUserCode()).execute().body().model.getList().get(0).getCode();
        // One room is added on the server before the app starts.
        deviceApi.userAddRoomGroup(Http.getUserCode(), family, "Kitchen").execute();
        openMain(0);
        // Waits for the room pages; the assertions below check the count.
        LocalServer.waitUntil(() -> ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.b6z)).getAdapter().getCount() == 3, 5000);

        assertEquals("My home", ((TextView) main.findViewById(R.id.az8)).getText().toString());
        androidx.viewpager.widget.PagerAdapter pages = ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.b6z)).getAdapter();
        assertEquals(3, pages.getCount());
        // Page 0 holds all devices under the title from string id; the rooms follow, with the
        // added Kitchen last at 2.
        assertEquals(main.getString(R.string.id), pages.getPageTitle(0));
        assertEquals("Kitchen", pages.getPageTitle(2));
        // Two rooms are stored for the family, matching the two room pages.
        assertEquals(2, DBHelper.getInstance().getRoomList(family).size());
    }

    /**
     * The add entries: the "+" menu (search by category, search nearby, share), the rooms button,
     * and the list header's add and scan buttons.
     */
    @Test
    public void addEntriesOpenTheirScreens() {
        openMain(0);
        // expected[i] is the screen that menu item items[i] opens.
        String[] expected = {AreaSearchDeviceActivity.class.getName(), SearchDeviceActivity.class.getName(), ShareFriendActivity.class.getName()};
        int[] items = {R.id.cm, R.id.cl, R.id.qn};
        for (int i = 0; i < items.length; i++) {
            // The "+" button zp is tapped again for each item, and the latest popup is read after
            // it.
            click(main.findViewById(R.id.zp));
            PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(items[i]).performClick();
            assertEquals(expected[i], started());
        }
        click(main.findViewById(R.id.zq));
        assertEquals(RoomManageActivity.class.getName(), started());

        // The header is at adapter position 0; its cm and cl are looked up inside the header, not
        // in the popup.
        View header = list().findViewHolderForAdapterPosition(0).itemView;
        header.findViewById(R.id.cm).performClick();
        Intent scan = nextStarted();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen receives its add type as the text "1".
        assertEquals("1", scan.getStringExtra("add_type"));
        header.findViewById(R.id.cl).performClick();
        assertEquals(SearchDeviceActivity.class.getName(), started());
    }

    /**
     * Losing the network shows the offline bar and takes the Wi-Fi devices offline; Bluetooth off
     * with mesh devices in the family shows the Bluetooth bar. Both go when the link is back.
     */
    @Test
    public void networkAndBluetoothState() throws Exception {
        local.addDevice("S07", "US0001");
        // A socket and a mesh light; the mesh light is what lets the Bluetooth bar show.
        addMeshLight("ML0001");
        openMain(2);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        View offline = main.findViewById(R.id.b0i);
        assertEquals(View.GONE, offline.getVisibility());

        // The shadow changes only what getActiveNetworkInfo returns. The app learns of it from the
        // broadcast sent next, and idling runs the receiver.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Only entries of product type 6 are checked to be offline.
        for (DeviceListItem item : HomeFragment.deviceItems) {
            if (item.getDeviceInfo().getProductType() == 6) {
                assertEquals(false, item.getDeviceInfo().isDeviceOnLine());
            }
        }
        // A connected Wi-Fi network is restored so the bar can go again.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, offline.getVisibility());

        View bluetooth = main.findViewById(R.id.tv_bluetooth_prompt);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The adapter shadow is set first, then the change is broadcast with the matching
        // EXTRA_STATE.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bluetooth.getVisibility());
    }

    /**
     * Once the phone's location is known, the weather card shows the reading there (in Fahrenheit
     * for English) and keeps it in the database.
     */
    @Test
    public void weatherCardShowsTheReadingHere() {
        // Set on the server before the app starts, so the first weather request gets it.
        local.server.store.weatherNow = new String[]{"Sunny", "0", "20"};
        openMain(0);
        // The location service's answer for this phone.
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setErrorCode(0);
        // Hands the location straight to the helper, as the location service's callback would.
        LocationHelper.getInstance().onLocationChanged(here);

        TextView temperature = main.findViewById(R.id.b3t);
        assertTrue(LocalServer.waitUntil(() -> temperature.getText().length() > 0, 5000));
        // The reading of 20 shows in Fahrenheit: 20 × 9 / 5 + 32 = 68.
        assertEquals("68℉", temperature.getText().toString());
        assertEquals("Sunny", ((TextView) main.findViewById(R.id.b55)).getText().toString());
        WeatherInfo stored = DBHelper.getInstance().getWeatherInfo();
        // The database keeps the shown value, 68, without the unit.
        assertEquals("68", stored.getTemperature());
    }
}
