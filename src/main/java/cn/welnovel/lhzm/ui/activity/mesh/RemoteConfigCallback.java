/*
 * Handles the server's stored controller configuration for the remote. It parses the config JSON
 * into the activity's bindList, resets each entry's contain flag, then lets DeviceUtils prepare
 * the list. An Rx chain then runs applyRelatedInfo on an io thread through ApplyRelatedFunc and
 * finishes on the main thread through LoadCompleteAction. bindList must therefore be filled before
 * the related info is matched against it.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.http.CallBack;
import com.library.util.TextUtil;

import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class RemoteConfigCallback extends CallBack<MeshRemoteConfigureInfo> {

    final MeshMiniRemoteControlActivity activity;
    final DeviceRelatedInfo relatedInfo;

    RemoteConfigCallback(MeshMiniRemoteControlActivity activity, DeviceRelatedInfo related) {
        this.activity = activity;
        this.relatedInfo = related;
    }

    @Override
    public void success(MeshRemoteConfigureInfo response) {
        if (response.getConfigItemInfo() != null) {
            if (!TextUtil.isEmpty(response.getConfigItemInfo().getConfigItem())) {

                ControllerConfigureInfo controllerConfigureInfo = activity.gson.fromJson(response.getConfigItemInfo().getConfigItem(), ControllerConfigureInfo.class);

                if (controllerConfigureInfo != null) {
                    if (controllerConfigureInfo.getGroups() != null) {
                        // The stored groups replace the whole list only when the config parses and
                        // contains groups.
                        activity.bindList.clear();
                        activity.bindList.addAll(controllerConfigureInfo.getGroups());
                        for (Iterator it = activity.bindList.iterator(); it.hasNext(); ) {
                            ControllerConfigureInfo.PackageControllerInfo mMeshRemoteConfigInfo = (ControllerConfigureInfo.PackageControllerInfo) it.next();
                            // Entries start as not contained; applyRelatedInfo marks the one still
                            // related and removes the rest.
                            mMeshRemoteConfigInfo.setContain(false);
                        }
                    }
                }
            }
            DeviceUtils.prepareBindList(activity.bindList);
        }

        // Runs even when the config is empty or missing, so the related info is applied after
        // every successful response.
        Observable.just("").observeOn(rx.schedulers.Schedulers.io()).map(new ApplyRelatedFunc(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadCompleteAction(this));

    }

    @Override
    public void fail(int code) {
        activity.dismissLoading();
    }
}
