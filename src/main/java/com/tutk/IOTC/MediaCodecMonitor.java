/*
 * Holds one static frame queue shared by every hardware-decoding view, so all of them poll the
 * same queue.
 */
package com.tutk.IOTC;

/**
 * Hand-over point between the MediaCodec receive thread and the hardware-decoding monitor: the
 * thread queues each accepted frame here and NewMediaCodecMonitor's decoder drains the queue.
 */
public class MediaCodecMonitor {
    public static final FrameQueue VideoFrameQueue = new FrameQueue();
}
