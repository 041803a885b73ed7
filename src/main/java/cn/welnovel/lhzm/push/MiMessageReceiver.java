/*
 * Receives Xiaomi push callbacks. Register and command results are only logged. A tapped
 * notification passes its responseInfo extra to PushNotificationHelper. An arrived notification's
 * responseInfo is parsed here and turned into EventBus events by message type. A pass-through
 * message has its extras forwarded to PushMessageHandler. Type 4 payloads are further routed by a
 * family share type, which posts an event only while MainActivity is running.
 */
package cn.welnovel.lhzm.push;

import android.content.Context;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class MiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.d("--message = " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.d("--message = " + message.toString());
        // Only the responseInfo extra is used. If the payload lacks that key, null is passed and
        // PushNotificationHelper falls to its default branch.
        if (message != null && message.getExtra().size() > 0) {
            String responseInfo = message.getExtra().get("responseInfo");
            PushNotificationHelper.handleMessage(responseInfo);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.d("--message = " + message.toString());
        if (message != null && message.getExtra().size() > 0) {
             String responseInfo = message.getExtra().get("responseInfo");
            handleOnMessageArrived(responseInfo);
        }
    }

    @Override
    public void onCommandResult(Context context,MiPushCommandMessage message) {
        Logger.d("--message = " + message.toString());
    }

    private void handleOnMessageArrived(String jsonData){
        Logger.d("--jsonData = " +jsonData);
        // Stays -1 when the JSON cannot be parsed or has no type, so the switch below matches no
        // case and nothing is posted.
        int msgType = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(jsonData);
            msgType = jsonObject.getInteger("type");
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("--handleOnMessageReceive--Exception = " +e.getMessage());
        }
        // Every handled type first posts a MessageEvent carrying the type. Type 2 also posts the
        // DetectionEvent parsed from the same JSON, and type 4 goes on to handleFamilyShare. Types
        // 1 and 3 post nothing more.
        switch (msgType){
            case 2://告警信息
                MessageEvent messageEvent = new MessageEvent(msgType);
                EventBus.getDefault().post(messageEvent);
                DetectionEvent detectionEvent = JsonParser.parseContent(jsonData);
                EventBus.getDefault().post(detectionEvent);
                break;
            case 1:
                EventBus.getDefault().post(new MessageEvent(msgType));
                break;
            case 4://亲人分享
                EventBus.getDefault().post(new MessageEvent(msgType));
                handleFamilyShare(jsonData);
                break;
            case 3:
                EventBus.getDefault().post(new MessageEvent(msgType));
                break;
        }
    }

    private void handleFamilyShare(String  jsonData){
        // All listed sub-types share one action. Any other value, for example 5, is only logged.
        int familyShareType = JsonParser.parseContentFamilyShareType(jsonData);
        Logger.d("--familyShareType = " + familyShareType);
        switch (familyShareType){
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                //通知APP有家庭更新了，具体情况，请进入家庭页面看最新的数据。
                if (ActivityUtils.isActivityRunning(MainActivity.class, MyApplication.getInstance())) {
                    EventBus.getDefault().post(new FamilyShareMessageEvent(familyShareType));
                }
                break;
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //接收透传消息
        Logger.d("--message = " + message.toString());
        Logger.d("--message.getExtra() = " + message.getExtra());
        if (message == null && message.getExtra().size() <= 0){
            return;
        }
        // Each field is read from the extras map and may be null. responseInfo goes in the last
        // argument and timestamp in the fifth, the same order HmsPushMessageService uses.
        String title = message.getExtra().get("title");
        String content =  message.getExtra().get("content");
        String imageurl = message.getExtra().get("imageUrl");
        String messageid = message.getExtra().get("messageId");
        String messageType = message.getExtra().get("responseInfo");
        String messageTime = message.getExtra().get("timestamp");
        PushMessageHandler.getInstance().handleMessage(title,content,imageurl,messageid,messageTime,messageType);
    }
}
