package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.VideoAdapter;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.event.ClickDetectionEvent;
import cn.welnovel.lhzm.event.DownloadResultEvent;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.ui.fragment.MoveDetectionFragment;

import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.util.StoragePathUtils;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import appserver.Store;

/**
 * A camera's motion events: the screen hosts the day's event list for the device, as the camera
 * uploaded it to the cloud, plays the event a message names, clears the device's new-motion mark,
 * runs the download service and marks running downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveDetectionActivityTest {
    private static final String UID = "ABCDEFGHJKLMNPRSTUV4";
    private final List<ClickDetectionEvent> seen = new CopyOnWriteArrayList<>();
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private DevicelistInfo.DeviceInfo device;
    private Store.Recording early, late;
    private MoveDetectionActivity screen;

    @Subscribe
    public void onSeen(ClickDetectionEvent event) {
        seen.add(event);
    }

    private static long today(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis();
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0);
        server.register("cam@example.com", "secret123");
        server.login("cam@example.com", "secret123");
        device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(server.addDevice("S04", 1, UID));
        device.setDeviceUiid(UID);
        device.setDeviceName("Gate");
        // the camera uploaded two motion events today
        early = server.server.store.uploadRecording(device.getDeviceCode(), today(9, 0), new byte[]{1}, new byte[]{71, 0, 17, 16});
        late = server.server.store.uploadRecording(device.getDeviceCode(), today(10, 15), new byte[]{2}, new byte[]{71, 0, 17, 16});
        // the host's player knows every video: ten seconds long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        EventBus.getDefault().register(this);
        // opened from the message of the 09:00 event
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveDetectionActivity.class);
        intent.putExtra("device_info", device);
        intent.putExtra("move_detection_time", "090000");
        // the application's own start (the light service) is not this screen's
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // none of them downloaded yet (the album's folder is the process's own, kept between tests)
        new File(StoragePathUtils.getDcimFilePath(device.getDeviceCode(), String.valueOf(early.id))).delete();
        new File(StoragePathUtils.getCacheFilePath(device.getDeviceCode(), String.valueOf(early.id))).delete();
        screen = Robolectric.buildActivity(MoveDetectionActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HomeFragment.deviceItems.clear();
        server.stop();
        LocalServer.logout();
    }

    private MoveDetectionFragment list() {
        return (MoveDetectionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.move_detection_list);
    }

    @Test
    public void opensTheEventListOfTheCamera() {
        assertSame(device, list().getArguments().getSerializable("device_info"));
        assertEquals(1, seen.size());
        assertEquals(device.getDeviceUiid(), seen.get(0).uuid);
        assertEquals(MoveDetectionVideoDownloadService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void uploadedEventsAreListedAndTheNamedOnePlays() {
        VideoAdapter adapter = (VideoAdapter) ((androidx.recyclerview.widget.RecyclerView) list().getView()
                .findViewById(R.id.a_x)).getAdapter();
        assertTrue(LocalServer.waitUntil(() -> adapter.getData().size() == 2, 5000));
        // newest first, each named by the time in its picture's name
        assertEquals(late.id, adapter.getData().get(0).getId());
        assertEquals("10:15", adapter.getData().get(0).getTime());
        assertEquals("09:00", adapter.getData().get(1).getTime());
        assertTrue(adapter.getData().get(1).isPlayed());

        // the player gets the 09:00 event's video and starts it
        assertTrue(LocalServer.waitUntil(() -> players.get(0).isPlaying(), 5000));
        assertEquals(DataSource.toDataSource(screen, Uri.parse(early.videoPath)), Shadows.shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void downloadedEventGoesToTheAlbumAndTheDownloadList() {
        // the camera is in the device list the home screen loaded; the download service runs
        HomeFragment.deviceItems.add(new DeviceListItem(2, device));
        Robolectric.buildService(MoveDetectionVideoDownloadService.class).create();
        String id = String.valueOf(early.id);
        assertTrue(LocalServer.waitUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 5000));

        screen.findViewById(R.id.b6b).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(LocalServer.waitUntil(() -> StoragePathUtils.isDownloaded(device.getDeviceCode(), id), 5000));
        assertTrue(LocalServer.waitUntil(() -> DBHelper.getInstance().getMoveDetectionDownload(early.id).getState() == 1, 2000));

        ActivityController<DownloadManageActivity> downloads = Robolectric.buildActivity(DownloadManageActivity.class).setup();
        assertEquals(1, downloads.get().rlDownloading.getAdapter().getItemCount());
        // its list refresher stops with it, so it does not run into the next test
        downloads.pause().stop().destroy();
    }

    @Test
    public void downloadMarkFollowsTheRunningDownloads() {
        View dot = screen.findViewById(R.id.move_detection_download_dot);
        assertEquals(View.GONE, dot.getVisibility());
        MoveDetectionDownloadInfo download = new MoveDetectionDownloadInfo();
        download.setId(7L);
        download.setUserCode(Http.getUserCode());
        download.setDeviceCode(device.getDeviceCode());
        download.setState(0);
        DBHelper.getInstance().insertMoveDetectionDownload(download);
        EventBus.getDefault().post(new DownloadResultEvent(2));
        assertTrue(CameraWait.until(() -> dot.getVisibility() == View.VISIBLE, 2000));

        download.setState(1);
        DBHelper.getInstance().updateMoveDetectionDownload(7L, download);
        EventBus.getDefault().post(new DownloadResultEvent(1));
        assertTrue(CameraWait.until(() -> dot.getVisibility() == View.GONE, 2000));
    }

    @Test
    public void playButtonWorksAgainAfterTheVideoRebuffers() {
        // the video stalls for half a second, one second in
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleBufferUnderrunAtOffset(1000, 500);
            return info;
        });
        assertTrue(LocalServer.waitUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 5000));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View play = screen.findViewById(R.id.apl);
        assertTrue(play.isEnabled());
        play.performClick();
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void downloadAfterADayWithoutEventsNamesNoVideo() {
        assertTrue(LocalServer.waitUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 5000));
        // yesterday, on the calendar: the camera uploaded nothing then
        pickYesterday();
        VideoAdapter adapter = (VideoAdapter) ((androidx.recyclerview.widget.RecyclerView) list().getView()
                .findViewById(R.id.a_x)).getAdapter();
        assertTrue(LocalServer.waitUntil(() -> adapter.getData().isEmpty() && !players.get(0).isPlaying(), 5000));

        screen.findViewById(R.id.b6b).performClick();
        assertEquals(screen.getString(R.string.aa9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retryAfterAFailedPageLoadsThatPage() {
        RecyclerView rows = list().getView().findViewById(R.id.a_x);
        VideoAdapter adapter = (VideoAdapter) rows.getAdapter();
        assertTrue(LocalServer.waitUntil(() -> adapter.getData().size() == 2, 5000));
        // nineteen more events at eleven: 21 in all, three pages of ten
        for (int minute = 0; minute < 19; minute++) {
            server.server.store.uploadRecording(device.getDeviceCode(), today(11, minute), new byte[]{3}, new byte[]{71, 0, 17, 16});
        }
        // pulled down: the list starts again at the first page
        list().onRefresh(list().getView().findViewById(R.id.n9));
        assertTrue(LocalServer.waitUntil(() -> adapter.getData().size() == 10, 5000));
        // the network drops as the list is scrolled to its end, so the second page fails
        Http.setBaseUrl("http://127.0.0.1:1");
        rows.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(LocalServer.waitUntil(() -> footer(rows).findViewById(R.id.a83).getVisibility() == View.VISIBLE, 5000));
        Http.setBaseUrl(server.server.url());
        footer(rows).performClick();
        assertTrue(LocalServer.waitUntil(() -> adapter.getData().size() > 10, 5000));
        // the retry brought the second page: its last event is the 10:15 one
        assertEquals(late.id, adapter.getData().get(19).getId());
    }

    @Test
    public void anotherDayPlaysItsFirstEvent() {
        assertTrue(LocalServer.waitUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 5000));
        // yesterday the camera uploaded two events
        Store.Recording first = server.server.store.uploadRecording(device.getDeviceCode(), today(8, 30) - 86400000L, new byte[]{4}, new byte[]{71, 0, 17, 16});
        server.server.store.uploadRecording(device.getDeviceCode(), today(8, 0) - 86400000L, new byte[]{5}, new byte[]{71, 0, 17, 16});
        pickYesterday();
        // the newest of them plays, as the day's first row
        DataSource video = DataSource.toDataSource(screen, Uri.parse(first.videoPath));
        assertTrue(LocalServer.waitUntil(() -> players.stream().anyMatch(p -> p.isPlaying() && video.equals(Shadows.shadowOf(p).getDataSource())), 5000));
    }

    @Test
    public void pageAnswerAfterTheListIsGoneIsDropped() {
        MoveDetectionFragment list = list();
        // the event's page is asked again, and the list is gone before it answers
        list.autoRefresh();
        screen.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        LocalServer.pump(2000);
    }

    private void pickYesterday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        list().getView().findViewById(R.id.a_v).performClick();
        ViewGroup month = find(list().getView(), MaterialCalendarView.class);
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ((ViewGroup) month.getChildAt(0)).getChildAt(0).performClick();
        }
        dayTile(month, String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH))).performClick();
    }

    private static View footer(RecyclerView rows) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
        return holder == null ? new View(rows.getContext()) : holder.itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View dayTile(ViewGroup month, String day) {
        ViewGroup grid = (ViewGroup) month.getChildAt(2);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (day.equals(((TextView) row.getChildAt(c)).getText().toString())) return row.getChildAt(c);
            }
        }
        throw new AssertionError("no day " + day);
    }
}
