/*
 * Receives the result of sending area-server data to a newer socket: success hands the stored
 * series and BSSIDs to AreaSettingSuccessTask on the UI thread, and failure records an event and
 * opens the failed page.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringResultListener;

import com.cyvelia.umenglib.UmengHelper;
import com.library.util.LogUtil;

/**
 * 发送区域服务器数据回调监听
 */
class AreaSettingCallback implements StringResultListener {
     final ConfigureResultActivity activity;
     final ProSeriesInfo.ProSeries series;
     final String bssid;
     AreaSettingCallback(ConfigureResultActivity activity, ProSeriesInfo.ProSeries series, String bssid) {
        this.activity = activity;
        this.series = series;
        this.bssid = bssid;
    }

    @Override
    public void onSuccess(String result) {
        activity.runOnUiThread(new AreaSettingSuccessTask(this));
    }

    @Override
    public void onError(String message) {
        // The failure event is recorded before the screen is replaced, and the error message only
        // reaches the log.
        UmengHelper.trackAddDeviceFail(AreaSettingCallback.class.getName(),
                "setArearDataToDevice", "设置区域服务器数据失败!");
        activity.navigateToFailed();
        LogUtil.logError("ConfigureResultActivity" + "-setArearDataToDevice--" + message);
    }
}
