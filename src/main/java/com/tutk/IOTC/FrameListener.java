/*
 * Handles frame events for a video monitor. The first plain frame event sends a single
 * onFrameReceived notice. MediaCodec frame data is checked against the monitor's channel, used to
 * pick and set up the decoder on the first frame after a reset, counted for a frame-rate figure
 * and queued with addFrame. The listener shares the monitor's flags, so when SurfaceListener sets
 * needInitDecoder, the next frame starts decoder setup again.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.utils.Logger;

class FrameListener extends IOTCEventAdapter {
        final VideoMonitor monitor;

        FrameListener(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        @Override // com.tutk.IOTC.listener.IOTCEventAdapter
        public void receiveFrameData(Camera camera, int avChannel, int frameSize, int frameNo, boolean isIFrame) {
            // frameDataReceived is set on every frame event here, while the decoder setup path
            // below clears it again.
            if (!this.monitor.frameDataReceived) {
                this.monitor.frameDataReceived = true;
            }
            if (!this.monitor.hasReceivedFrame) {
                this.monitor.hasReceivedFrame = true;
            }
            // onFrameReceived fires only for an event that finds firstFrameNotified false, and
            // nothing here resets that flag; the call is skipped when no listener is set.
            if (!this.monitor.firstFrameNotified) {
                this.monitor.firstFrameNotified = true;
                if (this.monitor.getSimpleMonitorListener() != null) {
                    this.monitor.getSimpleMonitorListener().onFrameReceived(this.monitor.getmAVChannel(), true);
                }
            }
        }

        @Override // com.tutk.IOTC.listener.IOTCEventAdapter
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
            // Frames for another channel are only logged and dropped.
            if (this.monitor.channel != avChannel) {
               Logger.error("VideoMonitor", "[receiveFrameDataForMediaCodec]-mAvChannel != avChannel UID: " + camera.getmDevUID() + ", this.mAvChannel: " + this.monitor.channel + ", avChannel:" + avChannel);
            } else if (!this.monitor.needInitDecoder) {
                // The rate is measured over windows longer than 2000 ms. When a window closes, fps
                // takes that window's count and the closing frame starts the next one, e.g. 45
                // frames counted up to 2010 ms give fps 45 and a new count of 1.
                if (System.currentTimeMillis() - this.monitor.fpsStartTime > 2000) {
                    this.monitor.fps = this.monitor.fpsFrameCount;
                    this.monitor.fpsFrameCount = 0;
                    this.monitor.fpsStartTime = System.currentTimeMillis();
                }
                this.monitor.fpsFrameCount = this.monitor.fpsFrameCount + 1;
                AVFrame avFrame = new AVFrame(frameNo, (byte) 0, frameInfo, frameData, frameSize);
                avFrame.receiveTime = System.currentTimeMillis();
                this.monitor.addFrame(avFrame);
            } else if (codecId == 76) {
                this.monitor.onCodecUnsupported();
            } else if (codecId != 79) {
                if (codecId == 80) {
                    this.monitor.mimeType ="video/hevc";
                } else if (codecId == 81) {
                    this.monitor.onCodecUnsupported();
                    return;
                } else if (codecId != 82) {
                   this.monitor.mimeType = "video/avc";
                } else {
                    this.monitor.onCodecUnsupported();
                    return;
                }
                // needInitDecoder is cleared before initMediaDecode so later frames take the plain
                // queueing branch; this first frame is still counted and queued after setup.
                this.monitor.needInitDecoder = false;
                this.monitor.frameDataReceived = false;
                this.monitor.initMediaDecode();
                if (System.currentTimeMillis() - this.monitor.fpsStartTime > 2000) {
                    this.monitor.fps = this.monitor.fpsFrameCount;
                    this.monitor.fpsFrameCount = 0;
                    this.monitor.fpsStartTime = System.currentTimeMillis();
                }
                this.monitor.fpsFrameCount = this.monitor.fpsFrameCount + 1;
                AVFrame avFrame = new AVFrame(frameNo, (byte) 0, frameInfo, frameData, frameSize);
                avFrame.receiveTime = System.currentTimeMillis();
                this.monitor.addFrame(avFrame);
            } else {
                this.monitor.onCodecUnsupported();
            }
        }
    }
