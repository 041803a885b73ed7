package com.tutk.IOTC.listener;

/**
 * Interface with no methods; CameraStatusListener implements it.
 */
public interface ListenerMarker {
    // it acts as a marker for different listeners
}
