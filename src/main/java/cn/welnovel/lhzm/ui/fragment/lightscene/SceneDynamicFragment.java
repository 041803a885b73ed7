/*
 * Edits a dynamic scene. Live control changes go straight to the device. Saving sends each colour
 * block, the pattern, the scene record and finally the idle-mode command to the host's mesh
 * address, all under the given scene id. Block brightness comes from the shared slider unless the
 * white dynamic style is active.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesDynamicFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.util.TextUtil;

import java.util.List;

public class SceneDynamicFragment extends BaseScenesDynamicFragment {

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
        // The device type and the selected style are read up front and passed to the pattern
        // command.
        boolean isRgbBeltDevice = DeviceUtils.isRgbDevice(deviceInfo);
        int style = switchStyle.getSwitchStyle(); //模式
        colorBlockListView.clearSelection();
        LightCommands.getInstance().sendQueryState(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        List<ColorInfo> list = colorBlockListView.getColorInfos();
        // Blocks are sent only for a non-null list; fillSceneInfo receives the list either way.
        if (null != list) {
            sendColorBlocks(list, sceneId);
        }
        fillSceneInfo(mSceneInfo, sceneId, list);
        // The pattern carries the style, the block count and the speed control's delay time.
        LightCommands.getInstance().sendLightBeltDynamicPattern(meshAddress, sceneId, style, list.size(), switchSpeed.getDelayTime(), isRgbBeltDevice, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // The scene id is passed both as the scene index and in the last slot, where the other editors
        // pass 0.
        LightCommands.getInstance().sendTopLightScene(meshAddress, sceneId, seekbarBrig.getProgress(), 0, 0, 0, 0, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        int hostMeshAddress = ((CommonLightAddScenesActivity) getActivity()).meshAddress;
        LightCommands.getInstance().sendLightIdleMode(hostMeshAddress, sceneId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onBrightnessChanged(int progress, boolean trackingStopped) {
        LightCommands.getInstance().sendLightValue(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onColorChanged(int color, boolean trackingStopped) {
        // The colour value goes out as a light level command.
        LightCommands.getInstance().sendLightLevel(meshAddress, color, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onColorSelected(int color) {
        LightCommands.getInstance().sendRgbColor(meshAddress, color, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendSceneCommand() {
        LightCommands.getInstance().sendStatusQuery(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void loadDefaultColors() {
        // Defaults are not built locally; a status request is sent instead.
        LightCommands.getInstance().sendRequestStatus(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    public void sendColorBlocks(List<ColorInfo> mList, int light) {
        // j is the block's slot on the device, so list order decides slot order.
        for (int j = 0; j < mList.size(); j++) {
            ColorInfo mColorInfo = mList.get(j);
            // The slider brightness is used for every style except DYNAMIC_WHITE, where each block
            // keeps its own; a null colorStyle also uses the slider.
            int brigValue = (colorStyle == null || colorStyle != ColorfulPageStyle.DYNAMIC_WHITE) ? seekbarBrig.getProgress() : mColorInfo.brigValue;
            // colorType 1 is an RGB block; any other type is sent as a temperature value. E.g.
            // blocks [type 1, 0xFF00FF00] then [type 2, temp 40] send curve(slot 0, 0, 255, 0)
            // then segments(slot 1, 40).
            if (mColorInfo.colorType == 1) {
                int r = Color.red(mColorInfo.colorValue);
                int g = Color.green(mColorInfo.colorValue);
                int b = Color.blue(mColorInfo.colorValue);
                LightCommands.getInstance().sendLightBeltCurve(meshAddress, light, j, r, g, b, brigValue, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            } else {
                int value = mColorInfo.tempValue;
                LightCommands.getInstance().sendLightBeltSegments(meshAddress, light, j, value, brigValue, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            }
        }
    }
}
