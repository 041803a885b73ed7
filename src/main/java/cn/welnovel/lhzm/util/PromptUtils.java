/*
 * Shows a one-time hint per device and hint type, and clears those hints again. showPromptOnce
 * keeps a boolean in SPUtils under a type-specific prefix plus deviceId. The first call stores
 * true and, if there is text, shows it in the given TextView and hides it after three seconds.
 * resetPrompts removes the same five keys so each hint can appear once more, then also sends a
 * time sync and clears a device config item on the server.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.bean.EmptyInfo;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.TextUtil;

public class PromptUtils {

    public static void showPromptOnce(Context context, Handler mHandler,int type,String deviceId,TextView prompt){
        String msg = "";
        String key = "";
        // Types 1 to 5 pick the key prefix and, for all but type 1, a message from the app's
        // string resources. Any other type leaves both empty, so its flag is stored under deviceId
        // alone and nothing is shown.
        switch (type) {
            case 5:
                msg = context.getResources().getString(R.string.ry);
                key = "prompt_timing_click_";
                break;
            case 4:
                msg = context.getResources().getString(R.string.a47);
                key = "prompt_group_bind_";
                break;
            case 3:
                msg = context.getResources().getString(R.string.a55);
                key = "prompt_group_longclick_";
                break;
            case 2:
                msg = context.getResources().getString(R.string.rv);
                key = "prompt_double_rgb_";
                break;
            case 1:
                key = "prompt_remote_operating_";
                break;
            default:
                break;
        }

        boolean hasPrompt = SPUtils.getInstance().getBoolean(key + deviceId, false);
        if(!hasPrompt){
            // The flag is written before any display, so the hint counts as shown even when the
            // method returns early below.
            SPUtils.getInstance().put(key + deviceId,true);
            // Type 1 has no message and never goes on to display; types with a message are
            // shown.
            if (type == 1) {
                return;
            }
            if(TextUtil.isEmpty(msg)){
                return;
            }
            prompt.setVisibility(View.VISIBLE);
            prompt.setText(msg);
            // The Runnable runs on mHandler's thread, which must be the thread that owns the view,
            // and it holds prompt for three seconds.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prompt.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


    public static void resetPrompts(String deviceId,int curTimeZone,boolean showConfig,boolean timerClicked,boolean timerOpening){
        SPUtils.getInstance().remove("prompt_remote_operating_" + deviceId);
        SPUtils.getInstance().remove("prompt_double_rgb_" + deviceId);
        SPUtils.getInstance().remove("prompt_group_longclick_" + deviceId);
        SPUtils.getInstance().remove("prompt_group_bind_" + deviceId);
        SPUtils.getInstance().remove("prompt_timing_click_" + deviceId);
        if(showConfig){
            // This key has no underscore before deviceId, unlike the prompt keys above.
            SPUtils.getInstance().remove("mesh_remotecontrol_configure" + deviceId);
        }
        MeshLightCommands.getInstance().sendTimeSync(curTimeZone);
        // The request result is ignored, since both callbacks are empty.
        Http.http.createApi(DeviceApi.class).setDeviceConfigItem(deviceId, LightIcons.specialIdOne, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
            }

            @Override
            public void fail(int errorCode) {
            }
        });
    }
}
