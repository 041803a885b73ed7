/*
 * A TimerTask that, when it fires and a callback was given, reports an init failure with code -1
 * and logs it.
 */
package com.tutk.IOTC;

import com.tutk.utils.InitCallback;
import com.tutk.utils.Logger;

import java.util.TimerTask;

final class InitTimeoutTask extends TimerTask {
    final InitCallback callback;

    InitTimeoutTask(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InitCallback cb = this.callback;
        if (cb != null) {
            cb.onFailure(-1);
            Logger.info("IOTCamera", "无法访问网络，初始化失败");
        }
    }
}
