/*
 * Implements the timer-editing hooks of the base timer screen for common mesh lights. init parses
 * the device's mesh address and, for a grouped device, the mesh address of the group found by its
 * small-group code. loadEditData fetches the device's server config item, parses it as a scene
 * list and passes it to selectScene. prepareDeviceSync sends a reset to the device address, then
 * startSave sends an effect command to the group address. A countdown event then either opens a
 * confirmation on a conflict or submits the timer. An alarm-info event whose id equals timerId
 * closes the screen, with flags shared with the base (timerSubmitted, pendingSave) gating both
 * handlers.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.AlarmInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.event.MeshLightAlarmInfoEvent;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.TextUtil;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Timer screen for common mesh lights.
 */
public class CommonLightAddTimerActivity extends BaseAddTimerActivity {

    /**
     * Parsed from the device's mesh address string; stays 0 when device is null or its address is
     * empty, and is the target of the reset and timer commands.
     */
    private int meshAddress;
    /**
     * Equals meshAddress unless the device is a group and a matching group record is found; only
     * startSave sends to it.
     */
    private int groupMeshAddress;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    /**
     * Requests the config item stored under the device key and, on success, parses it as JSON
     * scenes unless it is empty or one of the two special-id markers; loading is dismissed on both
     * outcomes and a failure only shows a toast.
     */
    private void getRepeatBits() {
        deviceApi.getDeviceConfigItem(DeviceUtils.getDeviceKey(device)).enqueue(new CallBack<MeshRemoteConfigureInfo>() {
            @Override
            public void success(MeshRemoteConfigureInfo meshRemoteConfigureInfo) {
                dismissLoading();
                if (meshRemoteConfigureInfo.getConfigItemInfo() != null) {
                    String configItem = meshRemoteConfigureInfo.getConfigItemInfo().getConfigItem();
                    // The scene chooser stores specialIdTwo when the scene list is empty, so that
                    // marker and specialIdOne are skipped instead of being fed to Gson.
                    if (!TextUtil.isEmpty(configItem) && !configItem.equals(LightIcons.specialIdOne) && !configItem.equals(LightIcons.specialIdTwo)) {
                        Gson parser = new Gson();
                        CommonLightScenesInfo commonLightScenesInfo = parser.fromJson(configItem, CommonLightScenesInfo.class);
                        if (commonLightScenesInfo != null && commonLightScenesInfo.getScenes() != null) {
                            List<CommonLightScenesInfo.PackageSceneInfo> scenes = commonLightScenesInfo.getScenes();
                            selectScene(scenes);
                        }
                    }
                }
            }

            @Override
            public void fail(int i) {
                dismissLoading();
                showToast(R.string.agg);
            }
        });
    }

    @Override
    protected void sendTimerToDevice(int alarmInfoNumberForDevice, int relayIndex, int hour, int minute, int repeatBits, int type, int alarmId) {
        // Addressed to the device's own mesh address, not the group address, with the current
        // online flags of device and gateway.
        LightCommands.getInstance().sendLightBeltPattern(meshAddress, alarmInfoNumberForDevice,
                relayIndex, hour, minute, repeatBits, type, alarmId, device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Base setup runs first because device, read below, is never assigned in this class.
        super.init(savedInstanceState);

        if (device != null && !TextUtil.isEmpty(device.getMeshAddress())) {
            // Integer.parseInt throws NumberFormatException on a non-numeric address; "12" gives
            // 12.
            meshAddress = Integer.parseInt(device.getMeshAddress());
            groupMeshAddress = meshAddress;
            if (device.isGroup()) {
                // If no group matches the code, groupMeshAddress keeps the device's own address.
                DevicelistInfo.DeviceInfo groupDevice = DeviceUtils.findGroupByCode(device.getSmallGroupCode());
                if (groupDevice != null) {
                    groupMeshAddress = Integer.parseInt(groupDevice.getMeshAddress());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightAlarmInfoEvent event) {
        if (isDestroyed()) {
            return;
        }

        final AlarmInfo alarmInfo = event.getAlarmInfo();
        // The first alarm-info event after a submission only clears timerSubmitted; a later event
        // must arrive to close the screen.
        if (timerSubmitted) {
            timerSubmitted = false;
            return;
        }

        // On a matching id the timeout is cancelled so it cannot fire after success, and every
        // open instance of this screen is finished.
        if (alarmInfo.getId() == timerId) {
            dismissLoading();
            handler.removeCallbacks(timeoutRunnable);
            showToast(R.string.a3y);
            ActivityStack.getInstance().finishActivitiesOfClass(CommonLightAddTimerActivity.class);
        }
    }

    @Override
    protected void prepareDeviceSync() {
        // The reset and the save go out back to back with no wait; the reset targets the device
        // address, the save the group address.
        LightCommands.getInstance().sendTopLightReset(meshAddress, 240,
                device.isDeviceOnLine(), device.isGatewayOnLine());

        startSave();
    }

    @Override
    protected void startSave() {
        LightCommands.getInstance()
                .sendLightEffect(groupMeshAddress, 240,
                        device.isDeviceOnLine(), device.isGatewayOnLine());
    }

    @Override
    protected void loadEditData() {
        getRepeatBits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        // Once pendingSave is set, every later countdown event is ignored by this handler.
        if (isFinishing() || pendingSave)
            return;
        pendingSave = true;

        int delay = event.getCountdownInfo().getDelay();
        // A positive delay that conflicts stops the timeout and defers to the user's confirmation;
        // a zero or negative delay, or no conflict, submits at once with false.
        if (delay > 0 && checkTimerConflict(delay)) {
            handler.removeCallbacks(timeoutRunnable);
            showConfirmDialog(delay);
            return;
        }
        submitTimer(false);
    }
}
