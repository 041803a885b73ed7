/*
 * Adapts HMS push to PushProvider. The token is not read on demand: refreshToken clears appId and
 * starts fetchToken, which runs on the io scheduler, reads the app id from the AGConnect config
 * and asks HmsInstanceId for a token, storing both in fields. getRegisterId only returns that
 * cached field, so it yields null until a refresh has completed. Topic and on/off calls go
 * straight to HmsMessaging.
 */
package cn.welnovel.lhzm.push;

import cn.welnovel.lhzm.base.MyApplication;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class HmsPushImpl implements PushProvider {

    private String appId;
    /**
     * Written on an io thread and read by getRegisterId on the caller's thread. It stays null
     * until fetchToken succeeds.
     */
    private String token;
    @Override
    public void init() {
        com.huawei.android.hms.agent.HMSAgent.init(MyApplication.getInstance());
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getRegisterId() {
        return token;
    }

    @Override
    public void refreshToken() {
        appId = null;
        fetchToken();
    }

    /**
     * An ApiException is printed and leaves token at its previous value. Other errors reach the
     * throwable handler and are only logged.
     */
    private void fetchToken() {
        // 在io线程中获取token
        Observable.just("").observeOn(rx.schedulers.Schedulers.io()).subscribe(s -> {
            try {
                appId = getAppId();
                token = HmsInstanceId.getInstance(MyApplication.getInstance()).getToken(appId, "HCM");
                Logger.i("--get token: " + token);

            } catch (ApiException e) {
                e.printStackTrace();
            }
        }, throwable -> {
            Logger.i("--throwable: " +throwable.toString());
        });
    }

    private String getAppId() {
        // Reads the client/app_id key from the AGConnect services config bundled with the app.
        return AGConnectServicesConfig.fromContext(MyApplication.getInstance()).getString("client/app_id");
    }
    @Override
    public void subscribe2(String topic) {
        // Unlike FcmPushImpl, there is no empty check and no thread hop, so this call runs on the
        // caller's thread.
        HmsMessaging.getInstance(MyApplication.getInstance()).subscribe(topic);
    }



    @Override
    public void unsubscribe2(String topic) {
        HmsMessaging.getInstance(MyApplication.getInstance()).unsubscribe(topic);
    }

    @Override
    public void resumePush() {
        HmsMessaging.getInstance(MyApplication.getInstance()).turnOnPush();
    }

    @Override
    public void pausePush() {
        HmsMessaging.getInstance(MyApplication.getInstance()).turnOffPush();
    }

}
