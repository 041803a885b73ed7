/*
 * Recording callbacks: start and stop, audio and video lists, size changes and zoom scale.
 */
package cn.welnovel.lhzm.shangyun.api;

import cn.welnovel.lhzm.bean.AudioData;
import cn.welnovel.lhzm.bean.VideoData;

import java.util.List;

public interface RecordCallback {
    void onStart();
    void onAudioList(List<AudioData> list);
    void onVideoList(List<VideoData> list);
    void onSizeChanged(int width, int height);
    void onZoom(float scale);
    void onStop();
}
