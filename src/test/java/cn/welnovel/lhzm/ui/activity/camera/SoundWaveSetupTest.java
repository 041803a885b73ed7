package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.hle.mankasmart.R;
import com.library.http.Http;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import standin.device.SoundWaveCamera;

/**
 * Setting up a camera by sound: the phone plays the Wi-Fi as tones, the camera hears them and joins
 * the Wi-Fi, the LAN search finds it and the user adds it to the family.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundWaveSetupTest {
    private static final String ROUTER = "Home Wi-Fi";
    private static final String PASSWORD = "router-pass";

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer local;
    private ShadowAudioTrack.OnAudioDataWrittenListener air;

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(air);
        System.clearProperty("tutk.lan.uids");
        local.stop();
    }

    @Test
    public void cameraHearsTheWifiAndIsAdded() throws Exception {
        local = new LocalServer(0);
        local.register("cam@example.com", "secret123");
        LoginInfo user = local.login("cam@example.com", "secret123");
        DeviceApi api = Http.http.createApi(DeviceApi.class);
        FamilyRoomInfo family = new FamilyRoomInfo();
        family.setCode(api.getProductUserGroupList(user.getUserCode()).execute().body().model.getList().get(0).getCode());
        MyApplication.getInstance().setFamilyRoom(family);
        // the series chosen on the add-device screens: an IP camera
        MyApplication.getInstance().setProSeries(api.getProSeriesList(null, user.getUserCode(), "IC").execute().body().model.getList().get(0));

        SoundWaveCamera camera = new SoundWaveCamera(local.server.store, "S04", "ICABCDEF0123456789AB", ROUTER, PASSWORD);
        air = (track, pcm, format) -> camera.hear(pcm); // the phone's speaker, heard by the camera
        ShadowAudioTrack.addAudioDataListener(air);

        Intent intent = new Intent(app, VoiceRecogActivity.class).putExtra("wifi_ssid", ROUTER).putExtra("wifi_psw", PASSWORD);
        VoiceRecogActivity voice = Robolectric.buildActivity(VoiceRecogActivity.class, intent).setup().get();
        voice.findViewById(R.id.a05).performClick(); // send the sound wave
        LocalServer.waitUntil(() -> System.getProperty("tutk.lan.uids") != null, 5000);
        assertEquals(ROUTER, camera.ssid);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the send runs its course
        voice.findViewById(R.id.j0).performClick(); // the camera's prompt was heard
        ShadowLooper.idleMainLooper();
        voice.findViewById(R.id.aav).performClick();
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(WifiLightAddDeviceActivity.class.getName(), next.getComponent().getClassName());

        WifiLightAddDeviceActivity add = Robolectric.buildActivity(WifiLightAddDeviceActivity.class, next).setup().get();
        RecyclerView found = add.findViewById(R.id.akl);
        assertTrue(LocalServer.waitUntil(() -> found.getAdapter().getItemCount() > 0, 8000)); // the LAN search and the server's record
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        add.findViewById(R.id.b21).performClick();
        assertTrue(LocalServer.waitUntil(() -> user.getUserCode().equals(local.server.store.manufacture(null, 1, camera.uid).ownerCode), 5000));
    }
}
