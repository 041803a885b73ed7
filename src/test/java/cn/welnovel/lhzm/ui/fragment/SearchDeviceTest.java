/*
 * Drives the add-device search screen under Robolectric against a local app server. Setup starts
 * the server and stores its url as the app's server config. It resets and rebuilds the HTTP client
 * and logs a new account in. It turns Bluetooth on and creates the light service before building
 * the activity, because the screen uses all of these as it starts. One test posts a scan event and
 * waits for the light to be listed. The other opens the manual page, clicks a series and checks
 * what the next screen is started with.
 */
package cn.welnovel.lhzm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;

import com.blankj.utilcode.util.Utils;
import com.hle.mankasmart.R;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.telink.bluetooth.light.DeviceInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The add-device search screen against the app server stand-in: lights found by the scan are looked
 * up and grouped by series, and the manual page lists the series by product category.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceTest {
    /**
     * Started again for each test in logIn and stopped in stop, so accounts and data never carry
     * from one test to the next.
     */
    private AppServer server;
    private ActivityController<SearchDeviceActivity> controller;

    @Before
    public void logIn() throws IOException {
        server = AppServer.start(0);
        Utils.init(RuntimeEnvironment.getApplication());
        // Hawk has to be built before anything is put into it, and before the activity is built
        // and reads from it.
        Hawk.init(RuntimeEnvironment.getApplication()).setEncryption(new NoEncryption()).build();
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.setAppServerUrl(server.url());
        // The config holds the local server's url, so the app's requests are sent to that server.
        Hawk.put("server_config_info", config);
        // A fresh start: no server chosen earlier in this process (the tests share it).
        Http.newBaseUrl = "";
        // initHttp runs after the config is stored and the base url is cleared, so the client is
        // built for the local server.
        Http.initHttp();
        server.store.register("pat@example.com", "US", "secret1");
        appserver.Store.User user = server.store.login("pat@example.com", "secret1");
        // Copying the new login's token and code into these static fields makes the app's later
        // requests act as this account.
        Http.user_token = user.token;
        Http.user_code = user.code;
        // Bluetooth on (the app has its factory mesh): the auto page scans as soon as it shows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Created before the activity is built, so the scan the auto page starts on showing has a
        // running service.
        Robolectric.setupService(TelinkLightService.class);
        // setup() takes the activity through create, start and resume, so the first page is
        // already showing when a test begins.
        controller = Robolectric.buildActivity(SearchDeviceActivity.class).setup();
    }

    @After
    public void stop() {
        // Undoes logIn in reverse order: the activity goes first, then the server.
        controller.destroy();
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers come back through it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s in all. The loop stops early once the condition
        // holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that is still false after every round
        // fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView list(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void scannedLightIsLookedUpAndListedBySeries() throws InterruptedException {
        DeviceInfo light = new DeviceInfo();
        light.serialNumber = "ml0001";
        light.macAddress = "A4:C1:38:00:00:01";
        // Posted on the default EventBus the way a scan result arrives, carrying the serial number
        // and MAC that the lookup uses.
        EventBus.getDefault().post(new MeshLightScanEvent(1, light));
        // The found lights are uploaded every 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // Fetched only after the upload timer has run. The one scanned light should become exactly
        // one row once the server's answer comes back.
        RecyclerView found = list(R.id.akl);
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, found.getVisibility());
    }

    @Test
    public void manualPageListsSeriesByCategoryAndOpensTheChosenOne() throws InterruptedException {
        // Page 1 is the manual page, and its series list is filled from the server.
        controller.get().selectPage(1);
        RecyclerView series = list(R.id.rv_series);
        // More than one row is needed, because row 0 is a header and the click below uses row 1.
        await(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 1);

        // The first row is a category header, the next a series of it.
        series.measure(0, 0);
        series.layout(0, 0, 1080, 4000);
        // Works only after the measure and layout above, because a RecyclerView that has not been
        // laid out has no view holders and this lookup would return null.
        series.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the started intent instead of launching the next activity, so the
        // test can read its target and extras.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchDeviceOrFriendActivity.class.getName(), next.getComponent().getClassName());
        // The chosen series is passed as a Serializable under this key, with add type "1" beside
        // it.
        ProSeriesInfo.ProSeries chosen = (ProSeriesInfo.ProSeries) next.getExtras().getSerializable("device_proseries");
        assertNotNull(chosen.getSeriesCode());
        assertEquals("1", next.getExtras().getString("add_type"));
    }
}
