/*
 * Checks the last pages of a setup in Robolectric: the success page's done button must post the
 * reload event and finish both itself and a prompt screen created earlier, while the failed page's
 * retry must finish only itself. The test object is registered on the default EventBus only around
 * the click, so homeReloaded records whether a FamilyShareMessageEvent was posted by that tap.
 * Each test first creates the earlier screen so there is one for the result page to close or keep.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.event.FamilyShareMessageEvent;

import com.hle.mankasmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The end of a socket or gateway setup: success closes the add-device screens and has the home
 * list reload; failure either goes back one step to try again or closes the setup.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketConfigureResultPagesTest {

    private boolean homeReloaded;

    @Subscribe
    public void onReload(FamilyShareMessageEvent event) {
        homeReloaded = true;
    }

    @Test
    public void successClosesTheSetupAndReloadsTheHomeList() {
        EventBus.getDefault().register(this);
        ConfigurePromptActivity prompt = Robolectric.buildActivity(ConfigurePromptActivity.class).create().get();
        SocketConfigureSuccessActivity success = Robolectric.buildActivity(SocketConfigureSuccessActivity.class).setup().get();
        success.findViewById(R.id.tv_configure_done).performClick();
        // Unregistered before the assertions so the default bus keeps no reference to this test
        // object.
        EventBus.getDefault().unregister(this);

        assertTrue(homeReloaded);
        assertTrue(success.isFinishing());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void retryGoesBackOneStepOnly() {
        ActivityController<SocketConnectWiFiActivity> wifiStep = Robolectric.buildActivity(SocketConnectWiFiActivity.class).create();
        SocketConfigureFailedActivity failed = Robolectric.buildActivity(SocketConfigureFailedActivity.class).setup().get();
        failed.findViewById(R.id.tv_configure_retry).performClick();

        assertTrue(failed.isFinishing());
        // The Wi-Fi step created before the failure page must stay open so the user can retry from
        // it.
        assertFalse(wifiStep.get().isFinishing());
    }
}
