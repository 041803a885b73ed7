/*
 * These Robolectric tests cover the help list and the feedback screen, each against a fresh
 * LocalServer with a registered and logged-in account. Each test clicks a view and then runs the
 * main looper. It then waits for the next started intent or for the activity to finish. The
 * feedback tests also feed a picker result back by hand and finally read what the server's store
 * kept. No state is shared between tests except the static session, which setUp resets.
 */
package cn.welnovel.lhzm.ui.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.PermissionPrompt;

import com.hle.mankasmart.R;
import com.yuyh.library.imgsel.ImgSelActivity;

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

/** Help and feedback: the server's help pages, and feedback sent with pictures. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {
    /**
     * Built in setUp and stopped in tearDown; the feedback tests read its server.store to see what
     * was actually received.
     */
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        // The static session is cleared before the new server starts, so each test logs in from
        // the logged-out state rather than from whatever an earlier test left behind.
        LocalServer.logout();
        local = new LocalServer(0);
        // Registering has to come before login, because login needs an existing account.
        local.register("gil@example.com", "secret123");
        local.login("gil@example.com", "secret123");
    }

    @After
    public void tearDown() {
        // Stopping here means the next test's server starts from an empty store.
        local.stop();
    }

    /**
     * Polls for up to 5000 ms for the next activity start. The intent is written into a
     * one-element array because a lambda cannot assign a local variable. If nothing starts, the
     * array keeps the last polled null, so the caller then fails on dereference.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls see the
        // started activities in order.
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /**
     * Running the main looper after the click lets work posted by the click handler finish before
     * the test's next step.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The help list is the server's; an entry opens its page, and the feedback entry the feedback screen. */
    @Test
    public void helpPagesOpen() {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.ako);
        // The list is filled asynchronously from the server, so the test waits for both entries
        // before touching positions.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Without an explicit measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Position 1 is the second server entry; its page intent is checked by the url extra's
        // path only, so the host part does not matter.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent page = nextStarted();
        assertTrue(page.getStringExtra("url").endsWith("/public/help"));

        // A second nextStarted call gets the start caused by this click, because the help page
        // intent was already consumed above.
        click(help.findViewById(R.id.a46));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Pictures are picked (after camera and storage are allowed) and go with the text to the server. */
    @Test
    public void feedbackCarriesPictures() throws Exception {
        // Real JPEG files are written to the cache directory so that the upload has readable files
        // at the picked paths.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(picture.getPath());
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GridView pictures = feedback.findViewById(R.id.tr);
        // the add tile
        pictures.performItemClick(null, 0, 0);
        // PermissionPrompt.answer grants the pending request and returns the permissions that were
        // asked for, so the order of the three is part of the check.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionPrompt.answer(feedback, true));
        // The picker is never really run; its start request is captured here so that a result can
        // be delivered against it.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result carries the paths under the "result" extra, in the form the screen reads from
        // the picker.
        Shadows.shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // Three grid items means the two picked pictures plus the add tile at position 0.
        assertEquals(3, pictures.getAdapter().getCount());

        ((android.widget.EditText) feedback.findViewById(R.id.ph)).setText("Two lights stay off");
        click(feedback.findViewById(R.id.g6));
        // Sending is asynchronous; the screen finishing is the sign that the server answered.
        assertTrue(LocalServer.waitUntil(feedback::isFinishing, 5000));
        // Index 0 is the only feedback stored, since the server was created empty in setUp.
        Map<String, Object> sent = local.server.store.feedback.get(0);
        assertEquals("Two lights stay off", sent.get("content"));
        // Only the two pictures are sent; the add tile is not counted.
        assertEquals(2, ((List<?>) sent.get("pictures")).size());
    }

    /** A picture whose file name has no extension is sent under a new name, not dropped. */
    @Test
    public void feedbackTakesAPictureWithoutExtension() throws Exception {
        // The name "scan" has no dot, which exercises the path where the upload has to make up a
        // file name.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((GridView) feedback.findViewById(R.id.tr)).performItemClick(null, 0, 0);
        PermissionPrompt.answer(feedback, true);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(feedback).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        Shadows.shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));

        ((android.widget.EditText) feedback.findViewById(R.id.ph)).setText("The panel light flickers");
        click(feedback.findViewById(R.id.g6));
        assertTrue(LocalServer.waitUntil(feedback::isFinishing, 5000));
        // A count of 1 shows the extension-less picture reached the server rather than being
        // skipped.
        assertEquals(1, ((List<?>) local.server.store.feedback.get(0).get("pictures")).size());
    }
}
