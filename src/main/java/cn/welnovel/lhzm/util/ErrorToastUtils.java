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
import com.library.util.ActivityStack;

import com.orhanobut.logger.Logger;

/**
 * 接口请求返回的错误码
 */
public class ErrorToastUtils {


    /**
     * Returns true when no toast is shown, which covers 100003, 100030 and unknown codes. Returns
     * false when a message was toasted.
     */
    public static boolean handleErrorCode(Context context, int errorCode) {
        // Code 100003 returns early, so its case below can never be reached.
        if (errorCode == 100003) {
            return true;
        }
        int strRes = 0;
        switch (errorCode) {
            case 100002:
                strRes = R.string.jf;
                break;
            case 100003:
                strRes = R.string.je;
                break;
            case 100004:
                strRes = R.string.jg;
                break;
            case 100005:
                strRes = R.string.jh;
                break;
            case 100006:
                strRes = R.string.ac6;
                break;
            case 100007:
                strRes = R.string.jn;
                break;
            case 100008:
                strRes = R.string.jo;
                break;
            case 100009:
                strRes = R.string.jp;
                break;
            case 100010:
                strRes = R.string.jq;
                break;
            case 100011:
                strRes = R.string.jr;
                break;
            case 100014:
                strRes = R.string.js;
                break;
            case 100015:
                strRes = R.string.ji;
                break;
            case 100016:
                strRes = R.string.ju;
                break;
            case 100017:
                strRes = R.string.jj;
                break;
            case 100018:
                strRes = R.string.jk;
                 break;
            case 100020:
                strRes = R.string.jl;
                break;
            case 100021:
                strRes = R.string.jt;
                break;
            case 100022:
                strRes = R.string.j4;
                break;
            case 100023:
                strRes = R.string.ri;
                break;
            case 100024:
                strRes = R.string.rj;
                break;
            case 100025:
                strRes = R.string.rk;
                break;
            case 100026:
                strRes = R.string.g6;
                break;
            case 100029:
                strRes = R.string.s7;
                break;
            case 100030:
                // Shows a dialog instead of a toast; strRes stays 0, so the method returns true.
                TimeInfoDialog dialog = new TimeInfoDialog(context);
                dialog.show();
                break;
            case 100031:
                strRes = R.string.aif;
                break;
            case 100032:
                strRes = R.string.aig;
                break;
            case 100033:
                strRes = R.string.aie;
                break;
            case 403:
                strRes = R.string.jc;
                break;
            case 500:
                strRes = R.string.jd;
                break;
            case 500001:
                strRes = R.string.ac8;
                break;
        }
        Logger.e("---ToastUtils--" + errorCode);
        // On 403 while logged in, the order matters. First stop the download service and finish
        // every activity, then clear the local data and start the login screen in a fresh task.
        // The login data is cleared last. The toast below still shows afterwards.
        if (errorCode == 403 && DeviceHelper.isLoggedIn()) {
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
            // Creates the toast with null text and sets the text afterwards.
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(context.getString(strRes));
            toast.show();
            return false;
        }
        return true;
    }

    public static boolean showError(Context context, int errorCode) {
        return handleErrorCode(context, errorCode);
    }

    public static boolean showErrorToast(Context context, int errorCode) {
        return handleErrorCode(context, errorCode);
    }
}
