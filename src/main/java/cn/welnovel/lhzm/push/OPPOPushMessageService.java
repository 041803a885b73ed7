/*
 * Passes each Heytap data message to the base class, then writes a fixed log line. No app handler
 * receives the payload.
 */
package cn.welnovel.lhzm.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import com.orhanobut.logger.Logger;

public class OPPOPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        String content = dataMessage.getContent();
        Logger.d("--content--");
    }
}
