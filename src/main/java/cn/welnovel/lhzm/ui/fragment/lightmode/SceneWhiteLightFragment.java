package cn.welnovel.lhzm.ui.fragment.lightmode;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesWhiteLightFragment;

import com.library.util.LogUtil;

public class SceneWhiteLightFragment extends BaseScenesWhiteLightFragment {

    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void applyBrightnessToScene(int sceneId, CommonLightScenesInfo.PackageSceneInfo packageSceneInfo) {
        int lumValue = seekbarBrig.getProgress();
        packageSceneInfo.setSceneType(4);
        packageSceneInfo.setWhiteLightBri(lumValue);
        WiFiLightScene scene = new WiFiLightScene();
        scene.setSceneId(sceneId);
        scene.setSceneName(packageSceneInfo.getSceneName());
        scene.setPictureId(packageSceneInfo.getIconId());
        scene.setRed(0);
        scene.setRed(0);
        scene.setRed(0);
        scene.setLum(lumValue);
        LogUtil.logError("-updateShadow-addScenes-" + scene.toString());
        WiFiLightCommands.sendScene(deviceInfo, scene, null, true);
    }

    @Override
    public void initDeviceState() {

    }

    @Override
    public void applyCurrentState() {

    }

    @Override
    public void sendBrightness(int briValue, boolean isCallback) {
        if (isCallback) {
            sendCountdown("", briValue, seekbarBrig.getProgress());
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
