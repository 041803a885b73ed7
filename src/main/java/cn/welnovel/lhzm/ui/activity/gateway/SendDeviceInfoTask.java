/*
 * Main-thread step after the area data is set: unless the activity is finishing, it queries device
 * info with the series and BSSIDs held by the callback.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

class SendDeviceInfoTask implements Runnable {

    final SetAreaDataCallback callback;

    SendDeviceInfoTask(SetAreaDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.isFinishing()) {
            return;
        }
        this.callback.activity.sendDeviceInfoRequest(this.callback.series, this.callback.bssids);
    }
}
