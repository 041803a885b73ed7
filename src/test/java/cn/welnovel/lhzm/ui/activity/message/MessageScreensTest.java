/*
 * Runs the message screens against a local server with two registered users, ann and bob. Setup
 * logs in both, keeping their user codes. The later login, bob's, leaves the app acting as bob
 * unless a test logs in again. Tests seed data through the server's store or the user and device
 * APIs. They then drive the list, detail, remark, chat and main screens and poll with
 * LocalServer.waitUntil until the screen or the server shows the expected change. Results between
 * activities built separately are delivered by hand with receiveResult.
 */
package cn.welnovel.lhzm.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.camera.UpdateFriendRemarkActivity;

import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.bean.MyFriendsInfo;
import cn.welnovel.lhzm.ui.activity.share.FriendRequestDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hle.mankasmart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.library.http.Http;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private LocalServer local;
    private String ann;
    private String bob;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.register("bob@example.com", "secret123");
        ann = local.login("ann@example.com", "secret123").getUserCode();
        // Bob logs in last, so the screens and the user code from Http act as bob from here on.
        bob = local.login("bob@example.com", "secret123").getUserCode();
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Raw ints used as measure specs carry UNSPECIFIED mode with these sizes; the layout then
        // binds the visible rows.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A system message the server posts is listed on the system-message screen. */
    @Test
    public void systemMessagesAreListed() {
        local.server.store.postSystemMessage("Maintenance", "Tonight");
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.any);
        // Each wait gives up after 5000 ms and returns false, failing the assertTrue.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() >= 1, 5000));
    }

    /** A friend request is listed; accepting it makes the two friends. */
    @Test
    public void friendRequestIsAccepted() throws Exception {
        // Ann sends the request under her own session, then bob logs in to see it.
        local.login("ann@example.com", "secret123");
        UserApi userApi = Http.http.createApi(UserApi.class);
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");

        FriendRequestMessageActivity activity = Robolectric.buildActivity(FriendRequestMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.any);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() >= 1, 5000));
        // a9n on row 0 accepts the request.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a9n).performClick();
        assertTrue(LocalServer.waitUntil(() -> {
            try {
                // A failed call counts as not yet, so the poll keeps trying until the friendship
                // appears or time runs out.
                return userApi.getMyFriendList(bob).execute().body().model.getList().size() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertEquals(ann, userApi.getMyFriendList(bob).execute().body().model.getList().get(0).getFriendCode());
    }

    /**
     * A friend's detail shows the profile the server gives; the remark typed on the remark screen
     * opened from it is saved on the server and shown back on the detail.
     */
    @Test
    public void friendRemarkIsSaved() throws Exception {
        UserApi userApi = Http.http.createApi(UserApi.class);
        local.login("ann@example.com", "secret123");
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");
        // The request is accepted through the API, so the test starts from an existing friendship.
        userApi.agreeFriend(userApi.getUserReceivedFriendMessageList(bob, 1, 10).execute().body().model.getList().get(0).getId()).execute();

        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, new Intent()
                .putExtra("CONTACT_DTO", userApi.getMyFriendList(bob).execute().body().model.getList().get(0))).setup().get();
        TextView email = detail.findViewById(R.id.axx);
        // The email shows with a leading colon and space, so the comparison includes them.
        assertTrue(LocalServer.waitUntil(() -> ": ann@example.com".equals(email.getText().toString()), 5000));
        detail.findViewById(R.id.aiq).performClick();
        // The remark screen is started for a result, which the test later delivers back to the
        // detail itself.
        Intent next = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(UpdateFriendRemarkActivity.class.getName(), next.getComponent().getClassName());

        UpdateFriendRemarkActivity remark = Robolectric.buildActivity(UpdateFriendRemarkActivity.class, next).setup().get();
        ((EditText) remark.findViewById(R.id.pn)).setText(" Annie ");
        remark.findViewById(R.id.b21).performClick();
        assertTrue(LocalServer.waitUntil(remark::isFinishing, 5000));
        assertEquals("Annie", userApi.getMyFriendList(bob).execute().body().model.getList().get(0).getFriendRemark());
        // Robolectric does not pass results between activities built on their own, so the remark's
        // result intent is delivered to the detail here.
        Shadows.shadowOf(detail).receiveResult(next, Activity.RESULT_OK, Shadows.shadowOf(remark).getResultIntent());
        assertEquals("Annie", ((TextView) detail.findViewById(R.id.b0j)).getText().toString());
    }

    /**
     * Device messages come ten a page, the next page on loading more; a message deleted after
     * confirming leaves the list and the server.
     */
    @Test
    public void deviceMessagesPageAndDelete() throws Exception {
        String device = local.addDevice("S07", "US0001");
        // Eleven messages make a full first page of ten and one left for the next page.
        for (int i = 0; i < 11; i++) local.server.store.deviceMessage(device, "Motion", "at " + i, "");
        DeviceMessageActivity activity = Robolectric.buildActivity(DeviceMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.any);
        // rows is the adapter's own data list, so the polls below see it grow and shrink.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 10, 5000));
        activity.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.anz));
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 11, 5000));

        // A long click on row 0 opens the delete confirmation, accepted with tv_confirm_ok.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 10, 5000));
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        // Reading with a page size of 20 returns every message left, which must be ten.
        assertEquals(10, deviceApi.getUserDeviceMessage(bob, 1, 20).execute().body().model.getList().size());
    }

    /**
     * The message tab shows the newest system message the server has; on a 1080x1920 phone its
     * three entries stand a finger high and open the device, family-share and system lists.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void messageTabShowsNewestAndOpensList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_message).performClick();
        // The system message is posted after the tab opens, then a MessageEvent with value 3 goes
        // out on EventBus.
        local.server.store.postSystemMessage("Maintenance", "Upgrade at two");
        EventBus.getDefault().post(new MessageEvent(3));
        // The entries are the conversation list's header, in the view tree once the list lays out.
        assertTrue(LocalServer.waitUntil(() -> main.findViewById(R.id.b3p) != null
                && "Upgrade at two".equals(((TextView) main.findViewById(R.id.b3p)).getText().toString()), 5000));
        // The entries open only once the start has loaded the user's family.
        assertTrue(LocalServer.waitUntil(() -> MyApplication.getInstance().getFamilyRoom() != null, 5000));
        // Entries and the lists they open are paired by index.
        int[] entries = {R.id.n4, R.id.qo, R.id.aqz};
        Class<?>[] lists = {DeviceMessageActivity.class, FamilyShareMessageActivity.class, SystemMessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = main.findViewById(entries[i]);
            assertTrue(entry.getHeight() >= 144 && entry.getWidth() > 0);
            entry.performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its click started.
            assertEquals(lists[i].getName(),
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The message tab, opened after the main screen has started, shows the unread count. */
    @Test
    public void messageTabShowsUnreadCounts() {
        local.server.store.postSystemMessage("Maintenance", "Tonight");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pumps for 500 ms so the main screen finishes starting before the tab opens.
        LocalServer.pump(500);
        main.findViewById(R.id.tv_tab_message).performClick();
        assertTrue(LocalServer.waitUntil(() -> main.findViewById(R.id.b3q) != null
                && "1".equals(((TextView) main.findViewById(R.id.b3q)).getText().toString()), 5000));
    }

    /** Logs into the chat service as LoginActivity does, leaving any earlier chat session. */
    private static void chatLogin(String hxId) {
        // The login result is ignored, since all the callbacks are empty.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(hxId, "HX_LOGIN_PASSWORD", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
    }

    /**
     * Send (showing its word) on a friend's detail opens the chat with that friend; a text sent
     * there reaches the friend's conversation at her chat login.
     */
    @Test
    public void chatWithFriend() throws Exception {
        UserApi userApi = Http.http.createApi(UserApi.class);
        local.login("ann@example.com", "secret123");
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");
        userApi.agreeFriend(userApi.getUserReceivedFriendMessageList(bob, 1, 10).execute().body().model.getList().get(0).getId()).execute();
        // Bob's friend record holds bob's own chat id as the user id and ann's as the friend id.
        MyFriendsInfo.ListBean friend = userApi.getMyFriendList(bob).execute().body().model.getList().get(0);
        chatLogin(friend.getUserHxId());
        try {
            FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                    new Intent().putExtra("CONTACT_DTO", friend)).setup().get();
            TextView send = detail.findViewById(R.id.g3);
            assertEquals(detail.getString(R.string.button_send), send.getText().toString());
            send.performClick();
            Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // The chat must open on the friend's chat id.
            assertEquals(friend.getFriendHxId(), chat.getStringExtra("hx_id"));

            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("Hi Ann");
            activity.findViewById(R.id.btn_send).performClick();
            // Logging in as the friend and reading her conversation with bob's id, without
            // creating it, shows whether the text arrived.
            chatLogin(friend.getFriendHxId());
            EMConversation withBob = EMClient.getInstance().chatManager()
                    .getConversation(friend.getUserHxId(), EMConversation.EMConversationType.Chat, false);
            assertEquals("Hi Ann", ((EMTextMessageBody) withBob.getLastMessage().getBody()).getMessage());
        } finally {
            // The chat session is always logged out, even when an assertion fails, so it does not
            // carry into later tests.
            EMClient.getInstance().logout(true);
        }
    }

    /**
     * A friend request opened from the list is refused on its detail screen: the server keeps the
     * refusal, no friendship is made, and the list's row shows it refused.
     */
    @Test
    public void friendRequestIsRefused() throws Exception {
        UserApi userApi = Http.http.createApi(UserApi.class);
        local.login("ann@example.com", "secret123");
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");
        FriendRequestMessageActivity activity = Robolectric.buildActivity(FriendRequestMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.any);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;

        FriendRequestDetailsActivity details = Robolectric.buildActivity(FriendRequestDetailsActivity.class, open).setup().get();
        // afl refuses the request; the screen finishes once the server answers.
        details.findViewById(R.id.afl).performClick();
        assertTrue(LocalServer.waitUntil(details::isFinishing, 5000));
        // Receive status 2 is what the server keeps for the refused request.
        assertEquals(2, userApi.getUserReceivedFriendMessageList(bob, 1, 10).execute().body().model.getList().get(0).getTargetUserReceiveStatus());
        assertTrue(userApi.getMyFriendList(bob).execute().body().model.getList().isEmpty());
        // The result is delivered to the list by hand, and the row must then show status 2.
        Shadows.shadowOf(activity).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(details).getResultIntent());
        assertEquals(2, ((FamilyShareOrFriendMassage.MessageInfo) rows.get(0)).getTargetUserReceiveStatus());
    }
}
