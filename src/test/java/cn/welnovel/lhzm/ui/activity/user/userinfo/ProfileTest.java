/*
 * Drives the profile screen in Robolectric against a LocalServer holding a freshly registered
 * account, and checks each change in two places: on the server through userInfo(), and in the
 * profile cached by Hawk under "hawk_user". Rows are tapped with click(), which idles the main
 * looper after each tap. A screen opened for a result is built from the captured intent and driven
 * by hand. Its result is then delivered with handBack(), since nothing routes results between
 * activities built this way. setUp must save the session before it builds the profile screen.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.PermissionPrompt;
import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.yuyh.library.imgsel.ImgSelActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile screen and the screens it opens: avatar, gender, hobby and the bound phone, each kept on
 * the server and in the cached profile that the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private LocalServer local;
    private String userCode;
    private UserInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        // Clears any session an earlier test left before the new account is registered and logged
        // in.
        LocalServer.logout();
        local = new LocalServer(0);
        local.register("erin@example.com", "secret123");
        String token = local.login("erin@example.com", "secret123").getToken();
        // Taken after login; userInfo() looks the profile up by this code.
        userCode = Http.getUserCode();
        // as the login screen keeps the session
        DeviceHelper.saveLoginInfo(token, userInfo());
        // Built last, once the session and its cached profile are in place, so the screen starts
        // from them.
        profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        local.stop();
    }

    private UserDetailInfo.UserInfo userInfo() throws Exception {
        // Asks the server on every call, synchronously through the app's own AuthApi, so
        // assertions see what the server keeps and not the cache.
        return Http.http.createApi(AuthApi.class).getUserInfo(userCode).execute().body().model.getUserInfo();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work the click posted, so the next step sees its effect.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of the profile and opens the screen it asks for a result. */
    private ShadowActivity.IntentForResult openRow(int row) {
        click(profile.findViewById(row));
        // Null if the row started nothing for a result.
        return Shadows.shadowOf(profile).getNextStartedActivityForResult();
    }

    /** The screen's answer handed back to whoever opened it for a result. */
    private static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity screen) {
        // Waits up to 5000 for the screen to finish, by which time it has set its result.
        assertTrue(LocalServer.waitUntil(screen::isFinishing, 5000));
        // Passing the original request intent lets the caller's shadow find the request code this
        // result answers.
        Shadows.shadowOf(caller).receiveResult(request.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }

    /** The avatar row asks for storage, then the picker's picture is uploaded and kept in the profile. */
    @Test
    public void avatarIsUploaded() throws Exception {
        // An 8×8 JPEG written to the cache directory is the picked picture; its bytes are compared
        // later with what the server serves.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(profile.findViewById(R.id.a31));
        // The tap on a31 reaches the picker only once storage is granted here.
        PermissionPrompt.answer(profile, true);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The picker answers with its list of chosen paths under "result", here a single one.
        Shadows.shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));

        // The cache keeps the picture's local path, so the wait ends once the upload has been
        // recorded there.
        assertTrue(LocalServer.waitUntil(() -> picture.getPath().equals(((UserDetailInfo.UserInfo) Hawk.get("hawk_user")).getHeadImage()), 5000));
        // Fetches the server's copy from the head image address with a plain client; equal bytes
        // show the upload was stored unchanged.
        byte[] kept = new OkHttpClient().newCall(new Request.Builder().url(userInfo().getHeadImage()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), kept);
    }

    /** Gender and hobby are picked on their screens, saved on the server and shown by the profile. */
    @Test
    public void genderAndHobbyAreSaved() throws Exception {
        ShadowActivity.IntentForResult request = openRow(R.id.a4c);
        // Built from the request intent, so the screen sees the extras the profile sent.
        UpdateUserGenderActivity gender = Robolectric.buildActivity(UpdateUserGenderActivity.class, request.intent).setup().get();
        click(gender.findViewById(R.id.ak7));
        // ak7 makes the choice and b21 confirms it; handBack then waits for the screen to finish.
        click(gender.findViewById(R.id.b21));
        handBack(profile, request, gender);
        assertEquals(profile.getString(R.string.gender_woman), ((TextView) profile.findViewById(R.id.aym)).getText().toString());

        request = openRow(R.id.a4m);
        HobbyActivity hobby = Robolectric.buildActivity(HobbyActivity.class, request.intent).setup().get();
        ((EditText) hobby.findViewById(R.id.pm)).setText("Sailing");
        click(hobby.findViewById(R.id.b21));
        handBack(profile, request, hobby);
        assertEquals("Sailing", ((TextView) profile.findViewById(R.id.az7)).getText().toString());

        // The server keeps the gender shown as gender_woman as 2.
        assertEquals(2, userInfo().getSex());
        assertEquals("Sailing", userInfo().getHobby());
        // The cached profile must agree, because the profile screen reads from it.
        assertEquals(2, ((UserDetailInfo.UserInfo) Hawk.get("hawk_user")).getSex());
        assertEquals("Sailing", ((UserDetailInfo.UserInfo) Hawk.get("hawk_user")).getHobby());
    }

    /**
     * A phone is bound with the code the server sent to it; a wrong code binds nothing. The profile
     * then shows the new phone.
     */
    @Test
    public void phoneIsBoundWithItsCode() throws Exception {
        ShadowActivity.IntentForResult phoneRequest = openRow(R.id.a5c);
        PhoneOrEmailActivity phone = Robolectric.buildActivity(PhoneOrEmailActivity.class, phoneRequest.intent).setup().get();
        click(phone.findViewById(R.id.avc));
        // avc starts the bind screen for a result from the phone screen, not from the profile.
        ShadowActivity.IntentForResult bindRequest = Shadows.shadowOf(phone).getNextStartedActivityForResult();
        BindPhoneOrEmailActivity bind = Robolectric.buildActivity(BindPhoneOrEmailActivity.class, bindRequest.intent).setup().get();
        ((EditText) bind.findViewById(R.id.pb)).setText("5551234567");
        click(bind.findViewById(R.id.ayn));
        // The server keeps each code it sends, so the test reads the latest one for this number
        // instead of guessing it.
        assertTrue(LocalServer.waitUntil(() -> local.server.store.lastValidateCode("5551234567") != null, 5000));
        String code = local.server.store.lastValidateCode("5551234567");

        ((EditText) bind.findViewById(R.id.pr)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above always differs from the sent one: "000000", or "111111" when the
        // real code is "000000". awc submits it.
        click(bind.findViewById(R.id.awc));
        // Gives the failed bind 500 to reach the server before the phone is checked; the phone
        // must still be unset.
        LocalServer.pump(500);
        assertEquals(null, userInfo().getPhone());

        ((EditText) bind.findViewById(R.id.pr)).setText(code);
        click(bind.findViewById(R.id.awc));
        // With the right code the bind screen finishes, and its result goes to the phone screen
        // that opened it.
        handBack(phone, bindRequest, bind);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.aht).getVisibility());
        // Going back finishes the phone screen, which hands its result up to the profile.
        phone.onBackPressed();
        handBack(profile, phoneRequest, phone);

        assertEquals("5551234567", userInfo().getPhone());
        assertEquals("5551234567", ((TextView) profile.findViewById(R.id.b14)).getText().toString());
    }
}
