/*
 * Edits an RGB scene: live brightness and colour selections are sent at once. Saving records scene
 * type 3 with colour and brightness, writes the scene to the device with the colour split into
 * channels, then sends the idle-mode command to the host activity's mesh address.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesRgbFragment;

import com.library.util.TextUtil;

public class SceneRgbFragment extends BaseScenesRgbFragment {

    public int meshAddress;

    @Override
    public void initContent() {
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void applySceneInfo(int sceneId, CommonLightScenesInfo.PackageSceneInfo mSceneInfo) {
        // A scene being edited keeps its stored colour; only a new scene takes the picker's
        // colour.
        int rgbValue = (editScene == null) ? colorPiclerRgb.getColor() : editScene.getRgb(); //颜色
        // Brightness 0 is raised to 1, so a saved scene never stores 0; e.g. progress 0 stores 1,
        // and progress 40 stores 40.
        int brightValue = (seekbarBrig.getProgress() == 0) ? 1 : seekbarBrig.getProgress();  //亮度
        mSceneInfo.setSceneType(3);
        mSceneInfo.setRgbBri(brightValue);
        mSceneInfo.setRgb(rgbValue);
        // E.g. colour 0xFF3366FF sends red 51, green 102, blue 255; the temperature slots stay 0.
        LightCommands.getInstance().sendTopLightScene(meshAddress, sceneId, brightValue, Color.red(rgbValue), Color.green(rgbValue), Color.blue(rgbValue), 0, 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        int hostMeshAddress = ((CommonLightAddScenesActivity) getActivity()).meshAddress;
        LightCommands.getInstance().sendLightIdleMode(hostMeshAddress, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onBrightnessChanged(int progress, boolean trackingStopped) {
        LightCommands.getInstance().sendLightValue(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onColorSelected(int color) {
        LightCommands.getInstance().sendRgbColor(meshAddress, color, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendSceneCommand() {
        LightCommands.getInstance().sendRequestStatus(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }
}
