/*
 * Passes each Heytap data message from the compatible callback service to the base class with the
 * application context, then logs its content. Nothing else is done with the payload.
 */
package cn.welnovel.lhzm.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import com.orhanobut.logger.Logger;

public class OPPOCompatiblePushMessageService extends CompatibleDataMessageCallbackService {

        @Override
        public void processMessage(Context context, DataMessage dataMessage) {
            super.processMessage(context.getApplicationContext(), dataMessage);
            Logger.d("--content = " + dataMessage.getContent());
        }
}
