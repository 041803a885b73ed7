/*
 * Its onData throws NullPointerException, so subclasses must override it.
 */
package com.tutk.IOTC.listener;

public class ChannelDataAdapter implements ChannelDataListener {

    @Override
    public void onData(int avIndex, byte[] frameInfo) {
        throw new NullPointerException();
    }
}
