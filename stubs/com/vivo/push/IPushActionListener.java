/*
 * Stand-in for vivo push's IPushActionListener: the result of a PushClient call, 0 for success.
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
