/*
 * execute throws NullPointerException, so a subclass must override it.
 */
package com.tutk.IOTC.listener;

public class StubCallback implements CameraCallback {

    @Override
    public void execute() {
        throw new NullPointerException();
    }
}
