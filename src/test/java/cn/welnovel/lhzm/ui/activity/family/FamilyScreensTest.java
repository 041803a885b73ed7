package cn.welnovel.lhzm.ui.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    private LocalServer local;
    private FamilyRoomInfo family;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("bob@example.com", "secret123");
        local.login("bob@example.com", "secret123");
        family = loadFamilies().get(0);
        MyApplication.getInstance().setFamilyRoom(family);
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
    }

    /** The account's families and rooms into the local database, as the home page loads them. */
    static List<FamilyRoomInfo> loadFamilies() {
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        return DBHelper.getInstance().getFamilyList(1);
    }

    private static boolean hasRoom(String familyCode, String name) {
        for (FamilyRoomInfo room : DBHelper.getInstance().getRoomList(familyCode)) {
            if (name.equals(room.getName())) return true;
        }
        return false;
    }

    /** A room typed on the create-room screen is added to the current family and kept locally. */
    @Test
    public void createRoomAddsRoomToFamily() {
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oc)).setText("Kitchen");
        activity.findViewById(R.id.au6).performClick();
        assertTrue(LocalServer.waitUntil(activity::isFinishing, 5000));
        assertTrue(hasRoom(family.getCode(), "Kitchen"));
        loadFamilies();
        assertTrue(hasRoom(family.getCode(), "Kitchen"));
    }

    /** A room name the family already has is refused before anything is sent. */
    @Test
    public void createRoomRefusesTakenName() {
        String taken = DBHelper.getInstance().getRoomList(family.getCode()).get(0).getName();
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oc)).setText(taken);
        activity.findViewById(R.id.au6).performClick();
        assertEquals(activity.getString(R.string.j7), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A new family shows on the family list; tapping it opens its settings. */
    @Test
    public void createdFamilyIsListedAndOpens() {
        CreateFamilyActivity create = Robolectric.buildActivity(CreateFamilyActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.oc)).setText("Holiday home");
        create.findViewById(R.id.au6).performClick();
        assertTrue(LocalServer.waitUntil(create::isFinishing, 5000));

        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.rv_family);
        // one title row and the user's two families
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 3, 5000));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilySetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Holiday home", ((FamilyRoomInfo) next.getSerializableExtra("family_room_info")).getName());
    }
}
