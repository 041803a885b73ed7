/*
 * Reacts to the monitor's TextureView surface. When the surface becomes available, it wraps a new
 * Surface, flags the decoder for setup and attaches the monitor to the camera if a camera is
 * already attached. When the surface is destroyed, it releases the monitor and clears its channel.
 */
package com.tutk.IOTC;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import com.tutk.utils.Logger;

class SurfaceListener implements TextureView.SurfaceTextureListener {
        final VideoMonitor monitor;

        SurfaceListener(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.debug("VideoMonitor", "surfaceCreated  isAttachCamera:" + this.monitor.cameraAttached + "  isViewAvailable:" + this.monitor.viewAvailable + "  mAVChannel:" + this.monitor.channel);

            this.monitor.viewAvailable = true;

            // The Surface is built from the monitor's getSurfaceTexture() rather than from the
            // callback argument. needInitDecoder makes FrameListener set up the decoder again
            // using the codec id of the next frame.
            this.monitor.surface = new Surface(this.monitor.getSurfaceTexture());
            this.monitor.needInitDecoder = true;
            this.monitor.surfaceDestroyed = false;

            Logger.debug("VideoMonitor", "1 - isViewAvailable = " + this.monitor.viewAvailable + ", isAttachCamera = " + this.monitor.cameraAttached + ", mCamera = " + this.monitor.camera);

            // AttachShowTask makes the same attach under the same two flags, without the null
            // check on camera.
            if (this.monitor.viewAvailable && this.monitor.cameraAttached && this.monitor.camera != null) {
                this.monitor.camera.attachMonitor(this.monitor, this.monitor.channel);
                Logger.debug("VideoMonitor", "1 - 设置TextureView");
            }
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.debug("VideoMonitor", "surfaceDestroyed  mAVChannel:" + this.monitor.channel);
            this.monitor.release();
            this.monitor.surfaceDestroyed = true;
            // With channel at -1, FrameListener's channel check rejects later MediaCodec frames
            // for any non-negative channel.
            this.monitor.channel = -1;
            // Returning false tells TextureView not to release the SurfaceTexture itself after
            // this callback.
            return false;
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
