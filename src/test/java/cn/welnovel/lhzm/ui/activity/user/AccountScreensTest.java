/*
 * Checks the account screens in Robolectric against a local server: registration with an emailed
 * code, the password rules, resetting and changing a password, and the forgot-password code check.
 * Each test fills EditTexts by id with type, taps a button, then waits on the server's store or on
 * the next started activity. A new password is proved by logging in with it afterwards. setUp logs
 * out before creating a fresh server, so no session from another test carries over.
 */
package cn.welnovel.lhzm.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;

import com.hle.mankasmart.R;
import com.library.http.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        // Clears any stored login before the server starts, so every screen begins logged out.
        LocalServer.logout();
        local = new LocalServer(0);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /**
     * Sets the text of the EditText with that id; setText notifies the field's text watchers just
     * as typing does.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits up to 5 s for any activity start and returns its intent, or null on timeout; the
     * one-element array carries the value out of the lambda.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /**
     * Register: an email for a US account, the code the server sends, then the password twice; the
     * new account can log in.
     */
    @Test
    public void registerMakesAnAccount() throws Exception {
        // The value returned by chooseCountry("US") is passed as the screen's current_country
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("current_country", local.chooseCountry("US"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.pb, "bob@example.com");
        register.findViewById(R.id.ayn).performClick();
        // The code request runs asynchronously, so the test waits until the server's store holds a
        // code for bob and then types that code.
        assertTrue(LocalServer.waitUntil(() -> local.server.store.lastValidateCode("bob@example.com") != null, 5000));
        type(register, R.id.pr, local.server.store.lastValidateCode("bob@example.com"));
        register.findViewById(R.id.a56).performClick();

        // The confirm tap on a56 starts EnterPasswordActivity, built here from the started intent.
        EnterPasswordActivity enter = Robolectric.buildActivity(EnterPasswordActivity.class, nextStarted()).setup().get();
        type(enter, R.id.pk, "secret123");
        type(enter, R.id.py, "secret123");
        enter.findViewById(R.id.fy).performClick();
        // aj2 becoming visible marks success, and the login that follows proves the account exists
        // with that password.
        assertTrue(LocalServer.waitUntil(() -> enter.findViewById(R.id.aj2).getVisibility() == View.VISIBLE, 5000));
        assertNotNull(local.login("bob@example.com", "secret123").getToken());
    }

    /**
     * Two different passwords, or one too short, are refused before anything is sent.
     */
    @Test
    public void mismatchedOrShortPasswordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterPasswordActivity.class)
                .putExtra("account", "bob@example.com").putExtra("code", "000000");
        EnterPasswordActivity enter = Robolectric.buildActivity(EnterPasswordActivity.class, intent).setup().get();
        type(enter, R.id.pk, "secret123");
        type(enter, R.id.py, "secret124");
        // The first tap has two different passwords; the second has "abc" twice, which is refused
        // as too short.
        enter.findViewById(R.id.fy).performClick();
        type(enter, R.id.pk, "abc");
        type(enter, R.id.py, "abc");
        enter.findViewById(R.id.fy).performClick();
        // After 500 ms of pumping neither aj2 nor aj1 is showing, which means neither attempt got
        // through.
        LocalServer.pump(500);
        assertEquals(View.GONE, enter.findViewById(R.id.aj2).getVisibility());
        assertEquals(View.GONE, enter.findViewById(R.id.aj1).getVisibility());
    }

    /**
     * Forgot password, second step: the new password replaces the old one and the login screen
     * opens again.
     */
    @Test
    public void resetPasswordThenLogin() throws Exception {
        local.register("ann@example.com", "secret123");
        // Requests a code for ann directly through AuthApi, so the server's store holds one to
        // give the reset screen.
        Http.http.createApi(AuthApi.class).getValidateCode(2, "en", "ann@example.com", "123", "US").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("account", "ann@example.com").putExtra("code", local.server.store.lastValidateCode("ann@example.com"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.pk, "newpass456");
        type(reset, R.id.py, "newpass456");
        reset.findViewById(R.id.fy).performClick();
        // A successful reset starts the login screen, and the old password is replaced by
        // newpass456.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(local.login("ann@example.com", "newpass456").getToken());
    }

    /**
     * Change password from the user centre: the old one is checked by the server.
     */
    @Test
    public void changePassword() throws Exception {
        local.register("ann@example.com", "secret123");
        local.login("ann@example.com", "secret123");
        // Built without an intent; the server checks the old password against the session from the
        // login above.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_old_pwd, "secret123");
        type(change, R.id.pk, "newpass456");
        type(change, R.id.py, "newpass456");
        change.findViewById(R.id.fy).performClick();
        // The screen finishes once the server has accepted the change.
        assertTrue(LocalServer.waitUntil(change::isFinishing, 5000));
        assertNotNull(local.login("ann@example.com", "newpass456").getToken());
    }

    /**
     * Forgot password, first step, from the login screen's link: a code is sent to the account,
     * and the code the server checks leads to the reset screen with the account and code.
     */
    @Test
    public void forgotPasswordChecksTheCode() throws Exception {
        local.register("ann@example.com", "secret123");
        local.chooseCountry("US");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the login screen's start-up requests finish before the forgot link ayk is tapped.
        LocalServer.pump(500);
        login.findViewById(R.id.ayk).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted()).setup().get();
        type(forget, R.id.pb, "ann@example.com");
        forget.findViewById(R.id.ayn).performClick();
        assertTrue(LocalServer.waitUntil(() -> local.server.store.lastValidateCode("ann@example.com") != null, 5000));
        String code = local.server.store.lastValidateCode("ann@example.com");
        // Code 000000 is tried first; no activity may start from it within 500 ms.
        type(forget, R.id.pr, "000000");
        forget.findViewById(R.id.a56).performClick();
        LocalServer.pump(500);
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The code the server actually sent leads to ResetPasswordActivity, with the account and
        // that code as extras.
        type(forget, R.id.pr, code);
        forget.findViewById(R.id.a56).performClick();
        Intent reset = nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("ann@example.com", reset.getStringExtra("account"));
        assertEquals(code, reset.getStringExtra("code"));
    }
}
