/*
 * Edits a white-light scene whose only value is brightness. Saving records scene type 4 with the
 * slider brightness, writes a scene with every colour and temperature slot at 0, then sends the
 * idle-mode command with the same id to the host activity's mesh address.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesWhiteLightFragment;

import com.library.util.TextUtil;

public class SceneWhiteLightFragment extends BaseScenesWhiteLightFragment {

    private int meshAddress;

    @Override
    public void initContent() {
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        // The address stays 0 when the device has no mesh address.
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void sendSceneCommand() {
        LightCommands.getInstance().sendQueryState(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo mSceneInfo) {
        int brightValue = seekbarBrig.getProgress();  //亮度
        mSceneInfo.setSceneType(4);
        mSceneInfo.setWhiteLightBri(brightValue);
        // Unlike the RGB editor, brightness 0 is sent and stored unchanged.
        LightCommands.getInstance().sendTopLightScene(meshAddress, sceneId, brightValue, 0, 0, 0, 0, 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        int hostMeshAddress = ((CommonLightAddScenesActivity) getActivity()).meshAddress;
        LightCommands.getInstance().sendLightIdleMode(hostMeshAddress, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onBrightnessChanged(int progress, boolean trackingStopped) {
        // trackingStopped is ignored, so each slider step sends a light value.
        LightCommands.getInstance().sendLightValue(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }
}
