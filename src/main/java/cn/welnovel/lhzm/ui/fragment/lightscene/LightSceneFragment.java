/*
 * Manages the scene list of one mesh light or group. openAddScene shows the locally cached list
 * first, then, when online, fetches the stored configuration from the server; applyRemoteConfig
 * shows it, clears it, or falls back to reading scenes from the device. querySceneData starts a 5
 * s timeout and sends the query, and onLightEvent collects the replies in sceneMap until the
 * reported total arrives; saveScenesToService then turns them into list entries and uploads them.
 * Editing or re-sending scenes goes through sendSceneCommands, whose command count sets how long
 * the loading indicator waits. loadDeviceScenes must run first, since every command uses
 * meshAddress or meshGroupId.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.graphics.Color;
import android.os.Bundle;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesFragment;

import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用类型-灯光配置场景Fragment
 *
 */
public class LightSceneFragment extends BaseScenesFragment {

    /**
     * Parsed from the device's mesh address string; it stays 0 if that string is empty, and every
     * per-scene send and apply command targets it.
     */
    private int meshAddress;//终端地址
    /**
     * Read from the host activity; used only for the scene query sent in querySceneData.
     */
    private int meshGroupId;
    /**
     * Replies are keyed by scene id, so a repeated reply for the same id replaces the earlier one
     * and does not raise the count checked against the reported total. It is null before the first
     * querySceneData, and each query replaces it.
     */
    private Map<Integer, SceneModelInfo> sceneMap;

    /**
     * 加载最新的场景
     */
    private void refreshScenesIfNeeded() {
        // When scene sync is disabled for this device, nothing is shown or sent.
        if (DeviceUtils.isSceneSyncDisabled(deviceInfo)) {
            return;
        }
        sendScenesToDevice(false);
    }

    /**
     * 发送最新的场景到设备上
     */
    private void sendScenesToDevice(boolean isDelay) {
        showLoading();
        // Sums the commands queued for every scene so the loading indicator stays up until the
        // queue should be empty. For example, one type 2 scene (1 command) and one type 1 scene
        // with three non-zero colours (3 + 1 + 1 = 5) give 6 × CommandQueue.sendDelay; the int
        // cast drops any fraction.
        int commandNum = 0;
        for (CommonLightScenesInfo.PackageSceneInfo sceneInfo : sceneList) {
            int sceneCommandNum = sendSceneCommands(sceneInfo, isDelay);
            commandNum += sceneCommandNum;
        }
        int delay = (int) (commandNum * CommandQueue.sendDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, delay
        );
    }

    /**
     * 从服务器获取设备的场景列表
     */
    private void fetchScenesFromServer() {
        // Group entries are looked up by small group code and single devices by device code;
        // applyRemoteConfig writes to the local cache under the same key.
        showLoading(10000L);
        String deviceConfigCode;
        if (deviceInfo.isGroup()) {
            deviceConfigCode = deviceInfo.getSmallGroupCode();
        } else {
            deviceConfigCode = deviceInfo.getDeviceCode();
        }
        if (!TextUtil.isEmpty(deviceConfigCode)) {
            deviceApi.getDeviceConfigItem(deviceConfigCode).
                    enqueue(new CallBack<MeshRemoteConfigureInfo>() {
                        @Override
                        public void success(MeshRemoteConfigureInfo data) {
                            LogUtil.logError("------findScenesFromServer-------success---");
                            // The view is switched to the loaded state before the configuration is
                            // parsed.
                            showScenesOrFailure(true, false);
                            applyRemoteConfig(data);
                        }

                        @Override
                        public void fail(int errorCode) {
                            LogUtil.logError("------findScenesFromServer-------fail---");
                            showScenesOrFailure(false, true);
                            showToast(R.string.agg);
                        }
                    });
        } else {
            // Without a code, failure is shown and no request is made.
            showScenesOrFailure(false, true);
        }
    }

