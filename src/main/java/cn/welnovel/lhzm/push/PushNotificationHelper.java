/*
 * Decides where a tapped push notification leads. handleMessage parses the responseInfo JSON for
 * its type. Type 2 alerts open the detection page for the device and time in the payload. Every
 * other type, including unparseable input, either launches SplashActivity when no activity is on
 * the stack or brings the app to the front. openDetectionPage picks MoveDetectionActivity for a
 * known device and SplashActivity otherwise, always passing the date and time extras.
 */
package cn.welnovel.lhzm.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.activity.main.SplashActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.library.util.ActivityStack;

import com.orhanobut.logger.Logger;

public class PushNotificationHelper {

    public static void handleMessage(String jsonData){
        Logger.d("--jsonData = " +jsonData);
        // Left at -1 on a parse failure or a missing type, which routes to the default branch
        // below.
        int msgType = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(jsonData);
            msgType = jsonObject.getInteger("type");
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("--handleOnMessageReceive--Exception = " +e.getMessage());
        }
        switch (msgType){
            case 2://告警信息
                DetectionEvent detectionEvent = JsonParser.parseContent(jsonData);
                if (detectionEvent == null) break;
                String content = detectionEvent.getContent();
                // The date is the second underscore-separated part of the content, and at least
                // three parts are required. For example "a_b_c" passes "b" to
                // DateFormatUtils.formatDate, while "a_b" opens nothing.
                if (!TextUtils.isEmpty(content) && content.contains("_")) {
                    String[] contents = content.split("_");
                    if (contents != null && contents.length > 2){
                        String date = DateFormatUtils.formatDate(contents[1]);
                        Logger.d("--date = " + date);
                        openDetectionPage(detectionEvent.getUuid(),date,detectionEvent.getTime());
                    }
                }
                break;
            default:
                // With no activity on the stack the app is started through SplashActivity;
                // otherwise the existing task is brought forward.
                if (ActivityStack.getInstance().getTopActivity() == null) {
                    Intent intent = new Intent(MyApplication.getInstance(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    ActivityUtils.bringAppToFront(MyApplication.getInstance());
                }
                break;
        }
    }


    /**
     * An unknown uuid goes to SplashActivity under device_uuid, while a device found by
     * DeviceHelper is passed whole as device_info. NEW_TASK is required because startActivity is
     * called on the application context.
     */
    private static void openDetectionPage(String uuid, String date, String time){
        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getDeviceByUiid(uuid);
        Logger.d("--messageToDeviceInfo = " + deviceInfo);
        Intent intent;
        Bundle bundle = new Bundle();
        if (deviceInfo == null){
            intent = new Intent(MyApplication.getInstance(), SplashActivity.class);
            bundle.putString("device_uuid", uuid);
        }else {
            intent = new Intent(MyApplication.getInstance(), MoveDetectionActivity.class);
            bundle.putSerializable("device_info", deviceInfo);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bundle.putString("move_detection_date", date);
        bundle.putString("move_detection_time", time);
        intent.putExtras(bundle);
        MyApplication.getInstance().startActivity(intent);
    }

}
