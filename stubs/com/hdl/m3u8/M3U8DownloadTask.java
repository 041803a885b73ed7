/*
 * Stand-in for the m3u8 downloader's M3U8DownloadTask (com.hdl.m3u8; not served by the registry), in the app's
 * version, which saves by device and video id: downloads an HLS playlist and its segments through OkHttp
 * (served) into the video's cache folder (StoragePathUtils.getUserCachePath), segment by segment so a stopped
 * download resumes, then writes the local index (StoragePathUtils.getCacheFilePath) naming the saved segments.
 * The listener is called on the main thread.
 */
package com.hdl.m3u8;

import android.os.Handler;
import android.os.Looper;

import com.hdl.m3u8.bean.OnDownloadListener;
import com.library.util.StoragePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private final String taskId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private String saveDeviceCode;

    public M3U8DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    /** The device whose cache folder the next download saves into. */
    public void setSaveFilePath(String deviceCode) {
        this.saveDeviceCode = deviceCode;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    public void download(String url, String deviceCode, int id, OnDownloadListener listener) {
        if (running) {
            handler.post(() -> listener.onError(new Throwable("Task running")));
            return;
        }
        running = true;
        String device = saveDeviceCode != null ? saveDeviceCode : deviceCode;
        new Thread(() -> run(url, device, String.valueOf(id), id, listener), "m3u8-" + taskId).start();
    }

    private void run(String url, String deviceCode, String videoId, int id, OnDownloadListener listener) {
        try {
            HttpUrl indexUrl = HttpUrl.get(url);
            List<String> lines = fetchIndex(indexUrl);
            handler.post(listener::onStart);
            File dir = new File(StoragePathUtils.getUserCachePath(deviceCode, videoId));
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            List<String> local = new ArrayList<>();
            List<HttpUrl> segments = new ArrayList<>();
            for (String line : lines) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    segments.add(indexUrl.resolve(line));
                }
            }
            long received = 0;
            long lastReport = System.currentTimeMillis();
            int done = 0;
            for (String line : lines) {
                if (line.isEmpty() || line.startsWith("#")) {
                    if (!line.startsWith("#EXT-X-ENDLIST")) {
                        local.add(line);
                    }
                    continue;
                }
                String name = done + ".ts";
                File part = new File(dir, name);
                if (part.length() == 0) {
                    received += save(segments.get(done), part, received, lastReport, listener);
                } else {
                    received += part.length();
                }
                if (!running) {
                    return;
                }
                done++;
                local.add(name);
                long total = received;
                int count = done;
                handler.post(() -> listener.onDownloading(id, total, segments.size(), count));
                if (System.currentTimeMillis() - lastReport >= 1000) {
                    lastReport = System.currentTimeMillis();
                    handler.post(() -> listener.onProgress(total));
                }
            }
            local.add("#EXT-X-ENDLIST");
            File index = new File(StoragePathUtils.getCacheFilePath(deviceCode, videoId));
            try (OutputStream out = new FileOutputStream(index)) {
                out.write((String.join("\n", local) + "\n").getBytes("UTF-8"));
            }
            running = false;
            handler.post(listener::onSuccess);
        } catch (Exception e) {
            running = false;
            handler.post(() -> listener.onError(e));
        }
    }

    /** The playlist's lines; a master playlist is followed to its first stream. */
    private List<String> fetchIndex(HttpUrl url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            int code = response.code();
            if (code == 403 || code == 404 || code == 410) {
                throw new IOException("m3u8 has expired");
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + code);
            }
            List<String> lines = new ArrayList<>();
            for (String line : response.body().string().split("\n")) {
                lines.add(line.trim());
            }
            if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
                throw new IOException("not an m3u8 playlist");
            }
            for (int i = 0; i < lines.size() - 1; i++) {
                if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                    return fetchIndex(url.resolve(lines.get(i + 1)));
                }
            }
            return lines;
        }
    }

    /** Saves one segment through a temporary file; returns its size. */
    private long save(HttpUrl url, File part, long before, long lastReport, OnDownloadListener listener) throws IOException {
        File tmp = new File(part.getPath() + ".tmp");
        long size = 0;
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (running && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    size += n;
                    if (System.currentTimeMillis() - lastReport >= 1000) {
                        lastReport = System.currentTimeMillis();
                        long total = before + size;
                        handler.post(() -> listener.onProgress(total));
                    }
                }
            }
        }
        if (running && !tmp.renameTo(part)) {
            throw new IOException("cannot save " + part);
        }
        return size;
    }
}
