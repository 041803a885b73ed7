/*
 * Turns an HTTP failure whose message mentions 403 into a forced logout, but only while
 * DeviceHelper reports a logged-in user. The logout stops MoveDetectionVideoDownloadService,
 * finishes the activities ActivityStack holds, clears family room data and the database through
 * DBHelper, and starts LoginActivity. It then clears login data. In every other case the method
 * only logs the message.
 */
package cn.welnovel.lhzm.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.library.util.ActivityStack;

import com.orhanobut.logger.Logger;

public class ThrowableUtil {

    /**
     * 解析Http 异常，遇到403且已登录时清除登录数据并跳转登录页
     */
    public static void parseHttpThrowable(Throwable t) {
        String message = t.getLocalizedMessage();
        Logger.d("message = " + message);
        // This is a plain substring test on the message text, so "HTTP 403 Forbidden" matches. A
        // null or empty message skips everything.
        if (!TextUtils.isEmpty(message) && message.contains("403")) {
            Logger.d("-------------------------");
            if (DeviceHelper.isLoggedIn()) {
                Context context = MyApplication.getInstance();
                Intent serviceIntent = new Intent(context, MoveDetectionVideoDownloadService.class);
                MyApplication.getInstance().stopService(serviceIntent);
                ActivityStack.getInstance().finishAllActivities();
                DBHelper.getInstance().deleteFamilyRoomInfo();
                DBHelper.getInstance().clearDb();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is required to start an activity from the application context.
                // CLEAR_TASK empties the existing task before the login screen starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                DeviceHelper.clearLoginData();
            }
        }
    }
}
