/*
 * Adapts Heytap push to PushProvider. init only starts HeytapPushManager. Registration happens in
 * refreshToken, which reads the app key and secret from the manifest meta-data, registers with
 * registerCallback, then requests notification permission. registerCallback only logs result
 * codes, the registration id is read from HeytapPushManager on demand, and topic subscribe and
 * unsubscribe do nothing.
 */
package cn.welnovel.lhzm.push;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.welnovel.lhzm.base.MyApplication;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import com.orhanobut.logger.Logger;

public class OppoPushImpl implements PushProvider {

    @Override
    public void init() {
        Logger.d("--OPPOPushImpl--init");
        // 初始化接口
        HeytapPushManager.init(MyApplication.getInstance(), true);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getRegisterId() {
        // Not cached here; the value depends on the registration that refreshToken starts.
        return HeytapPushManager.getRegisterID();
    }

    @Override
    public void subscribe2(String key) {

    }

    @Override
    public void unsubscribe2(String key) {

    }

    @Override
    public void refreshToken() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = MyApplication.getInstance().getPackageManager().getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         // If the package lookup fails, nothing is registered and no permission request is made.
         if (appInfo == null) return;
        // A key missing from the manifest meta-data gives null, which is passed on to register.
        String appkey = appInfo.metaData.getString("OPPO_APPKEY");
        String appSecret = appInfo.metaData.getString("OPPO_APPSECRET");
        // Registration is asynchronous, and its outcome arrives in registerCallback.onRegister
        // rather than as a return value.
        HeytapPushManager.register(MyApplication.getInstance(), appkey, appSecret,registerCallback);
        HeytapPushManager.requestNotificationPermission();
    }

    @Override
    public void resumePush() {
        HeytapPushManager.resumePush();
    }

    @Override
    public void pausePush() {
        HeytapPushManager.pausePush();
    }

    /**
     * In each callback a code of 0 is logged as success and any other code as failure with its
     * value. For the two status callbacks, both code and status must be 0 to count as normal.
     */
    private ICallBackResultService registerCallback = new ICallBackResultService() {

        @Override
        public void onRegister(int code, String registerId) {
            //注册结果
            if (code == 0) {
                Logger.d("--注册成功--registerId:" + registerId);
            } else {
                Logger.d("--注册失败--code=" + code + ",msg=" + registerId);
            }
        }

        @Override
        public void onUnRegister(int code) {
            //注销结果
            if (code == 0) {
                Logger.d("--注销成功--code=" + code);
            } else {
                Logger.d("--注销失败--code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            //获取Push状态结果
            if (code == 0 && status == 0) {
                Logger.d("--Push状态正常--code=" + code + ",status=" + status);
            } else {
                Logger.d("--Push状态错误--code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, int status) {
            //获取通知状态结果
            if (code == 0 && status == 0) {
                Logger.d("--通知状态正常--code=" + code + ",status=" + status);
            } else {
                Logger.d("--通知状态错误--code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(final int code, String time) {
            //设置push时间结果
            Logger.d("--SetPushTime--code=" + code + ",result:" + time);
        }
    };
}
