/*
 * Sends white-light brightness to one mesh device address and, once a brightness is set, sends a
 * state query to the same address. initDevice must run first, or both commands go to address 0.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseWhiteLightFragment;

import com.library.util.TextUtil;

/**
 * 通用类型-灯光配置调节白光Fragment
 *
 */
public class WhiteLightFragment extends BaseWhiteLightFragment {

    private int meshAddress;//终端地址

    @Override
    public void sendBrightness(int brightness, boolean isDelay) {
        LightCommands.getInstance().sendWhiteBrightness(meshAddress, brightness, deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
    }

    @Override
    public void initDevice() {
        // With no mesh address stored, meshAddress keeps its default of 0.
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void onBrightnessSet() {
        LightCommands.getInstance().sendStateQuery(meshAddress, deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
    }
}