    /**
     * Converts scenes reported by the device into list entries, then caches them locally and
     * uploads them. It does nothing until querySceneData has created sceneMap.
     */
    private void saveScenesToService() {
        if (sceneMap == null) {
            return;
        }
        List<CommonLightScenesInfo.PackageSceneInfo> sceneInfoList = new ArrayList<>();
        for (Map.Entry<Integer, SceneModelInfo> entry : sceneMap.entrySet()) {
            SceneModelInfo sceneInfo = entry.getValue();
            LogUtil.logError("saveDeviceScenesToService-" + sceneInfo);
            // A reported scene with red, green and blue all 0 becomes type 2, the type whose
            // brightness sendSceneCommands reads from getCctBri; any other colour is type 3. For
            // example, (0,0,0) gives type 2 and (255,0,0) gives type 3.
            int sceneType = 3;
            if (sceneInfo.getRed() == 0 && sceneInfo.getGreen() == 0
                    && sceneInfo.getBlue() == 0) {
                sceneType = 2;
            }
            int rgb = ColorUtils.rgbToColor(sceneInfo.getRed(), sceneInfo.getGreen(),
                    sceneInfo.getBlue());
            // The reported brightness fills both brightness arguments of the entry.
            sceneInfoList.add(new CommonLightScenesInfo().new PackageSceneInfo(sceneType,
                    sceneInfo.getId(),
                    DeviceUtils.getSceneIcon(sceneInfo.getId()),
                    DeviceUtils.getSceneName(getContext(), sceneInfo.getId()),
                    rgb, sceneInfo.getBrightness(), sceneInfo.getTemperature(),
                    sceneInfo.getBrightness()));
        }
        LogUtil.logError("场景列表适配-旧版非灯带设备上的场景数据-" + sceneInfoList);
        updateScenesView(sceneInfoList);
        saveScenesToServer(sceneInfoList, "----saveDeviceScenesToService---");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightSceneInfoEvent event) {
        LogUtil.logError("-读取设备场景数据-" + event.getSceneModelInfo());
        if (event.getSceneModelInfo().getId() == 241) {
            return;
        }
        // While defaults are loading, replies are dropped so they neither fill sceneMap nor start
        // another default load.
        if (defaultScenesLoading) {
            return;
        }
        SceneModelInfo sceneInfo = event.getSceneModelInfo();
        // An empty record cancels the timeout and loads defaults at once instead of waiting the
        // full 5 s.
        if (sceneInfo.isEmpty()) {
            //收到异常数据，标示该场景没有值
            handler.removeCallbacks(sceneTimeoutTask);
            loadDefaultScenes();
        } else {
            sceneMap.put(sceneInfo.getId(), sceneInfo);
            // The list is complete once the number of distinct ids reaches the total carried in
            // the record. With a total of 4, the fourth distinct id triggers the save, and
            // cancelling the timeout keeps it from saving a second time.
            if (sceneMap.size() >= sceneInfo.getTotal()) {
                handler.removeCallbacks(sceneTimeoutTask);
                saveScenesToService();
            }
        }
    }

    public void onlineStatusEvent(OnlineStatusEvent event) {
        // A matching scene mode confirms the apply, so loading ends, the mode is stored on
        // deviceInfo and the apply timeout is cancelled.
        if (selectedScene != null && event.getSceneMode() == selectedScene.getSceneId()) {
            dismissLoading();
            deviceInfo.setSceneMode(event.getSceneMode());
            handler.removeCallbacks(timeoutRunnable);
        }
        // Mode 0 is skipped; each list entry whose id matches the reported mode gets its
        // description refreshed.
        if (event.getSceneMode() != 0 && sceneList != null) {
            for (CommonLightScenesInfo.PackageSceneInfo sceneInfo : sceneList) {
                if (event.getSceneMode() == sceneInfo.getSceneId()) {
                    updateSceneDescription(sceneInfo);
                }
            }
        }
    }

