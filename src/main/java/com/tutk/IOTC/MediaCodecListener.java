package com.tutk.IOTC;

/**
 * Hardware-decoding events of a NewMediaCodecMonitor: a() when the first frame has been decoded,
 * b() when the decoder fails and the stream has to fall back to software decoding, a(scale) when
 * the picture is zoomed.
 */
public interface MediaCodecListener {
    void a();

    void b();

    void a(float scale);
}
