/*
 * Edits an RGB scene for a WiFi light. applySceneInfo takes the colour from the scene being
 * edited, or from the picker for a new scene. It stores the colour and brightness in the scene
 * package and sends a WiFiLightScene. Brightness and colour changes are previewed live by
 * sendRgbCountdown on one reused WiFiLightCountdown.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.graphics.Color;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesRgbFragment;

import com.library.util.LogUtil;

public class SceneRgbFragment extends BaseScenesRgbFragment {

    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo packageSceneInfo) {
        int rgbColor;
        // When an existing scene is being edited, its stored RGB is kept. The picker colour is
        // used only for a new scene.
        if (editScene == null) {
            rgbColor = colorPiclerRgb.getColor();
        } else {
            rgbColor = editScene.getRgb();
        }
        // Brightness 0 is raised to 1, so 0 becomes 1 and 45 stays 45. The lum sent is read back
        // from the package, so both values agree.
        int lumValue = seekbarBrig.getProgress() == 0 ? 1 : seekbarBrig.getProgress();
        packageSceneInfo.setSceneType(3);
        packageSceneInfo.setRgbBri(lumValue);
        packageSceneInfo.setRgb(rgbColor);

        WiFiLightScene scene = new WiFiLightScene();
        scene.setSceneId(sceneId);
        scene.setSceneName(packageSceneInfo.getSceneName());
        scene.setPictureId(packageSceneInfo.getIconId());
        // Example: 0xFFFF8000 splits into red 255, green 128 and blue 0.
        scene.setRed(Color.red(rgbColor));
        scene.setGreen(Color.green(rgbColor));
        scene.setBlue(Color.blue(rgbColor));
        scene.setLum(packageSceneInfo.getRgbBri());
        LogUtil.logError("-updateShadow-addScenes-" + scene.toString());
        WiFiLightCommands.sendScene(deviceInfo, scene, null, true);
    }

    @Override
    public void initContent() {

    }

    @Override
    public void sendSceneCommand() {

    }

    @Override
    public void onBrightnessChanged(int briValue, boolean isCallback) {
        if (isCallback) {
            // The preview uses the picker colour with the new briValue, even while a saved scene
            // is being edited.
            int rgbColor = colorPiclerRgb.getColor();
            sendRgbCountdown("rgb", rgbColor, briValue);
        }
    }

    @Override
    public void onColorSelected(int currentColor) {
        // A picked colour is previewed at the current brightness.
        sendRgbCountdown("rgb", currentColor, seekbarBrig.getProgress());
    }

    /**
     * 实时发送颜色
     */
    private void sendRgbCountdown(String type, int color, int brightness) {
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        wiFiLightCountdown.setRed(Color.red(color));
        wiFiLightCountdown.setGreen(Color.green(color));
        wiFiLightCountdown.setBlue(Color.blue(color));
        wiFiLightCountdown.setLum(brightness);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }
}
