/*
 * Callbacks for video work: a URL string, an int progress, a refresh signal and a loaded
 * VideoInfo.
 */
package cn.welnovel.lhzm.callback;

import cn.welnovel.lhzm.bean.VideoInfo;

public interface VideoActionListener {
    void onTextResult(String url);

    void onProgress(int progress);

    void onRefresh();
    void onVideoLoaded(VideoInfo videoInfo);
}
