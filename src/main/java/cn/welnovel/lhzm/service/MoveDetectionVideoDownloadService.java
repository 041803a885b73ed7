/*
 * Runs cloud video downloads as an Android service driven by two broadcast actions: one starts or
 * queues a download, the other stops one. The receiver checks whether the video is already saved
 * and whether the running-task limit is reached. Under the limit it calls startDownload; at the
 * limit it stores the row with state 4. startDownload either merges an existing cache through
 * copyCachedDownload, starts an M3U8DownloadTask whose listener mirrors progress, speed and
 * outcome into the database row, or records the video as downloaded. Tasks that finish, fail or
 * are stopped and get past the listener's guards end by calling scheduleNextDownload, and the
 * static downloadTasks map keyed by download id is the state every path reads and writes.
 */
package cn.welnovel.lhzm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.DownloadResultEvent;
import cn.welnovel.lhzm.manger.DownloadManager;

import com.hdl.m3u8.M3U8DownloadTask;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.hdl.m3u8.utils.NetSpeedUtils;
import com.hle.mankasmart.R;
import com.library.util.StoragePathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MoveDetectionVideoDownloadService extends Service {

    /**
     * Tasks keyed by String.valueOf(download id). Being static, the map is shared by every
     * instance until onDestroy replaces it. Each listener callback treats a missing key as a
     * removed task and ignores the event.
     */
    private static Map<String, M3U8DownloadTask> downloadTasks = new HashMap<>();

    private Context context;

    private DownloadReceiver receiver;

    /**
     * Keeps onCreate from registering the receiver twice; registerDownloadReceiver sets it and
     * onDestroy clears it.
     */
    private boolean receiverRegistered = false;

    /**
     * Limit on tasks whose isRunning is true; idle entries in downloadTasks do not count toward
     * it.
     */
    private int maxConcurrentDownloads = 3; // 设置最大并发下载任务数

    /**
     * Returns true only when at least maxConcurrentDownloads entries report isRunning. The size
     * check is a shortcut: with 2 entries and a limit of 3 it returns false without iterating;
     * with 5 entries of which 2 run, it iterates and still returns false.
     */
    private synchronized boolean isMaxDownloadsReached() {
        if (downloadTasks.size() < maxConcurrentDownloads) {
            return false;
        }
        int count = 0;
        for (Map.Entry<String, M3U8DownloadTask> entry : downloadTasks.entrySet()) {
            if (entry.getValue().isRunning()) {
                count++;
            }
        }
        if (count >= maxConcurrentDownloads) {
            return true;
        } else {
            return false;
        }

    }

    public MoveDetectionVideoDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; work arrives only through the broadcasts registered in onCreate.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the receiver's toast and for the MUtils.merge calls made inside listener and
        // io-thread callbacks.
        context = this;
        if (!receiverRegistered) {
            registerDownloadReceiver();
        }
    }

    @Override
    public void onDestroy() {
        receiverRegistered = false;
        // The receiver is unregistered first, so no new start or stop broadcast reaches the
        // service while its tasks are being stopped.
        unregisterReceiver(receiver);
        for (Map.Entry<String, M3U8DownloadTask> map : downloadTasks.entrySet()) {
            M3U8DownloadTask task = map.getValue();
            if (task.isRunning()) {
                task.stop();
            }
        }
        // A fresh map replaces the old one, so callbacks from stopped tasks find no entry for
        // their id and return early.
        downloadTasks=new HashMap<>();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 开始下载任务
     */
    private synchronized void startDownload(final MoveDetectionDownloadInfo downloadInfo) {
        // Null input is ignored. Past the device check, the storage state picks one of three
        // paths. No saved record but a cache present copies from the cache. No cache starts a
        // network download. Cache and saved record both present only records the download.
        if (downloadInfo == null) {
            return;
        }
        //查看有没有这个设备，没有就跳过
        if (DeviceHelper.getDeviceByCode(downloadInfo.getDeviceCode()) == null) {
            //表示设备都没有了，更新下载列表的下载的状态
            downloadInfo.setState(6);
            // State 6 is written when the device code no longer resolves, and the method returns
            // without creating a task or scheduling the next one.
            DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
            return;
        }
        DownloadManager.prepare();
        if (!StoragePathUtils.isDownloaded(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId())) &&
                StoragePathUtils.isCached(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId()))) {
            //没有本地文件的记录，但是缓存中已经存在了，不需要下载，直接复制
            copyCachedDownload(downloadInfo);
        } else if (!StoragePathUtils.isCached(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId()))) {
            //不存在此视频
            downloadInfo.setFileName(StoragePathUtils.getFileName(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId())));
            final M3U8DownloadTask task = new M3U8DownloadTask(String.valueOf(downloadInfo.getId()));
            StoragePathUtils.getCachePath(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId()));
            // Only the device code is passed as the save path; the id string given to the
            // constructor identifies the task.
            task.setSaveFilePath(downloadInfo.getDeviceCode());
            // The task is registered before download() is called, because every listener callback
            // returns early when the id is missing from the map.
            downloadTasks.put(String.valueOf(downloadInfo.getId()), task);

            // The long id is narrowed to int here, and onDownloading compares the reported int id
            // back against it.
            task.download(downloadInfo.getUrl(), downloadInfo.getDeviceCode(), (int) downloadInfo.getId(), new OnDownloadListener() {
                // Byte count from the previous onProgress call; the difference with the next count
                // is the amount shown as speed.
                private long totalSize;

                @Override
                public void onStart() {
                }

                @Override
                public void onDownloading(int id, long fileSize, int total, int progress) {
                    if (MoveDetectionVideoDownloadService.downloadTasks.get(String.valueOf(downloadInfo.getId())) == null) {
                        return;
                    }
                    MoveDetectionDownloadInfo info = DBHelper.getInstance().getMoveDetectionDownload(downloadInfo.getId());
                    // Reports where progress exceeds total are ignored, as are reports for another
                    // id. For example, total 10 with progress 12 is dropped.
                    if (total < progress || id != downloadInfo.getId()) {
                        return;
                    }
                    downloadInfo.setFileSize(fileSize);
                    downloadInfo.setTotal(total);
                    // Progress is written only while the task runs and the stored row is in state
                    // 0. A row that was moved to another state, such as 3 by the stop action,
                    // keeps that state.
                    if (!task.isRunning() || info == null) {
                        return;
                    }
                    if (info.getState() != 0) {
                        return;
                    }
                    downloadInfo.setState(0);
                    // The largest of the in-memory, stored and reported progress is kept, so
                    // progress never goes backward. For example, in-memory 5, stored 7 and
                    // reported 6 gives 7.
                    int max = Math.max(downloadInfo.getProgress(), info.getProgress());
                    max = Math.max(max, progress);
                    downloadInfo.setProgress(max);
                    // The event is posted before the database write, so subscribers see the new
                    // progress even if they read the row slightly later.
                    EventBus.getDefault().post(downloadInfo);
                    Log.e("zxy", "onDownloading: " + downloadInfo.toString());
                    DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                }

                @Override
                public void onProgress(long receivedBytes) {
                    if (MoveDetectionVideoDownloadService.downloadTasks.get(String.valueOf(downloadInfo.getId())) == null) {
                        return;
                    }
                    MoveDetectionDownloadInfo info = DBHelper.getInstance().getMoveDetectionDownload(downloadInfo.getId());
                    // Speed is the byte difference since the previous call, formatted with "/S".
                    // For example, counts of 3,000,000 then 3,500,000 show the formatted size of
                    // 500,000 bytes. It is computed only when the count grew, the task runs and
                    // the row is in state 0.
                    if (receivedBytes - totalSize > 0 && task.isRunning() && info != null && info.getState() == 0) {
                        String networkSpeed = NetSpeedUtils.getInstance().displayFileSize(receivedBytes - totalSize) + "/S";
                        totalSize = receivedBytes;
                        downloadInfo.setNetSpeed(networkSpeed);
                        DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                    }
                }

                @Override
                public void onSuccess() {
                    if (MoveDetectionVideoDownloadService.downloadTasks.get(String.valueOf(downloadInfo.getId())) == null) {
                        return;
                    }
                    MoveDetectionDownloadInfo info = DBHelper.getInstance().getMoveDetectionDownload(downloadInfo.getId());
                    // A deleted row or a row no longer in state 0 is left alone.
                    if (info == null || info.getState() != 0) {
                        return;
                    }
                    // Rows flagged isShow have their cached segments passed to MUtils.merge on an
                    // io thread. Other rows are marked state 1 at once without posting a
                    // DownloadResultEvent.
                    if (info != null && info.getIsShow()) {
                        String dirPath = StoragePathUtils.getDcimDir();
                        File dirFile = new File(dirPath);
                        // If the parent of the DCIM directory is missing, the whole directory path
                        // is created before merging.
                        if (!dirFile.getParentFile().exists()) {
                            dirFile.mkdirs();
                        }
                        final String ts_dir = StoragePathUtils.getCachePath(info.getDeviceCode(), String.valueOf(info.getId()));
                        final File cacheFile = new File(ts_dir);
                        // observeOn(Schedulers.io()) moves the merge onto an io thread, and the
                        // second observeOn returns the result to the main thread for map cleanup
                        // and scheduling.
                        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                Boolean result = false;
                                try {
                                    if (cacheFile.exists()) {
                                        result = com.hdl.m3u8.utils.MUtils.merge(context, ts_dir, info.getDeviceCode(), String.valueOf(info.getId()));
                                    }
                                } catch (Exception e) {
                                    Log.e("zxy", "dirCopy  error: ");
                                }
                                // A merge that fails or throws marks the row state 2 from the io
                                // thread. The subscriber then skips state 1 but still clears the
                                // task and schedules the next download.
                                if (!result) {
                                    downloadInfo.setState(2);
                                    DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                                }
                                return result;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean success) {
                                downloadTasks.remove(String.valueOf(downloadInfo.getId()));
                                Log.e("zxy", "下载成功");
                                // When no total was ever reported, progress and total both become
                                // 1, so progress always equals total on completion.
                                if (downloadInfo.getTotal() != 0) {
                                    downloadInfo.setProgress(downloadInfo.getTotal());
                                } else {
                                    downloadInfo.setProgress(1);
                                    downloadInfo.setTotal(1);
                                }
                                if (success) {
                                    downloadInfo.setState(1);
                                    DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                                    EventBus.getDefault().post(new DownloadResultEvent(1));
                                }
                                scheduleNextDownload();
                            }
                        });
                    } else {
                        Log.e("zxy", "下载成功");
                        downloadTasks.remove(String.valueOf(downloadInfo.getId()));
                        if (downloadInfo.getTotal() != 0) {
                            downloadInfo.setProgress(downloadInfo.getTotal());
                        } else {
                            downloadInfo.setProgress(1);
                            downloadInfo.setTotal(1);
                        }
                        downloadInfo.setState(1);
                        DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                        scheduleNextDownload();
                    }

                }

                @Override
                public void onError(Throwable errorMsg) {
                    if (MoveDetectionVideoDownloadService.downloadTasks.get(String.valueOf(downloadInfo.getId())) == null) {
                        return;
                    }
                    // An error with the message "Task running" keeps the map entry and skips the
                    // state change below. Any other error removes the entry first.
                    if (!"Task running".equals(errorMsg.getMessage())) {
                        downloadTasks.remove(String.valueOf(downloadInfo.getId()));
                    }
                    MoveDetectionDownloadInfo info = DBHelper.getInstance().getMoveDetectionDownload(downloadInfo.getId());
                    if (info == null || info.getState() == 2 ||
                            info.getState() == 5) {
                        //已经是失败或过期状态,不再处理
                        return;
                    }
                    // Only rows flagged isShow produce a failure DownloadResultEvent.
                    if (info != null && info.getIsShow()) {
                        EventBus.getDefault().post(new DownloadResultEvent(2));
                    }
                    Log.d("zxy", "下载失败了" + errorMsg.getMessage());
                    //下载失败
                    if (!"Task running".equals(errorMsg.getMessage())) {
                        //更改下载状态
                        if (info.getState() == 0) {
                            task.stop();
                            if ("m3u8 has expired".equals(errorMsg.getMessage())) {
                                //云视频过期了
                                downloadInfo.setState(5);
                            } else {
                                //其它错误
                                downloadInfo.setState(2);
                            }
                            DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                            scheduleNextDownload();
                        }
                    }
                }
            });
        } else {
            // When the video is both cached and recorded as saved, the info is only passed to
            // insertOrUpdateMoveDetectionDownloaded before the queue advances.
            DBHelper.getInstance().insertOrUpdateMoveDetectionDownloaded(downloadInfo);
            scheduleNextDownload();
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.hle.lhzmDOWNLOAD_CLOUD_VIDEO_TASK");
        downloadFilter.addAction("com.hle.lhzmPAUSE_DOWNLOAD_CLOUD_VIDEO_TASK");
        receiver = new DownloadReceiver();
        // On TIRAMISU and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, downloadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, downloadFilter);
        }
        receiverRegistered = true;
    }

    /**
     * The download action with an info extra starts or queues that download; without the extra it
     * resumes from stored rows. The pause action writes state 3, stops the task and frees its
     * slot.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hle.lhzmDOWNLOAD_CLOUD_VIDEO_TASK".equals(intent.getAction())) {
                MoveDetectionDownloadInfo downloadInfo = (MoveDetectionDownloadInfo) intent.getSerializableExtra("moveDetectionVideoDownloadInfo");
                if (downloadInfo != null) {
                    // The isShow flag is only ever raised here, never cleared, and is persisted
                    // before the saved-file check.
                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    if (isShow) {
                        downloadInfo.setIsShow(true);
                        DBHelper.getInstance().updateMoveDetectionDownloadIsShow(true, downloadInfo);
                    }
                    // An already saved video is recorded again and not downloaded; a toast appears
                    // only when isShow was requested.
                    if (StoragePathUtils.isDownloaded(downloadInfo.getDeviceCode(), String.valueOf(downloadInfo.getId()))) {
                        //已经下载了
                        if (isShow)
                            Toast.makeText(MoveDetectionVideoDownloadService.this.context, MoveDetectionVideoDownloadService.this.context.getResources().getString(R.string.video_already_downloaded), Toast.LENGTH_SHORT).show();
                        DBHelper.getInstance().insertOrUpdateMoveDetectionDownloaded(downloadInfo);
                        return;
                    }
                    // Under the limit, an id with no task is inserted into the database and
                    // started, an idle task is restarted, and a running task is left alone.
                    if (!isMaxDownloadsReached()) {
                        M3U8DownloadTask task = downloadTasks.get(String.valueOf(downloadInfo.getId()));
                        if (task == null) {
                            DBHelper.getInstance().insertOrupdateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                            startDownload(downloadInfo);
                        } else {
                            if (!task.isRunning()) {
                                startDownload(downloadInfo);
                            }
                        }
                    } else {
                        // At the limit the row is posted and stored with state 4, which
                        // scheduleNextDownload later looks up.
                        downloadInfo.setState(4);
                        EventBus.getDefault().post(downloadInfo);
                        DBHelper.getInstance().insertOrupdateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                    }
                } else {
                    // With no info extra, startQueuedDownloads(0) scans rows in state 4 or 0
                    // without skipping any id.
                    startQueuedDownloads(0);
                }
            } else if ("com.hle.lhzmPAUSE_DOWNLOAD_CLOUD_VIDEO_TASK".equals(intent.getAction())) {
                MoveDetectionDownloadInfo downloadInfo = (MoveDetectionDownloadInfo) intent.getSerializableExtra("moveDetectionVideoDownloadInfo");
                // State 3 is stored before the task stops. After that, the progress, speed and
                // success callbacks no longer update this row, and onError no longer rewrites its
                // state.
                downloadInfo.setState(3);
                DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                M3U8DownloadTask task = downloadTasks.get(String.valueOf(downloadInfo.getId()));
                if (task != null && task.isRunning()) {
                    task.stop();
                }
                // Removing the entry frees the id for a later start and ends callbacks for it
                // before the queue is rechecked.
                downloadTasks.remove(String.valueOf(downloadInfo.getId()));
                scheduleNextDownload();
            }
        }
    }


    /**
     * Rows missing from the database or without isShow are only recorded as saved. Other rows have
     * the cache merged on an io thread.
     */
    private void copyCachedDownload(final MoveDetectionDownloadInfo downloadInfo) {
        final MoveDetectionDownloadInfo info = DBHelper.getInstance().getMoveDetectionDownload(downloadInfo.getId());
        if (info == null || !info.getIsShow()) {
            DBHelper.getInstance().insertOrUpdateMoveDetectionDownloaded(downloadInfo);
            scheduleNextDownload();
            return;
        }
        // An unstarted task object sits under this id while the merge runs. The receiver therefore
        // finds an existing idle task, and the limit check does not count it.
        downloadTasks.put(String.valueOf(downloadInfo.getId()),new M3U8DownloadTask(String.valueOf(downloadInfo.getId())));
        //不需要下载，直接拷贝出来
        String dirPath = StoragePathUtils.getDcimDir();
        File dirFile = new File(dirPath);
        if (!dirFile.getParentFile().exists()) {
            dirFile.mkdirs();
        }
        final String ts_dir = StoragePathUtils.getCachePath(info.getDeviceCode(), String.valueOf(info.getId()));
        final File cacheFile = new File(ts_dir);
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                Boolean result = false;
                try {
                    if (cacheFile.exists()) {
                        result = com.hdl.m3u8.utils.MUtils.merge(MoveDetectionVideoDownloadService.this.context, ts_dir, info.getDeviceCode(), String.valueOf(info.getId()));
                    }
                } catch (Exception e) {
                }
                // A failed or thrown merge writes state 2. Because the exception is swallowed, it
                // ends the same way as a false result.
                if (!result) {
                    downloadInfo.setState(2);
                    DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Only success posts the event and records the video as saved; either outcome
                // removes the entry and advances the queue.
                if (aBoolean) {
                    //成功拷贝出来,发送下载成功事件
                    EventBus.getDefault().post(new DownloadResultEvent(1));
                    DBHelper.getInstance().insertOrUpdateMoveDetectionDownloaded(downloadInfo);
                }
                downloadTasks.remove(String.valueOf(downloadInfo.getId()));
                scheduleNextDownload();
            }
        });

    }

    /**
     * Scans rows in state 4. The first one with no map entry is set to state 0 and started, and
     * then the method returns. Rows whose task exists but is idle are restarted without ending the
     * loop.
     */
    private synchronized void scheduleNextDownload() {
        Log.d("zxy", "checkLineUp: ");
        if (isMaxDownloadsReached()) {
            return;
        }
        List<MoveDetectionDownloadInfo> queuedDownloads = DBHelper.getInstance().getMoveDetectionDownloadByState(4);
        for (MoveDetectionDownloadInfo downloadInfo : queuedDownloads) {
            M3U8DownloadTask task = downloadTasks.get(String.valueOf(downloadInfo.getId()));
            if (task == null) {
                downloadInfo.setState(0);
                DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo); // Update the state in the database to "DOWNLOADING"
                startDownload(downloadInfo);
                return;
            }else if (!task.isRunning()) {
                downloadInfo.setState(0);
                DBHelper.getInstance().updateMoveDetectionDownload(downloadInfo.getId(), downloadInfo); // Update the state in the database to "DOWNLOADING"
                startDownload(downloadInfo);
            }
        }
    }

    /**
     * Works like scheduleNextDownload but scans rows in state 4 or 0 and skips downloadId unless
     * it is 0. The loop breaks after starting the first row with no map entry, while rows with an
     * idle task are restarted and the loop continues.
     */
    private synchronized void startQueuedDownloads(long downloadId) {
        if (isMaxDownloadsReached()) {
            Log.d("zxy", "超过了3个下载任务: ");
            return;
        }
        List<MoveDetectionDownloadInfo> queuedDownloads = DBHelper.getInstance().getMoveDetectionDownloadByStates(
                4,
                0);
        for (MoveDetectionDownloadInfo queuedDownload : queuedDownloads) {
            // Skip the download with the given downloadId
            if (downloadId != 0 && queuedDownload.getId() == downloadId) {
                continue;
            }
            M3U8DownloadTask task = downloadTasks.get(String.valueOf(queuedDownload.getId()));
            if (task == null) {
                // 如果在downloadTasks中找不到对应的任务对象，直接开始下载
                queuedDownload.setState(0);
                DBHelper.getInstance().updateMoveDetectionDownload(queuedDownload.getId(), queuedDownload);
                startDownload(queuedDownload);
                break;
            } else {
                // 如果找到了任务对象，再检查它是否正在下载
                if (!task.isRunning()) {
                    // 如果没有在下载，那么开始下载
                    queuedDownload.setState(0);
                    DBHelper.getInstance().updateMoveDetectionDownload(queuedDownload.getId(), queuedDownload);
                    startDownload(queuedDownload);
                }
            }
        }
    }
}
