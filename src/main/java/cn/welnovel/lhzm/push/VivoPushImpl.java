/*
 * Adapts the vivo PushClient to PushProvider. init initializes the client and checks the manifest,
 * while subscribe2 and unsubscribe2 bind and unbind the subject as an alias. resumePush turns push
 * on and, once the client reports state 0, binds the user code as the alias.
 */
package cn.welnovel.lhzm.push;

import cn.welnovel.lhzm.base.MyApplication;

import com.library.http.Http;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import com.orhanobut.logger.Logger;

public class VivoPushImpl implements PushProvider {
    /**
     * This is written only by the turnOnPush callback and is true when the reported state is 0.
     */
    private boolean pushOn = false;

    @Override
    public void init() {
        Logger.d("-vivo-init");
        PushClient.getInstance(MyApplication.getInstance()).initialize();
        // A failed manifest check is logged and swallowed, so init returns normally.
        try {
            PushClient.getInstance(MyApplication.getInstance()).checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
            Logger.d("-vivo-init--e = " + e.getMessage());
        }
    }

    @Override
    public int getType() {
        // PushManager.uploadPushInfo maps type 5 to the vivoPushId field.
        return 5;
    }

    @Override
    public void refreshToken() {

    }

    @Override
    public void subscribe2(final String subject) {
        PushClient.getInstance(MyApplication.getInstance()).bindAlias(subject, stateListener);
    }

    @Override
    public void unsubscribe2(String subject) {
        PushClient.getInstance(MyApplication.getInstance()).unBindAlias(subject, stateListener);
    }

    @Override
    public void resumePush() {
        PushClient.getInstance(MyApplication.getInstance()).turnOnPush(state -> {
            Logger.d("--state = " + state);
            pushOn = state == 0;
            if (pushOn) subscribe2(Http.getUserCode());
        });
    }

    @Override
    public void pausePush() {
        PushClient.getInstance(MyApplication.getInstance()).turnOffPush(state -> {
            Logger.d("--state = " + state);
        });
    }

    @Override
    public String getRegisterId() {
        return PushClient.getInstance(MyApplication.getInstance()).getRegId();
    }

    /**
     * Bind and unbind share this listener, and it only logs the returned state, so an alias result
     * changes nothing else.
     */
    private IPushActionListener stateListener = state -> {
        Logger.d("--state = " + state);

    };
}
