/*
 * Starts an automatic mesh connection for the current room through TelinkLightService, then sets
 * the service to refresh notifications. The whole call is skipped when GPS is off on the device
 * classes checked first, when no room is given, or when the service instance is null. It is also
 * skipped when the service is not in mode 8 and MyApplication reports the mesh missing. A service
 * already in mode 8 skips only the connect step. The method is synchronized, so overlapping calls
 * on the shared instance run one at a time.
 */
package cn.welnovel.lhzm.api.command;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.util.AndroidUtils;

import com.library.util.LogUtil;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;

import com.orhanobut.logger.Logger;

public class MeshAutoConnector {
    private static MeshAutoConnector instance;

    MeshAutoConnector() {
    }

    public static MeshAutoConnector getInstance(){
        if(instance == null){
            synchronized (MeshAutoConnector.class){
                if(instance == null){
                    instance = new MeshAutoConnector();
                }
            }
        }
        return instance;
    }

    /**
     * 自动连接
     */
    public synchronized void autoConnectMesh(FamilyRoomInfo currentFamilyRoom) {
        // 这些系统上GPS未打开时，不进行自动连接
        if (AndroidUtils.isAtLeastOreo() || (AndroidUtils.isXiaomi() && AndroidUtils.isAtLeastNougat())) {
            if (!AndroidUtils.isGpsEnabled(MyApplication.getInstance())) {
                return;
            }
        }

        // The GPS check runs before this room check, so a null room with GPS off returns at the
        // earlier check.
        if (currentFamilyRoom == null)return;//未加入房间,不连接

        if(TelinkLightService.getInstance() != null){
            Logger.d("MeshClient---mode = "+TelinkLightService.getInstance().getMode());

            if(TelinkLightService.getInstance().getMode() != 8){

                if (MyApplication.getInstance().isMeshMissing()){
                    return;
                }

                // The room's mesh account and password become the connection name and password,
                // and the flag asks the library to enable notifications itself.
                LeAutoConnectParameters connectParams = LeAutoConnectParameters.create();
                connectParams.setMeshName(currentFamilyRoom.getUserMeshAccount());
                connectParams.setPassword(currentFamilyRoom.getUserMeshPassword());
                connectParams.autoEnableNotification(true);

                Logger.d("--autoConnect = "+currentFamilyRoom.getUserMeshAccount());
                LogUtil.logError("---autoConnect = "+currentFamilyRoom.getUserMeshAccount());

                TelinkLightService.getInstance().autoConnect(connectParams);
            }

            // Runs in mode 8 as well as after an autoConnect call, with two refresh repeats and an
            // interval value of 1000.
            LeRefreshNotifyParameters refreshNotifyParams = LeRefreshNotifyParameters.create();
                    refreshNotifyParams.setRefreshRepeatCount(2);
                    refreshNotifyParams.setRefreshInterval(1000);
            TelinkLightService.getInstance().autoRefreshNotify(refreshNotifyParams);

        }
    }

}
