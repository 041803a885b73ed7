/*
 * Last step of the configuration load: hides loading, shows the progress dialog only when given
 * true, then always calls sendBindList.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import rx.functions.Action1;

class LoadedAction implements Action1<Boolean> {

    final ConfigCallback callback;

    LoadedAction(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Boolean aBoolean) {
        callback.activity.dismissLoading();
        if(aBoolean){
            callback.activity.showProgressDialog();
        }
        callback.activity.sendBindList();
    }
}
