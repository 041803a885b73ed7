/*
 * Handles the result code of an init request for its InitTask, and every code first notifies
 * Camera. For codes 10001 and 10002 it runs Camera.initialize. A non-negative result stores the
 * init time and a success flag in preferences and calls onSuccess; a negative result goes to
 * onFailure. Any other negative code resets the stored time to 0 and the flag to false, then
 * reports that code. Non-negative codes other than those two only reach onInitResult.
 */
package com.tutk.IOTC;

import com.tutk.utils.InitCallback;
import com.tutk.utils.Logger;
import com.tutk.utils.PrefUtils;
import com.tutk.utils.ResultListener;

class ResultCallback implements ResultListener {
    final InitTask owner;

    ResultCallback(InitTask initTask) {
        this.owner = initTask;
    }

    @Override
    public void result(int code, long time, String message) {
        Logger.info("IOTCamera", "code = " + code);
        Camera.onInitResult();
        // 10001 and 10002 take the same path; for example, if initialize returns -3, onFailure(-3)
        // is called and preferences are left as they were.
        if (code == 10001) {
            int ret = Camera.initialize();
            if (ret >= 0) {
                PrefUtils.put(this.owner.context, Camera.KEY_INIT_TIME, Camera.initTime);
                PrefUtils.put(this.owner.context, Camera.KEY_INIT_SUCCESS, true);
                InitCallback cb = this.owner.callback;
                if (cb != null) {
                    cb.onSuccess();
                    return;
                }
                return;
            }
            InitCallback cb = this.owner.callback;
            if (cb != null) {
                cb.onFailure(ret);
            }
        } else if (code == 10002) {
            int ret = Camera.initialize();
            if (ret >= 0) {
                PrefUtils.put(this.owner.context, Camera.KEY_INIT_TIME, Camera.initTime);
                PrefUtils.put(this.owner.context, Camera.KEY_INIT_SUCCESS, true);
                InitCallback cb = this.owner.callback;
                if (cb != null) {
                    cb.onSuccess();
                }
            } else {
                InitCallback cb = this.owner.callback;
                if (cb != null) {
                    cb.onFailure(ret);
                }
            }
        } else if (code == -10000) {
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_TIME, 0L);
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_SUCCESS, false);
            InitCallback cb = this.owner.callback;
            if (cb != null) {
                cb.onFailure(code);
            }
        } else if (code == -10003) {
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_TIME, 0L);
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_SUCCESS, false);
            InitCallback cb = this.owner.callback;
            if (cb != null) {
                cb.onFailure(code);
            }
        } else if (code < 0) {
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_TIME, 0L);
            PrefUtils.put(this.owner.context, Camera.KEY_INIT_SUCCESS, false);
            InitCallback cb = this.owner.callback;
            if (cb != null) {
                cb.onFailure(code);
            }
        }
    }
}
