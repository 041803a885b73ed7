/*
 * Creates and starts an Android MediaCodec video decoder for a mime type. It prefers the first
 * non-encoder codec that lists the type and otherwise falls back to createDecoderByType. init
 * configures it at 1080x720 and 30 fps. When YUV or RGB output is asked for, the surface is
 * dropped and YUV420 semi-planar colour is requested; otherwise frames render to the surface. If
 * creation or configuration fails, the VideoMonitor is asked to switch to software decoding.
 * release stops and frees the codec and is synchronised.
 */
package com.tutk.IOTC;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.tutk.utils.Logger;

import java.io.IOException;

public class CodecHolder {
    private final String tag = "MediaDecode";
    private final int width = 1080;
    private final int height = 720;
    private final int frameRate = 30;

    private MediaCodec codec;

    public CodecHolder() {
    }

    public MediaCodec getCodec() {
        return this.codec;
    }

    /**
     * Scans the codecs in list order and returns the first decoder whose supported types match
     * case-insensitively, or null if there is none.
     */
    private MediaCodecInfo findDecoder(String mime) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        Logger.info("MediaDecode", "解码器名称：" + info.getName());
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Setting codec to null makes a second call do nothing; if stop throws IllegalStateException,
     * the release and null steps are skipped and the exception is only printed.
     */
    public synchronized void release() {
        try {
            if (this.codec != null) {
                this.codec.stop();
                this.codec.release();
                this.codec = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void init(String mime, Surface surface, boolean getyuv, boolean getrgb, VideoMonitor monitor) {
        Logger.info("MediaDecode", "init");
        try {
            MediaCodecInfo decoder = findDecoder(mime);
            if (decoder != null) {
                this.codec = MediaCodec.createByCodecName(decoder.getName());
            } else {
                this.codec = MediaCodec.createDecoderByType(mime);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("MediaDecode", "Init Exception " + e.getMessage());
            if (monitor != null) {
                monitor.switchToSoftDecode();
            }
            // Returns before configuring, so codec keeps its previous value.
            return;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, 1080, 720);
        format.setInteger("frame-rate", 30);
        // getrgb wins over getyuv; both request the same colour format and drop the surface, so
        // output goes to buffers rather than the display.
        if (getrgb) {
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            Logger.info("MediaDecode", "获取rgb数据");
            surface = null;
        } else if (!getyuv) {
            Logger.info("MediaDecode", "直接显示");
        } else {
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            Logger.info("MediaDecode", "获取yuv数据");
            surface = null;
        }
        try {
            this.codec.configure(format, surface, null, 0);
            this.codec.start();
        } catch (IllegalStateException | IllegalArgumentException e) {
            Logger.error("MediaDecode", "MediaCodec configure error, videoMonitor = " + monitor);
            if (monitor != null) {
                monitor.switchToSoftDecode();
            }
        }
    }
}
