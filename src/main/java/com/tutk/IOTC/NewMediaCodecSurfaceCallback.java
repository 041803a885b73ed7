/*
 * Ties a TextureView's surface lifecycle to a NewMediaCodecMonitor: when the texture becomes
 * available it wraps the monitor's texture in a Surface, records size and flags, then starts the
 * decoder; when it is destroyed it uninitialises the monitor.
 */
package com.tutk.IOTC;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.tutk.utils.Logger;

class NewMediaCodecSurfaceCallback implements TextureView.SurfaceTextureListener {

    final NewMediaCodecMonitor monitor;

    NewMediaCodecSurfaceCallback(NewMediaCodecMonitor eglView) {
        this.monitor = eglView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Logger.debug(monitor.tag, "surfaceCreated");
        monitor.surface = new Surface(monitor.getSurfaceTexture());
        monitor.surfaceCreated = true;
        monitor.surfaceDestroyed = false;
        monitor.surfaceWidth = width;
        monitor.surfaceHeight = height;
        // Started last, after the surface and its size are stored.
        monitor.startDecoder();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        Logger.debug(monitor.tag, "surfaceDestroyed");

        monitor.unInit();
        monitor.surfaceDestroyed = true;

        // Returning false leaves the SurfaceTexture unreleased by the view.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        int rotation = ((Activity) monitor.activityRef.get()).getWindowManager().getDefaultDisplay().getRotation();

        // The size is stored unless the monitor is in SCALE mode with the rotation unchanged, so
        // in SCALE mode only a rotation updates it.
        if((monitor.displayMode != NewMediaCodecMonitor.DisplayMode.SCALE) || (monitor.lastRotation != rotation)) {
            monitor.lastRotation = rotation;
            monitor.surfaceWidth = width;
            monitor.surfaceHeight = height;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
