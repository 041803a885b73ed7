/*
 * Sends over mesh each bound switch's scene and countdown settings, and binds newly added switches
 * to their lights. bindGroupSwitch first sends to the addresses not in the removal list, then the
 * switch's level command, then the scene entries keyed to the switch, and then the countdown if
 * that switch's entry is enabled. onSwitchesBound runs only on the main panel. It starts the
 * activity's timeout, uploads the panel config and sends a fixed-temperature command to each added
 * switch's group, group lights or own light. deviceInfo, panelConfig, addedSwitchList,
 * deviceRelatedInfo, isMeshUpdating and panelActivity are inherited from BasePanelFragment.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.text.TextUtils;

import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：绑定开关后，下发开关对应的场景和倒计时配置
 */
public class SmartPanelSwitchSyncFragment extends BasePanelFragment {

    @Override
    public void bindGroupSwitch(SmartPanelConfigInfo.SwitchInfo switchInfo, List<String> deviceAddresses, List<String> removeDeviceAddresses) {
        int sensorAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        if (!SmartPanelUtils.containsAllAddresses(removeDeviceAddresses, deviceAddresses)){//地址有改动
            // Only addresses absent from removeDeviceAddresses get the command. With
            // deviceAddresses [5, 6] and removeDeviceAddresses [5], only address 6 is sent to.
            for (String destAddress : deviceAddresses) {
                if (!removeDeviceAddresses.contains(destAddress)){
                    Logger.d("--destAddress = " + destAddress);
                    LightCommands.getInstance().sendFixedTemperature(Integer.parseInt(destAddress), sensorAddress, false, false);
                }
            }
        }
        // Marks a mesh update so that onSwitchesBound starts the timeout even when no switch was
        // added.
        isMeshUpdating = true;
        LightCommands.getInstance().sendLevelCommand(switchInfo.getMeshAddress(), switchInfo.getKey(),
                sensorAddress, false, false);
        // 场景中对应该开关的配置
        for (SmartPanelConfigInfo.Scene scene : panelConfig.getScene()) { // 可能对应多个场景
            List<SmartPanelConfigInfo.Scene.SceneInfo> sceneInfos = scene.getSceneInfo();
            if (ListUtils.isEmpty(sceneInfos)) continue;
            // Each scene contributes at most its first entry whose key matches the switch.
            for (SmartPanelConfigInfo.Scene.SceneInfo info : sceneInfos) {
                if (switchInfo.getKey() ==  info.getSwitchInfo_key()){
                    int taskType = info.getTaskType();
                    // Task type 0 sends nothing, 1 and 2 send a timed level with 0 and 1
                    // respectively, and any other type sends parameter 8 with the scene id
                    // followed by the colour command.
                    switch (taskType){
                        case 0:
                            break;
                        case 1:
                            LightCommands.getInstance().sendLevelTimed(switchInfo.getMeshAddress(), scene.getPanelKey(),
                                    sensorAddress, 0, false, false);
                            break;
                        case 2:
                            LightCommands.getInstance().sendLevelTimed(switchInfo.getMeshAddress(), scene.getPanelKey(),
                                    sensorAddress, 1, false, false);
                            break;
                        default:
                            LightCommands.getInstance().sendLevelWithParams(switchInfo.getMeshAddress(), scene.getPanelKey(),
                                    sensorAddress, 8, scene.getSceneId(),false, false);
                            // A non-RGB entry sends 0 as its colour.
                            int rgb = info.getIsRGB() ? info.getRgb() : 0;
                            LightCommands.getInstance().sendRgbCommand(switchInfo.getMeshAddress(), scene.getSceneId(),
                                    info.getBrightness(), rgb, info.getDeviceCct(),
                                    false, false);
                            break;
                    }
                    // Leaves only the inner loop, so later scenes are still checked.
                    break;
                }
            }
        }

        SmartPanelConfigInfo.Countdown countdown = panelConfig.getCountdown();
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> infos = countdown.getCountDownInfo();
        // With no countdown entries there is nothing more to send.
        if (ListUtils.isEmpty(infos)) return;
        // 该开关的倒计时开启时下发倒计时配置
        for (SmartPanelConfigInfo.Countdown.CountdownInfo info : infos) {
            // Only the first entry matching the switch is used; the loop stops there even when
            // that entry is disabled. The delay is the one shared by the whole countdown config.
            if (switchInfo.getKey() == info.getSwitchInfo_key()){
                if (info.getIsExecute()){
                    LightCommands.getInstance().sendNineCommand(switchInfo.getMeshAddress(), 24,
                            sensorAddress, 101, false, false);
                    int second = countdown.getDelay();
                    LightCommands.getInstance().sendLevelZeroFlag(switchInfo.getMeshAddress(), 101,
                            255, second, false, false);
                }
                break;
            }
        }
    }

