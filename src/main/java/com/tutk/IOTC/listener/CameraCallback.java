/*
 * Declares one execute callback with no arguments; StubCallback implements it.
 */
package com.tutk.IOTC.listener;

public interface CameraCallback {
    public void execute();
}
