package cn.welnovel.lhzm.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.ui.activity.mesh.ResetMeshLightActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceScreensTest {
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.register("bob@example.com", "secret123");
        local.login("bob@example.com", "secret123");
    }

    @After
    public void tearDown() {
        // Runs what the screens posted, as a device would: ButterKnife takes clicks again only
        // once its re-enabling post has run, and its switch outlives the test.
        ShadowLooper.idleMainLooper();
        local.stop();
        LocalServer.logout();
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /**
     * Add by category: the first category's series come from the server; a tapped series goes to
     * the confirm screen, which then starts its set-up flow (a light: the reset guide).
     */
    @Test
    public void categoryListLeadsToSetUp() {
        AreaSearchDeviceActivity area = Robolectric.buildActivity(AreaSearchDeviceActivity.class).setup().get();
        RecyclerView series = area.findViewById(R.id.rv_series);
        assertTrue(LocalServer.waitUntil(() -> series.getAdapter().getItemCount() > 0, 5000));
        series.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        series.layout(0, 0, 600, 1200);
        series.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent confirm = nextStarted();
        assertEquals("Mesh light", ((ProSeriesInfo.ProSeries) confirm.getSerializableExtra("device_proseries")).getSeriesName());
        SearchDeviceOrFriendActivity search = Robolectric.buildActivity(SearchDeviceOrFriendActivity.class, confirm).setup().get();
        search.findViewById(R.id.ko).performClick();
        assertEquals(ResetMeshLightActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A friend's account typed in the search opens the add-friend screen; the request reaches the
     * friend.
     */
    @Test
    public void friendFoundAndRequestSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceOrFriendActivity.class).putExtra("add_type", "2");
        SearchDeviceOrFriendActivity search = Robolectric.buildActivity(SearchDeviceOrFriendActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.q1)).setText("ann@example.com");
        search.findViewById(R.id.b2p).performClick();

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
        assertEquals("ann@example.com", ((TextView) add.findViewById(R.id.tv_friend_account)).getText().toString());
        add.findViewById(R.id.tv_add_friend).performClick();
        assertTrue(LocalServer.waitUntil(add::isFinishing, 5000));

        String ann = local.login("ann@example.com", "secret123").getUserCode();
        assertEquals(1, Http.http.createApi(UserApi.class).getFriendAddMyList(ann).execute().body().model.getList().size());
    }

    /**
     * Renaming the current device saves the name on the server and returns it to the settings
     * screen.
     */
    @Test
    public void renameDevice() throws Exception {
        local.addDevice("S07", "US0001");
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        DevicelistInfo.DeviceInfo device = deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0);
        MyApplication.getInstance().setCurrentDevice(device);

        DeviceRenameActivity rename = Robolectric.buildActivity(DeviceRenameActivity.class).setup().get();
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Desk socket");
        rename.findViewById(R.id.tv_save).performClick();
        assertTrue(LocalServer.waitUntil(rename::isFinishing, 5000));

        ShadowActivity shadow = Shadows.shadowOf(rename);
        assertEquals("Desk socket", shadow.getResultIntent().getStringExtra("device_name"));
        assertEquals("Desk socket", deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0).getDeviceName());
    }
}
