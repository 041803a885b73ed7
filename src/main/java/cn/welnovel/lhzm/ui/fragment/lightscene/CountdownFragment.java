/*
 * Binds countdown-timer actions to mesh light commands. The light-effect command goes to the group
 * address read from the host activity, while timer set, start, stop and delete go to this device's
 * own parsed address. Most commands reuse the same 0xF0 argument.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseCountdownFragment;

import com.library.util.TextUtil;

public class CountdownFragment extends BaseCountdownFragment {

    private int deviceAddress;
    private int groupAddress;

    @Override
    protected void initData() {
        // The cast requires the host to be a CommonMeshLightActivity; any other host throws
        // ClassCastException.
        groupAddress = ((CommonMeshLightActivity) getActivity()).getMeshAddressInt();
        LightCommands.getInstance().sendLightEffect(groupAddress, 0xF0, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    public void initViews() {
        if (TextUtil.isEmpty(device.getMeshAddress())) {
            return;
        }
        // The address stays 0 when the device has no mesh address, so the timer commands would
        // then target address 0.
        deviceAddress = Integer.parseInt(device.getMeshAddress());
    }

    @Override
    protected void sendTimerCommand(int hour, int minute) {
        LightCommands.getInstance().sendLightBeltDelay(deviceAddress, 0xF0, 0, hour, minute, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void onCountdownStart() {
        LightCommands.getInstance().sendLightSpeed(deviceAddress, 0xF0, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void stopCountdown() {
        LightCommands.getInstance().sendTopLightReset(deviceAddress, 0xF0, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void deleteTimer(int index) {
        LightCommands.getInstance().sendLightDelay(deviceAddress, index, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void onCountdownReset() {
        // Repeats the command sent in initData, again to the group.
        LightCommands.getInstance().sendLightEffect(groupAddress, 0xF0, device.isDeviceOnLine(), device.isGatewayOnLine());
    }
}
