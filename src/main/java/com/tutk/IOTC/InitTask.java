/*
 * A Runnable that starts initialisation for a uid. Only when a callback is given does it notify
 * that callback and Camera that init has begun. It then launches an InitRequestTask whose result
 * goes to a ResultCallback bound to this task.
 */
package com.tutk.IOTC;

import android.content.Context;

import com.tutk.utils.InitCallback;
import com.tutk.utils.InitRequestTask;

final class InitTask implements Runnable {
    final InitCallback callback;
    final String uid;
    final Context context;

    InitTask(InitCallback callback, String uid, Context context) {
        this.callback = callback;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void run() {
        InitCallback cb = this.callback;
        if (cb != null) {
            cb.onStart();
            Camera.onInitStarted(this.callback);
        }
        new InitRequestTask(this.uid, new ResultCallback(this)).execute(new String[0]);
    }
}
