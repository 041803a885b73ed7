/*
 * Handles the server's reply to the device-info lookup for the gateway being configured. On
 * success it looks through the returned entries for one whose lowercased MAC is in the activity's
 * BSSID list and whose unique code is non-empty. The first such entry is stored on the
 * application, its code goes into the activity's deviceCode, and binding starts; if none matches,
 * the failure page opens. When the request itself fails, one retry is allowed: canRetry is cleared
 * and a RetryDeviceInfoAction is scheduled on the main thread one second later.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.text.TextUtils;
import android.widget.Toast;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.cyvelia.umenglib.UmengHelper;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class DeviceInfoCallBack extends CallBack<DevicelightInfo> {

    /**
     * The activity whose package-visible fields (mBssidList, deviceCode, canRetry, bssid) this
     * callback reads and writes.
     */
    final GatewayConfigureNetworkActivity activity;
    /**
     * The BSSID that was queried, kept so a retry can put it back on the activity before querying
     * again.
     */
    final String bssid;

    DeviceInfoCallBack(GatewayConfigureNetworkActivity activity, String bssid) {
        this.activity = activity;
        this.bssid = bssid;
    }


    @Override
    public void success(DevicelightInfo deviceInfo) {
        LogUtil.logError("GatewayConfigureNetworkActivity---DevicelightInfo = " + deviceInfo.toString());
        // A null reply shows no failure page and schedules no retry, so only the activity's
        // progress timeout ends the flow in that case.
        if (deviceInfo != null) {
            List<DevicelightInfo.ResultBean> list = deviceInfo.getResult();
            LogUtil.logError("GatewayConfigureNetworkActivity---ResultBean = " + list.toString());
            // An empty result list counts as a lookup failure, the same as a reply with no
            // matching entry.
            if (ListUtils.isEmpty(list)) {
                UmengHelper.trackAddDeviceFail(DeviceInfoCallBack.class.getName(), "getDeviceInfo", "网关服务器获取设备信息失败!");
                activity.showFailedPage();
            } else {
                // The failure page is shown only when no entry in the list matches.
                for (DevicelightInfo.ResultBean bean : list) {
                    LogUtil.logError("GatewayConfigureNetworkActivity---bean.getDeviceUserInfo() = " + bean.getDeviceUserInfo().toString());
                    LogUtil.logError("GatewayConfigureNetworkActivity---bean.getDeviceInfo() = " + bean.getDeviceInfo().toString());
                    LogUtil.logError("GatewayConfigureNetworkActivity---Http.getUserCode() = " + Http.getUserCode());
                    LogUtil.logError("GatewayConfigureNetworkActivity---mBssidList = " + activity.mBssidList);

                    // The MAC is lowercased before the lookup, so a MAC returned in upper case
                    // still matches a lower-case list entry, but an upper-case list entry never
                    // matches.
                    if (!ListUtils.isEmpty(activity.mBssidList) && activity.mBssidList.contains(bean.getDeviceInfo().getMac().toLowerCase()) && !TextUtils.isEmpty(bean.getDeviceInfo().getOnlyCode())) {
                        MyApplication.getInstance().setLightResult(bean);
                        // deviceCode must be set before startDeviceBinding, which does nothing
                        // while it is empty; mqttGatewayInfoEvent also compares incoming shadow
                        // codes against it.
                        activity.deviceCode = bean.getDeviceInfo().getOnlyCode();
                        LogUtil.logError("GatewayConfigureNetworkActivity---mDeviceCode = " + activity.deviceCode);
                        activity.startDeviceBinding();
                        // Returning here skips the failure handling below, so only the first
                        // matching entry is used.
                        return;
                    }
                }
                UmengHelper.trackAddDeviceFail(DeviceInfoCallBack.class.getName(), "getDeviceInfo", "网关服务器获取设备信息失败!");
                activity.showFailedPage();
            }

        }
    }


    @Override
    public void fail(int errorCode) {
        LogUtil.logError("GatewayConfigureNetworkActivity---code = " + errorCode);
        // Shows the error code as text.
        Toast.makeText(activity, String.valueOf(errorCode), Toast.LENGTH_SHORT).show();
        // canRetry starts true and, in the shown code, is only ever set to false here, so one
        // activity retries at most one failed request.
        if (activity.canRetry) {
            activity.canRetry = false;
            // After one second the retry action queries again on the main thread, using this
            // callback's BSSID.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetryDeviceInfoAction(this));
        } else {
            UmengHelper.trackAddDeviceFail(DeviceInfoCallBack.class.getName(), "getDeviceInfo", "网关服务器获取设备信息失败!");
            activity.showFailedPage();
        }
    }
}
