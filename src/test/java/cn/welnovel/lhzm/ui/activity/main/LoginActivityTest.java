package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.push.PushManager;

import com.amap.api.location.AMapLocation;
import com.hle.mankasmart.R;
import com.library.activity.WebViewLoadContentActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.location.LocationHelper;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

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
        PushManager.getInstance().reset();
        local.stop();
    }

    private Intent login(String password, boolean agreed) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalServer.pump(500);
        return login(activity, password, agreed);
    }

    private static Intent login(LoginActivity activity, String password, boolean agreed) {
        ((EditText) activity.findViewById(R.id.pb)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.pt)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_rule)).setChecked(agreed);
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.fs).performClick();
        // The main screen opens, or a toast tells why not.
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || ShadowToast.shownToastCount() > toasts, 5000);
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

    /** The login on a phone of this maker: its push service as the app starts it there. */
    private Intent loginOn(String maker) {
        ShadowBuild.setManufacturer(maker);
        PushManager.getInstance().reset();
        PushManager.getInstance().init();
        return login("secret123", true);
    }

    /** On an OPPO phone the login registers with its push service and opens the main screen. */
    @Test
    public void oppoPhoneLogsIn() {
        assertEquals(MainActivity.class.getName(), loginOn("OPPO").getComponent().getClassName());
        assertFalse(PushManager.getInstance().getRegisterId().isEmpty());
    }

    /** On a HUAWEI phone the login gets a push token from HMS. */
    @Test
    public void huaweiPhoneGetsAPushToken() {
        assertEquals(MainActivity.class.getName(), loginOn("HUAWEI").getComponent().getClassName());
        assertTrue(LocalServer.waitUntil(() -> PushManager.getInstance().getRegisterId() != null, 5000));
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

    /**
     * The country picked from the server's list (the picker answers with result code 101) names the
     * server and the account hint; a login keeps both. An answer without a country changes nothing.
     */
    @Test
    public void pickedCountryIsKeptByTheLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalServer.pump(500);
        activity.findViewById(R.id.ask).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeZoneActivity.class.getName(), picker.getComponent().getClassName());
        ServerCountryConfigInfo.CountryInfo britain = null;
        for (ServerCountryConfigInfo.CountryInfo country : ((ServerCountryConfigInfo) picker.getSerializableExtra("timezone_list")).getServerCountryList()) {
            if (country.getNameAbb().equals("GB")) {
                britain = country;
            }
        }
        Shadows.shadowOf(activity).receiveResult(picker, 101, new Intent());
        Shadows.shadowOf(activity).receiveResult(picker, 101, new Intent().putExtra("countryInfo", britain));
        LocalServer.pump(200);
        assertEquals("United Kingdom(+44)", ((TextView) activity.findViewById(R.id.ask)).getText().toString());

        assertEquals(MainActivity.class.getName(), login(activity, "secret123", true).getComponent().getClassName());
        assertEquals("GB", Hawk.<ServerCountryConfigInfo.CountryInfo>get("country_info").getNameAbb());
        assertEquals(2, Hawk.<ServerCountryConfigInfo.ConfigInfo>get("server_config_info").getId());
    }

    /**
     * The agreement line links the server's user agreement and privacy policy; a tapped link shows
     * its page.
     */
    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = activity.findViewById(R.id.b4u);
        ClickableSpan[][] links = new ClickableSpan[1][];
        assertTrue(LocalServer.waitUntil(() -> (links[0] = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)).length == 2, 5000));
        links[0][1].onClick(agreement);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewLoadContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Privacy policy", page.getStringExtra("title"));
        assertEquals(local.server.url() + "/public/privacy", page.getStringExtra("url"));
    }

    /**
     * With no country kept, the phone's location picks it: the country that the map service
     * reports is found in the server's list by name.
     */
    @Test
    public void locatedCountryIsPicked() {
        Hawk.delete("country_info");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalServer.pump(500);
        TextView country = activity.findViewById(R.id.ask);
        assertEquals("United States of America(+1)", country.getText().toString());
        // The map service's answer for a phone in Beijing.
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setCountry("中国");
        here.setErrorCode(0);
        LocationHelper.getInstance().onLocationChanged(here);
        assertTrue(LocalServer.waitUntil(() -> country.getText().toString().equals("China(+86)"), 5000));
    }
}
