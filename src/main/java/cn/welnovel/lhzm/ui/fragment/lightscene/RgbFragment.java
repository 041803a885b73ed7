/*
 * Maps the RGB page's controls onto LightCommands for one mesh light: colour with mode, progress
 * as a light value, a preset index as an RGB colour command, and a status request for pending
 * state. Each call carries the device and gateway online flags.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseRGBFragment;

import com.library.util.TextUtil;

public class RgbFragment extends BaseRGBFragment {

    public int meshAddress;

    @Override
    public void sendColorWithBrightness(int color, int mode) {
        LightCommands.getInstance().sendColorValue(meshAddress, color, mode, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendColor(int progress, boolean fromUser) {
        LightCommands.getInstance().sendLightValue(meshAddress, progress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());

    }

    @Override
    public void sendColorIndex(int index) {
        LightCommands.getInstance().sendRgbColor(meshAddress, index, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendPendingCommand() {
        LightCommands.getInstance().sendRequestStatus(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void initViews() {
        // With no mesh address, meshAddress stays 0 and every command here targets address 0;
        // non-numeric text throws NumberFormatException.
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }
}
