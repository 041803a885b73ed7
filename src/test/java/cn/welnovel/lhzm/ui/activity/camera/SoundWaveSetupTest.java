/*
 * Drives the sound-wave camera setup under Robolectric against a LocalServer account. Every buffer
 * the app writes to an AudioTrack is passed to a SoundWaveCamera, and the test waits until that
 * camera has decoded the router name and password. It then advances fake time past the send and
 * clicks through the voice screen to WifiLightAddDeviceActivity. There it expects the retry dialog
 * with an empty device list. The listener and the server are fields so tearDown can release them
 * even after a failed assertion.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.shangyun.api.CameraWait;

import com.hle.mankasmart.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.device.SoundWaveCamera;

/**
 * Setting up a camera by sound: the phone plays the Wi-Fi as tones and the camera hears them; the
 * LAN search that follows is refused (the TUTK SDK's init request is refused), so the add screen
 * finds no camera and offers to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundWaveSetupTest {
    private static final String ROUTER = "Home Wi-Fi";
    private static final String PASSWORD = "router-pass";

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer local;
    /**
     * ShadowAudioTrack holds this listener until it is removed, so tearDown must remove it, or
     * later tests' audio would still reach this test's camera.
     */
    private ShadowAudioTrack.OnAudioDataWrittenListener air;

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(air);
        local.stop();
    }

    @Test
    public void cameraHearsTheWifiButTheSearchFindsNone() throws Exception {
        local = new LocalServer(0);
        local.register("cam@example.com", "secret123");
        local.login("cam@example.com", "secret123");

        SoundWaveCamera camera = new SoundWaveCamera();
        // The lambda ignores the track and format and hands the raw PCM to the camera, which does
        // its own decoding.
        air = (track, pcm, format) -> camera.hear(pcm); // the phone's speaker, heard by the camera
        ShadowAudioTrack.addAudioDataListener(air);

        Intent intent = new Intent(app, VoiceRecogActivity.class).putExtra("wifi_ssid", ROUTER).putExtra("wifi_psw", PASSWORD);
        VoiceRecogActivity voice = Robolectric.buildActivity(VoiceRecogActivity.class, intent).setup().get();
        voice.findViewById(R.id.a05).performClick(); // send the sound wave
        // Decoding ends off the test thread, so waitUntil polls for up to 5000 ms until both
        // values match exactly.
        assertTrue(LocalServer.waitUntil(() -> ROUTER.equals(camera.ssid) && PASSWORD.equals(camera.password), 5000));
        // Eleven seconds of main-looper time run at once, so delayed send steps and timeouts fire
        // without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the send runs its course
        voice.findViewById(R.id.j0).performClick(); // the camera's prompt was heard
        ShadowLooper.idleMainLooper();
        voice.findViewById(R.id.aav).performClick();
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(WifiLightAddDeviceActivity.class.getName(), next.getComponent().getClassName());

        WifiLightAddDeviceActivity add = Robolectric.buildActivity(WifiLightAddDeviceActivity.class, next).setup().get();
        // the retry dialog: the search found nothing; confirmed, it leaves the add flow
        assertTrue(CameraWait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fi) != null, 8000));
        // Reads the adapter count directly, so an empty result must leave the list's adapter set
        // but holding zero items.
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.akl)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.fi).performClick();
        assertTrue(add.isFinishing());
    }
}
