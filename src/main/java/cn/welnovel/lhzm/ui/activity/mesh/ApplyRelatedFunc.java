/*
 * Ignores the emitted string and returns applyRelatedInfo's result for the callback's related
 * data, flagging group refresh.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import rx.functions.Func1;

class ApplyRelatedFunc implements Func1<String, Boolean> {
    final RemoteConfigCallback callback;

    ApplyRelatedFunc(RemoteConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean call(String s) {
        return callback.activity.applyRelatedInfo(callback.relatedInfo);
    }
}
