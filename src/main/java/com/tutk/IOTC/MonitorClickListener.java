/*
 * Declares the single no-argument callback that both monitor views call on a single tap.
 */
package com.tutk.IOTC;

/**
 * Told when a monitor view is tapped.
 */
public interface MonitorClickListener {
    void OnClick();
}