    /** Busy while the bindings sent to the panel are being saved. */
    public boolean isBusy() {
        // Returns false when no host activity is attached.
        return panelActivity != null && panelActivity.isSaving();
    }

    @Override
    protected void refreshDeviceState() {}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPanelInit() {

    }

    @Override
    public void onSwitchesBound() {
        if (panelActivity == null) return;
        // 不是主面板
        if (!DeviceHelper.isMainServer(deviceInfo)) {
            return;
        }
        // The timeout is started before the early return below, so a run that only set
        // isMeshUpdating still waits for replies.
        if (!ListUtils.isEmpty(addedSwitchList) || isMeshUpdating) {
            panelActivity.startTimeout();
        }
        if (ListUtils.isEmpty(addedSwitchList)) return;

        panelActivity.uploadPanelConfig();
        int sensorAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : addedSwitchList) {
            // 一组
            if (TextUtils.isEmpty(switchInfo.getDeviceCode())) {
                List<String> addrList = switchInfo.getGroupDeviceMeshAddress();
                if (ListUtils.isEmpty(addrList)) continue;
                FamilyRoomInfo roomInfo = DBHelper.getInstance().getGroupInfo(switchInfo.getGroupCode());
                Logger.d("--groupInfo = " + roomInfo);
                // A group known to the local database gets one command at the switch's mesh
                // address; otherwise each light's address in the list is sent to.
                if (roomInfo != null){ // 发给组地址
                    LightCommands.getInstance().sendFixedTemperature(switchInfo.getMeshAddress(), sensorAddress, false, false);
                }else {// 发给组内每个灯
                    for (String destAddress : addrList) {
                        LightCommands.getInstance().sendFixedTemperature(Integer.parseInt(destAddress), sensorAddress, false, false);
                    }
                }
                continue;
            }
            // Without relation info or device groups, the light is sent to directly.
            if (deviceRelatedInfo == null || ListUtils.isEmpty(deviceRelatedInfo.getDeviceGroup())) {
                LightCommands.getInstance().sendFixedTemperature(switchInfo.getMeshAddress(), sensorAddress, false, false);
                continue;
            }
            // isContain stays true only when the light's address is found in none of the device
            // groups. A light that belongs to a group is not sent the command.
            boolean isContain = true;
            for (DeviceRelatedInfo.GroupDeviceInfo deviceGroup : deviceRelatedInfo.getDeviceGroup()) {// 当前灯是否包含在组中
                if (ListUtils.isEmpty(deviceGroup.getGroupDeviceCodes())) continue;
                List<String> addressList = new ArrayList<>();
                for (DeviceRelatedInfo.GroupDeviceInfo.GroupDeviceCodes addressInfo : deviceGroup.getGroupDeviceCodes()) { //组中灯的meshAddress
                    addressList.add(addressInfo.getMeshAddress());
                }
                Logger.d("--meshAddressList = " + addressList);
                // Addresses are compared as strings, so the int mesh address is converted first.
                if (addressList.contains(String.valueOf(switchInfo.getMeshAddress()))) {
                    isContain = false;
                    break;
                }
            }
            Logger.d("--switchInfo.getMeshAddress() = " + switchInfo.getMeshAddress());
            if (isContain) LightCommands.getInstance().sendFixedTemperature(switchInfo.getMeshAddress(), sensorAddress, false, false);
        }
    }
}
