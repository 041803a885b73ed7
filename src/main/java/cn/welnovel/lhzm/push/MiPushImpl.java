/*
 * Adapts Xiaomi push to PushProvider, with every operation a direct MiPushClient call on the
 * application context. refreshToken repeats the registerPush call that init makes, and the
 * registration id is read from the client each time rather than cached.
 */
package cn.welnovel.lhzm.push;

import cn.welnovel.lhzm.base.MyApplication;

import com.xiaomi.mipush.sdk.MiPushClient;

import com.orhanobut.logger.Logger;

public class MiPushImpl implements PushProvider {

    @Override
    public void init() {
        Logger.d("--MiPushImpl--init");
        MiPushClient.registerPush(MyApplication.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getRegisterId() {
        return MiPushClient.getRegId(MyApplication.getInstance());
    }

    @Override
    public void subscribe2(String key) {
        // Passes a null category. unsubscribe2 does the same, so the pair stays symmetric.
        MiPushClient.subscribe(MyApplication.getInstance(), key, null);
    }

    @Override
    public void unsubscribe2(String key) {
        MiPushClient.unsubscribe(MyApplication.getInstance(), key, null);
    }

    @Override
    public void refreshToken() {
        MiPushClient.registerPush(MyApplication.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    @Override
    public void resumePush() {
        MiPushClient.resumePush(MyApplication.getInstance(), null);
    }

    @Override
    public void pausePush() {
        MiPushClient.pausePush(MyApplication.getInstance(), null);
    }
}
