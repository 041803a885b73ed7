/*
 * Stand-in for HMS's HmsInstanceId (not served): getToken issues this install's push token for an app
 * id, and on the first issue hands it to the app's HmsMessageService (onNewToken), as HMS does.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;

import java.util.UUID;

public class HmsInstanceId {

    /** Status code of a token request without an app id. */
    public static final int ERROR_NO_APP_ID = 1;

    private static String token;
    private static String tokenAppId;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * scope is ignored in this stub; HMS takes it as the token type, which is "HCM" for push
     * tokens.
     */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_NO_APP_ID, "no app id");
        }
        synchronized (HmsInstanceId.class) {
            if (token != null && appId.equals(tokenAppId)) {
                return token;
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokenAppId = appId;
        }
        HmsMessageService.newToken(context, token);
        return token;
    }
}
