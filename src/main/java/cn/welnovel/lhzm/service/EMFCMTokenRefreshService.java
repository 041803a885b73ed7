/*
 * When Firebase refreshes the instance token, reads the new token, logs it twice and passes it to
 * EMClient.sendFCMTokenToServer.
 */
package cn.welnovel.lhzm.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.hyphenate.chat.EMClient;
import com.library.util.LogUtil;

import com.orhanobut.logger.Logger;

public class EMFCMTokenRefreshService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.logErrorChunked("FCMTokenRefreshService", "onTokenRefresh: " + token);
        Logger.d("FCMTokenRefreshService--onTokenRefresh: "+token, new Object[0]);

        EMClient.getInstance().sendFCMTokenToServer(token);
    }
}
