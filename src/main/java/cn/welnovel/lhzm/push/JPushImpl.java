/*
 * Adapts JPush to PushProvider. init enables debug mode and starts the SDK, and the registration
 * id is read from JPushInterface on each call. Topics map onto a single alias. refreshToken,
 * resumePush and pausePush do nothing.
 */
package cn.welnovel.lhzm.push;

import cn.welnovel.lhzm.base.MyApplication;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;

public class JPushImpl implements PushProvider {

    @Override
    public void init() {
        Logger.d("--JPushImpl--init");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MyApplication.getInstance());
        JCoreInterface.testCountryCode("us");
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getRegisterId() {
        return JPushInterface.getRegistrationID(MyApplication.getInstance());
    }

    @Override
    public void refreshToken() {

    }


    @Override
    public void subscribe2(String key) {
        // The topic becomes the device alias, so each subscribe replaces the previous one.
        // unsubscribe2 ignores its key and removes whatever alias is set.
        JPushInterface.setAlias(MyApplication.getInstance(), 1001, key);
    }

    @Override
    public void unsubscribe2(String key) {
        JPushInterface.deleteAlias(MyApplication.getInstance(), 1001);
    }

    @Override
    public void resumePush() {

    }

    @Override
    public void pausePush() {

    }
}
