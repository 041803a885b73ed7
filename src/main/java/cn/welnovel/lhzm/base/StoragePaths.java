/*
 * The folder constants are built once, from the external storage root, when the class is first
 * used. getDevicesFilePath reads the user code on every call, so after a user switch it points to
 * that user's own folder. The key below is a constant byte table shared through
 * MyApplication.getMeshKey.
 */
package cn.welnovel.lhzm.base;

import android.content.Context;
import android.os.Environment;

import com.hle.mankasmart.R;
import com.library.http.Http;

import java.io.File;

/**
 * Where the app keeps its files on the shared storage, and the key that devices moved to a family's
 * mesh are given.
 */
public class StoragePaths {

    /** The app's folder: device cover pictures (userCode/uiid.png) and the cached device list. */
    public static final String LHZM_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "lhzm";

    /** The album: snapshots and recordings of the cameras. */
    public static final String HOME_DIR = LHZM_DIR + File.separator + "album";

    /** Per-user copies (userCode/...), such as the chosen launch picture. Ends with a separator. */
    public static final String HOME_BACKUP_PATH = LHZM_DIR + File.separator + "backup" + File.separator;

    /** The mesh long-term key (16 bytes) set on devices when they join a family's mesh. */
    public static final byte[] KEY_BYTES = {
            0x4c, 0x48, 0x5a, 0x4d, 0x2d, 0x6d, 0x65, 0x73, 0x68, 0x2d, 0x6b, 0x65, 0x79, 0x2d, 0x30, 0x31
    };

    /** The file the home screen's device list is saved to, one per signed-in user. */
    public static String getDevicesFilePath() {
        // For user code u1 this gives <storage>/lhzm/u1/devices.json. If getUserCode returns null,
        // string concatenation writes the folder name as "null".
        return LHZM_DIR + File.separator + Http.getUserCode() + File.separator + "devices.json";
    }

    /** The word for a gender as the server numbers it: 1 man, 2 woman, else nothing. */
    public static String getLabel(Context context, int sex) {
        if (sex == 1) {
            return context.getString(R.string.gender_man);
        } else if (sex == 2) {
            return context.getString(R.string.gender_woman);
        }
        // Every other value, including 0, gives an empty string rather than null.
        return "";
    }
}
