/*
 * Provides empty default callbacks for status, connection, error, timeout and close events and for
 * a face record history, so a subclass overrides only the ones it needs; CameraApi registers this
 * type for RDT.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

import app.face.model.FaceRecord;

import java.util.List;

public class CameraStatusListener implements ListenerMarker {
    public void reset() {

    }

    public void setStatus(int avIndex) {

    }

    public void onStatusChanged(Camera camera, int avIndex) {

    }

    public void setHistory(List<FaceRecord> records) {

    }

    public void onConnected(Camera camera, int avIndex) {

    }

    public void onDisconnected(Camera camera, int avIndex) {

    }

    public void onError(Camera camera, int avIndex) {

    }

    public void onTimeout(Camera camera, int avIndex) {

    }

    public void onClosed(Camera camera, int avIndex) {

    }
}
