/*
 * Declares the callbacks of a hardware-decoding view. NewMediaCodecMonitor calls the first two
 * from its decode thread and onZoom from touch handling.
 */
package com.tutk.IOTC;

/**
 * Hardware-decoding events of a NewMediaCodecMonitor: onFirstPicture() when the first frame has
 * been decoded, onDecodeFailed() when the decoder fails and the stream has to fall back to software
 * decoding, onZoom(scale) when the picture is zoomed.
 */
public interface MediaCodecListener {
    void onFirstPicture();

    void onDecodeFailed();

    void onZoom(float scale);
}
