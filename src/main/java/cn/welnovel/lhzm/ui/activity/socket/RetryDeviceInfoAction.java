/*
 * Runs the single delayed retry of the cloud device lookup: unless the screen is finishing, it
 * copies the failed request's bssid into deviceBssid and sends the lookup again through
 * prepareDeviceInfo.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import rx.functions.Action1;

class RetryDeviceInfoAction implements Action1<Long> {
     final DeviceInfoCallback callback;

    RetryDeviceInfoAction(DeviceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Long aLong) {
        if (callback.activity.isFinishing()) {
            return; // ✅ 异步操作时也判断
        }
        callback.activity.deviceBssid = callback.bssid;
        callback.activity.prepareDeviceInfo();
    }
}
