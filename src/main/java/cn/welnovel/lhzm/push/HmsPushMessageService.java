/*
 * Receives HMS data messages and token updates. A message's data string is parsed as JSON. Each
 * optional field (title, content, imageUrl, messageId, timestamp, responseInfo) is taken only when
 * present and non-empty, and all six are passed together to PushMessageHandler. Absent fields stay
 * null. A new token is uploaded through PushManager only while a user is logged in.
 */
package cn.welnovel.lhzm.push;

import android.text.TextUtils;

import cn.welnovel.lhzm.util.DeviceHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import com.orhanobut.logger.Logger;

public class HmsPushMessageService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.d("--onMessageReceived--remoteMessage = " + remoteMessage.getData());
        if (remoteMessage == null || TextUtils.isEmpty(remoteMessage.getData())){
            return;
        }
        JSONObject jsonObject = JSON.parseObject(remoteMessage.getData());
        String title = null;
        String content = null;
        String imageUrl = null;
        String messageId = null;
        String timeStamp = null;
        String responseInfo = null;
        // Title and content are checked as a pair. If both keys exist, both must be non-empty or
        // the message is dropped. If either key is missing, the message still goes on with both
        // null; for example {"title":"A"} forwards a null title and null content.
        if (jsonObject.containsKey("title") && jsonObject.containsKey("content")){
            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                return;
            }
        }
        if (jsonObject.containsKey("imageUrl") && !TextUtils.isEmpty(jsonObject.getString("imageUrl"))) {
            imageUrl = jsonObject.getString("imageUrl");
        }
        // 消息ID
        if (jsonObject.containsKey("messageId") && !TextUtils.isEmpty(jsonObject.getString("messageId"))){
            messageId = jsonObject.getString("messageId");
        }
        // 扩展信息（Json字符串）
        if (jsonObject.containsKey("responseInfo") && !TextUtils.isEmpty(jsonObject.getString("responseInfo"))){
            responseInfo = jsonObject.getString("responseInfo");
        }
        // messageTime
        if (jsonObject.containsKey("timestamp") && !TextUtils.isEmpty(jsonObject.getString("timestamp"))){
            timeStamp = jsonObject.getString("timestamp");
        }
        PushMessageHandler.getInstance().handleMessage(title,content,imageUrl,messageId,timeStamp,responseInfo);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.d("--onNewToken--s = " + s);
        // When nobody is logged in, the new token is only logged and not uploaded here.
        if (DeviceHelper.isLoggedIn()){
            PushManager.getInstance().uploadPushInfo(s);
        }
    }
}
