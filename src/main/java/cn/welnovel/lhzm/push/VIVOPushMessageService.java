/*
 * Receives vivo push callbacks. Pass-through messages go to the base class and are logged. A new
 * registration id is uploaded through PushManager only while a user is logged in. A tapped
 * notification passes its responseInfo param to PushNotificationHelper, the same route
 * MiMessageReceiver uses for taps.
 */
package cn.welnovel.lhzm.push;

import android.content.Context;

import cn.welnovel.lhzm.util.DeviceHelper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import com.orhanobut.logger.Logger;

public class VIVOPushMessageService extends OpenClientPushMessageReceiver {

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        Logger.d("---onTransmissionMessage= " +unvarnishedMessage.getMessage());
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Logger.d("--onReceiveRegId= "+s);
        if (DeviceHelper.isLoggedIn()){
            PushManager.getInstance().uploadPushInfo(s);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage unvarnishedMessage) {
        Logger.d("---onTransmissionMessage= " + unvarnishedMessage.toString());
        // Only the responseInfo param is forwarded. If that key is absent, null reaches
        // PushNotificationHelper, which then takes its default branch.
        if (unvarnishedMessage != null && unvarnishedMessage.getParams().size() > 0) {
            String responseInfo = unvarnishedMessage.getParams().get("responseInfo");
            PushNotificationHelper.handleMessage(responseInfo);
        }
    }
}
