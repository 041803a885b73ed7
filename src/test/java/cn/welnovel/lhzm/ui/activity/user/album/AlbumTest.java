/*
 * These Robolectric tests cover the local album against a real folder under StoragePaths.HOME_DIR
 * that is emptied before each test. Helpers write small JPEGs with a chosen age, grant storage,
 * and reach the album's first fragment. The tests check the storage prompt, sharing a snapshot,
 * and the time filter. The time filter runs in a separately built activity whose result is handed
 * back by hand. No server is involved.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.PermissionPrompt;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;
import cn.welnovel.lhzm.ui.fragment.CameraPhotoFragment;

import com.hle.mankasmart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local album: the camera snapshots it finds once storage may be read, sharing one, and the
 * time filter.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() {
        // the album folder is the process's (its path is fixed at the first test), so each test empties it
        deleteTree(new File(StoragePaths.HOME_DIR));
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. listFiles returns null
     * for plain files and missing paths, which ends the recursion. Failed deletes are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Writes an 8x8 JPEG at the path relative to HOME_DIR, creating parent folders. It then
     * backdates the modification time by ageMillis, where 0 means now.
     */
    private static File picture(String path, long ageMillis) throws IOException {
        File file = new File(StoragePaths.HOME_DIR + "/" + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time filter works on this modification time, which is why the age is set after the
        // file is written.
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static CameraPhotoFragment photos(CameraAlbumActivity album) {
        // Assumes the first fragment is the CameraPhotoFragment; any other fragment there makes
        // this cast throw.
        return (CameraPhotoFragment) album.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Granting both permissions before the activity starts means no prompt needs answering.
     */
    private static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The album asks for storage first: refused, it shows nothing; granted, it lists the snapshots. */
    @Test
    public void albumAsksForStorage() throws Exception {
        picture("camera1/snap.jpg", 0);
        CameraAlbumActivity refused = Robolectric.buildActivity(CameraAlbumActivity.class).setup().get();
        // The storage request must contain exactly write then read; refusing it here is what
        // should leave the list empty.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                PermissionPrompt.answer(refused, false));
        // A fixed 300 ms pump stands in for waiting, since "still empty" has no event to wait for.
        LocalServer.pump(300);
        assertTrue(photos(refused).isAlbumListEmpty());

        // A second activity is built because the refused one has no way back to the grant path in
        // this test.
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class).setup().get();
        PermissionPrompt.answer(album, true);
        assertTrue(LocalServer.waitUntil(() -> !photos(album).isAlbumListEmpty(), 5000));
        // R.id.oj turns visible once the snapshots are listed.
        assertEquals(View.VISIBLE, album.findViewById(R.id.oj).getVisibility());
    }

    /** One selected snapshot is shared with the family through the share screen. */
    @Test
    public void snapshotIsSharedWithTheFamily() throws Exception {
        grantStorage();
        File snap = picture("camera1/snap.jpg", 0);
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class).setup().get();
        assertTrue(LocalServer.waitUntil(() -> !photos(album).isAlbumListEmpty(), 5000));
        // edit, then select all
        click(album.findViewById(R.id.b21));
        click(album.findViewById(R.id.b21));
        click(album.findViewById(R.id.a09));
        // R.id.a45 in the dialog that R.id.a09 opens is the choice expected to start the share
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.a45));

        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000));
        assertEquals(ShareFriendActivity.class.getName(), next[0].getComponent().getClassName());
        List<String> shared = new ArrayList<>();
        shared.add(snap.getPath());
        // The extra has to equal a list holding just this path; List equality compares the
        // elements in order.
        assertEquals(shared, next[0].getSerializableExtra("share_file_list_to_family"));
    }

    /** The time filter keeps the last hour's pictures; "all" brings the older ones back. */
    @Test
    public void timeFilterKeepsTheLastHour() throws Exception {
        grantStorage();
        picture("new.jpg", 0);
        // The age is 3 × 24 × 3600 × 1000 = 259,200,000 ms, three days back, well outside the last
        // hour.
        picture("old.jpg", 3 * 24 * 3600 * 1000L);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        ExpandableListView list = album.findViewById(R.id.oi);
        // Two groups appear once both the new and the old picture are listed.
        assertTrue(LocalServer.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 5000));

        filter(album, R.id.i9);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        filter(album, R.id.hs);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Opens the filter from R.id.aye and builds TimeFilterActivity from the captured request
     * intent. It clicks the given option and checks that the filter finished. It then carries the
     * code and intent back with receiveResult, because the two activities are built separately.
     */
    private static void filter(MyAlbumActivity album, int option) {
        click(album.findViewById(R.id.aye));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(album).getNextStartedActivityForResult();
        TimeFilterActivity filter = Robolectric.buildActivity(TimeFilterActivity.class, request.intent).setup().get();
        click(filter.findViewById(option));
        assertTrue(filter.isFinishing());
        Shadows.shadowOf(album).receiveResult(request.intent, Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
    }
}
