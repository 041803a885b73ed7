/*
 * Routes JPush payloads to app events: arrived notifications are dispatched by the push message
 * type parsed from their extras, opened notifications pass their responseInfo field to
 * PushNotificationHelper, and custom messages are split into fields for PushMessageHandler.
 * Results leave only as EventBus posts or calls to those helpers. One lazily created instance
 * serves all callers and holds no state of its own.
 */
package cn.welnovel.lhzm.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.push.PushMessageHandler;
import cn.welnovel.lhzm.push.PushNotificationHelper;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class PushHandler {

    private static PushHandler instance;

    private PushHandler(){

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static PushHandler getInstance(){
        if (instance==null){
            synchronized (PushHandler.class){
                if (instance == null){
                    instance = new PushHandler();
                }
            }
        }
        return instance;

    }

    private void dispatchPushType(String notificationExtras) {
        // Types 1 to 4 each post a MessageEvent carrying the type number; types 2 and 4 then do
        // extra work, and any other value posts nothing.
        int pushMessageType = JsonParser.parsePushMessageType(notificationExtras);
        switch (pushMessageType) {
            case 1:
            case 3:
                EventBus.getDefault().post(new MessageEvent(pushMessageType));
                break;
            case 4:
                //家庭设备通知
                EventBus.getDefault().post(new MessageEvent(pushMessageType));
                handleFamilyShare(notificationExtras);
                break;
            case 2:
                EventBus.getDefault().post(new MessageEvent(pushMessageType));
                EventBus.getDefault().post(JsonParser.parseDetectionEvent(notificationExtras));
                break;
            default:
                break;
        }
    }

    public void onNotificationOpened(NotificationMessage notificationMessage) {
        if (notificationMessage!=null ){
            handleResponseInfo(notificationMessage.notificationExtras);
        }
    }

    private void handleCustomMessage(CustomMessage customMessage){
        String extra = customMessage.extra;
        String title = customMessage.title;
        String message = customMessage.message;
        // Without extra there is nothing to parse, so title and message alone are never forwarded.
        if (TextUtils.isEmpty(extra)){
            return;
        }
        JSONObject jsonObject = JSON.parseObject(extra);
        // Each field becomes null when the key is absent or its value is empty, so
        // PushMessageHandler sees one marker for both cases.
        String  imageUrl = jsonObject.containsKey("imageUrl") &&!TextUtils.isEmpty(jsonObject.getString("imageUrl"))?jsonObject.getString("imageUrl"):null;
        String  messageId = jsonObject.containsKey("messageId") &&!TextUtils.isEmpty(jsonObject.getString("messageId"))?jsonObject.getString("messageId"):null;
        String  responseInfo = jsonObject.containsKey("responseInfo") &&!TextUtils.isEmpty(jsonObject.getString("responseInfo"))?jsonObject.getString("responseInfo"):null;
        String  timestamp = jsonObject.containsKey("timestamp") &&!TextUtils.isEmpty(jsonObject.getString("timestamp"))?jsonObject.getString("timestamp"):null;
        PushMessageHandler.getInstance().handleMessage(title,message,imageUrl,messageId,timestamp,responseInfo);
    }

    public void onCustomMessage(CustomMessage customMessage) {

        if (customMessage != null) {
            // On Huawei devices custom messages are not parsed; a MessageEvent of type 2 is posted
            // in their place.
            if (AndroidUtils.isHuawei()) {
                EventBus.getDefault().post(new MessageEvent(2));
                return;
            }
            handleCustomMessage(customMessage);
        }

    }

    public void onAliasResult(Context context, JPushMessage jPushMessage) {
        Logger.d("JIGUANG-TagAliasHelper--action - onAliasOperatorResult, sequence:" + jPushMessage.getSequence() + ",alias:" + jPushMessage.getAlias());
    }

    public void onNotificationArrived(NotificationMessage notificationMessage) {
        if (notificationMessage != null) {
            dispatchPushType(notificationMessage.notificationExtras);
        }
    }


    private void handleFamilyShare(String notificationExtras) {
        int familyShareType = JsonParser.parsePushFamilyShareType(notificationExtras);
        Logger.d("JIGUANG-TagAliasHelper--familyShareType = " + familyShareType);
        // Share types 4 and 6 through 15 are posted; 5 and every other value are dropped.
        switch (familyShareType) {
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
                //家庭分享通知
                if (ActivityUtils.isActivityRunning(MainActivity.class, MyApplication.getInstance())) {
                    EventBus.getDefault().post(new FamilyShareMessageEvent(familyShareType));
                }
                break;
            default:
                break;
        }
    }

    private void handleResponseInfo(String notificationExtras) {
        // Any failure, such as extras that are not a JSON object, is printed and dropped, so
        // opening a bad notification does nothing.
        try {
            JSONObject jsonObject = JSON.parseObject(notificationExtras);
            String responseInfo = jsonObject.getString("responseInfo");
            PushNotificationHelper.handleMessage(responseInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
