/*
 * Turns an API or network error code into user feedback. Most known codes show a short toast with
 * a localized message, the server-migration code opens a TimeInfoDialog instead, and unknown codes
 * show nothing. An invalid-token code while DeviceHelper reports a login also logs the user out
 * before its toast. The boolean result is false only when a toast was shown and true otherwise,
 * including the silent data-does-not-exist case. showError and showErrorToast are plain aliases.
 */
package cn.welnovel.lhzm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.widget.dialog.TimeInfoDialog;

import com.hle.mankasmart.R;
import com.library.http.ErrorType;
import com.library.util.ActivityStack;

import com.orhanobut.logger.Logger;

/**
 * 接口请求返回的错误码
 */
public class ErrorToastUtils {


    public static boolean handleErrorCode(Context context, int errorCode) {
        // Missing data is a silent outcome: the method returns true before any toast, log line or
        // logout check.
        if (errorCode == ErrorType.ERROR_DATA_DOES_NOT_EXIST) {
            return true;
        }
        // 0 means no message. Codes without a case, and the migration case, keep it at 0 and end
        // with true.
        int strRes = 0;
        switch (errorCode) {
            case ErrorType.ERROR_PARAMETER_ERROR:
                strRes = R.string.jf;
                break;
            case ErrorType.ERROR_DATA_DOES_NOT_EXIST:
                strRes = R.string.je;
                break;
            case ErrorType.ERROR_HAS_BEEN_REGISTERED:
                strRes = R.string.jg;
                break;
            case ErrorType.ERROR_VERIFICATION_HAS_EXPIRED:
                strRes = R.string.jh;
                break;
            case ErrorType.ERROR_ACCOUNT_OR_PASSWORD_ERROR:
                strRes = R.string.ac6;
                break;
            case ErrorType.ERROR_ACCOUNT_IS_FROZEN:
                strRes = R.string.jn;
                break;
            case ErrorType.ERROR_LATEST_VERSION:
                strRes = R.string.jo;
                break;
            case ErrorType.ERROR_FRIENDS_ACCOUNT_NOT_EXIST:
                strRes = R.string.jp;
                break;
            case ErrorType.ERROR_USERS_CANNOT_ADD_THEMSELVES:
                strRes = R.string.jq;
                break;
            case ErrorType.ERROR_CANNOT_BE_ADDED_TWICE:
                strRes = R.string.jr;
                break;
            case ErrorType.ERROR_NOT_REMOVED_DEVICE:
                strRes = R.string.js;
                break;
            case ErrorType.ERROR_ACCOUNT_NOT_EXIST:
                strRes = R.string.ji;
                break;
            case ErrorType.ERROR_OUT_SHARING_PRIMARY:
                strRes = R.string.ju;
                break;
            case ErrorType.ERROR_ORDERS_REPEATED:
                strRes = R.string.jj;
                break;
            case ErrorType.ERROR_ALREADY_BOUGHT_ORDER:
                strRes = R.string.jk;
                 break;
            case ErrorType.ERROR_VERIFICATION_CODES_FREQUENTLY:
                strRes = R.string.jl;
                break;
            case ErrorType.ERROR_PRIMARY_USER_NOT_PURCHASED_PACKAGE:
                strRes = R.string.jt;
                break;
            case ErrorType.ERROR_CREATE_GROUP_REACH_THE_LIMIT:
                strRes = R.string.j4;
                break;
            case ErrorType.ERROR_FAMILY_EXISTS_DEVICE:
                strRes = R.string.ri;
                break;
            case ErrorType.ERROR_ROOM_EXISTS_DEVICE:
                strRes = R.string.rj;
                break;
            case ErrorType.ERROR_ROOM_EXISTS_GROUP:
                strRes = R.string.rk;
                break;
            case ErrorType.ERROR_ROOM_FAMILY_ALL_DEVICE_SHARED:
                strRes = R.string.g6;
                break;
            case ErrorType.ERROR_FAMILY_SHARE_MESSAGE_EXPIRED:
                strRes = R.string.s7;
                break;
            case ErrorType.ERROR_FAMILY_SHARE_MESSAGE_SERVER_MIGRATION:
                // This case only shows a dialog and leaves strRes at 0, so the method returns
                // true.
                TimeInfoDialog dialog = new TimeInfoDialog(context);
                dialog.show();
                break;
            case ErrorType.ERROR_USER_ALREADY_EXISTS:
                strRes = R.string.aif;
                break;
            case ErrorType.ERROR_USER_DOES_NOT_EXIST:
                strRes = R.string.aig;
                break;
            case ErrorType.ERROR_DEVICE_ADDED_ANOTHER_USER:
                strRes = R.string.aie;
                break;
            case ErrorType.ERROR_INVALID_TOKEN:
                strRes = R.string.jc;
                break;
            case ErrorType.ERROR_SERVER_EXCEPTION:
                strRes = R.string.jd;
                break;
            case ErrorType.NETWORK_ANOMALY:
                strRes = R.string.ac8;
                break;
        }
        Logger.e("---ToastUtils--" + errorCode);
        // Forced logout for an invalid token. It stops the motion-detection download service,
        // finishes every tracked activity, wipes family/room data and the database, then opens
        // LoginActivity. NEW_TASK lets a non-Activity context start it, and CLEAR_TASK removes any
        // back stack. Stored login data is cleared afterwards, and an Activity caller is finished.
        // The token message is still toasted below.
        if (errorCode == ErrorType.ERROR_INVALID_TOKEN && DeviceHelper.isLoggedIn()) {
            context.stopService(new Intent(context, MoveDetectionVideoDownloadService.class));
            ActivityStack.getInstance().finishAllActivities();
            DBHelper.getInstance().deleteFamilyRoomInfo();
            DBHelper.getInstance().clearDb();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            DeviceHelper.clearLoginData();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        if (strRes != 0) {
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(context.getString(strRes));
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * Both wrappers return exactly what handleErrorCode returns.
     */
    public static boolean showError(Context context, int errorCode) {
        return handleErrorCode(context, errorCode);
    }

    public static boolean showErrorToast(Context context, int errorCode) {
        return handleErrorCode(context, errorCode);
    }
}
