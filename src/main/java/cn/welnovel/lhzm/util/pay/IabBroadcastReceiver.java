/*
 * Passes a platform broadcast on through the nested BroadcastListener callback, which takes no
 * arguments, so the Intent and the Context are not handed on.
 */
package cn.welnovel.lhzm.util.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that forwards every received broadcast to its listener.
 */

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastListener {

        void onBroadcastReceived();

    }

    private BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When no listener is stored, the broadcast has no effect.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }

}
