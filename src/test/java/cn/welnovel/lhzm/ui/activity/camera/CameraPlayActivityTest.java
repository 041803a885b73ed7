/*
 * Signs in on a local server with one TUTK camera, opens the home screen and waits for the SDK's
 * init result to be stored as refused. It then taps the camera's row, builds the live view from
 * the started intent and waits for its offline marker. tearDown disconnects every camera before
 * the server stops and logs out.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.hle.mankasmart.R;
import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/**
 * The TUTK camera light, tapped on the home list: the camera layer starts the SDK's online init
 * (licence) request, which is refused here, so no session opens and the live view shows the
 * camera offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {
    private LocalServer local;

    @After
    public void tearDown() {
        CameraManager.getInstance().disconnectAll();
        local.stop();
        LocalServer.logout();
    }

    @Test
    public void tappedCameraShowsOfflineAsTheInitRequestIsRefused() throws Exception {
        local = new LocalServer(0);
        local.register("cam@example.com", "secret123");
        local.login("cam@example.com", "secret123");
        local.addDevice("S04", 1, "ABCDEFGHJKLMNPRSTUV1");
        // No devices file from an earlier test is left when the home screen starts.
        new File(StoragePaths.getDevicesFilePath()).delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(LocalServer.waitUntil(() -> HomeFragment.deviceItems.size() == 1, 5000));
        // Pumping 300 ms lets the home screen's follow-up work run before the SDK check.
        LocalServer.pump(300);
        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("tutk_sdk", Context.MODE_PRIVATE);
        assertTrue(CameraWait.until(() -> sdk.contains(Camera.KEY_INIT_SUCCESS), 5000));
        // The default is true, so only a stored false passes.
        assertFalse(sdk.getBoolean(Camera.KEY_INIT_SUCCESS, true));

        RecyclerView list = main.findViewById(R.id.n3);
        // Measured and laid out by hand so the row at adapter position 1, the camera's here, has a
        // view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
        CameraPlayActivity screen = Robolectric.buildActivity(CameraPlayActivity.class, play).setup().get();
        // Up to 10 s for the live view to give up and show the offline marker.
        assertTrue(CameraWait.until(() -> screen.mLlLeftTopOffline.getVisibility() == View.VISIBLE, 10000));
    }
}
