package cn.welnovel.lhzm.ui.activity.mesh;

import o.n.b;

/**
 * Finishes loading after reconciliation; the dialog appears only when stale bindings were removed.
 */
class LoadCompleteAction implements b<Boolean> {
    final RemoteConfigCallback callback;

    LoadCompleteAction(RemoteConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Boolean needRefreshGroup) {
        callback.activity.dismissLoading();
        if (needRefreshGroup) {
            callback.activity.showLoadingDialog();
        }
        // Group rebinding is queued before the view is refreshed.
        callback.activity.sendSelectedGroups();
        callback.activity.refreshRemoteInfoView();
    }
}
