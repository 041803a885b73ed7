/*
 * Timer action that, unless the activity is finishing, puts the callback's BSSID back on the
 * activity and repeats the device-info query.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import rx.functions.Action1;

class RetryDeviceInfoAction implements Action1<Long> {

    final DeviceInfoCallBack callback;

    RetryDeviceInfoAction(DeviceInfoCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void call(Long aLong) {
        if (this.callback.activity.isFinishing()) {
            return;
        }
        this.callback.activity.bssid = this.callback.bssid;
        this.callback.activity.prepareDeviceInfo();
    }
}
