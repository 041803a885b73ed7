/*
 * Scene editor for a Wi-Fi light. It supplies the four scene editing pages, passes the scene being
 * edited to whichever page is shown, and finishes a save or delete when the device answers over
 * MQTT with a scene. onDialogConfirmed sets the saving flag before it sends a delete, and that
 * flag picks which outcome the next scene reply triggers.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.lightmode.SceneCctFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.SceneDynamicFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.SceneRgbFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.SceneWhiteLightFragment;

import com.library.util.LogUtil;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightAddScenesActivity extends BaseAddScenesActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected Fragment createFragment(int mode) {
        // Modes outside 1–4 fall back to the white light page, the same as mode 4.
        switch (mode) {
            case 1:
                return new SceneDynamicFragment();
            case 2:
                return new SceneCctFragment();
            case 3:
                return new SceneRgbFragment();
            case 4:
                return new SceneWhiteLightFragment();
            default:
                return new SceneWhiteLightFragment();
        }
    }

    @Override
    protected void onFragmentChanged(Fragment fragment) {
        // Matches on page type and passes the scene id and scene data to the base class's field
        // for that page.
        if (fragment instanceof SceneWhiteLightFragment) {
            whiteLightFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneDynamicFragment) {
            dynamicFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneCctFragment) {
            cctFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneRgbFragment) {
            rgbFragment.applySceneInfo(sceneId, newScenes);
        }
    }

    @Override
    protected void onSaveFinished() {

    }

    /**
     * 设备响应状态状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {

        if (isFinishing()) return;

        if(TextUtil.isEmpty(mqttUpdateEvent.getDeviceCode())) return;

        String updateAccepted = mqttUpdateEvent.getUpdateAccepted();

        if (TextUtil.isEmpty(updateAccepted)) {
            return;
        }

        // Replies that do not parse as a scene are ignored.
        WiFiLightScene wiFiLightScene = WiFiLightCommands.parseScene(mqttUpdateEvent.getDeviceCode(), updateAccepted);
        if(wiFiLightScene == null) {
            return;
        }

        LogUtil.logError("-wiFiLightScene-" + wiFiLightScene.toString());

        // The first scene reply after a delete request clears the flag; onSaveFailed is called
        // only if its id matches the chosen scene. Without a pending delete, a reply whose id
        // matches sceneId completes the save.
        if (saving) {
            saving = false;
            if (wiFiLightScene.getSceneId() == chosenScenes.getSceneId()) {
                onSaveFailed();
            }
        } else {
            if (wiFiLightScene.getSceneId() == sceneId) {
                onSaveSuccess();
            }
        }
    }

    @Override
    protected void onDialogConfirmed() {
        // The flag is set before sending, so the reply handler takes the delete path. The failure
        // runnable fires after 6000 ms unless a reply cancels it.
        saving = true;
        showLoading();
        handler.postDelayed(saveFailRunnable, 6000);

        WiFiLightCommands.deleteScene(deviceInfo, chosenScenes.getSceneId(), chosenScenes.getDynamicId());
    }

}
