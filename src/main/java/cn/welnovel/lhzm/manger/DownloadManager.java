/*
 * Fronts the cloud-video downloads. The list comes from the database rows the user chose to show,
 * sorted by the rows' own ordering. Starting and pausing are broadcasts limited to this app's
 * package, which MoveDetectionVideoDownloadService receives. Deleting combines both: an optional
 * pause broadcast, removal of the database row, then removal of the cached files.
 */
package cn.welnovel.lhzm.manger;

import android.content.Context;
import android.content.Intent;

import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;

import com.library.util.StoragePathUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The cloud-video downloads the user asked for: the list the download screen shows, and start,
 * pause and delete, which go to MoveDetectionVideoDownloadService by its broadcasts.
 */
public class DownloadManager {

    /**
     * The action strings and the extra key must match what the service receives, so start and
     * pause depend on them staying in step.
     */
    public static final String ACTION_DOWNLOAD = "com.hle.lhzmDOWNLOAD_CLOUD_VIDEO_TASK";
    public static final String ACTION_PAUSE = "com.hle.lhzmPAUSE_DOWNLOAD_CLOUD_VIDEO_TASK";
    public static final String EXTRA_INFO = "moveDetectionVideoDownloadInfo";

    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** Makes the folders downloads are cached in and copied to. */
    public static void prepare() {
        // mkdirs returns false when the folder already exists, so calling this again changes
        // nothing.
        new File(StoragePathUtils.getUserCacheRoot()).mkdirs();
        new File(StoragePathUtils.getDcimDir()).mkdirs();
    }

    /** The signed-in user's downloads that the user asked for, in the order they were added. */
    public List<MoveDetectionDownloadInfo> getDownloadList() {
        List<MoveDetectionDownloadInfo> list = DBHelper.getInstance().getMoveDetectionDownloadShow();
        Collections.sort(list);
        return list;
    }

    public void start(Context context, MoveDetectionDownloadInfo info) {
        // The service is started first, then the task is sent by broadcast with the isShow extra
        // set to true.
        context.startService(new Intent(context, MoveDetectionVideoDownloadService.class));
        context.sendBroadcast(new Intent(ACTION_DOWNLOAD).setPackage(context.getPackageName())
                .putExtra("isShow", true).putExtra(EXTRA_INFO, info));
    }

    public void pause(Context context, MoveDetectionDownloadInfo info) {
        context.sendBroadcast(new Intent(ACTION_PAUSE).setPackage(context.getPackageName())
                .putExtra(EXTRA_INFO, info));
    }

    /** Stops the download, forgets it and deletes its cached parts (a saved video stays in the album). */
    public void delete(Context context, MoveDetectionDownloadInfo info) {
        // A pause broadcast is sent first only in states 0 and 4; the row is deleted whatever the
        // state.
        if (info.getState() == 0 || info.getState() == 4) {
            pause(context, info);
        }
        DBHelper.getInstance().deleteMoveDetectionDownload(info.getId());
        String id = String.valueOf(info.getId());
        // The cache folder is found by device code and the download's id as text; for example, id
        // 12 gives the path for "12".
        deleteFile(new File(StoragePathUtils.getCachePath(info.getDeviceCode(), id)));
    }

    private static void deleteFile(File file) {
        // Deletion is depth first: children go before their folder, because File.delete fails on a
        // folder that is not empty. Failures are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
