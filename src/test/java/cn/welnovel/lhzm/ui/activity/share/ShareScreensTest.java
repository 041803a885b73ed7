/*
 * Robolectric tests that drive the family-share screens against a LocalServer started per test,
 * with Bob as the family owner and Ann as the friend. setUp registers and logs in both users, adds
 * a device, and loads Bob's family into the local database; each test then builds an activity from
 * an intent, clicks its views and checks the result through FamilyShareApi. Screens load and
 * submit in the background, so checks poll with LocalServer.waitUntil for up to 5000 ms. Calls act
 * for whoever logged in last, so every switch of user is a login call placed before that user's
 * actions.
 */
package cn.welnovel.lhzm.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;
import cn.welnovel.lhzm.bean.ShareRoomInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.message.FamilyShareMessageActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The Robolectric runner supplies the Android framework on the JVM, which is what lets the tests
 * read toasts, dialogs and started intents through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private LocalServer local;
    /**
     * User codes returned by login; the API calls and intent extras use these, not the e-mail
     * addresses.
     */
    private String ann;
    private String bob;
    /**
     * Bob's first family as stored in the local database, shared by every test.
     */
    private FamilyRoomInfo family;
    /**
     * Calls made through this API are run with execute(), so each blocks and its body().model can
     * be checked at once.
     */
    private FamilyShareApi shareApi;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("ann@example.com", "secret123");
        local.register("bob@example.com", "secret123");
        ann = local.login("ann@example.com", "secret123").getUserCode();
        // Bob logs in last, so setUp leaves him as the acting user, as the share-making screens
        // need.
        bob = local.login("bob@example.com", "secret123").getUserCode();
        local.addDevice("S07", "US0001");
        // Bob's group list is fetched blocking and parsed into the local database; the next line
        // reads that database, so this must come first.
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(bob).toBlocking().first());
        // get(0) throws if parsing stored no family, so every test fails in setUp when the server
        // has none for Bob.
        family = DBHelper.getInstance().getFamilyList(1).get(0);
        shareApi = Http.http.createApi(FamilyShareApi.class);
    }

    @After
    public void tearDown() {
        // logout is static, so the session it clears outlives the server instance; clearing it
        // keeps one test's login from carrying into the next.
        local.stop();
        LocalServer.logout();
    }

    /**
     * Polls for up to 5000 ms for the next activity the app started and returns null if none
     * appears. The one-element array carries the intent out of the lambda, which cannot assign a
     * local. Robolectric removes the intent it returns, so a second call yields the next one.
     */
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
        // The device screen gets the family and the friend's code through these extras, the same
        // two that pickFriendThenFamily checks on the intent SelectFamilyActivity builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectShareDeviceActivity.class)
                .putExtra("family_room_info", family).putExtra("beShareUserCode", ann);
        SelectShareDeviceActivity select = Robolectric.buildActivity(SelectShareDeviceActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_share_device);
        // The adapter fills only after the server replies, so the test waits before reading rows.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int room = 0;
        while (((ShareRoomInfo) rows.get(room)).getSubItems() == null || ((ShareRoomInfo) rows.get(room)).getSubItems().isEmpty()) room++;
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The click on this view in the room row picks the whole room, which is what sends one
        // device on.
        list.findViewHolderForAdapterPosition(room).itemView.findViewById(R.id.akb).performClick();
        select.findViewById(R.id.tv_next).performClick();

        Intent permission = nextStarted();
        // One device was picked, so the permission screen must be told 1.
        assertEquals(1, permission.getIntExtra("deviceShareNum", 0));
        SharePermissionActivity submit = Robolectric.buildActivity(SharePermissionActivity.class, permission).setup().get();
        submit.findViewById(R.id.anx).performClick();
        // The screen finishes only after the submit succeeds, so finishing marks that the share
        // exists on the server.
        assertTrue(LocalServer.waitUntil(submit::isFinishing, 5000));
        MainUserFamilyShareInfo shares = shareApi.getMainUserFamilyShareInfo(bob, family.getCode()).execute().body().model;
        assertEquals(ann, shares.getFamilyShareInfo().get(0).getBeShareUserCode());
        // The server gives the device count back as the string "1", not a number.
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
        // Nothing is polled here: the check runs right after the click, since starting the next
        // screen would not wait on the server.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The friend accepts the invitation on the accept screen; the share's details then list the
     * shared device.
     */
    @Test
    public void acceptedShareListsItsDevices() throws Exception {
        int messageId = shareWithAnn();
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class,
                new Intent().putExtra("shareMessageId", messageId)).setup().get();
        // Ann is logged in after shareWithAnn, so this accept goes out as her.
        accept.findViewById(R.id.aw).performClick();
        // The accept request runs in the background; the poll asks the server until Ann's received
        // shares are not empty, and counts a failed request as not yet.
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
        // shareWithAnn shared exactly one device, so the details list must end with one row.
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
    }

    /**
     * Bob shares his family's device with Ann, as the permission screen submits it; Ann is logged in
     * afterwards. Returns the id of her invitation.
     */
    private int shareWithAnn() throws Exception {
        // First room of the family in the local database; its code goes into the share request.
        String room = DBHelper.getInstance().getRoomList(family.getCode()).get(0).getCode();
        // Asks the server which devices Bob may share with Ann and takes the first device of the
        // first room; it throws if the server offers none.
        String canShare = ApiClient.getService().getCanShareFamilyInfo(bob, ann, family.getCode()).toBlocking().first();
        String code = JsonParser.parseFamilyShareInfo(canShare).getRoomInfoList().get(0).getDeviceInfoList().get(0).getCode();
        // Sent while Bob is the acting user; the last argument names one room with one device and
        // no groups.
        shareApi.addFamilyShare(JsonParser.packageAddFamilyShare(family.getCode(), ann, "1", "", "", "1", 0, "1",
                "[{\"roomCode\":\"" + room + "\",\"deviceCodes\":\"" + code + "\",\"groupCodes\":\"\"}]")).execute();
        // From here Ann is the acting user, so the message list and the accept or refuse steps
        // that follow are hers.
        local.login("ann@example.com", "secret123");
        // Only one invitation exists at this point, so the first entry of page 1 is the one just
        // made.
        return shareApi.getFamilyShareMessageList(ann, 1, 10).execute().body().model.getList().get(0).getId();
    }

    /**
     * Same measure and layout pass as in shareFamilyWithFriend, so the rows have view holders to
     * click.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Clicks OK on the most recent dialog; this fails if no dialog has been shown.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
    }

    /** Ann and Bob become friends: Ann asks, Bob agrees. Bob stays logged in. */
    private void makeFriends() throws Exception {
        UserApi userApi = Http.http.createApi(UserApi.class);
        // Ann must be logged in to send the request and Bob to agree to it, so the two logins come
        // in this order.
        local.login("ann@example.com", "secret123");
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");
        // Bob agrees to the first message he has received, the only one since Ann sent one
        // request.
        userApi.agreeFriend(userApi.getUserReceivedFriendMessageList(bob, 1, 10).execute().body().model.getList().get(0).getId()).execute();
    }

    /**
     * From the home page's share entry: a friend is picked, then a family, which the server lets be
     * shared with that friend; the device screen opens for that family and friend.
     */
    @Test
    public void pickFriendThenFamily() throws Exception {
        makeFriends();
        IconResources.setSelectedIcon(0);
        ShareFriendActivity friends = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.qk);
        // Waits until the one friend from makeFriends has loaded.
        assertTrue(LocalServer.waitUntil(() -> ((BaseQuickAdapter<?, ?>) friendList.getAdapter()).getData().size() == 1, 5000));
        // Clicking next with no friend picked starts nothing and only shows the toast checked
        // below.
        friends.findViewById(R.id.aav).performClick();
        assertEquals(friends.getString(R.string.gw), ShadowToast.getTextOfLatestToast());
        // Runs the main looper's pending tasks so the list has settled before it is laid out and
        // clicked.
        ShadowLooper.idleMainLooper();
        laidOut(friendList).findViewHolderForAdapterPosition(0).itemView.performClick();
        friends.findViewById(R.id.aav).performClick();
        // The intent is read from the activity's own shadow because this screen starts the next
        // one itself.
        Intent next = Shadows.shadowOf(friends).getNextStartedActivity();
        assertEquals(SelectFamilyActivity.class.getName(), next.getComponent().getClassName());

        SelectFamilyActivity families = Robolectric.buildActivity(SelectFamilyActivity.class, next).setup().get();
        RecyclerView familyList = families.findViewById(R.id.ql);
        // Bob owns one family, so the list must hold one row.
        assertTrue(LocalServer.waitUntil(() -> familyList.getAdapter().getItemCount() == 1, 5000));
        laidOut(familyList).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the device screen waits on the server allowing the share, so the started intent
        // is polled for.
        Intent devices = nextStarted();
        assertEquals(SelectShareDeviceActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals(ann, devices.getStringExtra("beShareUserCode"));
        assertEquals(family.getCode(), ((FamilyRoomInfo) devices.getSerializableExtra("family_room_info")).getCode());
    }

    /** A family already shared with the friend is refused by the server, and the screen says so. */
    @Test
    public void familySharedAlreadyIsRefused() throws Exception {
        shareWithAnn();
        // shareWithAnn leaves Ann logged in; the family picker acts for the owner, so Bob logs in
        // again.
        local.login("bob@example.com", "secret123");
        SelectFamilyActivity families = Robolectric.buildActivity(SelectFamilyActivity.class,
                new Intent().putExtra("beShareUserCode", ann)).setup().get();
        RecyclerView familyList = families.findViewById(R.id.ql);
        assertTrue(LocalServer.waitUntil(() -> familyList.getAdapter().getItemCount() == 1, 5000));
        laidOut(familyList).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The server refuses because the family is already shared with Ann; the screen shows
        // string jr and opens nothing.
        assertTrue(LocalServer.waitUntil(() -> families.getString(R.string.jr).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The owner ends a share from the my-shares screen; the server no longer lists it. */
    @Test
    public void ownerEndsShare() throws Exception {
        // Ann, logged in after shareWithAnn, agrees first, so an active share exists for Bob to
        // end.
        shareApi.agreeFamilyShare(shareWithAnn()).execute();
        local.login("bob@example.com", "secret123");
        // The my-shares screen lists shares for the family set on the application, so it is set
        // before the screen is built.
        MyApplication.getInstance().setFamilyRoom(family);
        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        RecyclerView list = shares.findViewById(R.id.anw);
        // The test keeps this list and polls it later, so it relies on the adapter updating this
        // same list object.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 1, 5000));
        // This row view ends the share, and the dialog asks to confirm before anything is sent.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b5n).performClick();
        confirmLatestDialog();
        assertTrue(LocalServer.waitUntil(rows::isEmpty, 5000));
        assertTrue(shareApi.getMainUserFamilyShareInfo(bob, family.getCode()).execute().body().model.getFamilyShareInfo().isEmpty());
    }

    /** The friend leaves a family shared with her; the server ends the share and her phone drops the family. */
    @Test
    public void friendLeavesSharedFamily() throws Exception {
        shareApi.agreeFamilyShare(shareWithAnn()).execute();
        // Ann's group list is loaded into her local database so the shared family is there before
        // she leaves it; the last check proves the leave removed it.
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(ann).toBlocking().first());
        assertTrue(DBHelper.getInstance().getGroupInfo(family.getCode()) != null);
        // Ann is still logged in here, so the screen lists shares she received.
        ReceivedShareActivity received = Robolectric.buildActivity(ReceivedShareActivity.class).setup().get();
        RecyclerView list = received.findViewById(R.id.af9);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(LocalServer.waitUntil(() -> rows.size() == 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b5n).performClick();
        confirmLatestDialog();
        assertTrue(LocalServer.waitUntil(rows::isEmpty, 5000));
        assertTrue(shareApi.getBeShareUserReceiveFamilyShareInfo(ann).execute().body().model.getFamilyShareInfo().isEmpty());
        assertEquals(null, DBHelper.getInstance().getGroupInfo(family.getCode()));
    }

    /** The invitation shows its family; the friend refuses it: the screen closes with status 2 and the server keeps the refusal. */
    @Test
    public void friendRefusesShare() throws Exception {
        int messageId = shareWithAnn();
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class,
                new Intent().putExtra("shareMessageId", messageId)).setup().get();
        // The family name appears only after the invitation loads, which also shows the screen has
        // the message before refusing.
        assertTrue(LocalServer.waitUntil(() -> "My home".equals(((TextView) accept.findViewById(R.id.ay9)).getText().toString()), 5000));
        accept.findViewById(R.id.afm).performClick();
        assertTrue(LocalServer.waitUntil(accept::isFinishing, 5000));
        // Status 2 marks a refusal in both the result intent and the server's message.
        assertEquals(2, Shadows.shadowOf(accept).getResultIntent().getIntExtra("shareStatus", -1));
        assertEquals(2, shareApi.getFamilyShareMessageList(ann, 1, 10).execute().body().model.getList().get(0).getTargetUserReceiveStatus());
        // A refused invitation must not become a received share.
        assertTrue(shareApi.getBeShareUserReceiveFamilyShareInfo(ann).execute().body().model.getFamilyShareInfo().isEmpty());
    }

    /** An invitation the owner has ended meanwhile cannot be accepted: the screen closes with status 3. */
    @Test
    public void endedInvitationIsNotAccepted() throws Exception {
        int messageId = shareWithAnn();
        // Ending the share needs the owner, so Bob logs in, ends it, and Ann logs back in before
        // opening the invitation.
        local.login("bob@example.com", "secret123");
        shareApi.mainUserReleaseFamilyShare(bob, ann, family.getCode()).execute();
        local.login("ann@example.com", "secret123");
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class,
                new Intent().putExtra("shareMessageId", messageId)).setup().get();
        accept.findViewById(R.id.aw).performClick();
        assertTrue(LocalServer.waitUntil(accept::isFinishing, 5000));
        // Status 3 marks an invitation ended before it was accepted, and the toast uses string s7.
        assertEquals(3, Shadows.shadowOf(accept).getResultIntent().getIntExtra("shareStatus", -1));
        assertEquals(accept.getString(R.string.s7), ShadowToast.getTextOfLatestToast());
    }

    /**
     * On the family-share messages an open invitation opens the accept screen, and its accept
     * button accepts it in place; the screen closes once the success is confirmed.
     */
    @Test
    public void invitationAcceptedFromMessages() throws Exception {
        int messageId = shareWithAnn();
        FamilyShareMessageActivity messages = Robolectric.buildActivity(FamilyShareMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.any);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The messages screen starts the accept screen for a result, so the intent is read from
        // the started-for-result queue.
        Intent accept = Shadows.shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals(AcceptShareActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals(messageId, accept.getIntExtra("shareMessageId", -1));

        // This row view accepts in place; the confirmation dialog appears only after the server
        // has accepted, so the share already counts before OK is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a9n).performClick();
        assertTrue(LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok) != null, 5000));
        assertEquals(1, shareApi.getBeShareUserReceiveFamilyShareInfo(ann).execute().body().model.getFamilyShareInfo().size());
        confirmLatestDialog();
        // OK on the success dialog closes the messages screen.
        assertTrue(messages.isFinishing());
    }

    /** A family-share message deleted after confirming leaves the list and the server. */
    @Test
    public void shareMessageIsDeleted() throws Exception {
        shareWithAnn();
        FamilyShareMessageActivity messages = Robolectric.buildActivity(FamilyShareMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.any);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        // A long click on the row asks to delete the message; the dialog's OK sends the delete.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirmLatestDialog();
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 0, 5000));
        assertTrue(shareApi.getFamilyShareMessageList(ann, 1, 10).execute().body().model.getList().isEmpty());
    }
}
