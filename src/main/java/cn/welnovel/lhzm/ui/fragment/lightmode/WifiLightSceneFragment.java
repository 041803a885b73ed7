/*
 * Loads a WiFi light's stored scenes and effects from the local database, orders them, converts
 * each row into the shared PackageSceneInfo form and hands the list to the base scenes view.
 * Applying a scene sends a countdown-type command with type "scn" and the scene id. The device's
 * MQTT report is then matched against sceneList by its scn value. A match cancels the pending
 * timeout, closes the loading dialog and updates the shown description. With no sceneList, reports
 * are ignored.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightEffect;
import cn.welnovel.lhzm.db.WiFiLightEffectColor;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesFragment;
import cn.welnovel.lhzm.util.ColorHelper;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightSceneFragment extends BaseScenesFragment {

    @Override
    public void applySceneToDevice(CommonLightScenesInfo.PackageSceneInfo sceneInfo) {
        // The scene id travels in the red field of a countdown object with type "scn", sent
        // through the same sendCountdown2 path the white fragment uses for brightness.
        WiFiLightCountdown countdown = new WiFiLightCountdown();
        countdown.setType("scn");
        countdown.setRed(sceneInfo.getSceneId());
        WiFiLightCommands.sendCountdown2(deviceInfo, countdown);
    }

    @Override
    public void openSceneEditor(Bundle bundle) {
        // Request code 1 is the code under which the editor's result comes back to this fragment.
        startForResult(bundle, 1, WifiLightAddScenesActivity.class);
    }

    @Override
    public void editScene(CommonLightScenesInfo.PackageSceneInfo info) {

    }

    @Override
    public void querySceneData() {

    }

    @Override
    public void openAddScene() {

    }

    @Override
    public void onDefaultScenesApplied() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {
        // Events arrive for every device, so the fragment state is checked before the host
        // activity is cast below.
        if (isFragmentInvalid()) {
            return;
        }

        String deviceCode = mqttUpdateEvent.getDeviceCode();
        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }
        // mqtt回调不是当前操作的设备，不处理
        if (!((BaseCommonLightActivity) getActivity()).isTargetDevice(deviceCode)) {
            return;
        }
        String updateAccepted = mqttUpdateEvent.getUpdateAccepted();
        if (TextUtil.isEmpty(updateAccepted)) {
            return;
        }
        // The parse result may be null; that case is only checked inside the loop, so a failed
        // parse matches no scene.
        WiFiLightDeviceInfo wiFiLightDeviceInfo = WiFiLightCommands.parseDeviceInfo(mqttUpdateEvent.getDeviceCode(), updateAccepted);
        LogUtil.logError("-wiFiLightDeviceInfo-" + wiFiLightDeviceInfo);
        if (sceneList == null) {
            return;
        }
        for (CommonLightScenesInfo.PackageSceneInfo packageSceneInfo : sceneList) {
            // The loop does not break, so every scene whose id equals the reported scn triggers
            // the confirmation, including duplicates.
            if (wiFiLightDeviceInfo != null && wiFiLightDeviceInfo.getScn() == packageSceneInfo.getSceneId()) {
                handler.removeCallbacks(timeoutRunnable);
                dismissLoadingDialog();
                updateSceneDescription(packageSceneInfo);
            }
        }
    }

    @Override
    public void loadDeviceScenes() {
        List<WiFiLightScene> wiFiLightSceneList = DBHelper.getInstance().getWiFiLightSceneList(DeviceHelper.getDisplayDeviceCode(deviceInfo));
        List<WiFiLightEffect> wiFiLightEffectList = DBHelper.getInstance().getWiFiLightEffectList(DeviceHelper.getDisplayDeviceCode(deviceInfo));
        LogUtil.logError("-wiFiLightSceneList-" + wiFiLightSceneList);
        List<CommonLightScenesInfo.PackageSceneInfo> packageSceneInfoList = new ArrayList<>();
        if (wiFiLightSceneList != null) {
            List<WiFiLightScene> defaultSceneList = new ArrayList<>();
            List<WiFiLightScene> addSceneList = new ArrayList<>();
            for (WiFiLightScene scene : wiFiLightSceneList) {
                // 224~231 为默认场景
                if (224 <= scene.getSceneId() && scene.getSceneId() <= 231) {
                    defaultSceneList.add(scene);
                } else {
                    addSceneList.add(scene);
                }
            }
            // Built-in scenes are sorted by ascending id; the subtraction comparator cannot
            // overflow because these ids all lie in 224 to 231.
            Collections.sort(defaultSceneList, new Comparator<WiFiLightScene>() {
                @Override
                public int compare(WiFiLightScene o1, WiFiLightScene o2) {
                    return o1.getSceneId() - o2.getSceneId();
                }
            });
            // The database list is rebuilt in place: built-in scenes first in id order, then user
            // scenes in reversed database order. For example, database order 225, 5, 224, 9
            // becomes 224, 225, 9, 5.
            wiFiLightSceneList.clear();
            wiFiLightSceneList.addAll(defaultSceneList);
            Collections.reverse(addSceneList);
            wiFiLightSceneList.addAll(addSceneList);
            for (WiFiLightScene scene : wiFiLightSceneList) {
                packageSceneInfoList.add(buildPackageSceneInfo(scene, wiFiLightEffectList));
            }
        }
        // This is reached even when the database returns null, in which case the view receives an
        // empty list.
        updateScenesView(packageSceneInfoList);
    }

    /**
     * Maps one database row to the view model: lum fills cw, colorBr and whitBr alike, cct fills
     * ww, and the effect id becomes seq.
     */
    private CommonLightScenesInfo.PackageSceneInfo buildPackageSceneInfo(WiFiLightScene wiFiLightScene, List<WiFiLightEffect> wiFiLightEffectList) {
        int sceneType = getSceneType(wiFiLightScene);
        int actionId = wiFiLightScene.getSceneId();
        int color = ColorHelper.ColorUtils.toColor(wiFiLightScene.getRed(), wiFiLightScene.getGreen(), wiFiLightScene.getBlue());
        int cw = wiFiLightScene.getLum();
        int ww = wiFiLightScene.getCct();
        int colorBr = wiFiLightScene.getLum();
        int whitBr = wiFiLightScene.getLum();
        int iconId = wiFiLightScene.getPictureId();
        String name = wiFiLightScene.getSceneName();
        // A row without a name is treated as a built-in scene. Both its icon and its name then
        // come from DeviceUtils by scene id, replacing the stored picture id.
        if (TextUtil.isEmpty(name)) {
            iconId = DeviceUtils.getScenePictureId(wiFiLightScene.getSceneId());
            name = DeviceUtils.getSceneName(getContext(), wiFiLightScene.getSceneId());
        }
        int seq = wiFiLightScene.getEffectId();
        int speed = 0;
        int effectType = 0;
        int loopTime = 0;
        List<ColorInfo> colorInfoList = new ArrayList<>();
        // Lum 255 marks an effect scene, the same test getSceneType uses for type 1. Only then is
        // the effect looked up to supply its mode, loop time and colors.
        if (wiFiLightScene.getLum() == 255) {
            WiFiLightEffect wiFiLightEffect = findEffect(wiFiLightEffectList, wiFiLightScene.getEffectId());
            if (wiFiLightEffect != null) {
                effectType = wiFiLightEffect.getMode();
                loopTime = wiFiLightEffect.getTime();
                List<WiFiLightEffectColor> colorList = wiFiLightEffect.getEffectColorList();
                if (colorList != null) {
                    for (WiFiLightEffectColor wiFiLightEffectColor : colorList) {
                        colorInfoList.add(new ColorInfo(ColorHelper.ColorUtils.toColor(wiFiLightEffectColor.getRed(),
                                wiFiLightEffectColor.getGreen(), wiFiLightEffectColor.getBlue()), wiFiLightEffectColor.getCt(),
                                wiFiLightEffectColor.getLm()));
                        // Speed ends up as the lm of the last color in the effect, and stays 0 if
                        // the effect has no colors.
                        speed = wiFiLightEffectColor.getLm();
                    }
                }
            }
        }
        return new CommonLightScenesInfo().new PackageSceneInfo(sceneType, actionId, iconId, name, effectType, colorInfoList, loopTime, speed,
                color, cw, ww, colorBr, seq, whitBr, false);

    }

    /**
     * Linear search returning the first effect with the id, or null when the list is null or has
     * no match.
     */
    private WiFiLightEffect findEffect(List<WiFiLightEffect> wiFiLightEffectList, int effectId) {
        if (wiFiLightEffectList == null) {
            return null;
        }
        for (WiFiLightEffect effect : wiFiLightEffectList) {
            if (effect.getEffectId() == effectId) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Returns 1 for lum 255, 2 for black RGB with cct above 0, 4 for black RGB with cct 0, and 3
     * otherwise. For example, lum 100, RGB 0,0,0 and cct 50 gives 2.
     */
    private int getSceneType(WiFiLightScene scene) {
        int sceneType = 3;
        if (scene.getLum() == 255) {
            sceneType = 1;
        } else if (scene.getRed() == 0 && scene.getGreen() == 0 && scene.getBlue() == 0) {
            if (scene.getCct() > 0) {
                sceneType = 2;
            } else {
                sceneType = 4;
            }
        }
        return sceneType;
    }
}
