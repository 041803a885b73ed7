/*
 * Turns incoming push payloads into local notifications and EventBus events. handleMessage drops
 * repeated and stale messages, reads the integer "type" from the JSON payload, and for each known
 * type shows a notification and posts a MessageEvent. Some types also post a parsed DetectionEvent
 * or a family-share event. Each notification opens MessageClickOpenActivity with the raw payload;
 * when an image URL is given, the notification is built on the main thread and its image is loaded
 * with Glide. The static messageIds list is shared by all calls, grows with each accepted message
 * and is emptied only by clearMessageIds.
 */
package cn.welnovel.lhzm.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import app.notification.manka.AppNotifier;
import app.notification.manka.NotificationBuilder;
import app.notification.manka.RemoteNotification;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.bean.GlideKeyUrl;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.main.MessageClickOpenActivity;

import com.alibaba.fastjson.JSON;
import com.hle.mankasmart.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler {

    private static volatile PushMessageHandler instance;
    /**
     * Holds the IDs of accepted messages and is created in getInstance together with the instance.
     * A contains lookup scans the whole list, and a null ID is stored and matched like any other
     * value.
     */
    private static List<String> messageIds;
    /**
     * Request code for the next notification's PendingIntent; advanced when the intent is created.
     */
    private static int requestCode;

    public static PushMessageHandler getInstance() {
        if (instance == null) {
            synchronized (PushMessageHandler.class) {
                if (instance == null) {
                    instance = new PushMessageHandler();
                    messageIds = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that the duplicate check and the later add to messageIds cannot interleave
     * when messages arrive concurrently.
     */
    public synchronized void handleMessage(String title, String body, String image_url, String messageId, String sendTime, String message) {
        Logger.d("--title = " + title + ", message = " + body + ", messageId = " + messageId + ", timestamp = " + sendTime);
        // Skip messages already handled or sent five minutes ago or earlier
        if (messageIds.contains(messageId)) return;

        if(!TextUtils.isEmpty(sendTime)){
            // sendTime is read as epoch milliseconds, and a non-numeric value makes parseLong
            // throw out of this method. For example, a message sent 299,999 ms ago gives an
            // interval of 299 and passes, while one sent 300,000 ms ago gives 300 and is dropped.
            // An empty sendTime skips the age check entirely.
            long timestamp = Long.parseLong(sendTime);
            int interval = (int) ((System.currentTimeMillis() - timestamp) / 1000);
            Logger.d("--interval = " + interval);

            if (interval >= 5*60) return;
        }
        // An ID is recorded only after both checks pass, and it stays recorded even if its type
        // turns out to match no case below.
        messageIds.add(messageId);

        int type = -1;
        try {
            // A payload that is not JSON, or that lacks "type", throws (a missing key unboxes
            // null) and is caught. That leaves type at -1, which matches no case, so nothing is
            // shown or posted.
            type = JSON.parseObject(message).getInteger("type");
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("--handleOnMessageReceive--Exception = " + e.getMessage());
        }

        switch (type){
            case 1:
            case 3:
                showNotification(title, body, message, null);
                EventBus.getDefault().post(new MessageEvent(type));
                break;

            // Detection messages post both events before the notification, and they are the only
            // type whose image URL is passed on.
            case 2:
                EventBus.getDefault().post(new MessageEvent(type));
                DetectionEvent event = JsonParser.parseContent(message);
                EventBus.getDefault().post(event);

                showNotification(title, body, message, image_url);
                break;

            case 4://FamilyShareMessage
                showNotification(title, body, message, null);
                EventBus.getDefault().post(new MessageEvent(type));
                handleFamilyShareMessage(message);
                break;

        }
    }



    public void handleFamilyShareMessage(String content) {
        int familyShareType = JsonParser.parseContentFamilyShareType(content);
        Logger.d("PushPassThroughMessageH--familyShareType = " + familyShareType);
        // Only the listed share types post an event, and only while MainActivity is running. Type
        // 5, any other value, and messages that arrive while MainActivity is not running are
        // dropped.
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
                if (ActivityUtils.isActivityRunning(MainActivity.class, MyApplication.getInstance())) {
                    FamilyShareMessageEvent familyShareMessageEvent = new FamilyShareMessageEvent(familyShareType);
                    EventBus.getDefault().post(familyShareMessageEvent);
                }
                break;
        }
    }

    // Shows a notification that opens MessageClickOpenActivity with the message content
    private void showNotification(String messageTitle, String content, String responseInfo, String imgUrl) {


        Intent clickIntent = new Intent(MyApplication.getInstance(), MessageClickOpenActivity.class);
        Bundle bundle = new Bundle();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一步，设置启动模式
        // The raw JSON payload reaches MessageClickOpenActivity under the "responseInfo" key.
        bundle.putString("responseInfo", responseInfo);
        clickIntent.putExtras(bundle);
        // The request code is advanced each time an intent is created here, so each notification
        // gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces any pending intent with the
        // same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), requestCode++, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Without an image, the notification is shown at once on the calling thread. With one,
        // Observable.just(1) serves only to move the work to the main thread, where Glide's into()
        // has to be called.
        if (TextUtils.isEmpty(imgUrl)) {
            // 2.1 普通通知栏
            showSimpleNotification(messageTitle, content, pendingIntent);
        } else {
            // 2.2 展开通知
            Observable.just(Integer.valueOf(1))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Action1<Integer>) integer -> showNotificationWithIcon(messageTitle, content, imgUrl, pendingIntent));

        }

    }

    //普通
    private void showSimpleNotification(String messageTitle, String content, PendingIntent pendingIntent) {
        // A notification is shown only when both the title and the content are non-empty;
        // otherwise the message produces no notification at all.
        if (!TextUtils.isEmpty(messageTitle) && !TextUtils.isEmpty(content)) {
            NotificationBuilder builder = AppNotifier.getInstance(MyApplication.getInstance()).createNotifier();
            // The post-increment keeps notification IDs distinct.
            builder.setId(IconResources.displayMode++);
            builder.setTitle(messageTitle);
            builder.setText(content);
            builder.setSmallIcon(R.mipmap.a);
            builder.setColor(Color.WHITE);
            builder.setAutoCancel(true);
            builder.setPendingIntent(pendingIntent);
            builder.buildSimple().show();
        }
    }

    //图片
    private void showNotificationWithIcon(String messageTitle, String content, String imgUrl, PendingIntent pendingIntent) {

        if (!TextUtils.isEmpty(messageTitle) && !TextUtils.isEmpty(content)) {
            NotificationBuilder builder = AppNotifier.getInstance(MyApplication.getInstance()).createNotifier();
            builder.setId(IconResources.displayMode++);
            builder.setTitle(messageTitle);
            builder.setText(content);
            builder.setSmallIcon(R.mipmap.a);
            builder.setColor(Color.WHITE);
            builder.setAutoCancel(true);
            builder.setPendingIntent(pendingIntent);
            RemoteNotification notification = builder.buildRemote();

            if (!TextUtils.isEmpty(imgUrl)) {
                String url = imgUrl;

                GlideKeyUrl glideKeyUrl = new GlideKeyUrl(url);
                com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(MyApplication.getInstance()).load(glideKeyUrl).asBitmap();
                request.placeholder(R.drawable.wx);//占位图
                request.error(R.drawable.wx);//错误图片
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a
                // repeated URL can load without a network fetch.
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);//设置缓存
                request.fitCenter();//适应大小
                // The load runs asynchronously, and notification.show() below does not wait for
                // it; the bitmap reaches setImage only when onResourceReady fires.
                request.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        Logger.d("--onResourceReady--");
                        notification.setImage(bitmap);
                    }
                });
            }
            notification.show();
        }

    }

    /**
     * Emptying the list lets a previously handled ID be accepted again if it is redelivered within
     * five minutes.
     */
    public void clearMessageIds() {
        if(messageIds != null){
            messageIds.clear();
        }
    }
}
