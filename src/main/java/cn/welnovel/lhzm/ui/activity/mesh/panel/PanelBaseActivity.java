/*
 * Base for panel screens that keeps deviceInfo, taken from MyApplication in init, in step with
 * device and gateway connectivity. Three EventBus handlers run on the main thread and ignore
 * events until deviceInfo is set. Each one adjusts the device or gateway flag and then calls
 * refreshOnlineStatus, which may override both flags for some product types. isOnline, checkOnline
 * and checkPermission answer whether a switch or the device can be reached, and the last two show
 * a toast when it cannot.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.util.NetworkUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PanelBaseActivity extends BaseActivity {
    protected DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * True when the switch is reachable over either its device link or its gateway, and a null
     * switch counts as offline.
     */
    public boolean isOnline(SmartPanelConfigInfo.SwitchInfo switchInfo) {
        return switchInfo != null && (switchInfo.isDeviceOnLine() || switchInfo.isGatewayOnLine());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Every handler below returns early while this is null, so events that arrive before init
        // are dropped.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        Logger.d("--mDeviceInfo = " + deviceInfo);
    }


    /**
     * mesh灯具
     * 做在线或者离线的处理
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent status) {
        if (deviceInfo == null) {
            return;
        }
        if (status == null || status.getDeviceEvent() == null || status.getDeviceEvent().getArgs() == null) {
            return;
        }
        // This local shadows the field, hence this.deviceInfo below. Only a logout is acted on,
        // and no status here marks the device online.
        DeviceInfo deviceInfo = status.getDeviceEvent().getArgs();
        // status 4: the device logged out of the mesh
        if (deviceInfo.status == LightAdapter.STATUS_LOGOUT) {
            this.deviceInfo.setDeviceOnLine(false);
            refreshOnlineStatus();
        }
    }


    /**
     * 网关网络的处理
     * 做在线或者离线的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent status) {
        if (deviceInfo == null) {
            return;
        }
        if (status == null) {
            return;
        }
        // A lost network clears the gateway flag, but a restored one leaves it unchanged here, so
        // only refreshOnlineStatus or an OnlineStatusEvent can set it back.
        if (!status.isNetWorkStatus()) {
            deviceInfo.setGatewayOnLine(false);
        }
        refreshOnlineStatus();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (deviceInfo == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // Events for other mesh addresses are ignored, and parseInt throws NumberFormatException
        // if the stored address is not numeric.
        if (Integer.parseInt(deviceInfo.getMeshAddress()) != event.getMeshAddress()) {
            return;
        }
        // The event updates exactly one flag, chosen by isGateway.
        if (event.isGateway()) {
            deviceInfo.setGatewayOnLine(event.isConnected());
        } else {
            deviceInfo.setDeviceOnLine(event.isConnected());
        }
        refreshOnlineStatus();
    }

    public boolean checkOnline() {
        // Either flag is enough, and a null deviceInfo counts as offline.
        if (deviceInfo != null && (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine())) {
            return true;
        }
        showToast(R.string.nq);
        return false;
    }

    public boolean checkPermission() {
        // Only network availability is checked here.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return false;
        }
        return true;
    }


    /**
     * 更新设备状态
     */
    public synchronized void refreshOnlineStatus() {
        // Dereferences deviceInfo without a null check, and every caller above checks it first.
        // Flags are rewritten only for product type 17 whose series is not matched by
        // isNotSpecialType; other devices keep the flags the handlers set.
        if (deviceInfo.getProductType() == 17) {
            if (!SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory())) {
                // Starts with the device online. No network sets the gateway offline, and also the
                // device unless Bluetooth is both enabled and connected; with network, both stay
                // online. Example: network off with Bluetooth enabled but not connected leaves
                // both false.
                deviceInfo.setDeviceOnLine(true);
                boolean isNetwork = com.blankj.utilcode.util.NetworkUtils.isConnected();
                boolean isBong = AppSettings.isBluetoothEnabled() && AppSettings.isBluetoothConnected();
                if (!isNetwork) {//网络未连接
                    deviceInfo.setGatewayOnLine(false);
                    if (!isBong) {
                        deviceInfo.setDeviceOnLine(false);
                    }
                } else {
                    deviceInfo.setGatewayOnLine(true);
                }
            }
        }
        Logger.d("--mDeviceInfo = " + deviceInfo);
    }
}
