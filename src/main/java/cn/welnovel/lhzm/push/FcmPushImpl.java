/*
 * Adapts Firebase Cloud Messaging to PushProvider. init starts FirebaseApp on the application
 * context, and the registration id is read from FirebaseInstanceId on every call instead of being
 * cached. Topic changes are moved onto the RxJava io scheduler. refreshToken, resumePush and
 * pausePush do nothing here, so pausing or resuming has no effect with this provider.
 */
package cn.welnovel.lhzm.push;

import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class FcmPushImpl implements PushProvider {

    @Override
    public void init() {
        Logger.d("--FCMPushImpl--init");
        // The Firebase singletons used by the methods below depend on the default FirebaseApp
        // created here.
        com.google.firebase.FirebaseApp.initializeApp(MyApplication.getInstance());
    }

    @Override
    public int getType() {
        // Fixed provider code. The other adapters here return 0, 2, 3 and 4, so each value is
        // distinct.
        return 6;
    }

    @Override
    public String getRegisterId() {
        // Asked of FirebaseInstanceId on every call, and it can be null before a token has been
        // issued.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void refreshToken() {

    }

    /**
     * Empty topics are ignored. Subscription runs off the calling thread, in a one-item stream on
     * the io scheduler.
     */
    @Override
    public void subscribe2(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        Flowable
                .just(1)
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    Logger
                            .t("FcmPush")
                            .d("setTopic FcmPush ：" + topic);
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                });
    }

    @Override
    public void unsubscribe2(String topic) {
        // Same empty-topic guard and io-scheduler hop as subscribe2, so an empty topic never
        // reaches FirebaseMessaging.
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        Flowable
                .just(1)
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    Logger
                            .t("FcmPush")
                            .d("delTopic FcmPush ：" + topic);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                });
    }

    @Override
    public void resumePush() {

    }

    @Override
    public void pausePush() {

    }
}
