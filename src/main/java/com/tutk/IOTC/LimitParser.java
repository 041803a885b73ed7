/*
 * Walks the device's codec list for the first decoder that declares the MIME type with video
 * capabilities, and reports that decoder's upper width and height limits.
 */
package com.tutk.IOTC;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Reads the largest picture size that this device's decoders support for a MIME type.
 */
public class LimitParser {
    /**
     * Returns "WxH" of the first decoder of mimeType, or null when there is none.
     */
    public static String getMaxVideoSize(String mimeType) {
        // ALL_CODECS lists every codec, not only those meant for regular playback. The first
        // matching decoder wins, even if a later one supports larger sizes.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (video != null) {
                        return video.getSupportedWidths().getUpper() + "x" + video.getSupportedHeights().getUpper();
                    }
                }
            }
        }
        return null;
    }
}
