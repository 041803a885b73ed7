/*
 * Hands a video URL to whichever app handles ACTION_VIEW with type video/mp4. Before that, a path
 * to an existing local file is rewritten into a URL on the local M3U8HttpServer port.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.blankj.utilcode.util.FileUtils;
import com.hdl.m3u8.M3U8HttpServer;
import com.library.util.LogUtil;

public class VideoPlayerUtils {
    public static void playVideo(Context context, String url) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // On API 24 and later this replaces the process's VM policy with one that has no
            // detections, clearing any policy set earlier.
            StrictMode.setVmPolicy(builder.build());
        }

        // 本地文件通过本地服务端口播放
        if (FileUtils.isFileExists(url)) {
            url = String.format("http://127.0.0.1:%d/%s", M3U8HttpServer.PORT, url);
        }
        LogUtil.logError("-playM3u8Video-" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/mp4");
        context.startActivity(intent);
    }
}
