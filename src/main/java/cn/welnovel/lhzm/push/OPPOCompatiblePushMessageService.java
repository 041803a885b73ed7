package cn.welnovel.lhzm.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import h.n.a.f_2;

/**
 * OPPO compatible data-message callback; it passes the application context to the parent and only
 * logs the content.
 */
public class OPPOCompatiblePushMessageService extends CompatibleDataMessageCallbackService {

        @Override
        public void processMessage(Context context, DataMessage dataMessage) {
            super.processMessage(context.getApplicationContext(), dataMessage);
            f_2.a("--content = " + dataMessage.getContent());
        }
}
