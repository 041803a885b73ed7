/*
 * Scene-adding screen for a mesh light that supplies one of four scene editors per tab position
 * and sends LightCommands when the confirm dialog is accepted. init() derives the numeric mesh
 * address and the group code that each send uses. A save sets saving and arms saveFailRunnable;
 * the next MeshLightSceneInfoEvent is then taken as the save result, and later events are checked
 * against sceneId.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.ui.fragment.lightscene.SceneCctFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.SceneDynamicFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.SceneRgbFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.SceneWhiteLightFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonLightAddScenesActivity extends BaseAddScenesActivity {
    /**
     * Stays 0 until init parses the device's mesh address string; groupCode likewise stays 0 until
     * init sets it.
     */
    public int meshAddress;
    public int groupCode;

    /**
     * Positions 1–4 pick the dynamic, CCT, RGB and white-light editors. Any other position,
     * including 0, also gets a dynamic editor.
     */
    @Override
    protected Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new SceneDynamicFragment();
                break;
            case 2:
                fragment = new SceneCctFragment();
                break;
            case 3:
                fragment = new SceneRgbFragment();
                break;
            case 4:
                fragment = new SceneWhiteLightFragment();
                break;
            default:
                fragment = new SceneDynamicFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void onFragmentChanged(Fragment fragment) {
        // The current sceneId and newScenes go into the stored editor field of the matching type;
        // the fragment argument is used only to choose which one.
        if (fragment instanceof SceneDynamicFragment) {
            dynamicFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneCctFragment) {
            cctFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneRgbFragment) {
            rgbFragment.applySceneInfo(sceneId, newScenes);
        } else if (fragment instanceof SceneWhiteLightFragment) {
            whiteLightFragment.applySceneInfo(sceneId, newScenes);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // With no device or an empty mesh address, both fields stay 0. A non-numeric address makes
        // parseInt throw NumberFormatException.
        if (deviceInfo == null || TextUtil.isEmpty(deviceInfo.getMeshAddress()))
            return;
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        groupCode = DeviceUtils.getGroupCode(deviceInfo);
    }


    @Override
    protected void onDialogConfirmed() {
        // saving must be set before any command goes out, so that the first reply event is read as
        // the save result.
        saving = true;
        showLoading();
        // If saveFailRunnable is not removed within 6000 ms, it runs.
        handler.postDelayed(saveFailRunnable, 6000);
        // Commands still waiting in the queue are dropped before the delete commands are sent.
        CommandQueue.getInstance().clearQueue();
        LightCommands.getInstance().sendDeleteDynamicEntry(meshAddress, chosenScenes.getDynamicId(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        LightCommands.getInstance().sendTopLightDelete(meshAddress, chosenScenes.getSceneId(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // For a reserved id both deletes are still sent, but the save is reported as failed at
        // once and the idle-mode command is skipped.
        if (isReservedIconId(chosenScenes.getSceneId()))
            onSaveFailed();
        else
            LightCommands.getInstance().sendLightIdleMode(groupCode, chosenScenes.getSceneId(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    protected void onSaveFinished() {
        LightCommands.getInstance().sendLightBrightness(meshAddress, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightSceneInfoEvent event) {
        SceneModelInfo sceneModelInfo = event.getSceneModelInfo();
        if (saving) {
            saving = false;
            if (sceneModelInfo != null && sceneModelInfo.getId() == 0)
                onSaveFailed();
        } else {
            if (sceneModelInfo != null && sceneModelInfo.getId() == sceneId)
                onSaveSuccess();
        }
    }
}
