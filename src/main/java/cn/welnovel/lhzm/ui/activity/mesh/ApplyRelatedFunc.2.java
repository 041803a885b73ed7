package cn.welnovel.lhzm.ui.activity.mesh;

import o.n.n_2;

/**
 * Adapts the stream value to a call to syncRelatedDevices; the String input is ignored.
 */
class ApplyRelatedFunc implements n_2<String, Boolean> {
    final ConfigCallback callback;

    ApplyRelatedFunc(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean call(String s) {
        return callback.activity.syncRelatedDevices(callback.relatedInfo);
    }
}
