/*
 * Walks through adding a P2P camera in two tests that share setUp: a LocalServer with a logged-in
 * user, series S05 as the current product series, and the user's first family group as the current
 * family room that binding uses later. The first test fakes a connected Wi-Fi network with
 * Robolectric shadows and taps from the power page to the sound set-up. It checks the SSID and
 * password carried in extras and saved in Hawk. The second registers a SimulatedCamera and gives
 * the device a DHCP lease on the camera's LAN address for the search. It then picks the found
 * camera and checks that the server records the user as owner. tearDown stops the server, logs out
 * and clears the simulated cameras, so one test's state never reaches the next.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.activity.camera.CameraPowerActivity;
import cn.welnovel.lhzm.ui.activity.camera.ResetCameraActivity;
import cn.welnovel.lhzm.ui.activity.camera.VoiceRecogActivity;
import cn.welnovel.lhzm.ui.activity.socket.SocketConfigureSuccessActivity;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.p2p.pppp_api.SimulatedCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/**
 * Adding a P2P camera, from the camera power page that the device search opens: the start-up and
 * Wi-Fi pages hand the Wi-Fi on to the sound set-up; once the camera is on the Wi-Fi, the search
 * screen finds it on the LAN, lists it as the server describes it at the end of its search window,
 * and the picked camera is bound to the chosen family.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAddFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private LoginInfo user;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0);
        server.register("add@example.com", "secret123");
        // The returned LoginInfo is kept so the bind test can compare the owner's user code.
        user = server.login("add@example.com", "secret123");
        ProSeriesInfo.ProSeries series = new ProSeriesInfo().new ProSeries(null, 1, 12);
        series.setSeriesCode("S05");
        MyApplication.getInstance().setProSeries(series);
        FamilyRoomInfo family = new FamilyRoomInfo();
        // The family code must be one of this user's groups. get(0) throws if the server lists
        // none for a new user.
        family.setCode(Http.http.createApi(DeviceApi.class).getProductUserGroupList(user.getUserCode())
                .execute().body().model.getList().get(0).getCode());
        MyApplication.getInstance().setFamilyRoom(family);
    }

    @After
    public void tearDown() {
        server.stop();
        LocalServer.logout();
        SimulatedCamera.clear();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity pops the intent, so calling next again on the same activity reads
        // the one started after it. The screen is then fully set up from that intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity screen, int id) {
        // taps in one frame are debounced: each comes in a frame of its own
        ShadowLooper.idleMainLooper();
        screen.findViewById(id).performClick();
    }

    @Test
    public void startupAndWifiPagesHandTheWifiToTheSoundSetup() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // WifiInfo keeps the SSID in quotes, as Android reports it. The pages show it without the
        // quotes, as asserted below.
        Shadows.shadowOf(wifi).setSSID("\"home\"");
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Android only reveals the connected SSID to apps with location permission, so it is
        // granted before the Wi-Fi page reads it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        CameraPowerActivity power = Robolectric.buildActivity(CameraPowerActivity.class).setup().get();
        // R.id.aaw opens the help page, which is popped and checked. That leaves the queue in
        // order for the start-up page that R.id.aav starts.
        tap(power, R.id.aaw);
        next(power, CameraPowerHelpActivity.class);
        tap(power, R.id.aav);
        CameraStartupActivity startup = next(power, CameraStartupActivity.class);
        // R.id.hb leads to the reset page; R.id.km goes on to the Wi-Fi page.
        tap(startup, R.id.hb);
        next(startup, ResetCameraActivity.class);
        tap(startup, R.id.km);
        CameraConfigureWifiActivity wifiPage = next(startup, CameraConfigureWifiActivity.class);
        assertEquals("home", wifiPage.tvWifiSsid2.getText().toString());

        ((EditText) wifiPage.findViewById(R.id.of)).setText("router-pass");
        tap(wifiPage, R.id.kx);
        Intent sound = Shadows.shadowOf(wifiPage).getNextStartedActivity();
        assertEquals(VoiceRecogActivity.class.getName(), sound.getComponent().getClassName());
        assertEquals("home", sound.getStringExtra("wifi_ssid"));
        assertEquals("router-pass", sound.getStringExtra("wifi_psw"));
        // The password also stays in Hawk under hawk_wifi_pwd, beside the extras.
        assertEquals("router-pass", Hawk.get("hawk_wifi_pwd"));

        // the sound is played; the user confirms the camera's tone and goes on to the search
        VoiceRecogActivity voice = Robolectric.buildActivity(VoiceRecogActivity.class, sound).setup().get();
        tap(voice, R.id.a05);
        // Tapping R.id.a05 makes R.id.aop visible; R.id.j0 and R.id.aav then go on to the search
        // screen.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.aop).getVisibility());
        tap(voice, R.id.j0);
        tap(voice, R.id.aav);
        assertEquals(CameraBroadCastActivity.class.getName(),
                Shadows.shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foundCameraIsListedAndBound() {
        SimulatedCamera.add("PC-000005-BCAST");
        DhcpInfo lease = new DhcpInfo();
        byte[] lan = SimulatedCamera.lanAddress().getAddress();
        lease.ipAddress = (lan[0] & 0xFF) | (lan[1] & 0xFF) << 8 | (lan[2] & 0xFF) << 16 | (lan[3] & 0xFF) << 24;
        // An all-ones netmask leaves no host bits, so ipAddress | ~netmask is the camera's own
        // address.
        lease.netmask = 0xFFFFFFFF;
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);

        CameraBroadCastActivity screen = Robolectric.buildActivity(CameraBroadCastActivity.class).setup().get();
        // The condition is never true, so this simply waits the full 1000 ms, letting the search
        // threads start before the main looper is moved on.
        CameraWait.until(() -> false, 1000);
        // Moves the main looper's clock 20 seconds ahead, so the search window's timers run out
        // and the screen builds its list.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        RecyclerView list = screen.deviceRecyclerView;
        assertTrue(CameraWait.until(() -> list.getAdapter().getItemCount() == 1, 5000));

        // The list is given a size so that the holder at position 0 exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a camera shows the toolbar's right action, R.id.au6, which starts binding.
        assertEquals(View.VISIBLE, screen.toolbarRight.getVisibility());
        tap(screen, R.id.au6);
        CameraBindActivity bind = next(screen, CameraBindActivity.class);
        // Binding answers later than the tap, so the test waits until the bind screen has started
        // something and then checks that it is the success page.
        assertTrue(CameraWait.until(() -> Shadows.shadowOf(bind).peekNextStartedActivity() != null, 5000));
        assertEquals(SocketConfigureSuccessActivity.class.getName(),
                Shadows.shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The store's record for the camera's uid now has the logged-in user as owner.
        assertEquals(user.getUserCode(), server.server.store.manufacture(null, 1, "PC-000005-BCAST").ownerCode);
    }
}
