/*
 * Waits for the panel's reply after the host switch-set activity sends a switch binding. The
 * activity supplies destAddress and the previous device info, and the EventBus handler matches
 * replies against destAddress on the main thread. An action 2 reply whose key equals the switch's
 * key and whose address equals this panel's mesh address adds the previous group addresses to the
 * activity's list and saves the config. Any other action 2 reply dismisses loading and shows a
 * failure toast.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSwitchSetActivity;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartPanelSwitchSetFragment extends BaseFragment {
    private DevicelistInfo.DeviceInfo deviceInfo;
    private SmartPanelConfigInfo.SwitchInfo switchInfo;
    private SmartPanelDeviceInfo lastDeviceInfo;
    private SmartPanelSwitchSetActivity switchSetActivity;
    /**
     * Stays 0 until setDestAddress is called, and while it is 0 every reply is ignored.
     */
    private int destAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.ke;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
            switchInfo = (SmartPanelConfigInfo.SwitchInfo) bundle.getSerializable("SwitchInfo");
        }
        Logger.d("--mDeviceInfo = " + deviceInfo);
        switchSetActivity = (SmartPanelSwitchSetActivity) getActivity();
    }

    public void setDestAddress(int destAddress) {
        this.destAddress = destAddress;
    }

    @Override
    public void onDestroy() {
        // Clearing the activity makes late events return early instead of touching a destroyed
        // host.
        switchSetActivity = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelBackInfoEvent(SmartPanelBackInfoEvent event) {
        // deviceInfo is also required, because handleBackInfo parses its mesh address.
        if (isInvalid() || event == null || deviceInfo == null || switchSetActivity == null || destAddress == 0) {
            return;
        }

        if (event.getDestAddress() == destAddress) {
            handleBackInfo(event);
        }
    }


    public void setLastDeviceInfo(SmartPanelDeviceInfo dInfo) {
        lastDeviceInfo = dInfo;
        Logger.d("--last_deviceInfo = " + lastDeviceInfo);
    }

    private void handleBackInfo(SmartPanelBackInfoEvent event) {
        if (event.getAction() == 2) {
            // The timeout is cancelled before the result is checked, so a mismatching action 2
            // reply also ends the wait.
            switchSetActivity.unSubTimeout();
            int address = ByteUtils.bytesToInt(new byte[]{event.getSecond_byte(), event.getThird_byte()}, 0);
            Logger.d("--address = " + address);
            Logger.d("--event.getKey() = " + event.getKey());
            Logger.d("--mSwitchInfo.getKey() = " + switchInfo.getKey());
            // Both checks must pass: the key must be that of the switch passed in the arguments,
            // and the decoded address must be this panel's own mesh address.
            if (event.getKey() == switchInfo.getKey() && address == Integer.parseInt(deviceInfo.getMeshAddress())) {//绑定成功
                // lastDeviceInfo must already be set through setLastDeviceInfo. Its group
                // addresses are appended to the activity's list before saveDeviceConfig so that
                // the save includes them.
                if (!ListUtils.isEmpty(lastDeviceInfo.getGroupDeviceAddress()))
                    switchSetActivity.mGroupAddressList.addAll(lastDeviceInfo.getGroupDeviceAddress());
                switchSetActivity.saveDeviceConfig();
            } else {
                switchSetActivity.dismissLoading();
                showToast(R.string.n8);
            }
        }
    }
}
