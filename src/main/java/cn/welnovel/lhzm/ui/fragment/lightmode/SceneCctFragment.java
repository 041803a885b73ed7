/*
 * Edits a colour-temperature scene for a WiFi light. While the user drags, brightness and
 * temperature changes are sent live through sendCountdown. applySceneInfo saves the current
 * seek-bar values into the scene package and sends a WiFiLightScene through
 * WiFiLightCommands.sendScene.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesCctFragment;

import com.library.util.LogUtil;

public class SceneCctFragment extends BaseScenesCctFragment {

    /**
     * Created on the first live send and reused for all later ones.
     */
    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void initContent() {

    }

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo packageSceneInfo) {
        int lumValue = seekbarBrig.getProgress();
        int cctValue = seekbarTemp.getProgress();

        // This fragment sets scene type 2, where SceneRgbFragment sets 3 and
        // SceneWhiteLightFragment sets 4.
        packageSceneInfo.setSceneType(2);
        packageSceneInfo.setCctBri(lumValue);
        packageSceneInfo.setCct(cctValue);

        WiFiLightScene scene = new WiFiLightScene();
        scene.setSceneId(sceneId);
        scene.setSceneName(packageSceneInfo.getSceneName());
        scene.setPictureId(packageSceneInfo.getIconId());
        scene.setRed(0);
        scene.setRed(0);
        scene.setRed(0);
        scene.setLum(lumValue);
        scene.setCct(cctValue);
        LogUtil.logError("-updateShadow-addScenes-" + scene.toString());
        // No effect is attached (null), unlike in SceneDynamicFragment.
        WiFiLightCommands.sendScene(deviceInfo, scene, null, true);
    }

    @Override
    public void sendSceneCommand() {

    }

    @Override
    public void onBrightnessChanged(int briValue, boolean isCallback) {
        if (isCallback) {
            // Only changes made by the user are sent. Brightness goes in red and temperature in
            // green. Example: brightness 70 with temperature 30 sends red 70 and green 30.
            sendCountdown("", briValue, seekbarTemp.getProgress());
        }
    }

    @Override
    public void onTemperatureChanged(int temValue, boolean isCallback) {
        if (isCallback) {
            // Same layout as the brightness callback: the brightness seek bar value goes in red
            // and the new temperature in green.
            sendCountdown("", seekbarBrig.getProgress(), temValue);
        }
    }

    /**
     * 实时发送倒计时
     */
    private void sendCountdown(String type, int red, int green) {
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        wiFiLightCountdown.setRed(red);
        wiFiLightCountdown.setGreen(green);
        wiFiLightCountdown.setBlue(0);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }
}
