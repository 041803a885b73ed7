/*
 * Edits a dynamic multi-colour scene for a WiFi light. applySceneInfo turns the colour blocks,
 * switch style and speed into a WiFiLightEffect whose id equals the scene id. It sends that effect
 * together with the WiFiLightScene. The change callbacks send live previews through two helpers
 * that share one reused WiFiLightCountdown.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.graphics.Color;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightEffect;
import cn.welnovel.lhzm.db.WiFiLightEffectColor;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesDynamicFragment;

import com.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneDynamicFragment extends BaseScenesDynamicFragment {

    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void initContent() {

    }

    @Override
    public void loadDefaultColors() {

    }

    @Override
    public void sendSceneCommand() {

    }

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo packageSceneInfo) {
        // The selection is cleared before the blocks are read. fillSceneInfo then copies the
        // blocks into the scene package.
        colorBlockListView.clearSelection();
        List<ColorInfo> colorInfos = colorBlockListView.getColorInfos();
        fillSceneInfo(packageSceneInfo, sceneId, colorInfos);
        int dynamicStyle = switchStyle.getSwitchStyle();
        WiFiLightScene scene = new WiFiLightScene();
        scene.setSceneId(sceneId);
        // The scene's effect id and the effect's own id are both set to sceneId, which links the
        // scene to this effect.
        scene.setEffectId(sceneId);
        scene.setSceneName(packageSceneInfo.getSceneName());
        scene.setPictureId(packageSceneInfo.getIconId());
        WiFiLightEffect wiFiLightEffect = new WiFiLightEffect();
        wiFiLightEffect.setEffectId(sceneId);
        wiFiLightEffect.setMode(dynamicStyle);
        wiFiLightEffect.setTime(switchSpeed.getDelayTime());
        wiFiLightEffect.setColorNum(colorInfos.size());
        List<WiFiLightEffectColor> effectColors = new ArrayList<>();
        for (ColorInfo colorInfo : colorInfos) {
            WiFiLightEffectColor effectColor = new WiFiLightEffectColor();
            effectColor.setEffectId(packageSceneInfo.getDynamicId());
            // colorType 1 blocks send their RGB channels with ct 0. Other blocks send zero RGB
            // with their temperature, as in DynamicFragment.sendColorList.
            if (colorInfo.colorType == 1) {
                int r = Color.red(colorInfo.colorValue);
                int g = Color.green(colorInfo.colorValue);
                int b = Color.blue(colorInfo.colorValue);
                effectColor.setRed(r);
                effectColor.setGreen(g);
                effectColor.setBlue(b);
                effectColor.setCt(0);
            } else {
                effectColor.setRed(0);
                effectColor.setGreen(0);
                effectColor.setBlue(0);
                effectColor.setCt(colorInfo.tempValue);
            }
            // Every colour uses the brightness seek bar value; a block's own brightness is not
            // read.
            effectColor.setLm(seekbarBrig.getProgress());
            effectColors.add(effectColor);
        }
        wiFiLightEffect.setEffectColorList(effectColors);
        LogUtil.logError("-updateShadow-addScenes-" + scene.toString() + "---" + wiFiLightEffect.toString());
        WiFiLightCommands.sendScene(deviceInfo, scene, wiFiLightEffect, true);
    }

    @Override
    public void onBrightnessChanged(int briValue, boolean isCallback) {
        if (isCallback) {
            // Red carries the brightness seek bar value and green is fixed at 100.
            sendBrightnessCountdown("", seekbarBrig.getProgress(), 100);
        }
    }

    @Override
    public void onColorChanged(int position, boolean isCallback) {
        if (isCallback) {
            // The position is sent as red, again with green 100.
            sendBrightnessCountdown("", position, 100);
        }
    }

    @Override
    public void onColorSelected(int currentColor) {
        // A picked colour is sent with type "rgb" and the current brightness as lum.
        sendColorCountdown("rgb", currentColor, seekbarBrig.getProgress());
    }

    /**
     * 实时发送亮度
     */
    private void sendBrightnessCountdown(String type, int red, int green) {
        // Both helpers share this object, and each sets only its own fields.
        // sendBrightnessCountdown clears blue but leaves any lum set by an earlier colour send.
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        wiFiLightCountdown.setRed(red);
        wiFiLightCountdown.setGreen(green);
        wiFiLightCountdown.setBlue(0);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    /**
     * 实时发送颜色
     */
    private void sendColorCountdown(String type, int currentColor, int brightness) {
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        // Example: 0xFF00FF00 splits into red 0, green 255 and blue 0.
        wiFiLightCountdown.setRed(Color.red(currentColor));
        wiFiLightCountdown.setGreen(Color.green(currentColor));
        wiFiLightCountdown.setBlue(Color.blue(currentColor));
        wiFiLightCountdown.setLum(brightness);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }
}
