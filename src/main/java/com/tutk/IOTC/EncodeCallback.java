/*
 * Receives encoded video frames from the FFmpeg encoder and writes each whole buffer, with its
 * key-frame flag, to the channel's video recorder while that recorder exists and is recording.
 */
package com.tutk.IOTC;

import com.tutk.ffmpeg.FFmpeg;

class EncodeCallback implements FFmpeg.VideoEncodeCallback {
       final VideoMonitor monitor;

        EncodeCallback(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        @Override // com.tutk.ffmpeg.FFmpeg.VideoEncodeCallback
        public void onVideoEncodeCallback(byte[] data, int width, int height, boolean keyFrame, long timestamp) {
            // Frames that arrive with no recorder, or with one that is not recording, are dropped;
            // width, height and timestamp are not passed on.
            if (this.monitor.camera.getVideoRecorder(this.monitor.channel) != null && this.monitor.camera.getVideoRecorder(this.monitor.channel).isRecording()) {
                this.monitor.camera.getVideoRecorder(this.monitor.channel).writeFrame(data, data.length, keyFrame);
            }
        }

        @Override // com.tutk.ffmpeg.FFmpeg.VideoEncodeCallback
        public void onVideoEncodeUnSupport() {
        }
    }
