/*
 * Keeps two registries of camera connections keyed by device UID, a concurrent map of TUTK
 * channels and a plain map of series-12 controllers, and drives connecting, listening and teardown
 * for both. connectAll routes each camera device by series category. The connect helpers flag the
 * device as reconnecting, reuse or create a connection, queue work on MeshTaskExecutor and
 * register the connection. Listener callbacks funnel into handleResult, which turns result codes
 * into EventBus online and reconnect events. disconnectAll empties both maps, while stopAll
 * disconnects and keeps the entries.
 */
package cn.welnovel.lhzm.d;

import android.content.Context;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.event.CameraNeedListenerEvent;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.CameraReconnectEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.shangyun.api.CameraConnection;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.util.ListUtils;

import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.tutk.IOTC.Camera;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CameraManager {
    /**
     * Lookups use the device UID while insertion and removal use camera.connectHost, so the two
     * must match for an entry to be found and later removed.
     */
    private ConcurrentHashMap<String, CameraChannel> tutkCameras = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so disconnectAll and stopAll iterate over a copy of its key set.
     */
    private HashMap<String, CameraController> shangyunCameras = new HashMap<>();
    private static CameraManager mInstance;
    private RequestApi requestApi;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static CameraManager getInstance() {
        if (mInstance == null) {
            synchronized (CameraManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears only the static reference, so the next getInstance builds a manager with empty maps;
     * connections held by the old manager are left as they are.
     */
    public void resetInstance() {
        mInstance = null;
    }


    public ConcurrentHashMap<String, CameraChannel> getTutkCameras() {
        return tutkCameras;
    }

    /**
     * Builds the HTTP API that cleanUserTodayBuyOrder calls through the shared Http client.
     */
    CameraManager() {
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        requestApi = Http.http.createApi(RequestApi.class);
    }

    /**
     * Scans every key and compares it with PermissionUtils.isEqual instead of a direct get,
     * returning the first match or null.
     */
    public CameraChannel findTutkCamera(DevicelistInfo.DeviceInfo groupDeviceInfo) {
        for (String uid : tutkCameras.keySet()) {
            if (PermissionUtils.isEqual(groupDeviceInfo.getDeviceUiid(), uid)) {
                return tutkCameras.get(uid);
            }
        }
        return null;
    }

    public CameraController findShangyunCamera(DevicelistInfo.DeviceInfo groupDeviceInfo) {
        for (String uid : shangyunCameras.keySet()) {
            if (PermissionUtils.isEqual(groupDeviceInfo.getDeviceUiid(), uid)) {
                return shangyunCameras.get(uid);
            }
        }
        return null;
    }

    /**
     * A null device is a no-op. For other series the channel is stopped, unregistered and
     * disconnected before its entry is dropped; an exception in any of these steps is logged and
     * leaves the entry in the map.
     */
    public void removeTutkCamera(DevicelistInfo.DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.getSeriesCategory() == 12) {
            removeShangyunCamera(deviceInfo);
            return;
        }
        CameraChannel camera = findTutkCamera(deviceInfo);
        Logger.e("ConnectTuTkClient--removeCamera--", new Object[0]);
        if (camera != null) {
            try {
                camera.stop(camera.channelIndex);
                camera.unregisterIOTCListener(camera.listener);
                camera.disconnect();
                Logger.e("ConnectTuTkClient--断开--" + camera.connectHost, new Object[0]);
                tutkCameras.remove(camera.connectHost);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ConnectTuTkClient--removeCamera--e = " + e.toString(), new Object[0]);
            }
        }
    }

    /**
     * The entry is removed under the device UID only after removeDevice returns; an exception
     * leaves it registered.
     */
    private void removeShangyunCamera(DevicelistInfo.DeviceInfo deviceInfo) {
        CameraConnection connectCamera = findShangyunCamera(deviceInfo);
        Logger.e("ConnectTuTkClient--removeCamera--", new Object[0]);
        if (connectCamera != null) {
            try {
                connectCamera.removeDevice();
                Logger.e("ConnectTuTkClient--断开--" + deviceInfo.getDeviceUiid(), new Object[0]);
                shangyunCameras.remove(deviceInfo.getDeviceUiid());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ConnectTuTkClient--removeSYConnectCamera--e = " + e.toString(), new Object[0]);
            }
        }
    }

    /**
     * Stops early once MeshTaskExecutor has been shut down, because the connect helpers queue work
     * on it. Only product type 1 is handled: series 3 is skipped, 12 goes to connectShangyunDevice
     * and every other series goes through TUTK.
     */
    public void connectAll(Context context, List<DeviceListItem> items) {

        if (ListUtils.isEmpty(items)) {
            return;
        }
        for (DeviceListItem item : items) {

            if (MeshTaskExecutor.getInstance().getExecutor().isShutdown()) {
                break;
            }

            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null && deviceInfo.getProductType() == 1) {
                //摄像头设备
                int seriesCategory = deviceInfo.getSeriesCategory();
                switch (seriesCategory) {
                    case 3:
                        break;
                    case 12:
                        //云联网摄像头
                        connectShangyunDevice(deviceInfo);
                        break;
                    default:
                        // connectTutkDevice sets this flag, so a later connectAll with the same
                        // DeviceInfo object skips the device.
                        if (!deviceInfo.isReconnect()) {
                            connectTutkDevice(context, deviceInfo);
                        }
                        break;
                }
            }
        }
    }

    /**
     * TUTK entries are removed by connectHost while iterating the ConcurrentHashMap, which
     * tolerates removal; an exception skips that removal. Every series-12 key is removed, even
     * when its value is null.
     */
    public void disconnectAll() {
        for (String uid : tutkCameras.keySet()) {
            CameraChannel camera = tutkCameras.get(uid);
            if (camera != null) {
                try {
                    camera.disconnect();
                    camera.unregisterIOTCListener(camera.listener);
                    tutkCameras.remove(camera.connectHost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Copying the keys lets remove run inside the loop without a
        // ConcurrentModificationException from the HashMap iterator.
        Set<String> keySet = new HashSet<>();
        keySet.addAll(shangyunCameras.keySet());
        for (String uid : keySet) {
            CameraConnection sYConnectCamera = shangyunCameras.get(uid);
            if (sYConnectCamera != null) {
                sYConnectCamera.removeDevice();
            }
            shangyunCameras.remove(uid);
        }
    }

    /**
     * An existing controller is reconnected only when the device reports connect status 0, and a
     * new one always connects. The listener event is posted first and the connect runs on the
     * executor, but the controller is registered at once, before that connect finishes.
     */
    private void connectShangyunDevice(DevicelistInfo.DeviceInfo deviceInfo) {
        deviceInfo.setReconnect(true);
        boolean isCamera = shangyunCameras.containsKey(deviceInfo.getDeviceUiid());
        CameraController camera;
        boolean reconnect = false;
        if (isCamera) {
            camera = shangyunCameras.get(deviceInfo.getDeviceUiid());
            Logger.d("ConnectTuTkClient---deviceInfo.getDeviceConnectStatus() = "
                    + deviceInfo.getDeviceConnectStatus()
                    + ", deviceCode = " + deviceInfo.getDeviceCode());
            if (deviceInfo.getDeviceConnectStatus() == 0) {
                reconnect = true;
            }
        } else {
            camera = new CameraController();
            reconnect = true;
        }

        if (reconnect) {
            EventBus.getDefault().post(new CameraNeedListenerEvent(deviceInfo.getDeviceCode(), 1));
            // The anonymous Runnable can only capture an effectively final copy.
            CameraController finalCamera = camera;
            MeshTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    shangyunCameraConnect(finalCamera, deviceInfo);
                }
            });
        }
        addShangyunCamera(camera, deviceInfo.getDeviceUiid(), deviceInfo.getDeviceCode());
    }

    /**
     * Always overwrites the device code but stores the controller only when the UID has no entry
     * yet, so an existing entry is never replaced.
     */
    public void addShangyunCamera(CameraController sYConnectCamera, String deviceUuid, String deviceCode) {
        sYConnectCamera.setDeviceCode(deviceCode);
        if (!shangyunCameras.containsKey(deviceUuid)) {
            shangyunCameras.put(deviceUuid, sYConnectCamera);
        }
    }

    /**
     * Runs on the executor thread. Status 0 starts the controller's threads, schedules
     * sendServiceRegion and reports online; -1 reports reconnect failure and offline; any other
     * status posts nothing.
     */
    private void shangyunCameraConnect(CameraController sYConnectCamera, DevicelistInfo.DeviceInfo deviceInfo) {
        int deviceStatus = sYConnectCamera.connect(deviceInfo.getDeviceUiid());
        Logger.d("ConnectTuTkClient--sYCameraConnect--status = " + deviceStatus
                + "--deviceInfo.getDeviceCode = " + deviceInfo.getDeviceCode());

        switch (deviceStatus) {
            case 0:
                sYConnectCamera.startThreads();
                sendServiceRegionDelayed(sYConnectCamera);
                //云联网WiFi摄像头是在线状态
                EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), true));
                break;
            case -1:
                //入网失败，设备在线状态失败
                EventBus.getDefault().post(new CameraReconnectEvent(deviceInfo.getDeviceCode(), false));
                EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), false));
                break;
            default:
                break;
        }
    }

    /**
     * Fires once, 100 ms later, on the Android main thread; the returned subscription is not kept.
     */
    public void sendServiceRegionDelayed(CameraController sYConnectCamera) {
        rx.Observable.timer(100L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (sYConnectCamera != null) {
                            sYConnectCamera.sendServiceRegion();
                        }
                    }
                });
    }

    /**
     * An unknown UID gets Camera.init and a new channel built from the device's name, UID, account
     * and password. Listener registration is queued on the executor, while TK_connect and TK_start
     * run directly on the calling thread, even when no reconnect was flagged.
     */
    private void connectTutkDevice(Context context, DevicelistInfo.DeviceInfo deviceInfo) {
        deviceInfo.setReconnect(true);
        boolean isConnectCamera = tutkCameras.containsKey(deviceInfo.getDeviceUiid());
        boolean reconnect = false;
        CameraChannel camera;
        if (isConnectCamera) {
            camera = tutkCameras.get(deviceInfo.getDeviceUiid());
            Logger.d("ConnectTuTkClient---groupDeviceInfo.getStatus() = " + deviceInfo.getDeviceConnectStatus());
            if (deviceInfo.getDeviceConnectStatus() == 0) {
                reconnect = true;
            }
        } else {
            Camera.init(context, deviceInfo.getDeviceUiid(), null);
            camera = new CameraChannel(
                    context, deviceInfo.getDeviceName(),
                    deviceInfo.getDeviceUiid(), deviceInfo.getAccount(), deviceInfo.getPassword());
            reconnect = true;
        }

        if (reconnect) {
            EventBus.getDefault().post(new CameraNeedListenerEvent(deviceInfo.getDeviceCode(), 1));
            CameraChannel finalCamera = camera;
            MeshTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    registerCameraListener(deviceInfo, finalCamera);
                }
            });
        }
        camera.TK_connect(camera.connectHost, camera.account, camera.password);
        camera.TK_start(camera.channelIndex);
        // A channel reused from the map is already present under this key and is not put again.
        if (!tutkCameras.containsKey(camera.connectHost)) {
            tutkCameras.put(camera.connectHost, camera);
        }
    }

    /**
     * Adds a new listener on every call. Any result other than 1 or 2 stops and disconnects the
     * channel and removes it from tutkCameras.
     */
    public void registerCameraListener(DevicelistInfo.DeviceInfo deviceInfo, CameraChannel channel) {
        Logger.e("ConnectTuTkClient---查询设备的在线状态---", new Object[0]);
        if (channel != null) {
            channel.registerIOTCListener(new CameraListenerAdapter() {
                @Override
                public void receiveChannelInfo(Camera camera, int cameraChannel, int resultCode) {
                    CameraChannel tutkCamera = (CameraChannel) camera;
                    Logger.e("ConnectTuTkClient--searchThread receiveChannelInfo--"
                            + tutkCamera.connectHost + "==== stat = " + resultCode
                            + "===channel==" + cameraChannel, new Object[0]);

                    // Callbacks for other channel indexes are ignored.
                    if (tutkCamera.channelIndex != cameraChannel) {
                        return;
                    }
                    //监听通道的连接的回调
                    handleResult(tutkCamera, resultCode, deviceInfo, 1);

                    if (resultCode == 1 || resultCode == 2) {
                        return;
                    }

                    if (channel != null) {
                        channel.TK_stop(channel.channelIndex);
                        channel.TK_disconnect();
                        tutkCameras.remove(channel.connectHost);
                    }
                }

                // No channel index check here, and receive type 0 means result 2 from a session
                // does not report online.
                @Override
                public void receiveSessionInfo(Camera camera, int resultCode) {
                    handleResult((CameraChannel) camera, resultCode, deviceInfo, 0);

                    if (resultCode == 1 || resultCode == 2) {
                        return;
                    }

                    if (channel != null) {
                        channel.TK_stop(channel.channelIndex);
                        channel.TK_disconnect();
                        tutkCameras.remove(channel.connectHost);
                    }
                }

                @Override
                public void retStartListen(Camera camera, int cameraChannel, Boolean result) {
                }

                @Override
                public void receiveFrameData(Camera camera, int sessionChannel,
                                             int avChannel, int avFrametype, boolean isIFrame) {

                }

                @Override
                public void receiveIOCtrlData(Camera camera, int cameraChannel, int avIOCtrlMsgType, byte[] data) {
                    CameraChannel tutkCamera = (CameraChannel) camera;
                    if (tutkCamera.channelIndex != cameraChannel) {
                        return;
                    }

                    // These three message types are only logged; every other type is ignored.
                    if (avIOCtrlMsgType == 8237) {
                        Logger.e("ConnectTuTkClient--心跳回复--" + data.length, new Object[0]);
                    } else if (avIOCtrlMsgType == 8225) {
                        Logger.e("ConnectTuTkClient--灯信息反馈，数据长度--" + data.length, new Object[0]);
                    } else if (avIOCtrlMsgType == 8227) {
                        Logger.e("ConnectTuTkClient--灯设置反馈--", new Object[0]);
                    }
                }

                // Stores the status on the channel this listener was registered for, not on the
                // camera passed in.
                @Override
                public void debugSessionInfo(Camera camera, int sessionStatus) {
                    super.debugSessionInfo(camera, sessionStatus);
                    (channel).sessionStatus = sessionStatus;
                }
            });
        }
    }


    /**
     * status is 1 for channel callbacks and 0 for session callbacks. Result 2 with status 1
     * notifies the data listener, requests SD card status when the today-buy-order flag is 1, then
     * posts online. 3, 4 and 6 post reconnect failure and offline, 5 posts reconnect failure only,
     * and 8245 clears the order flag on the server.
     */
    private void handleResult(CameraChannel camera, int resultCode, DevicelistInfo.DeviceInfo deviceInfo, int status) {
        Logger.e("ConnectTuTkClient--handleResult--resultCode = " + resultCode
                + "=====, receiveType = " + status + ", camera.mUID = " + camera.connectHost, new Object[0]);
        switch (resultCode) {
            case 8:
            case 8227:
            case 8225:
                break;

            case 2:
                if (status == 1) {
                    if (camera.dataListener != null) {
                        camera.dataListener.onDataReceived(camera, 2, null);
                    }
                    if (deviceInfo.getUserTodayBuyOrder() == 1) {
                        LogUtil.logDebugTagged("ConnectTuTkClient", "---同步设备购买云服务----");
                        camera.requestSdCardStatus();
                    }
                    //设备连接成功，再设置设备的在线状态为在线状态
                    EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), true));
                }
                break;
            case 8245:
                Logger.d("ConnectTuTkClient---同步购买云服务回调----");
                LogUtil.logDebug("ConnectTuTkClient---同步购买云服务回调----");
                cleanUserTodayBuyOrder(deviceInfo.getDeviceCode());
                break;

            case 3:

                //设置设备连接失败
                EventBus.getDefault().post(new CameraReconnectEvent(deviceInfo.getDeviceCode(), false));
                //设置设备的在线状态为离线状态
                EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), false));
                break;

            case 5:
                //设置设备连接失败,重连
                EventBus.getDefault().post(new CameraReconnectEvent(deviceInfo.getDeviceCode(), false));
                break;

            case 4:
            case 6:
                //设置设备连接失败
                EventBus.getDefault().post(new CameraReconnectEvent(deviceInfo.getDeviceCode(), false));
                //设备离线，设置设备的在线状态为离线状态
                EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), false));
                break;

            default:
                break;
        }
    }

    /**
     * Sends the current user code with the device code; success and failure are both ignored.
     */
    public void cleanUserTodayBuyOrder(String deviceCode) {
        requestApi.CleanUserTodayBuyOrder(Http.getUserCode(), deviceCode).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo info) {

            }

            @Override
            public void fail(int code) {

            }
        });
    }

    /**
     * Disconnects every connection but removes no map entries and unregisters no listeners. TUTK
     * disconnect errors are caught per camera, while an exception from disconnectNetwork
     * propagates to the caller.
     */
    public void stopAll() {
        Set<String> shangyunSet = new HashSet<>();
        shangyunSet.addAll(shangyunCameras.keySet());
        for (String uid : shangyunSet) {
            CameraConnection camera = shangyunCameras.get(uid);
            if (camera != null) {
                camera.disconnectNetwork();
            }
        }
        for (String uid : tutkCameras.keySet()) {
            CameraChannel tutkCamera = tutkCameras.get(uid);
            if (tutkCamera != null) {
                try {
                    tutkCamera.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
