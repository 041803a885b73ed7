/*
 * Drives the add-device and add-friend screens against a LocalServer, with Robolectric standing in
 * for the phone. Each test seeds the server through LocalServer or its store, builds a screen and
 * taps its views. It then feeds the Intent that screen started into Robolectric.buildActivity for
 * the next screen, since nothing starts activities on its own here. nextStarted takes one recorded
 * start per call, so starts must be taken in the order they happen. Setup leaves bob signed in,
 * and ann is the second account that the friend cases look up; Gallery and qrPicture together
 * stand in for a picture picked from the phone.
 */
package cn.welnovel.lhzm.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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
import cn.welnovel.lhzm.ui.activity.socket.ConfigureDefaultModeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceScreensTest {
    /**
     * A fresh server per test, started in setUp and stopped in tearDown, so no server state
     * carries over between tests.
     */
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        // Bob ends up signed in because his login comes last; ann is the account the friend cases
        // search for or scan.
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
        // logout is static, so it clears the session kept in shared app state, not only this
        // server's.
        LocalServer.logout();
    }

    /**
     * Polls for up to 5000 ms for the next start the app recorded and consumes it; the one-element
     * array carries the value out of the lambda, and null comes back if nothing starts in time.
     */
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
        // The series list fills only after the server answers, so the test polls the adapter
        // instead of reading it at once.
        assertTrue(LocalServer.waitUntil(() -> series.getAdapter().getItemCount() > 0, 5000));
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; 600 by 1200 px leaves room for position
        // 0.
        series.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        series.layout(0, 0, 600, 1200);
        series.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent confirm = nextStarted();
        // The first series listed must be "Mesh light", which is why confirming below leads to the
        // mesh light reset guide.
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
        // Add type "2" puts the search screen in friend mode; in the scan cases below, "1" is a
        // device serial and "2" a friend card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceOrFriendActivity.class).putExtra("add_type", "2");
        SearchDeviceOrFriendActivity search = Robolectric.buildActivity(SearchDeviceOrFriendActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.q1)).setText("ann@example.com");
        search.findViewById(R.id.b2p).performClick();

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
        assertEquals("ann@example.com", ((TextView) add.findViewById(R.id.tv_friend_account)).getText().toString());
        add.findViewById(R.id.tv_add_friend).performClick();
        // Waiting up to 5000 ms for the screen to close lets the request reach the server before
        // the server is queried below.
        assertTrue(LocalServer.waitUntil(add::isFinishing, 5000));

        // Logging in as ann makes her the current session; her user code then fetches the requests
        // sent to her, where bob's must be the only one.
        String ann = local.login("ann@example.com", "secret123").getUserCode();
        assertEquals(1, Http.http.createApi(UserApi.class).getFriendAddMyList(ann).execute().body().model.getList().size());
    }

    /**
     * Renaming the current device saves the name on the server and returns it to the settings
     * screen.
     */
    @Test
    public void renameDevice() throws Exception {
        // The device is made and bound before the list is fetched, so get(0) is that device.
        local.addDevice("S07", "US0001");
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        DevicelistInfo.DeviceInfo device = deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0);
        // The rename screen is built with no Intent, so the device it renames is the current
        // device set here.
        MyApplication.getInstance().setCurrentDevice(device);

        DeviceRenameActivity rename = Robolectric.buildActivity(DeviceRenameActivity.class).setup().get();
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Desk socket");
        rename.findViewById(R.id.tv_save).performClick();
        assertTrue(LocalServer.waitUntil(rename::isFinishing, 5000));

        ShadowActivity shadow = Shadows.shadowOf(rename);
        assertEquals("Desk socket", shadow.getResultIntent().getStringExtra("device_name"));
        // Reading the list from the server again shows the name was saved there, not only handed
        // back in the result.
        assertEquals("Desk socket", deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0).getDeviceName());
    }

    /**
     * Search by serial number: the device's series is found and shown; confirmed, its set-up
     * starts (a socket: the default-mode guide) with the serial kept. An unknown number finds
     * nothing.
     */
    @Test
    public void serialNumberFindsTheSeries() {
        // The serial exists on the server only once it is made here; the search below resolves it
        // to the "USB socket" series.
        local.server.store.manufacture("S07", 3, "US0001");
        AreaSearchDeviceActivity area = Robolectric.buildActivity(AreaSearchDeviceActivity.class).setup().get();
        area.findViewById(R.id.tv_search_serial).performClick();
        SearchDeviceOrFriendActivity search = Robolectric.buildActivity(SearchDeviceOrFriendActivity.class, nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.q1)).setText("XX9999");
        search.findViewById(R.id.b2p).performClick();
        assertTrue(LocalServer.waitUntil(() -> search.findViewById(R.id.aly).getVisibility() == View.VISIBLE, 5000));

        ((EditText) search.findViewById(R.id.q1)).setText("US0001");
        search.findViewById(R.id.b2p).performClick();
        assertTrue(LocalServer.waitUntil(() -> search.findViewById(R.id.alz).getVisibility() == View.VISIBLE, 5000));
        assertEquals("USB socket", ((TextView) search.findViewById(R.id.n5)).getText().toString());
        search.findViewById(R.id.ko).performClick();
        assertEquals(ConfigureDefaultModeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The confirmed series, holding the serial that was typed, stays in MyApplication for the
        // set-up flow.
        assertEquals("US0001", MyApplication.getInstance().getProSeries().getSeriesNum());
    }

    /** The phone's picture gallery: one picture, at the path given. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before each pick; static because Robolectric creates the provider itself, and query
         * reads it on every call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its uri, projection or selection, gets one row with one DATA
            // column holding the path; that is how the picked image uri resolves to the PNG file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, matching what qrPicture writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The screens here need no writes, so insert, delete and update change nothing and
            // report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture of a QR code holding the text, saved as a PNG file. */
    private static String qrPicture(String text) throws Exception {
        // Encoding at 300 by 300 makes each matrix cell map to one pixel of the bitmap below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set cells become opaque black and the rest opaque white, a high-contrast image
                // for the scanner to read back.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The same file is overwritten on each call, so only the latest code is on disk when
        // Gallery hands out the path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * A QR code picked from the gallery is read and looked up: a device's serial leads to its
     * series, a friend's card to the add-friend screen.
     */
    @Test
    public void scannedCodeIsLookedUp() throws Exception {
        local.server.store.manufacture("S07", 3, "US0002");
        // Registering Gallery under the MediaStore authority makes the scan screen's lookup of the
        // picked image land here.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The camera permission is granted up front so no permission request stands between the
        // screen and the pick.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each case holds the add type, the text put in the QR code, and the screen that the
        // decoded text must open.
        String[][] cases = {{"1", "US0002", SearchDeviceOrFriendActivity.class.getName()},
                {"2", "lhzm_friend_" + local.server.store.userByAccount("ann@example.com").code, AddFriendActivity.class.getName()}};
        for (String[] c : cases) {
            Gallery.path = qrPicture(c[1]);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class).putExtra("add_type", c[0]);
            ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup().get();
            scan.findViewById(R.id.b21).performClick();
            // Takes the pick request the scan screen started, so the test can answer it below.
            Intent pick = Shadows.shadowOf(scan).getNextStartedActivityForResult().intent;
            // The same start is on the application's list as a chooser; taking it here leaves the
            // next nextStarted for the screen that the result opens.
            assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
            Shadows.shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            Intent next = nextStarted();
            assertEquals(c[2], next.getComponent().getClassName());
            if (c[0].equals("1")) {
                assertEquals("USB socket", ((ProSeriesInfo.ProSeries) next.getSerializableExtra("device_proseries")).getSeriesName());
            }
            // In both cases the scan screen closes once it has handed the decoded code on.
            assertTrue(scan.isFinishing());
        }
    }
}
