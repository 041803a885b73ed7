/*
 * Picks a directory for the app's cached files: a named folder under the external storage's
 * Android/data/<package> tree when that storage is mounted and write permission is granted,
 * otherwise the context's internal cache directory, with a fixed /data/data/<package>/<name>/ path
 * as the last resort. getDefaultCacheDir calls getCacheDir, which calls resolveCacheDir; the three
 * string getters at the end all return the default directory's path. Nothing is cached between
 * calls, so each call re-checks storage state and permission and may create the external folder.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 应用程序缓存相关的操作类。
 */
public class AppStorage {

    /**
     * 获取默认的缓存路径。
     *
     * @param context 上下文。
     * @return 缓存路径 {@link File} 实例。
     */
    public static File getDefaultCacheDir(Context context) {
        return getCacheDir(context, true, "cache");
    }

    public static File getCacheDir(Context context, boolean deviceSpecified, String name) {
        // The external flag is fixed to true here, so every caller of getCacheDir tries external
        // storage first.
        return resolveCacheDir(context, true, deviceSpecified, name);
    }

    /**
     * 计算缓存目录。
     *
     * @param context         上下文。
     * @param external        是否首选外部存储。
     * @param deviceSpecified 是否针对设备。
     * @param name            名称。
     * @return 缓存目录 {@link File} 实例，不会 null。
     */
    public static File resolveCacheDir(Context context, boolean external, boolean deviceSpecified, String name) {
        // Starting from an empty string means a throw below leaves a state that fails the
        // "mounted" test.
        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch (NullPointerException
                | IncompatibleClassChangeError e) {
            // 无法获取存储状态时按未挂载处理
        }
        File externalCacheDir = null;
        // All three must hold; a missing permission or unmounted storage skips external storage
        // entirely.
        if (external
                && "mounted".equals(storageState)
                && hasWriteStoragePermission(context)) {
            externalCacheDir = ensureExternalDir(context, deviceSpecified, name);
        }
        File internalCacheDir = null;
        if (externalCacheDir == null) {
            internalCacheDir = context.getCacheDir();
        }
        File result = externalCacheDir;
        if (result == null) {
            result = internalCacheDir;
        }
        // Reached only if both the external folder and context.getCacheDir() came back null, so
        // the method never returns null.
        if (result == null) {
            result = new File("/data/data/" + context.getPackageName()
                    + "/" + name + "/");
        }
        return result;
    }

    private static File ensureExternalDir(Context context, boolean deviceSpecified, String name) {
        String packageName = context.getPackageName();
        File externalRoot = new File(Environment.getExternalStorageDirectory(), "Android");
        externalRoot = new File(externalRoot, "data");
        externalRoot = new File(externalRoot, packageName);
        File cacheDir = new File(externalRoot, name);
        // An existing path is returned as is; the .nomedia marker is only written when the folder
        // is newly made, and a failure to write it is ignored.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                // Null here makes resolveCacheDir fall back to internal storage.
                return null;
            }
            try {
                File nomedia = new File(cacheDir, ".nomedia");
                nomedia.createNewFile();
            } catch (IOException e) {
            }
        }
        return cacheDir;

    }

    private static boolean hasWriteStoragePermission(Context context) {
        String perm = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Checks the calling process or the app itself, so a grant to either counts.
        return context.checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app's folder for downloads (firmware, update packages): the default cache folder. */
    public static String getStoragePath(Context context) {
        return getDefaultCacheDir(context).getPath();
    }

    public static String getAppDir(Context context) {
        return getStoragePath(context);
    }

    public static String getStorageDir(Context context) {
        return getStoragePath(context);
    }
}
