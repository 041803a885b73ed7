/*
 * Builds file paths for per-user cache data and for finished files in a folder under the public
 * DCIM directory, and checks whether those paths exist. Cache paths nest the user code from
 * Http.getUserCode, then a device or type segment, then an id; finished files use a flat
 * underscore-joined name under DCIM.
 */
package com.library.util;

import android.os.Environment;

import com.library.http.Http;

import java.io.File;

public class StoragePathUtils {
    /**
     * Both base paths are computed once when the class loads and end with a separator, so callers
     * append names directly.
     */
    public static final String dcimDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getPath() + File.separator + "AcmeVision" + File.separator;
    public static final String cacheDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator +""+ File.separator + "cache" + File.separator;

    public static String getUserCachePath(String deviceCode, String imageType) {
        // With separator / and user code u1, the arguments cam1 and 42 give cacheDir + u1/cam1/42;
        // the user code is read on each call, so the path follows its current value.
        return cacheDir + Http.getUserCode() + File.separator + deviceCode + File.separator + imageType;
    }

    /**
     * 获取用户缓存路径
     */
    public static String getUserCacheRoot() {
        return cacheDir + Http.getUserCode();
    }

    /**
     * A downloaded video is kept in the cache folder user/deviceCode/id while its parts arrive,
     * then as the file deviceCode_id in the DCIM folder.
     */
    public static String getCachePath(String deviceCode, String id) {
        return getUserCachePath(deviceCode, id);
    }

    public static boolean isCached(String deviceCode, String id) {
        // Checks only that the path exists, as a file or a folder, not that the download is
        // complete.
        return new File(getCachePath(deviceCode, id)).exists();
    }

    public static String getFileName(String deviceCode, String id) {
        return buildFileName(deviceCode, id);
    }

    public static String getVideoPath(String deviceCode, String id) {
        return getDcimFilePath(deviceCode, id);
    }

    public static boolean isDownloaded(String deviceCode, String id) {
        return isDcimFileExists(deviceCode, id);
    }

    public static String getDcimDir() {
        return dcimDir;
    }

    public static String buildBaseFileName(String fileType, String imageName) {
        return fileType + "_" + imageName + "";
    }


    public static String buildFileName(String imageName, String imgType) {
        return imageName + "_" + imgType + "";
    }

    public static String getDcimFilePath(String imageName, String imgType) {
        String fileName = buildFileName(imageName, imgType);
        return getDcimDir() + fileName;
    }

    /**
     * 获取缓存地址
     */
    public static String getCacheFilePath(String fileType, String imageName) {
        // Puts a file named by buildBaseFileName inside the path from getUserCachePath, so
        // fileType and imageName appear both as path segments and in the file name.
        String userCachePath = getUserCachePath(fileType, imageName);
        return userCachePath + File.separator + buildBaseFileName(fileType, imageName);
    }

    public static boolean isCacheFileExists(String fileType, String imageName) {
        String filePath = getCacheFilePath(fileType, imageName);
        File file = new File(filePath);
        return file.exists();
    }

    public static boolean isDcimFileExists(String imageName, String imgType) {
        String filePath = getDcimFilePath(imageName, imgType);
        File file = new File(filePath);
        return file.exists();
    }
}
