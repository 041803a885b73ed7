package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventListener;

/**
 * A camera listener registered with Camera.registerIOTCListener: it gets session, channel,
 * IO-control and frame events through the IOTCEventListener callbacks.
 */
public interface IRegisterIOTCListener extends IOTCEventListener {
}
