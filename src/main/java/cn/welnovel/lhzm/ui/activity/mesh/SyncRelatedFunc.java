/*
 * Wraps a ConfigCallback as an Rx Func1 so that a stream step runs syncRelatedDevices on the
 * callback's activity and emits the Boolean it returns.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import rx.functions.Func1;

/**
 * Adapts the stream value to a call to syncRelatedDevices; the String input is ignored.
 */
class SyncRelatedFunc implements Func1<String, Boolean> {
    final ConfigCallback callback;

    SyncRelatedFunc(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean call(String s) {
        // The activity and relatedInfo fields are read when call runs, not when this object is
        // built, so changes made to the callback in between are seen.
        return callback.activity.syncRelatedDevices(callback.relatedInfo);
    }
}
