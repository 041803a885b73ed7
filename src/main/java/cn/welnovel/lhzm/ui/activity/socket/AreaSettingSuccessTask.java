/*
 * Runs on the UI thread after the area server was set on the device and, unless the screen is
 * finishing, starts the cloud device lookup with the carried series and BSSIDs.
 */
package cn.welnovel.lhzm.ui.activity.socket;

/**
 * 设置区域服务器成功后请求设备信息
 */
class AreaSettingSuccessTask implements Runnable {
     final AreaSettingCallback callback;
    AreaSettingSuccessTask(AreaSettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return; // ✅ 防止Activity销毁后操作
        }
        callback.activity.requestDeviceInfo(callback.series, callback.bssid);
    }
}
