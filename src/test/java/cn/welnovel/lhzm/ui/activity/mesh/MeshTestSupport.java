/*
 * Shared helpers for the mesh screen tests: one set builds a simulated light and links the light
 * service to it, another creates devices on the local server, and the rest drive the Robolectric
 * main looper in step with real time. The app's commands leave from threads that sleep in real
 * time, so waitInStep and waitFor poll a condition while advancing the looper, and fail the test
 * by assertion once their limit passes. nextStarted builds on waitInStep and hands back intents
 * after a Parcel round trip, as a real start delivers them.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.service.TelinkLightService;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.SimulatedMesh;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A light of the simulated mesh at address 1, the light service linked to its mesh as the app
 * links it, and the device the device list hands to the light screens.
 */
public final class MeshTestSupport {

    private MeshTestSupport() {
    }

    static SimulatedMesh.Node connectLight() {
        // Earlier nodes are cleared, so this light is the only node and answers at mesh address 1,
        // the address openDevice gives.
        SimulatedMesh.clear();
        SimulatedMesh.Node light = SimulatedMesh.addLight("AA:BB:CC:DD:EE:01", "SN0001SN0002", "home", "secret", 1);
        light.meshId = 7;
        light.firmwareRevision = "0105";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // AppSettings.init runs before the service is set up, and the name and password passed to
        // autoConnect match the node's, "home" and "secret".
        AppSettings.init();
        Robolectric.setupService(TelinkLightService.class);
        TelinkLightService.getInstance().autoConnect(LeAutoConnectParameters.create().setMeshName("home")
                .setPassword("secret").autoEnableNotification(true));
        MeshBackHandler.getInstance().registerNotifications();
        // 300 ms of looper time lets the connection steps posted so far run before the caller goes
        // on.
        idle(300);
        return light;
    }

    /** The user's own device at mesh address 1, made current as DeviceListFragment makes it before opening its screen. */
    static DevicelistInfo.DeviceInfo openDevice(int productType, int seriesCategory) {
        // DeviceInfo is an inner class, so creating one needs an enclosing DevicelistInfo
        // instance.
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceName("Lamp");
        device.setDeviceCode("L1");
        // Mesh address "1" matches the light that connectLight creates.
        device.setMeshAddress("1");
        device.setProductType(productType);
        device.setSeriesCategory(seriesCategory);
        device.setDeviceOnLine(true);
        device.setLightBrightness(100);
        device.setIsMainser(1);
        device.setConnectModel(2);
        device.setProductNum("SN01");
        MyApplication.getInstance().setCurrentDevice(device);
        return device;
    }

    /**
     * A logged-in user of the REST replacement who owns the mesh device of that serial number (its
     * series from the serial's first letters) at mesh address 1, added as pairing adds it; made the
     * device's code.
     */
    static String ownDevice(LocalServer local, DevicelistInfo.DeviceInfo device, String serial) throws IOException {
        local.register("mia@example.com", "secret123");
        local.login("mia@example.com", "secret123");
        DeviceApi api = Http.http.createApi(DeviceApi.class);
        // Looks the serial up on the server and takes the code it assigns; get(0) throws if the
        // lookup returns no result.
        String code = api.returnDeviceInfo(null, 3, serial, Http.getUserCode()).execute().body().model.getResult().get(0).getDeviceInfo().getOnlyCode();
        // The device is added to the first family in the user's list.
        String family = api.getProductUserGroupList(Http.getUserCode()).execute().body().model.getList().get(0).getCode();
        api.addMeshDevice(Http.getUserCode(), code, family, device.getMeshAddress()).execute();
        // The device's code is replaced so later server calls for it use the code the server
        // assigned.
        device.setDeviceCode(code);
        return code;
    }

    /** The device's configuration as the server keeps it ("" for none). */
    static String configItem(String deviceCode) throws IOException {
        MeshRemoteConfigureInfo info = Http.http.createApi(DeviceApi.class).getDeviceConfigItem(deviceCode).execute().body().model;
        // The model is checked before its item, so either one being null gives "".
        return info == null || info.getConfigItemInfo() == null ? "" : String.valueOf(info.getConfigItemInfo().getConfigItem());
    }

    /** The row of a list at that position, the list laid out first. */
    static View row(RecyclerView list, int position) {
        // The width is exact and the height at most 4000, so rows get laid out and have view
        // holders; the lookup returns null for a row outside the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the time field, turns the picker of the dialog it opens and confirms. */
    static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        // The latest dialog is the one the field's click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.asi);
        picker.setHour(hour);
        picker.setMinute(minute);
        // R.id.awc confirms; the 100 ms idle lets work posted by the click run before the caller
        // goes on.
        dialog.findViewById(R.id.awc).performClick();
        idle(100);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by that many milliseconds and runs everything due in
        // that span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one (the app's commands leave from
     * threads that sleep in real time, and the screens' own timeouts run as on a device), until the
     * condition holds.
     */
    public static void waitInStep(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before any sleep, so one that already holds returns at
        // once.
        boolean holds = condition.getAsBoolean();
        // Gives up after 20000 ms of real time, and the assertTrue below then fails the test.
        for (long start = System.currentTimeMillis(), last = start; !holds && last - start < 20000; ) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper by exactly the real time that passed since the last round, about
            // 20 ms, so the simulated and real clocks stay level.
            idle(now - last);
            last = now;
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** The next screen started, delivered as Android delivers it (its extras are copies). */
    public static Intent nextStarted(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitInStep(() -> {
            // getNextStartedActivity removes each intent it returns, so screens of other classes
            // started in between are dropped and cannot be fetched again.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) next[0] = intent;
            return next[0] != null;
        });
        // Writing the intent to a Parcel and reading it back gives the caller copies of the extras
        // rather than the objects the starting screen put in.
        Parcel parcel = Parcel.obtain();
        next[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    /** A device found by its serial and added to the family at this mesh address, as pairing adds it. */
    public static String pair(String serial, FamilyRoomInfo family, int meshAddress) throws IOException {
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        String code = deviceApi.returnDeviceInfo(null, 3, serial, Http.getUserCode()).execute().body().model.getResult().get(0).getDeviceInfo().getOnlyCode();
        // The mesh address goes to the server as text.
        deviceApi.addMeshDevice(Http.getUserCode(), code, family.getCode(), String.valueOf(meshAddress)).execute();
        return code;
    }

    /** The command queue sends from its own thread: waits (in real time) for what it brings about. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep and 200 ms looper time, about 5 s real and 20 s
        // of looper time, before the final assertion fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(200);
        }
        assertTrue(done.getAsBoolean());
    }
}
