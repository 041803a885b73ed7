/*
 * Walks a new light through pairing under Robolectric, against a local account server and a
 * simulated mesh whose single light starts with the default mesh name and password. setUp
 * registers and logs in an account, loads its families into the database and makes the first one
 * current. It also enables Bluetooth and starts the light service. Each screen is built from the
 * intent the previous one started, taken with nextStarted, so a test follows the real chain of
 * screens. waitFor advances the main looper between steps, laidOut makes lists bind their rows,
 * and results are read back from the server through deviceApi.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.base.AppConstants;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.camera.ResetCameraActivity;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.ui.activity.home.OpenBluetoothActivity;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Pairing a new mesh light: the reset guide leads to the scan, which finds the light in the
 * factory mesh; the light joins the family's mesh at the address the server allocates and is
 * saved there; it is then named and put in a room.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshPairingTest {
    private LocalServer local;
    /**
     * The only light in the simulated mesh. join builds the scan result from it, and the tests
     * check its mesh name, password and address afterwards.
     */
    private SimulatedMesh.Node light;
    private FamilyRoomInfo family;
    private DeviceApi deviceApi;

    @Before
    public void setUp() throws Exception {
        // Cleared here as well as in tearDown, so this light is alone in the mesh when a scan
        // runs.
        SimulatedMesh.clear();
        light = SimulatedMesh.addLight("A4:C1:38:00:00:01", "ML0001", AppConstants.DEFAULT_MESH_NAME,
                AppConstants.DEFAULT_MESH_PASSWORD, 1);
        local = new LocalServer(0);
        local.register("pat@example.com", "secret123");
        local.login("pat@example.com", "secret123");
        deviceApi = Http.http.createApi(DeviceApi.class);
        // The families must be in the database before getFamilyList can return one. The first
        // family is the one the light joins.
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        family = DBHelper.getInstance().getFamilyList(1).get(0);
        MyApplication.getInstance().setFamilyRoom(family);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Set up here so the screens built later find the light service running and the handler
        // listening for the light's answers.
        Robolectric.setupService(TelinkLightService.class);
        MeshBackHandler.getInstance().registerNotifications();
    }

    @After
    public void tearDown() {
        SimulatedMesh.clear();
        local.stop();
        LocalServer.logout();
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once first, so one that already holds costs nothing. Each round
        // moves the looper clock 100 ms and sleeps 20 ms of real time so work on other threads can
        // catch up. 150 rounds give 15 s of looper time before the assertion fails.
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 150 && !holds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    private static Intent nextStarted() throws InterruptedException {
        // A one-element array because the lambda can only write through an effectively final
        // reference. Each poll consumes the next recorded activity start.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out at an exact 1080 × 2000 makes the RecyclerView bind its visible
        // rows, so findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** Next on the Bluetooth screen of a mesh light's set-up, and the scan it opens run to its end. */
    private static MeshDeviceScanActivity scanFromTheBluetoothScreen() throws InterruptedException {
        MyApplication.getInstance().setProSeries(new ProSeriesInfo().new ProSeries(null, 2, 1));
        Robolectric.buildActivity(OpenBluetoothActivity.class).setup().get().findViewById(R.id.aau).performClick();
        // The scan is built from the intent the click started. 11 s of looper time let its timed
        // steps run out before callers look at the outcome.
        MeshDeviceScanActivity scan = Robolectric.buildActivity(MeshDeviceScanActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return scan;
    }

    /** The account's only device, as the server lists it. */
    private DevicelistInfo.DeviceInfo savedLight() throws Exception {
        // Index 0 is the light because the account holds no other device.
        return deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0);
    }

    @Test
    public void resetGuideAsksForBluetoothThenScanFindsTheFactoryLight() throws Exception {
        // With Bluetooth off, clicking aax must only show a dialog and start no activity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ResetMeshLightActivity guide = Robolectric.buildActivity(ResetMeshLightActivity.class).setup().get();
        guide.findViewById(R.id.aax).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Idling delivers the enabled state to the guide before the second click, which now starts
        // the scan.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.aax).performClick();
        Intent scan = nextStarted();
        assertEquals(MeshDeviceScanActivity.class.getName(), scan.getComponent().getClassName());

        Robolectric.buildActivity(MeshDeviceScanActivity.class, scan).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Once the scan ends, the join screen receives the found lights under list_device_info.
        // Only the simulated light, serial ML0001, is expected.
        Intent found = nextStarted();
        assertEquals(MeshLightToPrivateNetActivity.class.getName(), found.getComponent().getClassName());
        ArrayList<DeviceInfo> lights = found.getParcelableArrayListExtra("list_device_info");
        assertEquals(1, lights.size());
        assertEquals("ML0001", lights.get(0).serialNumber);
    }

    /** A Wi-Fi light advertising its serial and a full name longer than 16 bytes is found by the scan and handed on. */
    @Test
    public void scanFindsWifiLightWithLongName() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice wifiLight = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(wifiLight).setName("Lumenta-WiFi-Light");
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        // Two advertising structures, each led by a length byte counting its type byte plus data.
        // 17 = 1 + the 16-byte serial under type 0xFF (manufacturer data), and 19 = 1 + the
        // 18-byte name under type 0x09 (complete local name).
        advert.write(17);
        advert.write(0xFF);
        advert.write("WL00000000000301".getBytes(StandardCharsets.US_ASCII));
        advert.write(19);
        advert.write(0x09);
        advert.write("Lumenta-WiFi-Light".getBytes(StandardCharsets.US_ASCII));
        // Queued on the shadow scanner with RSSI -50 and timestamp 0, so the app's scan reports
        // this device.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(wifiLight, ScanRecord.parseFromBytes(advert.toByteArray()), -50, 0L));

        scanFromTheBluetoothScreen();
        assertEquals(MeshLightToPrivateNetActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getBleDevices().containsKey("WL00000000000301"));
    }

    /** Next on the Bluetooth screen with Bluetooth still off opens the scan, which ends as not found instead of crashing. */
    @Test
    public void scanWithBluetoothOffEndsAsNotFound() throws Exception {
        // With no light in the mesh and BLE scanning unavailable while Bluetooth is off, the scan
        // can only end with nothing found and view ahj shown.
        SimulatedMesh.clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        MeshDeviceScanActivity scan = scanFromTheBluetoothScreen();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ahj).getVisibility());
    }

    /** With location off, the reset help's next offers the location settings and stays open for the retry. */
    @Test
    public void resetHelpWithLocationOffOffersTheSettings() throws Exception {
        MyApplication.getInstance().setProSeries(new ProSeriesInfo().new ProSeries(null, 2, 1));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        OpenBluetoothActivity bluetooth = Robolectric.buildActivity(OpenBluetoothActivity.class).setup().get();
        bluetooth.findViewById(R.id.aig).performClick();
        ResetCameraActivity help = Robolectric.buildActivity(ResetCameraActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.aau).performClick();

        // The dialog must be showing and the help screen not finishing, so the user can come back
        // and press again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(help.isFinishing());
    }

    /** Picks the scanned light on the join screen and runs the adding screen it opens. */
    private Intent join() throws Exception {
        ArrayList<DeviceInfo> scanned = new ArrayList<>();
        scanned.add(light.toDeviceInfo(new DeviceInfo()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshLightToPrivateNetActivity.class)
                .putParcelableArrayListExtra("list_device_info", scanned);
        MeshLightToPrivateNetActivity picker = Robolectric.buildActivity(MeshLightToPrivateNetActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.akl);
        // Row 0, the scanned light, is clicked only after the list holds more than one item and
        // has been laid out. au1 then starts the adding screen.
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.au1).performClick();
        Intent adding = nextStarted();
        assertEquals(MeshLightAddingActivity.class.getName(), adding.getComponent().getClassName());

        // Running the adding screen performs the join. The intent it starts next, the result list,
        // is what callers receive.
        Robolectric.buildActivity(MeshLightAddingActivity.class, adding).setup();
        return nextStarted();
    }

    @Test
    public void pickedLightJoinsTheFamilyMeshAtTheAllocatedAddress() throws Exception {
        Intent result = join();

        assertEquals(MeshLightAddResultListActivity.class.getName(), result.getComponent().getClassName());
        // After joining, the light carries the family's mesh account and password instead of the
        // defaults it was created with.
        assertEquals(family.getUserMeshAccount(), light.meshName);
        assertEquals(family.getUserMeshPassword(), light.password);
        DevicelistInfo.DeviceInfo saved = savedLight();
        assertEquals(family.getCode(), saved.getFamilyCode());
        assertEquals(String.valueOf(light.meshAddress), saved.getMeshAddress());
        // The next light gets another address.
        assertTrue(deviceApi.getMainUserMeshAddress(Http.getUserCode()).execute().body().model.getMeshAddress() != light.meshAddress);
    }

    @Test
    public void joinedLightIsNamedAndPutInTheChosenRoom() throws Exception {
        ArrayList<DevicelightInfo.ResultBean> added = new ArrayList<>();
        Intent result = join();
        // Only beans marked isAddMeshSuccess go on to the naming screen, and exactly one is
        // expected.
        for (DevicelightInfo.ResultBean bean : (List<DevicelightInfo.ResultBean>) result.getSerializableExtra("add_select_list")) {
            if (bean.isAddMeshSuccess()) added.add(bean);
        }
        assertEquals(1, added.size());
        // Adds the room Hall to the family on the server before the room screen loads, so the room
        // is in its list.
        deviceApi.userAddRoomGroup(Http.getUserCode(), family.getCode(), "Hall").execute();

        Intent naming = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class).putExtra("add_success_list", added);
        ModifyDeviceNameActivity names = Robolectric.buildActivity(ModifyDeviceNameActivity.class, naming).setup().get();
        RecyclerView rows = laidOut(names.findViewById(R.id.akl));
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oh)).setText("Hall lamp");
        // Saving the names must have put the new name on the server by the time the room chooser
        // has been started.
        names.findViewById(R.id.aau).performClick();
        Intent choose = nextStarted();
        assertEquals(ChooseRoomActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("Hall lamp", savedLight().getDeviceName());

        ChooseRoomActivity rooms = Robolectric.buildActivity(ChooseRoomActivity.class, choose).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.rc_list);
        // The Hall row is then found by name rather than assumed at a fixed position.
        waitFor(() -> roomList.getAdapter().getItemCount() > 2);
        String hall = null;
        // Hall's code comes from the server's own group list and is later compared with the room
        // code saved for the light.
        for (MeshFamilyRoomGroupInfo.ResultBean room : deviceApi.getProductUserGroupList(Http.getUserCode()).execute().body().model.getList()) {
            if ("Hall".equals(room.getName())) hall = room.getCode();
        }
        int position = 0;
        while (!"Hall".equals(((MeshFamilyRoomGroupInfo.ResultBean) ((com.chad.library.adapter.base.BaseQuickAdapter) roomList.getAdapter()).getItem(position)).getName())) position++;
        laidOut(roomList).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ak_).performClick();
        rooms.findViewById(R.id.kp).performClick();
        // hall is reassigned in the loop, so it is copied into a local the lambda can capture as
        // effectively final.
        String hallCode = hall;
        waitFor(() -> {
            // BooleanSupplier cannot throw checked exceptions, so a failed server call counts as
            // not yet and the wait goes on.
            try {
                return hallCode.equals(savedLight().getRoomCode());
            } catch (Exception e) {
                return false;
            }
        });
    }
}
