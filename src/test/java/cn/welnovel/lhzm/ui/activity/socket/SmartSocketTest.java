package cn.welnovel.lhzm.ui.activity.socket;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.widget.WheelView;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The smart socket's screens, opened as the device list opens them for the user's own socket: the
 * switch, the countdown, the power-loss mode, the device info, reset, removal and the firmware
 * upgrade, each confirmed by the socket behind the IoT broker or by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSocketTest {

    private LocalServer local;
    private String code;
    private LocalIotBroker.Thing socket;
    private USBSocketActivity socketScreen;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("plug@example.com", "secret123");
        local.login("plug@example.com", "secret123");
        code = local.addDevice("S07", "US0201");
        socket = LocalIotBroker.addSocket(code);
        MainActivity main = IotTestSupport.startApp(code);
        // the socket's screen, opened from its row on the home list, makes it the current device
        socketScreen = Robolectric.buildActivity(USBSocketActivity.class, IotTestSupport.open(main, code)).setup().get();
        waitFor(() -> DBHelper.getInstance().getSmartSocketInfo(code) != null);
    }

    @After
    public void tearDown() {
        HomeFragment.deviceItems.clear();
        local.stop();
    }

    private String reported(String key) {
        return socket.reported.optJSONObject("firmwave").optString(key);
    }

    @Test
    public void socketAndUsbPortSwitchOnTheSocket() {
        USBSocketActivity activity = socketScreen;
        TextView socketStatus = activity.findViewById(R.id.b31);
        // the switch sends the opposite of the state the screen shows, so it is tapped once that shows
        waitFor(() -> activity.getString(R.string.adq).contentEquals(socketStatus.getText()));
        activity.findViewById(R.id.a0b).performClick();
        String on = activity.getString(R.string.ae9);
        waitFor(() -> "on".equals(reported("socket")) && on.contentEquals(socketStatus.getText()));
        assertEquals("on", reported("socket"));
        assertEquals(on, socketStatus.getText().toString());

        ((ViewPager) activity.findViewById(R.id.acb)).setCurrentItem(1);
        TextView usbStatus = activity.findViewById(R.id.b4t);
        String usbOn = activity.getString(R.string.afa);
        activity.findViewById(R.id.a1b).performClick();
        waitFor(() -> "on".equals(reported("usb")) && usbOn.contentEquals(usbStatus.getText()));
        assertEquals("on", reported("usb"));
        assertEquals(usbOn, usbStatus.getText().toString());
    }

    @Test
    public void timersAndCountdownNeedNewEnoughFirmware() throws Exception {
        USBSocketActivity activity = socketScreen;
        LocalServer.pump(300);
        activity.findViewById(R.id.aso).performClick();
        assertEquals(activity.getString(R.string.so), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        socket.reported.getJSONObject("firmwave").put("ver", "1.1.12");
        IotControlSingleton.getInstance().getShadow(code);
        waitFor(() -> "1.1.12".equals(DBHelper.getInstance().getSmartSocketInfo(code).getVer()));
        activity = Robolectric.buildActivity(USBSocketActivity.class).setup().get();
        LocalServer.pump(300);
        activity.findViewById(R.id.la).performClick();
        assertEquals(SocketCountdownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerIsSwitchedOffOnTheSocket() throws Exception {
        long start = System.currentTimeMillis() / 1000 + 3600;
        socket.reported.put("timer", new JSONObject().put("0", "1;1;" + start + ";" + (start + 600) + ";127;1;Wake"));
        IotControlSingleton.getInstance().getShadow(code);
        waitFor(() -> !DBHelper.getInstance().getAllTimedTask(code).isEmpty());

        SocketTimerActivity timers = Robolectric.buildActivity(SocketTimerActivity.class).setup().get();
        RecyclerView list = timers.findViewById(R.id.asq);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the timer and the add entry
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wake", ((TextView) row.findViewById(R.id.b43)).getText().toString());
        View toggle = row.findViewById(R.id.ari);
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        waitFor(() -> DBHelper.getInstance().getAllTimedTask(code).get(0).getActive() == 0);
        assertEquals("0", socket.reported.getJSONObject("timer").getString("0").split(";")[1]);
        assertEquals(0, DBHelper.getInstance().getAllTimedTask(code).get(0).getActive());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void countdownIsSetOnTheSocketAndCancelled() {
        SocketCountdownActivity activity = Robolectric.buildActivity(SocketCountdownActivity.class).setup().get();
        LocalServer.pump(300);
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView(); // the socket's page
        View selector = page.findViewById(R.id.a7t);
        ((WheelView<String>) page.findViewById(R.id.a9w)).selectItem(30, true);
        page.findViewById(R.id.a0h).performClick();
        waitFor(() -> selector.getVisibility() == View.GONE);
        assertEquals(View.GONE, selector.getVisibility());
        JSONObject cdt = socket.reported.optJSONObject("cdt");
        String[] slot = cdt.optString("0").split(";");
        assertEquals("1", slot[0]);
        long end = Long.parseLong(slot[2]);
        assertTrue(Math.abs(end - (System.currentTimeMillis() / 1000 + 30 * 60)) < 5);
        assertEquals(end, DBHelper.getInstance().getCountdownByDeviceCodeAndPort(code, 1).getStart());

        page.findViewById(R.id.a0h).performClick();
        waitFor(() -> selector.getVisibility() == View.VISIBLE);
        assertEquals("", socket.reported.optJSONObject("cdt").optString("0"));
        assertNull(DBHelper.getInstance().getCountdownByDeviceCodeAndPort(code, 1));
    }

    @Test
    public void powerLossModeIsConfirmedBySocket() {
        SmartSocketSetActivity settings = Robolectric.buildActivity(SmartSocketSetActivity.class).setup().get();
        LocalServer.pump(300);
        settings.findViewById(R.id.ahg).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("0", open.getStringExtra("safe"));

        SmartSocketModeActivity mode = Robolectric.buildActivity(SmartSocketModeActivity.class, open).setup().get();
        mode.findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper(); // taps in one frame are debounced
        mode.findViewById(R.id.akx).performClick();
        waitFor(mode::isFinishing);
        assertEquals("1", reported("safe"));
        assertEquals("1", DBHelper.getInstance().getSmartSocketInfo(code).getSafe());
        Intent result = shadowOf(mode).getResultIntent();
        shadowOf(settings).receiveResult(open, shadowOf(mode).getResultCode(), result);
        assertEquals(settings.getString(R.string.aer), ((TextView) settings.findViewById(R.id.ay2)).getText().toString());
    }

    @Test
    public void infoShowsTheMakerAndFirmware() {
        SmartSocketInfoActivity info = Robolectric.buildActivity(SmartSocketInfoActivity.class).setup().get();
        TextView serial = info.findViewById(R.id.ax7);
        waitFor(() -> serial.getText().length() > 0);
        assertEquals("US0201", serial.getText().toString());
        assertEquals("V1.0.0", ((TextView) info.findViewById(R.id.ayf)).getText().toString());
    }

    @Test
    public void resetEmptiesTheSocketAndRemoveUnbindsIt() throws Exception {
        socket.reported.put("timer", new JSONObject().put("0", "1;1;0;3600;127;1;Wake"));
        SmartSocketSetActivity settings = Robolectric.buildActivity(SmartSocketSetActivity.class).setup().get();
        LocalServer.pump(300);
        settings.findViewById(R.id.aiz).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hf).performClick();
        String done = settings.getString(R.string.qh);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals("off", reported("socket"));
        assertEquals("", socket.reported.getJSONObject("timer").getString("0"));

        settings.findViewById(R.id.afr).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hf).performClick();
        LocalServer.waitUntil(settings::isFinishing, 5000);
        assertTrue(settings.isFinishing());
        assertNull(local.server.store.manufacture(null, 3, "US0201").ownerCode);
    }

    @Test
    public void secondResetOnTheSameScreenSucceedsToo() {
        SmartSocketSetActivity settings = Robolectric.buildActivity(SmartSocketSetActivity.class).setup().get();
        LocalServer.pump(300);
        String done = settings.getString(R.string.qh);
        for (int round = 1; round <= 2; round++) {
            settings.findViewById(R.id.aiz).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hf).performClick();
            int shown = round;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(done, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void upgradeEndsWithTheSocketsNewFirmware() {
        local.server.store.firmware.put("US", "1.2.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocketUpgradeActivity.class).putExtra("from_where", 1);
        SocketUpgradeActivity upgrade = Robolectric.buildActivity(SocketUpgradeActivity.class, intent).setup().get();
        LocalServer.pump(300);
        upgrade.findViewById(R.id.b5q).performClick(); // check: the server offers 1.2.0
        TextView hint = upgrade.findViewById(R.id.b4q);
        waitFor(() -> hint.getText().toString().endsWith("1.2.0"));
        upgrade.findViewById(R.id.b5q).performClick(); // upgrade
        waitFor(upgrade::isFinishing);
        assertEquals(upgrade.getString(R.string.a53), hint.getText().toString());
        assertEquals("1.2.0", reported("ver")); // the version the server offered
        SmartSocketInfo stored = DBHelper.getInstance().getSmartSocketInfo(code);
        assertEquals("1.2.0", stored.getVer());
        assertEquals("1.2.0", local.server.store.manufacture(null, 3, "US0201").firmwareVersion);
    }

    /** Leaving an upgrade that is under way, once confirmed, closes this page and the socket's. */
    @Test
    public void confirmedExitDuringUpgradeClosesThePage() {
        local.server.store.firmware.put("US", "1.2.0");
        SocketUpgradeActivity upgrade = Robolectric.buildActivity(SocketUpgradeActivity.class).setup().get();
        LocalServer.pump(300);
        upgrade.findViewById(R.id.b5q).performClick();
        waitFor(() -> ((TextView) upgrade.findViewById(R.id.b4q)).getText().toString().endsWith("1.2.0"));
        upgrade.findViewById(R.id.b5q).performClick(); // upgrade
        upgrade.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(upgrade.isFinishing());
        assertTrue(socketScreen.isFinishing());
    }

    @Test
    public void savedTimerIsStoredOnceTheSocketReportsIt() {
        SocketAddTimerActivity activity = Robolectric.buildActivity(SocketAddTimerActivity.class).setup().get();
        activity.findViewById(R.id.au6).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<TimedTask> tasks = DBHelper.getInstance().getAllTimedTask(code);
        assertEquals(1, tasks.size());
        assertEquals(0, tasks.get(0).getTimerId());
        assertEquals(1, tasks.get(0).getPort());
        assertEquals(1, tasks.get(0).getActive());
    }

    @Test
    public void timersConflictOnSharedDaysOnly() {
        long day = System.currentTimeMillis() / 1000;
        assertTrue(SmartSocketUtil.isConflicting(task(0, day), task(0, day)));
        assertFalse(SmartSocketUtil.isConflicting(task(0, day), task(0, day + 2 * 24 * 3600)));
        assertTrue(SmartSocketUtil.isConflicting(task(0b0000010, 0), task(0b0000011, 0)));
        assertFalse(SmartSocketUtil.isConflicting(task(0b0000010, 0), task(0b1100000, 0)));
    }

    private static TimedTask task(int repeat, long start) {
        TimedTask task = new TimedTask();
        task.setRepeat(repeat);
        task.setStartTime(start);
        task.setEndTime(start + 3600);
        return task;
    }
}
