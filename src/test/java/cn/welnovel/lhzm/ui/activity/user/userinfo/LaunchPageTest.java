/*
 * These Robolectric tests cover the personalised launch page against a per-test LocalServer with a
 * logged-in user. The main test first uploads one server picture through UserApi. It then goes
 * from the page to ImgFullSelActivity to the picker and back, handing each result on by hand.
 * Finally it checks the page's launchImages list, the Hawk splash code and the server's list. In
 * edit mode it also deletes the earlier server picture and confirms it is gone from the server.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.PermissionPrompt;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.GuidePage;
import cn.welnovel.lhzm.bean.GuidePageUploadResult;
import cn.welnovel.lhzm.bean.LaunchImageInfo;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.yuyh.library.imgsel.ImgSelActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personalised launch page: a gallery picture becomes the launch image (uploaded and put on top on
 * the server), and a server picture is deleted in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {
    private LocalServer local;
    /**
     * Created after login so its calls run for the logged-in user; it is used both to seed a
     * picture and to read the server's list.
     */
    private UserApi userApi;

    @Before
    public void setUp() throws Exception {
        LocalServer.logout();
        local = new LocalServer(0);
        local.register("fay@example.com", "secret123");
        local.login("fay@example.com", "secret123");
        userApi = Http.http.createApi(UserApi.class);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /**
     * The height of 4000 lays out enough rows that the last position, used for the delete, has a
     * bound holder; otherwise the lookup could return null.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<GuidePage> serverPages() throws Exception {
        // Reads the server's guide page list for the current user code, so assertions see server
        // state rather than the screen's copy.
        return userApi.getGuidePageList(Http.getUserCode()).execute().body().model.getList();
    }

    @Test
    public void galleryPictureBecomesTheLaunchImage() throws Exception {
        // This upload gives the page one server picture before it opens, and it is later the one
        // deleted.
        RequestBody bytes = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        GuidePageUploadResult earlier = userApi.uploadGuidePage(RequestBody.create(null, Http.getUserCode()),
                MultipartBody.Part.createFormData("images", "a.jpg", bytes)).execute().body().model;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 40x80 picture is written as a real JPEG because the selection screen uploads it
            // from this path.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        PersonalizedLaunchPageActivity page = Robolectric.buildActivity(PersonalizedLaunchPageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.ahz);
        // the add tile, the two built-in pictures and the server's
        assertTrue(LocalServer.waitUntil(() -> page.launchImages.size() == 4, 5000));

        // the add tile, then "from the album"
        click(holder(list, 0).itemView);
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ajd));
        // The permission must be granted before ImgFullSelActivity is started; that start is
        // captured next.
        PermissionPrompt.answer(page, true);
        ShadowActivity.IntentForResult selRequest = Shadows.shadowOf(page).getNextStartedActivityForResult();
        // ImgFullSelActivity is built from the captured request so it sees the extras the page
        // sent.
        ImgFullSelActivity sel = Robolectric.buildActivity(ImgFullSelActivity.class, selRequest.intent).setup().get();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(sel).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The chosen path is delivered under "result", in the form the selection screen reads from
        // the picker.
        Shadows.shadowOf(sel).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        click(sel.findViewById(R.id.tv_set_launch_image));
        assertTrue(LocalServer.waitUntil(sel::isFinishing, 5000));
        // The selection screen's code and intent are handed back to the page, which then updates
        // launchImages.
        Shadows.shadowOf(page).receiveResult(selRequest.intent, Shadows.shadowOf(sel).getResultCode(), Shadows.shadowOf(sel).getResultIntent());

        // Index 1, right after the add tile at 0, is where the new picture is expected; it must be
        // marked selected.
        LaunchImageInfo chosen = page.launchImages.get(1);
        assertTrue(chosen.isShowSelect());
        assertEquals(Hawk.get(Http.getUserCode() + "SplashCode"), chosen.getOnlyCode());
        GuidePage top = serverPages().get(0);
        // The server's first entry must be this same picture, marked on top.
        assertEquals(chosen.getOnlyCode(), top.getOnlyCode());
        assertTrue(top.isTop());

        // edit mode, then the earlier server picture (last) is deleted there
        click(page.findViewById(R.id.b21));
        // The last index is taken before deleting. The list is expected to shrink to exactly that
        // size, one entry fewer.
        int last = page.launchImages.size() - 1;
        assertEquals(earlier.getOnlyCode(), page.launchImages.get(last).getOnlyCode());
        // R.id.yi is looked up inside the last row's own view, so the delete hits that picture and
        // not the first match on screen.
        click(holder(list, last).itemView.findViewById(R.id.yi));
        assertTrue(LocalServer.waitUntil(() -> page.launchImages.size() == last, 5000));
        // No entry on the server may still carry the earlier upload's code.
        for (GuidePage left : serverPages()) {
            assertFalse(earlier.getOnlyCode().equals(left.getOnlyCode()));
        }
    }
}