    /**
     * Runs 5 s after querySceneData if the device never reported its full scene count. Whatever
     * scenes have arrived by then are saved, and if none arrived the empty case is handled.
     */
    public Runnable sceneTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (sceneMap.isEmpty()) {
                LogUtil.logError("场景列表适配-超时获取场景列表为空-");
                loadDefaultScenes();
            } else {
                LogUtil.logError("场景列表适配-超时获取场景列表不为空-");
                saveScenesToService();
            }
        }
    };

    @Override
    public void openAddScene() {
        //场景列表适配-从本地获取上次缓存的数据
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightInfoKey(deviceInfo));
        // The cached list is shown right away; when online, the server result shown later replaces
        // it.
        if (commonLightInfo != null && !TextUtil.isEmpty(commonLightInfo.getSceneList())) {
            CommonLightScenesInfo cacheScenes = new com.google.gson.Gson().fromJson(commonLightInfo.getSceneList(), CommonLightScenesInfo.class);
            LogUtil.logError("场景列表适配---------本地缓存列表--------" + cacheScenes.getScenes());
            updateScenesView(cacheScenes == null ? null : cacheScenes.getScenes());
        }
        if (com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            fetchScenesFromServer();
        }
    }

    @Override
    public void loadDeviceScenes() {
        // The group id is read before the empty-address check, so querySceneData can still send
        // its query when meshAddress stays unset.
        meshGroupId = ((CommonMeshLightActivity) getActivity()).getMeshAddressInt();
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void querySceneData() {
        // A new map discards replies from any earlier query, and the timeout is posted before the
        // command so that it fires even if no reply comes.
        sceneMap = new HashMap<>();
        handler.postDelayed(sceneTimeoutTask, 5000);
        // The scene query is 0xC0 with no parameters, the frame sendLightOff builds; the light
        // answers each stored scene with a 0xC1 record (onLightEvent).
        LightCommands.getInstance().sendLightOff(meshGroupId, deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onDefaultScenesApplied() {
        refreshScenesIfNeeded();
    }

    @Override
    public void editScene(CommonLightScenesInfo.PackageSceneInfo sceneInfo) {
        showLoading();
        // The scene is applied only after its queued commands should have been sent: commandNum ×
        // sendDelay plus a further 1000 ms.
        int commandNum = sendSceneCommands(sceneInfo, false);
        int delay = (int) (commandNum * CommandQueue.sendDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                applySceneToDevice(sceneInfo);
            }
        }, delay + 1000);
    }

    @Override
    public void applySceneToDevice(CommonLightScenesInfo.PackageSceneInfo sceneInfo) {
        // Selects the scene by its id on the single device address.
        LightCommands.getInstance().sendLightBrightness(meshAddress,
                sceneInfo.getSceneId(),
                deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    private void applyRemoteConfig(MeshRemoteConfigureInfo data) {
        if (data.getConfigItemInfo() != null) {
            String sceneInfoListString = data.getConfigItemInfo().getConfigItem();
            //修改服务器最新的缓存
            DBHelper.getInstance().updateSceneList(deviceInfo.isGroup()?deviceInfo.getSmallGroupCode():deviceInfo.getDeviceCode(),sceneInfoListString);
            // An empty string or specialIdOne falls back to reading scenes from the device,
            // specialIdTwo shows an empty list, and any other string is parsed as JSON into
            // CommonLightScenesInfo.
            if (TextUtil.isEmpty(sceneInfoListString) ||
                    sceneInfoListString.equals(LightIcons.specialIdOne)) {
                //设备重置默认没有保存场景列表
                LogUtil.logError("---------设备重置再添加--------");
                loadScenesForDevice();
            } else if (sceneInfoListString.equals(LightIcons.specialIdTwo)) {
                LogUtil.logError("场景列表适配---------设备场景全部删除--------");
                updateScenesView(null);
            } else {
                CommonLightScenesInfo sceneInfoList = new com.google.gson.Gson().fromJson(sceneInfoListString, CommonLightScenesInfo.class);
                LogUtil.logError("场景列表适配---------获取到设备场景列表--------" + sceneInfoList.getScenes());
                updateScenesView(sceneInfoList == null ? null : sceneInfoList.getScenes());
            }
        } else {
            // A missing config item is handled the same way as the empty case.
            loadScenesForDevice();
        }
    }

    @Override
    public void openSceneEditor(Bundle bundle) {
        // The editor opens with request code 1.
        openActivityForResult(bundle, 1, CommonLightAddScenesActivity.class);
    }

    private int sendSceneCommands(CommonLightScenesInfo.PackageSceneInfo sceneInfo, boolean isDelay) {
        int sceneType = sceneInfo.getSceneType();
        // timerNum counts every command this method queues; callers multiply it by
        // CommandQueue.sendDelay to size their waits.
        int timerNum = 0;
        int colorNum = 0;
        int brightness = 0;
        if (sceneType == 1) {
            // For type 1, the scene id is also passed as the colour-number argument of the final
            // command; for other types that argument is 0.
            colorNum = sceneInfo.getSceneId();
            List<ColorInfo> colors = sceneInfo.getColors();
            int realColorNum = 0;
            for (int i = 0; i < colors.size(); i++) {
                int intColor = colors.get(i).colorValue;
                // Empty colour slots are skipped, but the slot index i is still sent. For example,
                // colours [red, 0, blue] send curves for slots 0 and 2, and a realColorNum of 2.
                if (intColor == 0) {
                    continue;
                }
                LightCommands.getInstance().sendLightBeltCurve(meshAddress, sceneInfo.getSceneId(),
                        i, Color.red(intColor)
                        , Color.green(intColor), Color.blue(intColor),
                        sceneInfo.getDynamicBri(), deviceInfo.isDeviceOnLine(),
                        deviceInfo.isGatewayOnLine());
                timerNum++;
                realColorNum++;
            }
            LightCommands.getInstance().sendLightBeltDynamicPattern(meshAddress, sceneInfo.getSceneId(),
                    sceneInfo.getSwitchMode(), realColorNum, sceneInfo.getSwitchSpeed(), isDelay,
                    deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            timerNum++;

        } else {
            // Types 2 and 3 take their brightness from different fields; any other type sends 0.
            if (sceneInfo.getSceneType() == 2) {
                brightness = sceneInfo.getCctBri();
            } else if (sceneInfo.getSceneType() == 3) {
                brightness = sceneInfo.getRgbBri();
            }
        }
        // Every scene type ends with this command, so even a type 2 or 3 scene counts as one
        // command.
        timerNum++;
        LightCommands.getInstance().sendTopLightScene(meshAddress, sceneInfo.getSceneId(),
                brightness,
                Color.red(sceneInfo.getRgb()),
                Color.green(sceneInfo.getRgb()),
                Color.blue(sceneInfo.getRgb()),
                sceneInfo.getCct(), colorNum, deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
        return timerNum;
    }
}
