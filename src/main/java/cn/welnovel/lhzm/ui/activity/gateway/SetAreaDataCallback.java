/*
 * Receives the device's answer to the area-data message. On success it moves to the main thread
 * and runs SendDeviceInfoTask with the stored series and BSSIDs; on error it records the failure
 * and opens the failure page.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringResultListener;

import com.cyvelia.umenglib.UmengHelper;
import com.library.util.LogUtil;

class SetAreaDataCallback implements StringResultListener {
    final GatewayConfigureNetworkActivity activity;
    final ProSeriesInfo.ProSeries series;
    /**
     * Comma-joined BSSIDs from the Esptouch results, passed unchanged to the device-info query.
     */
    final String bssids;

    SetAreaDataCallback(GatewayConfigureNetworkActivity activity, ProSeriesInfo.ProSeries series, String bssids) {
        this.activity = activity;
        this.series = series;
        this.bssids = bssids;
    }

    @Override
    public void onSuccess(String responseData) {
        this.activity.runOnUiThread(new SendDeviceInfoTask(this));
    }

    @Override
    public void onError(String errorMsg) {
        UmengHelper.trackAddDeviceFail(SetAreaDataCallback.class.getName(), "setArearDataToDevice", "网关设置区域服务器数据失败!");
        this.activity.showFailedPage();
        LogUtil.logError("GatewayConfigureNetworkActivity-setArearDataToDevice--" + errorMsg);
    }
}
