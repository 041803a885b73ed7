/*
 * Sends the stored panel configurations that concern one mesh address, on an IntentService worker
 * thread. start packs the address and panel list into an intent; onHandleIntent validates them,
 * and sendAllConfigs dispatches each panel by product type, 7 to sendControllerConfig and 17 to
 * sendSmartPanelConfig. Both parse the panel's JSON deviceConfig with one shared Gson instance,
 * find the entry matching the target address, and send commands with flags read from
 * GatewayShadowManager. Smart panel commands are spaced by Thread.sleep pauses, which are
 * acceptable because the work runs off the main thread.
 */
package cn.welnovel.lhzm.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.library.util.TextUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SendMeshConfigurationInfoService extends IntentService {
    public SendMeshConfigurationInfoService() {
        super("SendMeshConfigurationInfoService");
    }

    public static void start(Context context, int meshAddress, ArrayList<MeshDeviceRelatedPanelInfo.PanelInfo> panelInfos) {
        Intent intent = new Intent(context, SendMeshConfigurationInfoService.class);
        // This action string is the only one onHandleIntent accepts; intents with any other action
        // are ignored.
        intent.setAction("SendMeshConfigurationInfoService");
        intent.putExtra("bundle_key_mesh_meshaddress", meshAddress);
        intent.putExtra("mesh_configInfo", panelInfos);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (!action.equals("SendMeshConfigurationInfoService")) return;

        int meshAddress = intent.getIntExtra("bundle_key_mesh_meshaddress", 0);
        ArrayList<MeshDeviceRelatedPanelInfo.PanelInfo> panelInfos = (ArrayList<MeshDeviceRelatedPanelInfo.PanelInfo>) intent.getSerializableExtra("mesh_configInfo");
        // An address of 0, which is also the default when the extra is absent, or a missing or
        // empty list ends the work.
        if (meshAddress == 0 || panelInfos == null || panelInfos.isEmpty()) return;
        sendAllConfigs(meshAddress, panelInfos);

    }

    /**
     * 控制器配置下发
     */
    private void sendControllerConfig(int meshAddress, MeshDeviceRelatedPanelInfo.PanelInfo panelInfo, Gson gsonParser) throws InterruptedException {
        String deviceConfig = panelInfo.getDeviceConfig();
        // An empty config, or one equal to LightIcons.specialIdOne, means this panel has nothing
        // to send.
        if (TextUtil.isEmpty(deviceConfig) || LightIcons.specialIdOne.equals(deviceConfig)) {
            return;
        }
        ControllerConfigureInfo configureInfo = gsonParser.fromJson(deviceConfig, ControllerConfigureInfo.class);
        if (configureInfo == null || configureInfo.getGroups() == null) return;

        // The series check and both gateway flags are read once per panel and then used for the
        // matching group.
        boolean is56 = DeviceUtils.is56Series(panelInfo.getSeriesNum());
        boolean isManagerEnabled = GatewayShadowManager.getInstance().isManagerEnabled();
        boolean isClientConnected = GatewayShadowManager.getInstance().isClientConnected();

        for (ControllerConfigureInfo.PackageControllerInfo info : configureInfo.getGroups()) {
            // Only the first group whose mesh address equals the target is sent. The panel's mesh
            // address string and the keymap are parsed as integers, so a non-numeric value throws
            // NumberFormatException.
            if (meshAddress == info.getGroupMeshAddress()) {
                DeviceUtils.sendControllerGroupConfig(info.getGroupMeshAddress(), Integer.parseInt(panelInfo.getMeshAddress()),
                        Integer.valueOf(info.getKeymap()), isManagerEnabled, isClientConnected, is56, info);
                break;
            }
        }
    }


    /**
     * 配置互控
     */
    private void sendAllConfigs(int meshAddress, ArrayList<MeshDeviceRelatedPanelInfo.PanelInfo> panelInfos) {
        Gson gsonParser = new Gson();
        for (MeshDeviceRelatedPanelInfo.PanelInfo info : panelInfos) {
            int productType = info.getProductType();
            // Panels without a config are skipped before the switch; product types other than 7
            // and 17 fall through it untouched.
            if (TextUtil.isEmpty(info.getDeviceConfig())) continue;
            switch (productType) {
                case 7:
                    try {
                        sendControllerConfig(meshAddress, info, gsonParser);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    // Type 17 panels are sent only when SmartPanelUtils.isNotSpecialType returns
                    // false for their series category.
                    if (SmartPanelUtils.isNotSpecialType(info.getSeriesCategory())) {
                        break;
                    }
                    sendSmartPanelConfig(meshAddress, info, gsonParser);
                    break;
            }
        }
    }

    /**
     * 智控面板互控发送
     *
     * @param meshAddress 受控mesh地址
     * @param panelInfo   面板信息
     */
    private void sendSmartPanelConfig(int meshAddress, MeshDeviceRelatedPanelInfo.PanelInfo panelInfo, Gson gsonParser) {
        try {
            String deviceConfig = panelInfo.getDeviceConfig();
            if (TextUtil.isEmpty(deviceConfig) || LightIcons.specialIdOne.equals(deviceConfig)) {
                return;
            }
            SmartPanelConfigInfo configInfo = gsonParser.fromJson(deviceConfig, SmartPanelConfigInfo.class);

            if (configInfo == null || configInfo.getSwitchInfo() == null) {
                return;
            }
            boolean meshEnabled = GatewayShadowManager.getInstance().isManagerEnabled();
            boolean cloudConnected = GatewayShadowManager.getInstance().isClientConnected();
            // The pause before each command is 500 ms, or 200 ms when the gateway manager is
            // enabled. A scene task of default type needs two pauses, so it costs 1000 ms or 400
            // ms.
            int sleep = 500;
            if (meshEnabled) {
                sleep = 200;
            }
            int panelMeshAddress = Integer.parseInt(panelInfo.getMeshAddress());
            SmartPanelConfigInfo.SwitchInfo findInfo = null;
            // The first switch whose mesh address matches the target is sent. Its key then selects
            // the matching scene and countdown entries below.
            for (SmartPanelConfigInfo.SwitchInfo switchInfo : configInfo.getSwitchInfo()) {
                if (meshAddress == switchInfo.getMeshAddress()) {
                    findInfo = switchInfo;
                    Thread.sleep(sleep);
                    GatewayCommand.sendModeTimed(switchInfo.getMeshAddress(), switchInfo.getKey(), panelMeshAddress, meshEnabled, cloudConnected);
                    break;
                }
            }
            List<SmartPanelConfigInfo.Scene> scenes = configInfo.getScene();
            // Without a matching switch, no scene or countdown command is sent.
            if (findInfo == null) return;
            if (ListUtils.isEmpty(scenes)) scenes = new ArrayList<>();

            for (SmartPanelConfigInfo.Scene scene : scenes) {
                List<SmartPanelConfigInfo.Scene.SceneInfo> sceneInfos = scene.getSceneInfo();
                if (ListUtils.isEmpty(sceneInfos)) continue;
                for (SmartPanelConfigInfo.Scene.SceneInfo info : sceneInfos) {
                    // Within each scene, only the first entry whose key equals the found switch's
                    // key is used.
                    if (findInfo.getKey() != info.getSwitchInfo_key()) continue;

                    int type = info.getTaskType();
                    switch (type) {
                        // Task type 0 sends nothing, and types 1 and 2 send sendTimedCommand with
                        // 0 and 1. Any other type sends a mode command with 8 and the scene id,
                        // then a frame with brightness, colour (0 unless RGB) and cct.
                        case 0:
                            break;
                        case 1:
                            Thread.sleep(sleep);
                            GatewayCommand.sendTimedCommand(meshAddress, scene.getPanelKey(), panelMeshAddress, 0, meshEnabled, cloudConnected);
                            break;
                        case 2:
                            Thread.sleep(sleep);
                            GatewayCommand.sendTimedCommand(meshAddress, scene.getPanelKey(), panelMeshAddress, 1, meshEnabled, cloudConnected);
                            break;
                        default:
                            Thread.sleep(sleep);
                            GatewayCommand.sendModeDelayed(meshAddress, scene.getPanelKey(), panelMeshAddress, 8, scene.getSceneId(), meshEnabled, cloudConnected);
                            Thread.sleep(sleep);
                            int rgb = info.getIsRGB() ? info.getRgb() : 0;
                            GatewayCommand.sendEmptyFrame(meshAddress, scene.getSceneId(), info.getBrightness(), rgb, info.getDeviceCct(), meshEnabled, cloudConnected);
                            break;
                    }
                    break;
                }
            }
            //倒计时
            SmartPanelConfigInfo.Countdown countdown = configInfo.getCountdown();
            if (countdown == null) return;
            List<SmartPanelConfigInfo.Countdown.CountdownInfo> countDownInfos = countdown.getCountDownInfo();
            if (ListUtils.isEmpty(countDownInfos)) return;
            // Only the first countdown entry with the found key is considered, and it sends its
            // two commands only when isExecute is true.
            for (SmartPanelConfigInfo.Countdown.CountdownInfo info : countDownInfos) {
                if (findInfo.getKey() != info.getSwitchInfo_key()) continue;
                if (info.getIsExecute()) {
                    Thread.sleep(sleep);
                    GatewayCommand.sendTimedOn(meshAddress, 24, panelMeshAddress, 101, meshEnabled, cloudConnected);
                    Thread.sleep(sleep);
                    GatewayCommand.sendDelayCommand(meshAddress, 101, 255, countdown.getDelay(), meshEnabled, cloudConnected);
                }
                break;
            }
        } catch (InterruptedException e) {
            // An interrupt abandons whatever commands remain for this panel; sendAllConfigs then
            // moves on to the next panel.
            e.printStackTrace();
        }
    }
}
