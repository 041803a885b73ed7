/*
 * Stand-in for the m3u8 downloader's bean.OnDownloadListener (com.hdl.m3u8; not served by the registry), in
 * the app's version: told when a cloud video's download starts, each segment it finishes, the bytes so far
 * (about once a second), and its end.
 */
package com.hdl.m3u8.bean;

public interface OnDownloadListener {
    void onStart();

    /** Segment curTs of totalTs is saved; fileSize is the bytes saved so far. */
    void onDownloading(int id, long fileSize, int totalTs, int curTs);

    void onProgress(long curLength);

    void onSuccess();

    void onError(Throwable errorMsg);
}
