package cn.welnovel.lhzm.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;
import cn.welnovel.lhzm.bean.ShareRoomInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private LocalServer local;
    private String ann;
    private String bob;
    private FamilyRoomInfo family;
    private FamilyShareApi shareApi;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.register("bob@example.com", "secret123");
        ann = local.login("ann@example.com", "secret123").getUserCode();
        bob = local.login("bob@example.com", "secret123").getUserCode();
        local.addDevice("S07", "US0001");
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(bob).toBlocking().first());
        family = DBHelper.getInstance().getFamilyList(1).get(0);
        shareApi = Http.http.createApi(FamilyShareApi.class);
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /**
     * Share a family: the room picked on the device screen (all its devices) goes to the permission
     * screen, whose submit makes the share on the server.
     */
    @Test
    public void shareFamilyWithFriend() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectShareDeviceActivity.class)
                .putExtra("family_room_info", family).putExtra("beShareUserCode", ann);
        SelectShareDeviceActivity select = Robolectric.buildActivity(SelectShareDeviceActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_share_device);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int room = 0;
        while (((ShareRoomInfo) rows.get(room)).getSubItems() == null || ((ShareRoomInfo) rows.get(room)).getSubItems().isEmpty()) room++;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(room).itemView.findViewById(R.id.akb).performClick();
        select.findViewById(R.id.tv_next).performClick();

        Intent permission = nextStarted();
        assertEquals(1, permission.getIntExtra("deviceShareNum", 0));
        SharePermissionActivity submit = Robolectric.buildActivity(SharePermissionActivity.class, permission).setup().get();
        submit.findViewById(R.id.anx).performClick();
        assertTrue(LocalServer.waitUntil(submit::isFinishing, 5000));
        MainUserFamilyShareInfo shares = shareApi.getMainUserFamilyShareInfo(bob, family.getCode()).execute().body().model;
        assertEquals(ann, shares.getFamilyShareInfo().get(0).getBeShareUserCode());
        assertEquals("1", shares.getFamilyShareInfo().get(0).getDeviceShareNum());
    }

    /**
     * Without a pick nothing goes on to the permission screen.
     */
    @Test
    public void nothingPickedStaysOnDeviceScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectShareDeviceActivity.class)
                .putExtra("family_room_info", family).putExtra("beShareUserCode", ann);
        SelectShareDeviceActivity select = Robolectric.buildActivity(SelectShareDeviceActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_share_device);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
        select.findViewById(R.id.tv_next).performClick();
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The friend accepts the invitation on the accept screen; the share's details then list the
     * shared device.
     */
    @Test
    public void acceptedShareListsItsDevices() throws Exception {
        String room = DBHelper.getInstance().getRoomList(family.getCode()).get(0).getCode();
        String canShare = ApiClient.getService().getCanShareFamilyInfo(bob, ann, family.getCode()).toBlocking().first();
        String code = JsonParser.parseFamilyShareInfo(canShare).getRoomInfoList().get(0).getDeviceInfoList().get(0).getCode();
        shareApi.addFamilyShare(JsonParser.packageAddFamilyShare(family.getCode(), ann, "1", "", "", "1", 0, "1",
                "[{\"roomCode\":\"" + room + "\",\"deviceCodes\":\"" + code + "\",\"groupCodes\":\"\"}]")).execute();

        local.login("ann@example.com", "secret123");
        int messageId = shareApi.getFamilyShareMessageList(ann, 1, 10).execute().body().model.getList().get(0).getId();
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class,
                new Intent().putExtra("shareMessageId", messageId)).setup().get();
        accept.findViewById(R.id.aw).performClick();
        assertTrue(LocalServer.waitUntil(() -> {
            try {
                return !shareApi.getBeShareUserReceiveFamilyShareInfo(ann).execute().body().model.getFamilyShareInfo().isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        Intent details = new Intent().putExtra("familyCode", family.getCode()).putExtra("mainUserCode", bob).putExtra("beShareUserCode", ann);
        ShareDetailsActivity activity = Robolectric.buildActivity(ShareDetailsActivity.class, details).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_share_device);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
    }
}
