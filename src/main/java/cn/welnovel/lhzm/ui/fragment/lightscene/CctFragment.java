/*
 * Drives a single mesh light's colour-temperature page: each override sends one LightCommands call
 * to the parsed mesh address, passing the device and gateway online flags. The senders use
 * whatever meshAddress initComponents stored, which is 0 until then.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseCCTFragment;

import com.library.util.TextUtil;

public class CctFragment extends BaseCCTFragment {

    public int meshAddress;

    @Override
    public void sendColorTemperature(int temperature, boolean fromUser) {
        LightCommands.getInstance().sendLightValue(meshAddress, temperature, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void updateColorTemperature(int temperature, boolean fromUser) {
        LightCommands.getInstance().sendColorTemperature(meshAddress, temperature, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void initComponents() {
        // An empty address leaves meshAddress at 0. Non-numeric text makes parseInt throw
        // NumberFormatException.
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void refreshDeviceState() {
        LightCommands.getInstance().sendStatusQuery(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

}
