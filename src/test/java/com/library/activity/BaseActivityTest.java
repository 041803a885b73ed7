package com.library.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.welnovel.lhzm.PermissionPrompt;

import com.blankj.utilcode.util.SPUtils;
import com.library.R;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Http.baseUrl = "http://localhost/";
        Http.initHttp();
    }

    private <T extends BaseActivity> T start(Class<T> cls, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A screen starts with its layout, reads its extras before init, keeps the resolved language,
     * listens on the EventBus and stands on the activity stack until it is destroyed.
     */
    @Test
    public void screenStartsWithLayoutLanguageAndStack() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "Help"));
        WebViewActivity activity = controller.setup().get();

        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("en", activity.language);
        assertEquals("en", SPUtils.getInstance("language").getString("system_language"));
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertSame(activity, ActivityStack.getInstance().getTopActivity());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    /**
     * Finishing by class finishes exactly the screens of that class, not those of a subclass.
     */
    @Test
    public void finishActivitiesOfClassFinishesOnlyThatClass() {
        WebViewActivity first = start(WebViewActivity.class, "a");
        WebViewNoTitleActivity other = start(WebViewNoTitleActivity.class, "b");
        WebViewActivity second = start(WebViewActivity.class, "c");

        ActivityStack.getInstance().finishActivitiesOfClass(WebViewActivity.class);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());
        assertSame(other, ActivityStack.getInstance().getTopActivity());
    }

    /**
     * Once every screen is finished, finishing the top one finds none and does nothing.
     */
    @Test
    public void emptiedStackHasNoTopToFinish() {
        WebViewActivity activity = start(WebViewActivity.class, "a");
        ActivityStack.getInstance().finishAllActivities();
        assertTrue(activity.isFinishing());

        ActivityStack.getInstance().finishTopActivity();
        assertNull(ActivityStack.getInstance().getTopActivity());
    }

    /**
     * A permission screen asks for the permissions it names and hears just once that all are granted.
     */
    @Test
    public void permissionScreenAsksForItsPermissions() {
        PermissionScreen screen = start(PermissionScreen.class, "a");
        String[] camera = {Manifest.permission.CAMERA};

        assertArrayEquals(camera, PermissionPrompt.answer(screen, true));
        assertArrayEquals(camera, screen.ready);
        assertEquals(1, screen.readyCalls);
    }

    /**
     * A page hosted by a screen inflates its layout, runs its setup hooks once its views exist,
     * and counts as invalid once its view is gone.
     */
    @Test
    public void fragmentBindsLayoutAndTracksItsView() {
        WebViewActivity activity = start(WebViewActivity.class, "a");
        PageFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.hooks);
        assertSame(activity, fragment.context);
        assertFalse(fragment.isInvalid());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(fragment.isInvalid());
    }

    public static class PageFragment extends BaseFragment {
        int hooks;

        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_loading;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            hooks++;
            assertTrue(getView().findViewById(R.id.iv_loading) != null);
        }
    }

    public static class PermissionScreen extends BasePermissionActivity {
        String[] ready;
        int readyCalls;

        @Override
        protected int getViewId() {
            return R.layout.dialog_loading;
        }

        @Override
        protected void onGetBundle(Bundle bundle) {
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            permissions = new String[]{Manifest.permission.CAMERA};
            requiresPermission();
        }

        @Override
        protected void onPermissionsReady(String[] permission) {
            ready = permission;
            readyCalls++;
        }
    }
}
