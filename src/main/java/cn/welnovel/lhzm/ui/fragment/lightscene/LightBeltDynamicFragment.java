/*
 * Runs the dynamic light-belt page for scene 200: user edits become LightCommands to the device's
 * mesh address, and device replies arrive as LightBeltDynamicEvent on the main thread. Replies
 * whose colorId is 0xFF carry style and light count and are applied at once. Colour-block replies
 * are collected in dynamicEvents until lightCount of them are present, and are then shown. A
 * cached JSON copy in the database is used first when present; otherwise a query is sent and
 * loadTask is scheduled as a fallback, which a reply that passes the early checks cancels.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.event.LightBeltDynamicEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseDynamicFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.google.gson.reflect.TypeToken;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightBeltDynamicFragment extends BaseDynamicFragment {

    /**
     * Read from the host activity; only the light-index query uses it.
     */
    private int groupAddress;
    private int meshAddress;


    @Override
    public void sendStyleWithFlag(int style, int schedule, int speed, boolean rgbBelt) {
        LightCommands.getInstance().sendLightBeltDynamicPattern(meshAddress, 200, style, schedule, speed, rgbBelt, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendColorList(List<ColorInfo> mList, int index, int colorListIndex) {
    }

    @Override
    public void setColorAt(int index, int colorValue, int brightness) {
        // Color splits the packed colour into channels, e.g. 0xFFFF8000 gives red 255, green 128,
        // blue 0.
        LightCommands.getInstance().sendLightBeltCurve(meshAddress, 200,
                index, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue), brightness, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicEvent(LightBeltDynamicEvent event) {
        // Replies are dropped while the page is not resumed or while listChanged is set.
        if (!isResumed() || listChanged) return;
        // When the device is reachable directly, copies relayed through the gateway are skipped,
        // so only direct replies are handled.
        if (deviceInfo.isDeviceOnLine() && event.isGateway()) {
            return;
        }
        LogUtil.logError("-ightBeltDynamicEvent-" + event);
        // A reply arrived, so the fallback load is cancelled. removeCallbacks drops every queued
        // post of loadTask, including both delays set in initSwitchViews.
        handler.removeCallbacks(loadTask);
        if (event.isEmpty()) {
            loadDefaultColors();
            return;
        }
        if (event.getSceneId() == 200) {
            // The 0xFF entry carries the number of spots, which becomes the block count that
            // handleDynamicEvent waits for.
            if (event.getColorId() == 0xFF) {
                setLightCount(event.getSpotNumber());
            }
            handleDynamicEvent(event);
        }
    }

    @Override
    public void sendLightIndex(int lightIndex) {
        // Sent to the group address rather than meshAddress; initSwitchViews passes 0xFF here when
        // no cache exists.
        LightCommands.getInstance().sendLightBeltRatio(groupAddress, 200, lightIndex, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendFollowLight(int mode) {
        LightCommands.getInstance().sendLightSceneTiming(meshAddress, mode, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendBrightnessValue(int brightness) {
        LightCommands.getInstance().sendLightValue(meshAddress, brightness, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendDelayValue(int delay) {
        LightCommands.getInstance().sendLightLevel(meshAddress, delay, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void initSwitchViews() {
        // Schedules a fallback load after 5 s while the page is visible; a reply that arrives
        // first cancels it.
        if (userVisible) {
            handler.postDelayed(loadTask, 5000L);
        }
        CommonLightInfo mLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceCode(deviceInfo));
        // With no cache, another fallback is scheduled at 3 s and the 0xFF light index is sent.
        if (mLightInfo == null || TextUtil.isEmpty(mLightInfo.getDynamicInfo())) {
            handler.postDelayed(loadTask, 3000);
            sendLightIndex(0xFF);
        } else {
            LogUtil.logError("-getDynamicInfo-" + mLightInfo.getDynamicInfo());
            // Cached entries are split: colour blocks are gathered and shown together, and every
            // other entry is applied as style straight away. A null parse result shows nothing.
            List<LightBeltDynamicEvent> result = jsonUtil.fromJson(mLightInfo.getDynamicInfo(), new TypeToken<List<LightBeltDynamicEvent>>() {
            }.getType());
            if (result != null) {
                List<LightBeltDynamicEvent> list = new ArrayList<>();
                for (LightBeltDynamicEvent item : result) {
                    if (item.isColorBlock()) {
                        list.add(item);
                    } else {
                        applyEventStyle(item);
                    }
                }
                showDynamicEvents(list);
            }
        }
    }

    @Override
    public void initDevice() {
        // This is set before the empty check, so the group address is known even when the device
        // has no mesh address.
        groupAddress = ((BaseCommonLightActivity) getActivity()).getMeshAddressInt();
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void sendPendingData() {
        LightCommands.getInstance().sendQueryState(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void onBrightnessReleased() {
        LightCommands.getInstance().sendStatusQuery(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void resetSendState() {
        LightCommands.getInstance().sendLightCurve(meshAddress, 200, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    @Override
    public void sendDynamicStyle(int resId, int stype, int sParams) {
        LightCommands.getInstance().sendLightBeltSegments(meshAddress, 200,
                resId, stype, sParams, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    public void handleDynamicEvent(LightBeltDynamicEvent bean) {
        if (bean.getColorId() == 0xFF) {
            applyEventStyle(bean);
        } else {
            dynamicEvents.add(bean);
            // With lightCount 3, the third block triggers display. Later blocks redisplay too,
            // because the list is not cleared here.
            if (dynamicEvents.size() >= lightCount) {
                showDynamicEvents(dynamicEvents);
            }
        }
    }

}
