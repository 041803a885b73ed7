/*
 * Static helpers shared by the IoT tests, which run the real app against a local server. startApp
 * saves the server's first country config and launches MainActivity, then waits for the IoT
 * connection; the overload that takes a code also waits for that device to show online. entry
 * reads HomeFragment's static device list, open lays out the home RecyclerView and clicks the
 * matching row, and waitFor idles the main looper. startApp has to run before entry or open,
 * because they read state that MainActivity fills in.
 */
package cn.welnovel.lhzm.api.iot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as a user starts it after a login: the server's config kept as the login screen keeps it
 * (its IoT pool, region and endpoint), MainActivity (which starts the IoT link itself) and the home
 * list; the user's Wi-Fi devices opened from their rows.
 */
public final class IotTestSupport {

    private IotTestSupport() {
    }

    /** Starts MainActivity after a login and waits until the IoT link that it starts is connected. */
    public static MainActivity startApp() throws IOException {
        // A null body or an empty config list throws here, which fails the calling test at startup
        // rather than later.
        Hawk.put("server_config_info", Http.http.createApi(AuthApi.class).getServerCountryConfig().execute().body().model.getServerConfigList().get(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The boolean that waitUntil returns is not checked. A link that never connects only shows
        // up in the calling test's own assertions.
        LocalServer.waitUntil(() -> IotControlSingleton.getInstance().isConnected(), 5000);
        return main;
    }

    /** As startApp, until the home list shows the broker's device of this code online. */
    public static MainActivity startApp(String code) throws IOException {
        MainActivity main = startApp();
        // entry is called twice per poll, and both calls read the same static list.
        LocalServer.waitUntil(() -> entry(code) != null && entry(code).isDeviceOnLine(), 10000);
        return main;
    }

    /** The home list's entry of the device. */
    public static DevicelistInfo.DeviceInfo entry(String code) {
        // Items without device info are skipped. The first item with a matching code wins, and
        // null means the device is not listed.
        for (DeviceListItem item : HomeFragment.deviceItems) {
            if (item.getDeviceInfo() != null && code.equals(item.getDeviceInfo().getDeviceCode())) return item.getDeviceInfo();
        }
        return null;
    }

    /** Taps the device's row on the home list; returns the screen it opens. */
    public static Intent open(MainActivity main, String code) {
        RecyclerView list = main.findViewById(R.id.n3);
        // The list is measured and laid out at a fixed 720 by 1280 so its rows get bound;
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (code.equals(((DeviceListItem) data.get(i)).getDeviceInfo().getDeviceCode())) {
                list.findViewHolderForAdapterPosition(i + 1).itemView.performClick(); // row 0 is the add-device header
            }
        }
        // If no row matched, this returns whatever started activity has not been consumed yet,
        // which may be null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper (and lets the io threads publish) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The loop runs at most 1000 rounds of 10 ms, about ten seconds. It returns quietly when
        // time runs out, so callers must assert the condition themselves.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop keeps going.
                Thread.currentThread().interrupt();
            }
        }
    }
}
