package cn.welnovel.lhzm.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.UserApi;

import com.hle.mankasmart.R;
import com.library.http.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        bob = local.login("bob@example.com", "secret123").getUserCode();
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    private static RecyclerView laidOut(RecyclerView list) {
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
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() >= 1, 5000));
    }

    /** A friend request is listed; accepting it makes the two friends. */
    @Test
    public void friendRequestIsAccepted() throws Exception {
        local.login("ann@example.com", "secret123");
        UserApi userApi = Http.http.createApi(UserApi.class);
        userApi.addFriend(ann, bob, "hello").execute();
        local.login("bob@example.com", "secret123");

        FriendRequestMessageActivity activity = Robolectric.buildActivity(FriendRequestMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.any);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() >= 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a9n).performClick();
        assertTrue(LocalServer.waitUntil(() -> {
            try {
                return userApi.getMyFriendList(bob).execute().body().model.getList().size() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertEquals(ann, userApi.getMyFriendList(bob).execute().body().model.getList().get(0).getFriendCode());
    }
}
