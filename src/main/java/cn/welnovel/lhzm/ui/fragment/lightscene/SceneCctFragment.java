/*
 * Edits a colour-temperature scene for one mesh light. Slider moves send live brightness and level
 * commands. Saving records scene type 2 with the two slider values, writes them to the device as a
 * scene, then sends the idle-mode command with the same scene id to the host activity's mesh
 * address.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesCctFragment;

import com.library.util.TextUtil;

public class SceneCctFragment extends BaseScenesCctFragment {

    private int meshAddress;

    @Override
    public void initContent() {
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo mSceneInfo) {
        // Both values come from the sliders at save time, not from the last command sent.
        int brightPressValue = seekbarBrig.getProgress();
        int tempValue = seekbarTemp.getProgress();
        mSceneInfo.setSceneType(2);
        mSceneInfo.setCctBri(brightPressValue);
        mSceneInfo.setCct(tempValue);
        // The colour slots are 0 and the temperature goes in the seventh argument; e.g. brightness
        // 60 and temperature 30 give (addr, id, 60, 0, 0, 0, 30, 0, ...).
        LightCommands.getInstance().sendTopLightScene(meshAddress, sceneId, brightPressValue, 0, 0, 0, tempValue, 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        int hostMeshAddress = ((CommonLightAddScenesActivity) getActivity()).meshAddress;
        LightCommands.getInstance().sendLightIdleMode(hostMeshAddress, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onTemperatureChanged(int progress, boolean trackingStopped) {
        // trackingStopped is ignored, so every slider step sends a command.
        LightCommands.getInstance().sendLightLevel(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onBrightnessChanged(int progress, boolean trackingStopped) {
        LightCommands.getInstance().sendLightValue(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());

    }

    @Override
    public void sendSceneCommand() {
        LightCommands.getInstance().sendStatusQuery(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

}
