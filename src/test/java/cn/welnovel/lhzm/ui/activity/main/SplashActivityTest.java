/*
 * Drives the launch screen under Robolectric and checks which screen it opens next. Each test
 * stores the login flag in Hawk before the launch screen is built. startSplash runs the screen and
 * its delayed hand-off, and the assertion reads the intent the application was asked to start.
 */
package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent startSplash(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Advances the main looper by exactly the screen's own delay so the posted hand-off runs;
        // without it no activity would have been started yet and getNextStartedActivity would
        // return null.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * With no login stored, the launch image leads to the login screen.
     */
    @Test
    public void loggedOutOpensLogin() {
        Hawk.put("hawk_has_login", false);
        assertEquals(LoginActivity.class.getName(), startSplash(null).getComponent().getClassName());
    }

    /**
     * With a login stored, it leads to the main screen and hands on what a push tap brought.
     */
    @Test
    public void loggedInOpensMainWithPushExtras() {
        Hawk.put("hawk_has_login", true);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("device_uuid", "UID-1");
        Intent next = startSplash(push);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UID-1", next.getStringExtra("device_uuid"));
    }
}
