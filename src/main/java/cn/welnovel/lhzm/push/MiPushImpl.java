package cn.welnovel.lhzm.push;

import cn.welnovel.lhzm.base.MyApplication;

import com.xiaomi.mipush.sdk.l_2;

import com.orhanobut.logger.Logger;

/**
 * PushProvider for Xiaomi push, with type code 3. refreshToken repeats the registration call from
 * init.
 */
public class MiPushImpl implements PushProvider {

    @Override
    public void init() {
        Logger.d("--MiPushImpl--init");
        l_2.c(MyApplication.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getRegisterId() {
        return l_2.p(MyApplication.getInstance());
    }

    @Override
    public void subscribe2(String key) {
        l_2.d(MyApplication.getInstance(), key, null);
    }

    @Override
    public void unsubscribe2(String key) {
        l_2.g(MyApplication.getInstance(), key, null);
    }

    @Override
    public void refreshToken() {
        l_2.c(MyApplication.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    @Override
    public void resumePush() {
        l_2.g(MyApplication.getInstance());
    }

    @Override
    public void pausePush() {
        l_2.f(MyApplication.getInstance());
    }
}
