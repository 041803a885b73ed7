package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.welnovel.lhzm.LocalServer;

import com.hle.mankasmart.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        LocalServer.logout();
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.chooseCountry("US");
    }

    @After
    public void tearDown() {
        local.stop();
    }

    private Intent login(String password, boolean agreed) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalServer.pump(500);
        ((EditText) activity.findViewById(R.id.pb)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.pt)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_rule)).setChecked(agreed);
        activity.findViewById(R.id.fs).performClick();
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /**
     * An account made on the server logs in: the session is kept and the main screen opens.
     */
    @Test
    public void accountLogsInToMain() {
        Intent next = login("secret123", true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Hawk.get("hawk_has_login", false));
    }

    /**
     * A wrong password, or the agreement not ticked, keeps the user on the login screen.
     */
    @Test
    public void wrongPasswordOrNoAgreementStays() {
        assertNull(login("wrong-password", true));
        assertNull(login("secret123", false));
        assertFalse(Hawk.get("hawk_has_login", false));
    }
}
