/*
 * These Robolectric tests drive the user-centre screens against a LocalServer that is started per
 * test with a logged-in account, whose session is also saved on the device. Tests click views, run
 * the main looper, and follow started intents one by one. They then check three places where the
 * state lands: the server (queried again through the APIs), Hawk and SPUtils storage, and the
 * dialogs, toasts and popups that Robolectric records. Helpers cover recurring steps: waiting for
 * the next activity, laying out a RecyclerView before clicking an item, and opening the update
 * offer.
 */
package cn.welnovel.lhzm.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.GuidePageUploadResult;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.camera.DownloadManageActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.message.ChatActivity;
import cn.welnovel.lhzm.ui.activity.payment.CloudServiceActivity;
import cn.welnovel.lhzm.ui.activity.share.MyShareActivity;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.ImgFullCropActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.MyQRCodeActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.PersonalizedLaunchPageActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.UpdateUserNameActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.UserInfoActivity;
import cn.welnovel.lhzm.util.AppStorage;
import cn.welnovel.lhzm.util.BitmapUtils;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre: profile, settings (language, log out), help and feedback, launch image, album, QR card.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Created and logged into in setUp; tests change its store (version, files) to steer what the
     * app sees.
     */
    private LocalServer local;
    /**
     * Taken from Http after login, so it is the code of the account this test registered; the API
     * calls and Hawk keys below are built from it.
     */
    private String userCode;

    @Before
    public void setUp() throws Exception {
        LocalServer.logout();
        local = new LocalServer(0);
        local.register("carol@example.com", "secret123");
        // The login result's token is kept so that the device-side session can be saved with it.
        String token = local.login("carol@example.com", "secret123").getToken();
        userCode = Http.getUserCode();
        // as the login screen keeps the session
        DeviceHelper.saveLoginInfo(token, userInfo());
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /**
     * Fetches the profile synchronously with execute(), so a test can compare server state right
     * after an action; a failed call fails the test on the null body.
     */
    private UserDetailInfo.UserInfo userInfo() throws Exception {
        return Http.http.createApi(AuthApi.class).getUserInfo(userCode).execute().body().model.getUserInfo();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** A click, then the main looper runs: ButterKnife's click listeners take the next click only after that. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the list before looking up the holder, since unbound positions have no
     * holder. Unlike click, it does not run the looper afterwards.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The user tab opens each of its entries, and the customer service chat picked from the server's
     * list; logged out, its entries lead to login.
     */
    @Test
    public void userTabOpensEntriesOrLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_user));
        // Pumping for 300 ms gives the user tab time to load before its entries are clicked.
        LocalServer.pump(300);
        // Each pair is a view id and the activity its click must start.
        Object[][] entries = {{R.id.anp, SettingActivity.class}, {R.id.vz, PhotoScannedActivity.class},
                {R.id.ad2, UserInfoActivity.class}, {R.id.ag7, ChangePasswordActivity.class},
                {R.id.aal, CameraAlbumActivity.class}, {R.id.aam, CloudServiceActivity.class},
                {R.id.ad3, PersonalizedLaunchPageActivity.class}, {R.id.nq, DownloadManageActivity.class},
                {R.id.tu, HelpAndFeedbackActivity.class}, {R.id.anv, MyShareActivity.class}};
        // The starts are compared in order because nextStarted consumes them; an extra or missing
        // start shifts every later comparison.
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
        click(main.findViewById(R.id.x3));
        // The customer service list comes from the server, so the test waits for the popup before
        // reading it.
        assertTrue(LocalServer.waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
        ListView services = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.a26);
        // Item 0 of the server's list; the chat intent must carry its id "hxservice" under hx_id.
        services.performItemClick(null, 0, 0);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hxservice", chat.getStringExtra("hx_id"));

        // With the session cleared, the same profile entry that opened UserInfoActivity above must
        // now open login instead.
        LocalServer.logout();
        click(main.findViewById(R.id.ad2));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A new nickname is saved on the server and in the cached profile, and handed back. */
    @Test
    public void nicknameIsSaved() throws Exception {
        // The screen is opened with type 1, the value this test uses for the nickname case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserNameActivity.class).putExtra("type", 1);
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.pn)).setText("Caz");
        click(screen.findViewById(R.id.b21));
        assertTrue(LocalServer.waitUntil(screen::isFinishing, 5000));
        // The new name is checked in all three places: the result handed back, the cached profile
        // in Hawk, and a fresh server read.
        assertEquals("Caz", Shadows.shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("Caz", ((UserDetailInfo.UserInfo) Hawk.get("hawk_user")).getNickName());
        assertEquals("Caz", userInfo().getNickName());
    }

    /** A stored nickname wider than the limit is kept from growing, and can still be shortened. */
    @Test
    public void overlongNicknameCanBeShortened() {
        String wide = "Abcdefghijklmnopqrstuvwxyzabcdefghijklmnop"; // 42 letters; the limit is 40
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserNameActivity.class).putExtra("type", 1).putExtra("content", wide);
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.pn);
        // Trace: the text has 42 letters and the limit is 40. Appending one more letter would make
        // 43, which is refused, so the text stays at 42.
        name.append("q");
        assertEquals(wide, name.getText().toString());
        // Removing index 41 leaves 41 letters, which is still above 40, yet it is accepted:
        // shrinking is allowed even while the text is over the limit.
        name.getText().delete(41, 42);
        assertEquals(wide.substring(0, 41), name.getText().toString());
    }

    /** Log out ends the session on the server, clears it here and opens login. */
    @Test
    public void logoutEndsTheSession() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.setting_logout));
        // The log-out only happens after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(DeviceHelper.isLoggedIn());
        assertNull(Hawk.get("hawk_user"));
    }

    /** A language picked from the settings is kept and the app restarts on its main screen. */
    @Test
    public void languageChoiceRestartsMain() {
        // The stored language starts as "en" so that the switch to "ja" is observable.
        SPUtils.getInstance("language").put("system_language", "en");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.setting_language));
        LanguageChoiceActivity choice = Robolectric.buildActivity(LanguageChoiceActivity.class, nextStarted()).setup().get();
        // Position 1 in the language list is the one expected to store "ja".
        clickItem(choice.findViewById(R.id.afg), 1);
        assertEquals("ja", SPUtils.getInstance("language").getString("system_language"));
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK shows the main screen replaces the old task instead of stacking
        // on it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Building the main screen from the restart intent must pick up the new language.
        assertEquals("ja", Robolectric.buildActivity(MainActivity.class, restart).setup().get().language);
        // Checked again after the main screen's setup, to show that starting it did not overwrite
        // the stored choice.
        assertEquals("ja", SPUtils.getInstance("language").getString("system_language"));
    }

    /**
     * A newer version on the server is offered on the user tab; confirmed, its package is
     * downloaded and handed to the installer.
     */
    @Test
    public void updateDownloadsTheOfferedPackage() throws Exception {
        MainActivity main = openUpdateOffer();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.kq));
        // The installer is started with the APK MIME type, and that type is what is checked.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        // The download lands under the app storage path with the offered version in its file name.
        File apk = new File(AppStorage.getStoragePath(main), "instaPackage/home_linking_1.4.0.apk");
        // Opening the file as a zip and finding AndroidManifest.xml shows that the whole package
        // was written.
        assertNotNull(new ZipFile(apk).getEntry("AndroidManifest.xml"));
    }

    /** A missing package (HTTP 404) brings up the retry prompt; try again downloads anew and fails again. */
    @Test
    public void updateDownloadFailureOffersRetry() {
        openUpdateOffer();
        // Removing the file from the server's store is what makes the download fail.
        local.server.store.files.remove("app-1.4.0.apk");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.kq));
        Dialog retry = retryPrompt();
        // Pressing R.id.ko on the retry prompt starts a new download.
        click(retry.findViewById(R.id.ko));
        // The prompt that follows is a different Dialog instance, so the retry really downloaded
        // again instead of leaving the old prompt up.
        assertNotSame(retry, retryPrompt());
    }

    /** The user tab's version check with a newer version on the server: its offer is showing. */
    private MainActivity openUpdateOffer() {
        // Setting 1.4.0 on the server gives the version check something to offer; the file name
        // checked above comes from this version.
        local.server.store.appVersion = "1.4.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_user));
        click(main.findViewById(R.id.b5p));
        // The check is asynchronous; the offer is ready once the latest dialog holds R.id.kq.
        assertTrue(LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.kq) != null, 5000));
        return main;
    }

    /** Waits for the update's retry prompt to show. */
    private static Dialog retryPrompt() {
        // The latest dialog must be showing as well as holding R.id.ko, so an earlier, dismissed
        // dialog does not count.
        assertTrue(LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ko) != null, 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** Feedback needs a text; with one it is sent and the screen closes. */
    @Test
    public void feedbackIsSent() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback.findViewById(R.id.g6));
        // With empty text, the only response is the R.string.nm toast and the screen stays open.
        assertEquals(feedback.getString(R.string.nm), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.ph)).setText("The lights are great");
        click(feedback.findViewById(R.id.g6));
        assertTrue(LocalServer.waitUntil(feedback::isFinishing, 5000));
    }

    /**
     * A server picture becomes the launch image (on the server and for the splash screen); a built-in
     * one then replaces it, and the server picture is no longer on top.
     */
    @Test
    public void launchImageChoice() throws Exception {
        UserApi userApi = Http.http.createApi(UserApi.class);
        // The three bytes only have to reach the server as a file part named "images"; the test
        // never decodes them.
        RequestBody picture = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        GuidePageUploadResult uploaded = userApi.uploadGuidePage(RequestBody.create(null, userCode),
                MultipartBody.Part.createFormData("images", "a.jpg", picture)).execute().body().model;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFullCropActivity.class)
                .putExtra("image_url", uploaded.getImageUrl()).putExtra("only_code", uploaded.getOnlyCode());
        ImgFullCropActivity crop = Robolectric.buildActivity(ImgFullCropActivity.class, intent).setup().get();
        click(crop.findViewById(R.id.tv_set_launch_image));
        assertTrue(LocalServer.waitUntil(crop::isFinishing, 5000));
        // The splash choice is stored in Hawk under the user code followed by "SplashCode".
        assertEquals(uploaded.getOnlyCode(), Hawk.get(userCode + "SplashCode"));
        // After this upload and choice, the first entry of the server's list is the one marked on
        // top.
        assertTrue(userApi.getGuidePageList(userCode).execute().body().model.getList().get(0).isTop());

        // The second choice is a built-in drawable. The previous server code is passed as
        // current_code and "1111" as its own code.
        intent = new Intent(RuntimeEnvironment.getApplication(), ImgFullCropActivity.class).putExtra("res_id", R.mipmap.x)
                .putExtra("current_code", uploaded.getOnlyCode()).putExtra("only_code", "1111");
        crop = Robolectric.buildActivity(ImgFullCropActivity.class, intent).setup().get();
        click(crop.findViewById(R.id.tv_set_launch_image));
        assertTrue(LocalServer.waitUntil(crop::isFinishing, 5000));
        // Hawk now holds the built-in image's code in place of the server picture's code.
        assertEquals("1111", Hawk.get(userCode + "SplashCode"));
        // Choosing the built-in image also takes the top mark off the server picture.
        assertFalse(userApi.getGuidePageList(userCode).execute().body().model.getList().get(0).isTop());
    }

    /** The album lists the saved pictures; selected ones are deleted after a confirmation. */
    @Test
    public void albumListsAndDeletesPictures() throws Exception {
        // Permissions are granted up front so the album lists the files without stopping at a
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(StoragePaths.HOME_DIR + "/camera1/snap.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class).setup().get();
        // The album scans storage asynchronously; the 1000 ms pump lets the list fill before
        // editing.
        LocalServer.pump(1000);
        // These are the same two R.id.b21 clicks the album test uses for editing and then
        // selecting all.
        click(album.findViewById(R.id.b21));
        click(album.findViewById(R.id.b21));
        click(album.findViewById(R.id.awv));
        // Files are only deleted after the alert is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion runs asynchronously, so the test waits for the file to disappear from disk.
        assertTrue(LocalServer.waitUntil(() -> !picture.exists(), 5000));
    }

    /** The QR card reads back as the friend code that the scanner looks up. */
    @Test
    public void qrCardCarriesTheUserCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQRCodeActivity.class)
                .putExtra("nickname", "Carol").putExtra("uuid", userCode);
        MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class, intent).setup().get();
        ImageView code = card.findViewById(R.id.wu);
        assertNotNull(code.getDrawable());
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The code image is decoded back to text, which must be "lhzm_friend_" followed by the
        // user code passed in.
        assertEquals("lhzm_friend_" + userCode, BitmapUtils.decodeQrFromBitmap(bitmap));
    }
}
