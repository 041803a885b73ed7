/*
 * Connects the rhythm page to the lights. Single-light actions go to the parsed meshAddress,
 * getDelaySeconds sends to every device in deviceList, and rhythm state is announced by a
 * broadcast Intent. The start, prepare and stop commands pass false for both online flags instead
 * of the device's live state.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.content.Intent;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.ui.fragment.base.BaseRhythmFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.util.TextUtil;

public class RhythmFragment extends BaseRhythmFragment {

    public int meshAddress;

    @Override
    public int getDelaySeconds(boolean flag) {
        // Returns how many devices were sent a command; e.g. three entries with one empty address
        // send two commands and return 2.
        int count = 0;
        for (DevicelistInfo.DeviceInfo info : deviceList) {
            if (TextUtil.isEmpty(info.getMeshAddress())) {
                continue;
            }
            // A true flag sends a reset to each device; false sends a stop.
            if(flag) {
                LightCommands.getInstance().sendLightReset(Integer.parseInt(info.getMeshAddress()), false, false);
            } else {
                LightCommands.getInstance().sendLightStop(Integer.parseInt(info.getMeshAddress()), false, false);
            }
            count = count + 1;
        }
        return count;
    }

    @Override
    public void sendRhythmBroadcast(String action, boolean diyModeFlag) {
        // Receivers read the main device code, the RGB/DIY mode flag and a fixed false iot flag.
        context.sendBroadcast(new Intent(action)
                .putExtra("rhythm_maindevicecode", DeviceUtils.getDeviceCode(deviceInfo))
                .putExtra("support_rgb_device", diyModeFlag)
                .putExtra("iot_device", false));
    }

    @Override
    public void setBrightness(int value) {
        LightCommands.getInstance().sendLightValue(meshAddress, value, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void setupViews() {
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void startNonRgbMode() {
        // Both mode switches empty the shared command queue first, so queued commands are dropped
        // before the status query goes out.
        CommandQueue.getInstance().clearQueue();
        LightCommands.getInstance().sendStatusQuery(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void startRgbMode() {
        CommandQueue.getInstance().clearQueue();
        LightCommands.getInstance().sendRequestStatus(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void startLightRhythm() {
        LightCommands.getInstance().sendLightReset(meshAddress, false, false);
    }

    @Override
    public void prepareLightRhythm() {
        LightCommands.getInstance().sendLightDefaultPreset(meshAddress, false, false);
    }

    @Override
    public void stopLightRhythm() {
        LightCommands.getInstance().sendLightStop(meshAddress, false, false);
    }

}
