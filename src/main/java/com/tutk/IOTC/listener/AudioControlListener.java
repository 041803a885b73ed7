/*
 * Declares audio control callbacks to reset, set a volume and release.
 */
package com.tutk.IOTC.listener;

public interface AudioControlListener {
    void reset();

    void setVolume(float value);

    void release();
}
