/*
 * Handles the server reply that holds the remote's stored key configuration. success rebuilds the
 * activity's bindList from the JSON configuration. It then runs a mapping step on an IO thread and
 * LoadedAction on the main thread. fail posts message 101 to the activity's handler, which hides
 * loading and may open the group configuration page.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.http.CallBack;
import com.library.util.TextUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class ConfigCallback extends CallBack<MeshRemoteConfigureInfo> {
    final MeshRemoteControlActivity activity;
    final DeviceRelatedInfo relatedInfo;

    ConfigCallback(MeshRemoteControlActivity mainActivity, DeviceRelatedInfo info) {
        this.activity = mainActivity;
        this.relatedInfo = info;
    }

    @Override
    public void success(MeshRemoteConfigureInfo meshRemoteConfigureInfo) {
        if (meshRemoteConfigureInfo.getConfigItemInfo() != null) {
            if (!TextUtil.isEmpty(meshRemoteConfigureInfo.getConfigItemInfo().getConfigItem())) {
                ControllerConfigureInfo configureInfo = activity.gson.fromJson(meshRemoteConfigureInfo.getConfigItemInfo().getConfigItem(), ControllerConfigureInfo.class);
                if (configureInfo != null && configureInfo.getGroups()!=null) {
                    // Existing bindings are replaced only when the configuration parses and has a
                    // group list. contain is then cleared on each entry, because
                    // syncRelatedDevices removes any entry whose flag is still false, meaning one
                    // the server no longer reports.
                    activity.bindList.clear();
                    activity.bindList.addAll(configureInfo.getGroups());
                    for (ControllerConfigureInfo.PackageControllerInfo packageControllerInfo : activity.bindList) {
                        packageControllerInfo.setContain(false);
                    }
                }
            }
            DeviceUtils.prepareBindList(activity.bindList);
        }
        // This runs even when there is no configuration item, so the mapping step and LoadedAction
        // still run.
        Observable.just("")
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new SyncRelatedFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadedAction(this));
    }

    @Override
    public void fail(int code) {
        activity.handler.obtainMessage(101).sendToTarget();
    }


}
