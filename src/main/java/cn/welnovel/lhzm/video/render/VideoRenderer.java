/*
 * Adds only setFrame to ImageRender: setFrame hands a frame and its width and height to the
 * inherited setVideoData, and all other behaviour is inherited unchanged.
 */
package cn.welnovel.lhzm.video.render;

import android.content.Context;

import cn.welnovel.lhzm.bean.VideoData;
import cn.welnovel.lhzm.camera.render.ImageRender;

/**
 * Renders a camera's decoded frames on a GestureGlSurfaceView.
 */
public class VideoRenderer extends ImageRender {

    public VideoRenderer(Context context) {
        super(context);
    }

    /**
     * The frame to draw at the next render.
     */
    public void setFrame(VideoData videoData, int width, int height) {
        setVideoData(videoData, width, height);
    }
}
