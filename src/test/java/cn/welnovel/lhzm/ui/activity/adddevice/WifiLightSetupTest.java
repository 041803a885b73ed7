/*
 * Drives the Wi-Fi light set-up screens against a local server and a simulated light. signedIn and
 * chosen put the app in the state the earlier screens leave; a test then walks the Wi-Fi entry,
 * set-up and result screens. It answers the app's Bluetooth connection by hand, giving the shadow
 * GATT the light's service and a connection notice. Checks read both the simulated light and the
 * server's store, which the light shares, to see that the router reached the light and that the
 * user owns it. started and waitFor poll the main looper along with real time, since the work runs
 * on other threads.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.mesh.ModifyDeviceNameActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraConfigureWifiActivity;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.device.BleWifiLight;

/**
 * Setting up a Wi-Fi light over Bluetooth: the light chosen after the scan gets the area data and
 * the Wi-Fi, joins it, comes online in the cloud and is added to the family.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLightSetupTest {
    private static final String ROUTER = "Home Wi-Fi";
    private static final String PASSWORD = "router-pass";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signedIn, which each test calls first; tearDown stops it.
     */
    private LocalServer local;

    @After
    public void tearDown() {
        local.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void chosenLightJoinsTheWifiAndTheFamily() throws Exception {
        LoginInfo user = signedIn();

        BleWifiLight light = new BleWifiLight(local.server.store, "S02", "WL0301", ROUTER, PASSWORD);
        BluetoothDevice ble = chosen(light, user, "11:22:33:44:55:66");

        // The shared Wi-Fi entry screen, sent down the light's path by the "type" extra.
        Intent intent = new Intent(app, CameraConfigureWifiActivity.class).putExtra("type", "wifi_light");
        Activity wifiStep = Robolectric.buildActivity(CameraConfigureWifiActivity.class, intent).setup().get();
        ((EditText) wifiStep.findViewById(R.id.of)).setText(PASSWORD);
        wifiStep.findViewById(R.id.kx).performClick();
        // The click started the set-up screen; it is built from the intent found within a second.
        Robolectric.buildActivity(AddWiFiLightActivity.class, started(AddWiFiLightActivity.class, 1000)).setup();

        // the light in range takes the phone's connection
        waitFor(() -> !shadowOf(ble).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(ble).getBluetoothGatts().get(0);
        // The service is added before the connection notice so the discovery the app runs after
        // connecting finds it.
        shadowOf(gatt).addDiscoverableService(light.service());
        shadowOf(gatt).notifyConnection(ble.getAddress());

        Intent result = started(AddWiFiLightResultActivity.class, 20000);
        assertNotNull(result);
        // The light got the router's SSID and some custom data, the area data of the set-up.
        assertEquals(ROUTER, light.ssid);
        assertNotNull(light.customData);
        // Found by the light's serial, the server's record names the signed-in user as owner.
        assertEquals(user.getUserCode(), local.server.store.manufacture(null, 3, light.serial).ownerCode);

        // the result screen goes on to naming the light that was added
        Activity done = Robolectric.buildActivity(AddWiFiLightResultActivity.class, result).setup().get();
        done.findViewById(R.id.aau).performClick();
        Intent naming = shadowOf(done).getNextStartedActivity();
        assertEquals(ModifyDeviceNameActivity.class.getName(), naming.getComponent().getClassName());
        // The first light in the list handed to the naming screen is this one, matched by its only
        // code.
        assertEquals(light.code, ((ArrayList<DevicelightInfo.ResultBean>) naming.getSerializableExtra("add_success_list")).get(0).getDeviceInfo().getOnlyCode());
    }

    /** A light left not added is tapped on the result screen; the first try fails, the try after cancel adds it. */
    @Test
    public void lightTriedAgainOnTheResultScreenIsAddedAndItsProgressCloses() throws Exception {
        LoginInfo user = signedIn();
        BleWifiLight light = new BleWifiLight(local.server.store, "S02", "WL0302", ROUTER, PASSWORD);
        // what the earlier steps leave: the Wi-Fi entered, the light chosen and not added
        Hawk.put("hawk_wifi_ssid", ROUTER);
        Hawk.put("hawk_wifi_pwd", PASSWORD);
        BluetoothDevice ble = chosen(light, user, "11:22:33:44:55:67");

        Activity results = Robolectric.buildActivity(AddWiFiLightResultActivity.class).setup().get();
        RecyclerView list = results.findViewById(R.id.akl);
        // Measured and laid out by hand so the list binds its rows;
        // findViewHolderForAdapterPosition gives null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // first try: the light offers only its generic access service, not yet the set-up one, so the try fails; the user cancels
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A single GATT means the tap opened the first try's connection.
        waitFor(() -> shadowOf(ble).getBluetoothGatts().size() == 1);
        BluetoothGatt notReady = shadowOf(ble).getBluetoothGatts().get(0);
        shadowOf(notReady).addDiscoverableService(new BluetoothGattService(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(notReady).notifyConnection(ble.getAddress());
        // Lets the failed try settle and its dialog show before the cancel click.
        LocalServer.pump(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.hc).performClick();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Taken right after the tap and before the connection, so it is the progress dialog of
        // this try.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Each try opens a new GATT, so the second try is the second entry.
        waitFor(() -> shadowOf(ble).getBluetoothGatts().size() == 2);
        BluetoothGatt gatt = shadowOf(ble).getBluetoothGatts().get(1);
        shadowOf(gatt).addDiscoverableService(light.service());
        shadowOf(gatt).notifyConnection(ble.getAddress());

        // The progress dialog closing marks the end of the second try; up to 20 s are given.
        assertTrue(LocalServer.waitUntil(() -> !progress.isShowing(), 20000));
        assertEquals(user.getUserCode(), local.server.store.manufacture(null, 3, light.serial).ownerCode);
    }

    /** A signed-in user on the app's home, its IoT link connected, the family chosen and the phone on the router. */
    private LoginInfo signedIn() throws Exception {
        local = new LocalServer(0);
        local.register("bulb@example.com", "secret123");
        LoginInfo user = local.login("bulb@example.com", "secret123");
        IotTestSupport.startApp();
        FamilyRoomInfo family = new FamilyRoomInfo();
        // The family is the first group the server lists for the user.
        family.setCode(Http.http.createApi(DeviceApi.class).getProductUserGroupList(user.getUserCode()).execute().body().model.getList().get(0).getCode());
        MyApplication.getInstance().setFamilyRoom(family);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        phoneOn(ROUTER);
        return user;
    }

    /** What the scan screens leave: the server's record of the chosen light, and the Bluetooth device it was found as. */
    private BluetoothDevice chosen(BleWifiLight light, LoginInfo user, String mac) throws Exception {
        // The server's device info for the light, copied into an ArrayList and kept in Hawk as the
        // chosen devices.
        Hawk.put("mesh_choice_devices", new ArrayList<>(Http.http.createApi(DeviceApi.class).returnDeviceInfo("S02", 3, light.serial, user.getUserCode())
                .execute().body().model.getResult()));
        BluetoothDevice ble = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(mac);
        Map<String, BluetoothDevice> found = new HashMap<>();
        // Keyed by the light's serial, so the app can find the Bluetooth device for the chosen
        // light.
        found.put(light.serial, ble);
        MyApplication.getInstance().setBleDevices(found);
        return ble;
    }

    private void phoneOn(String ssid) {
        // A connection on the given SSID with a fixed BSSID and the loopback address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("01:23:45:67:89:ab");
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The next start of that screen, while the main looper and its clock run along with real time. */
    private Intent started(Class<? extends Activity> screen, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            // Each round moves the looper's clock 20 ms, drains every started activity and sleeps
            // 20 ms; a 1000 ms timeout gives roughly 50 rounds.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Starts of other screens are taken off the queue and dropped, so a later call
                // will not see them. The body runs once even at a zero timeout, and null means
                // none came in time.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
