/*
 * Declares one callback that receives a channel index and frame info bytes.
 */
package com.tutk.IOTC.listener;

public interface ChannelDataListener {
    public void onData(int avIndex, byte[] frameInfo);
}
