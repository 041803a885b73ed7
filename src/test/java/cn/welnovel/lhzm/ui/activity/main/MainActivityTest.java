/*
 * Runs the main screen signed in as ann with one USB socket bound, checking the device list, tab
 * switching with the unread badge, and the edit-mode finish button. Setup waits on
 * HomeFragment.deviceItems, a static list filled from the server, so each test starts with the
 * home list loaded. MessageEvent and BottomFinishStatusChangeEvent are posted on the default
 * EventBus, as the app would post them.
 */
package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.event.BottomFinishStatusChangeEvent;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.socket.USBSocketActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.hle.mankasmart.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalServer local;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.login("ann@example.com", "secret123");
        // One device, so the home list has a single device row after its header row.
        local.addDevice("S07", "US0001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // deviceItems is static and is filled only once the server answers; waiting here keeps
        // each test from racing that load.
        LocalServer.waitUntil(() -> !HomeFragment.deviceItems.isEmpty(), 5000);
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    /**
     * The home tab lists the family's devices from the server; tapping a socket opens the socket
     * screen with it as the current device.
     */
    @Test
    public void deviceListShownAndTapOpensDeviceScreen() {
        assertEquals("USB socket", HomeFragment.deviceItems.get(0).getDeviceInfo().getDeviceName());
        // Lets the adapter catch up with the loaded list before it is laid out.
        LocalServer.pump(500);
        RecyclerView list = main.findViewById(R.id.n3);
        // Measuring and laying out at 720 by 1280 makes the RecyclerView bind its rows, so a view
        // holder exists at position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Row 0 is the add-device header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(USBSocketActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tabs switch pages and record the current one; a new message brings the unread count from the
     * server onto the message tab.
     */
    @Test
    public void tabsAndUnreadCount() {
        main.findViewById(R.id.tv_tab_message).performClick();
        // Choosing the message tab records index 1 in IconResources.
        assertEquals(1, IconResources.getThemeIndex());
        local.server.store.postSystemMessage("Notice", "Server upgrade tonight");
        // The event makes the screen ask the server for the unread count; the one message posted
        // above makes that count "1".
        EventBus.getDefault().post(new MessageEvent(3));
        TextView unread = main.findViewById(R.id.tv_main_unread);
        assertTrue(LocalServer.waitUntil(() -> unread.getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", unread.getText().toString());
    }

    /**
     * The device edit mode swaps the tabs for a finish button; finishing brings the tabs back.
     */
    @Test
    public void editModeFinishButton() {
        EventBus.getDefault().post(new BottomFinishStatusChangeEvent(1));
        // The tabs must be hidden straight after the post, with no wait, before the finish view is
        // tapped.
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_tabs).getVisibility());
        main.findViewById(R.id.tv_main_finish).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_tabs).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_main_finish).getVisibility());
    }
}
