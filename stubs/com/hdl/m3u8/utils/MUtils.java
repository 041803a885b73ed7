/*
 * Stand-in for the m3u8 downloader's utils.MUtils (com.hdl.m3u8; not served by the registry), in the app's
 * version: joins a cached video's segments into one file in the gallery folder, and deletes a cached video.
 * A cached video is an index file (StoragePathUtils.getCacheFilePath) naming its segment files beside it.
 */
package com.hdl.m3u8.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.library.util.StoragePathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MUtils {

    /** The segment files that an index names, in order. */
    public static List<File> segments(File index) throws IOException {
        List<File> files = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(index))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    files.add(new File(index.getParentFile(), line));
                }
            }
        }
        return files;
    }

    /**
     * Joins the segments of the video cached in tsDir into the gallery file of deviceCode and id
     * (StoragePathUtils.getDcimFilePath), and tells the media scanner. False when a segment is missing.
     */
    public static boolean merge(Context context, String tsDir, String deviceCode, String id) throws IOException {
        File index = new File(StoragePathUtils.getCacheFilePath(deviceCode, id));
        if (!index.exists()) {
            index = new File(tsDir, StoragePathUtils.buildBaseFileName(deviceCode, id));
        }
        List<File> parts = segments(index);
        if (parts.isEmpty()) {
            return false;
        }
        File target = new File(StoragePathUtils.getDcimFilePath(deviceCode, id));
        target.getParentFile().mkdirs();
        byte[] buffer = new byte[64 * 1024];
        try (OutputStream out = new FileOutputStream(target)) {
            for (File part : parts) {
                if (!part.exists()) {
                    out.close();
                    target.delete();
                    return false;
                }
                try (InputStream in = new FileInputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return true;
    }

    /** Deletes a cached video: the segments its index names, then the index. */
    public static void clearDir(File index) throws IOException {
        for (File part : segments(index)) {
            part.delete();
        }
        if (!index.delete() && index.exists()) {
            throw new IOException("cannot delete " + index);
        }
    }
}
