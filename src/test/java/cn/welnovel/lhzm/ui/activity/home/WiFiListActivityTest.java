/*
 * Checks the Wi-Fi picker against a faked scan: WifiManager's shadow supplies one unnamed and one
 * named network, and tapping the named row must set the result.
 */
package cn.welnovel.lhzm.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.recyclerview.widget.RecyclerView;

import com.hle.mankasmart.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

/**
 * Picking the Wi-Fi for a device: the last scan is listed (networks without a name left out) and
 * the tapped name goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiListActivityTest {

    @Test
    public void tappedNetworkIsReturned() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The empty SSID makes this the unnamed network that the list must leave out.
        ScanResult hidden = ShadowScanResult.newInstance("", "00:00:00:00:00:01", "", -40, 2412);
        ScanResult home = ShadowScanResult.newInstance("home", "00:00:00:00:00:02", "", -50, 2412);
        // WifiManager hands out a fresh, modifiable list of the last scan
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(hidden, home)));

        WiFiListActivity activity = Robolectric.buildActivity(WiFiListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.b7i);
        // Measure specs of 0 are UNSPECIFIED, so the list sizes freely; the layout then binds the
        // rows, so a view holder exists at position 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount()); // header + "home"
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vk).performClick();

        // The picker answers with result code 100 and puts the name under "wifi_name".
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("home", shadowOf(activity).getResultIntent().getStringExtra("wifi_name"));
    }
}
