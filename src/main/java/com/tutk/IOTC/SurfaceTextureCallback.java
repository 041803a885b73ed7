/*
 * Marks a Monitor's surface as available and, when the monitor is also flagged attached and has a
 * camera, asks the camera to attach it on its channel; other surface events do nothing.
 */
package com.tutk.IOTC;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {

    final Monitor monitor;

    SurfaceTextureCallback(Monitor eglView) {
        this.monitor = eglView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.monitor.surfaceAvailable = true;
        // Attachment waits for both flags, so whichever of surface or attach comes last completes
        // it here.
        if (this.monitor.surfaceAvailable && this.monitor.attached) {
            if(this.monitor.camera != null) {
                this.monitor.camera.attachMonitor((TextureView) monitor, monitor.avChannel);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to its owner.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
