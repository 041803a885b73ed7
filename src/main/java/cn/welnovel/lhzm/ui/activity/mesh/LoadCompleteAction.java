/*
 * Runs after related info is applied: hides loading, shows the blocking dialog when entries were
 * removed, then rebinds group keys and redraws the remote view.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import rx.functions.Action1;

class LoadCompleteAction implements Action1<Boolean> {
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
        callback.activity.sendSelectedGroups();
        callback.activity.refreshRemoteInfoView();
    }
}
