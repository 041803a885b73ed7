/*
 * Stand-in for EaseUI's EaseCommonUtils (the app's own edition of the chat UI kit, not served): the
 * one-line text that the chat screens show for a message.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.R;

import java.io.File;

public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return context.getString(R.string.picture) + " " + new File(((EMImageMessageBody) message.getBody()).getLocalUrl()).getName();
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
                return context.getString(R.string.video) + " " + new File(video.getLocalUrl()).getName() + " " + video.getDuration() + "s";
            case LOCATION:
                return context.getString(R.string.location_prefix) + " " + ((EMLocationMessageBody) message.getBody()).getAddress();
            default:
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
