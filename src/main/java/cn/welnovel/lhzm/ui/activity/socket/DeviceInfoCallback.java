/*
 * Handles the cloud reply to requestDeviceInfo for one bssid string. On success it scans the
 * returned records for the first whose lowercased MAC is in the activity's bssidList and which has
 * an onlyCode. It stores that record in MyApplication and its code in the activity's deviceCode,
 * then starts the device subscriptions if MQTT is already up. No match or an empty list opens the
 * failed page. A failed request is retried once through RetryDeviceInfoAction after one second,
 * guarded by the activity's firstAttempt and retrying flags.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.text.TextUtils;
import android.widget.Toast;

import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.cyvelia.umenglib.UmengHelper;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

class DeviceInfoCallback extends CallBack<DevicelightInfo> {
     final ConfigureResultActivity activity;
     final String bssid;
     DeviceInfoCallback(ConfigureResultActivity activity, String bssid) {
        this.activity = activity;
        this.bssid = bssid;
    }

    @Override
    public void success(DevicelightInfo devicelightInfo) {
        Logger.d("ConfigureResultActivity---DevicelightInfo = " + devicelightInfo);
        if (devicelightInfo != null) {
            List<DevicelightInfo.ResultBean> result = devicelightInfo.getResult();
            Logger.d("ConfigureResultActivity---ResultBean = " + result);
            if (!ListUtils.isEmpty(result)) {
                for (DevicelightInfo.ResultBean resultBean : result) {
                    Logger.d("ConfigureResultActivity---bean.getDeviceUserInfo() = " + resultBean.getDeviceUserInfo().toString());
                    Logger.d("ConfigureResultActivity---bean.getDeviceInfo() = " + resultBean.getDeviceInfo().toString());
                    Logger.d("ConfigureResultActivity---Http.getUserCode() = " + Http.getUserCode());
                    Logger.d("ConfigureResultActivity---mBssidList = " + activity.bssidList);

                    // The server MAC is lowercased before lookup, so bssidList entries must be
                    // lower case; a record without an onlyCode is skipped even when its MAC
                    // matches.
                    if (!ListUtils.isEmpty(activity.bssidList) && activity.bssidList.contains(resultBean.getDeviceInfo().getMac().toLowerCase())
                            && !TextUtils.isEmpty(resultBean.getDeviceInfo().getOnlyCode())) {
                        MyApplication.getInstance().setLightResult(resultBean);
                        //保存设备code
                        activity.deviceCode = resultBean.getDeviceInfo().getOnlyCode();
                        Logger.d("ConfigureResultActivity---mDeviceCode = " + activity.deviceCode);

                        //MQTT已连接，直接执行
                        if (IotControlSingleton.getInstance().isConnected()) {
                            activity.handleDeviceReady();
                        }
                        // The first matching record wins and later records are not examined.
                        return;
                    }
                }
                UmengHelper.trackAddDeviceFail(DeviceInfoCallback.class.getName(),
                        "getDeviceInfo", "服务器获取设备信息失败!");
                // No record matched, so the flow ends here.
                activity.navigateToFailed();
            } else {
                UmengHelper.trackAddDeviceFail(DeviceInfoCallback.class.getName(),
                        "getDeviceInfo", "服务器获取设备信息失败!");
                activity.navigateToFailed();
            }
        }
    }

    @Override
    public void fail(int code) {
        Logger.d("ConfigureResultActivity" + "---code = " + code);
        // The code is shown as text.
        Toast.makeText(activity, String.valueOf(code), Toast.LENGTH_SHORT).show();
        // firstAttempt is never set back, so a second lookup failure on this screen ends the
        // setup; retrying keeps the progress timeout from firing during the one-second wait.
        if (activity.firstAttempt) {
            activity.firstAttempt = false;
            activity.retrying = true;
            rx.Observable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RetryDeviceInfoAction(this));
        } else {
            UmengHelper.trackAddDeviceFail(DeviceInfoCallback.class.getName(),
                    "getDeviceInfo", "服务器获取设备信息失败!");
            activity.navigateToFailed();
        }
    }
}
