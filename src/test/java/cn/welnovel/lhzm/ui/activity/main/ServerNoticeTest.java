/*
 * Signs ann in on a LocalServer and drives server notices two ways: JSON messages published on her
 * user topic of the LocalIotBroker, and an expired token. notice publishes a message and waits for
 * a showing dialog of the wanted type; it returns null when none appears, so a test can also check
 * that nothing was shown. Confirmations are checked on the server side through the user's knownMes
 * set. The expiry test follows each refusal to LoginActivity through its own nextStarted.
 */
package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.widget.dialog.PrivacyPolicyDialog;
import com.library.widget.dialog.ServerUpgradeDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import appserver.Store;

/**
 * What the server tells a signed-in user on any screen: a server upgrade or stop notice and a
 * changed privacy policy (over the user's IoT topic), and an expired session, which leads back to
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticeTest {
    private LocalServer local;
    /**
     * The server's own record of ann, kept so the tests can watch which notices she has confirmed.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.login("ann@example.com", "secret123");
        user = local.server.store.userByAccount("ann@example.com");
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    /** The main screen in front, linked to the IoT broker (the home page subscribes the user's topic). */
    private MainActivity openMain() throws Exception {
        // A message reaches the app only once the home page has subscribed to the topic, hence the
        // pump after start.
        MainActivity main = IotTestSupport.startApp();
        LocalServer.pump(300);
        return main;
    }

    /** The dialog of this type that the message brings up within the time, or null. */
    private static <T extends Dialog> T notice(String message, Class<T> type, long millis) {
        // The topic is named by the current user code, so the session must be in place before
        // publishing.
        LocalIotBroker.publish(AwsTopicUtil.userMessageTopic(Http.getUserCode()), message);
        LocalServer.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), millis);
        // Only the latest dialog counts: a dialog of another type shown after it, or no dialog at
        // all, gives null.
        return type.isInstance(ShadowDialog.getLatestDialog()) ? type.cast(ShadowDialog.getLatestDialog()) : null;
    }

    /**
     * An upgrade notice for a country of the server's list is shown and its confirmation reported
     * as seen; a stop notice closes the app once confirmed.
     */
    @Test
    public void upgradeAndStopNotices() throws Exception {
        MainActivity main = openMain();
        // Two days ahead of now: 2 × 24 × 3600 × 1000 = 172,800,000 ms, and the L makes the
        // product a long.
        String inTwoDays = String.valueOf(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        // Type 2 carries the time as its message and US, one of the server's countries, as its
        // area.
        ServerUpgradeDialog upgrade = notice("{\"type\":2,\"message\":\"" + inTwoDays + "\",\"areaCode\":\"US\"}", ServerUpgradeDialog.class, 5000);
        assertNotNull(upgrade);
        upgrade.findViewById(R.id.tv_confirm).performClick();
        Set<Integer> known = user.knownMes;
        // The server records the confirmed type in knownMes; the test polls because the report is
        // sent after the tap.
        assertTrue(LocalServer.waitUntil(() -> known.contains(2), 5000));
        // An upgrade notice leaves the app running, unlike the stop notice below.
        assertFalse(main.isFinishing());

        // Type 3, with the same time and area, is the stop notice.
        ServerUpgradeDialog stop = notice("{\"type\":3,\"message\":\"" + inTwoDays + "\",\"areaCode\":\"US\"}", ServerUpgradeDialog.class, 5000);
        stop.findViewById(R.id.tv_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * A changed privacy policy in the app's language asks for consent again; the consent is
     * reported. One in another language asks nothing.
     */
    @Test
    public void privacyPolicyConsent() throws Exception {
        openMain();
        // The other-language notice comes first and gets only 500 ms, so no earlier policy dialog
        // can be mistaken for it; null means none was shown.
        assertEquals(null, notice("{\"type\":1,\"message\":\"zh\"}", PrivacyPolicyDialog.class, 500));
        PrivacyPolicyDialog policy = notice("{\"type\":1,\"message\":\"en\"}", PrivacyPolicyDialog.class, 5000);
        assertNotNull(policy);
        // Confirming must report the consent, which the server records as type 1.
        policy.findViewById(R.id.tv_confirm).performClick();
        Set<Integer> known = user.knownMes;
        assertTrue(LocalServer.waitUntil(() -> known.contains(1), 5000));
    }

    /**
     * Starts of other screens are consumed and skipped until LoginActivity starts; after 5000 ms
     * the last start taken, or null, comes back instead.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()), 5000);
        return next[0];
    }

    /**
     * An expired session ends on the first refused request, from the home list as from any
     * screen's request: the login is cleared and the login screen opens in a new task.
     */
    @Test
    public void expiredSessionLeadsToLogin() {
        // A lifetime of 0 makes the token count as expired, so the next request the app makes is
        // refused.
        local.server.store.tokenLifetimeMillis = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK drops the screens behind, so the login screen is left alone in its task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Hawk.get("hawk_has_login", false));
        assertTrue(main.isFinishing());

        // The flag is set again so the app looks signed in while the token stays expired; this
        // time the refusal comes from the search request.
        Hawk.put("hawk_has_login", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceOrFriendActivity.class).putExtra("add_type", "1");
        SearchDeviceOrFriendActivity search = Robolectric.buildActivity(SearchDeviceOrFriendActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.q1)).setText("US0001");
        search.findViewById(R.id.b2p).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Hawk.get("hawk_has_login", false));
        // The screen whose request was refused closes as well.
        assertTrue(search.isFinishing());
    }
}
