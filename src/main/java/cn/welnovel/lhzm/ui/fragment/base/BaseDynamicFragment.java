/*
 * Base screen for dynamic colour effects on a light. It takes the current device from the
 * application, wires the style switch, colour block list, speed bar and brightness bar to itself,
 * and turns their callbacks into calls on abstract send methods that each subclass implements. The
 * main path is sendDynamicCommand: it checks permission, requires at least two colours, sends the
 * per-colour, style, follow-light and colour-list commands in a fixed order, then stores the built
 * events as JSON in the database. The colour list is filled either from defaults chosen by
 * pageStyle in loadDefaultColors or from saved events in showDynamicEvents. A first-run tip and
 * guide dialog pair is gated by guidePending and userVisible. One Handler runs the delayed dialog
 * and the loading dismissal, and onDestroy cancels both.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DeviceSingleInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.event.LightBeltDynamicEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightSwitchSpeedSeekBarView;
import cn.welnovel.lhzm.widget.SwitchDynamicStyleView;
import cn.welnovel.lhzm.widget.dialog.ChoiceDialog;
import cn.welnovel.lhzm.widget.dialog.ColorStyleDialog;
import cn.welnovel.lhzm.widget.dialog.LightColorDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicFragment extends BaseFragment
        implements ColorBlockListView.OnColorBlockListener, SwitchDynamicStyleView.ModuleClickListener
        , LightColorDialog.ColorChangeListener, LightSwitchSpeedSeekBarView.SwitchSpeedListener
        , LightBrightnessSeekBarView.BrightnessChangeListener, View.OnTouchListener {

    /**
     * Set from MyApplication in onFragmentCreated. When it is null, setup stops there and no view
     * gets its listeners.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Stored by setLightCount. Nothing in this class reads it.
     */
    public int lightCount;
    @BindView(R.id.aqu)
    public SwitchDynamicStyleView switchStyle;
    @BindView(R.id.k_)
    public ColorBlockListView colorBlockListView;
    @BindView(R.id.aqq)
    public LightSwitchSpeedSeekBarView switchSpeed;
    @BindView(R.id.amo)
    public LightBrightnessSeekBarView seekbarBrig;
    @BindView(R.id.aqk)
    public ScrollView svContent;
    @BindView(R.id.a36)
    public LinearLayout llBrightness;

    public boolean dynamicStyleOn; //动态颜色是否开启
    /**
     * Read by initView during onFragmentCreated, so it must be set through setPageStyle before the
     * fragment is created to affect the brightness bar.
     */
    public ColorfulPageStyle pageStyle;
    public LightColorDialog cctDialog;
    public ColorStyleDialog tipDialog;
    public ChoiceDialog guideDialog;
    /**
     * Set to true by showDynamicEvents. Nothing in this class reads it.
     */
    public boolean listChanged;

    /**
     * Set by loadDefaultColors when the device has not been guided, and cleared only when the tip
     * dialog actually shows. While it stays true, each visibility change retries showTipDialog.
     */
    public boolean guidePending;
    public boolean userVisible;

    /**
     * Follow-light node string from the server. It stays null if loadFollowNode fails, and
     * sendDynamicCommand parses it with Integer.parseInt.
     */
    public String followNode;

    /**
     * Posts the delayed tip dialog and stopTask. onDestroy removes all of its callbacks.
     */
    public Handler handler = new Handler();
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    public Gson jsonUtil = new Gson();

    /**
     * Cleared by setLightCount and showDynamicEvents. sendDynamicCommand works on a local list of
     * the same name instead.
     */
    public List<LightBeltDynamicEvent> dynamicEvents = new ArrayList<>();

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // initDevice runs before initView, so any state it sets is in place when initView reads
        // pageStyle and dynamicStyleOn.
        initDevice();
        initView();
        bindListeners();
        loadFollowNode();
    }

    private void bindListeners() {
        switchStyle.setModuleClickListener(this);
        colorBlockListView.setColorBlockListener(this);
        switchSpeed.setProgressChangedListener(this);
        seekbarBrig.setProgressChangedListener(this);
        // Any touch on the scroll area takes the colour list out of delete mode.
        svContent.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        colorBlockListView.exitDeleteMode();
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }

    /**
     * Both dialogs are created once and reused. The tip appears after a 3000 ms delay; dismissing
     * it opens the guide dialog, and confirming the guide stores the guided flag under the device
     * key. Once that flag is stored, loadDefaultColors no longer sets guidePending for that
     * device.
     */
    private synchronized void showTipDialog() {
        if (!userVisible) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new ColorStyleDialog(context, pageStyle, new ColorStyleDialog.Callback2() {
                @Override
                public void onDismiss() {
                    if (guideDialog == null) {
                        guideDialog = new ChoiceDialog(context, new ChoiceDialog.Callback2() {
                            @Override
                            public void onConfirm() {
                                DBHelper.getInstance().updateDynamicGuide(DeviceUtils.getDeviceKey(deviceInfo), true);
                            }
                        });
                    }
                    guideDialog.show();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Visibility is checked again because the user may leave during the 3 s wait. In
                // that case guidePending stays true and setUserVisibleHint retries later.
                if (!userVisible) {
                    return;
                }
                guidePending = false;
                tipDialog.show();
            }
        }, 3000);
    }

    private void initView() {
        // The white-only style hides the shared brightness bar. In that style buildDynamicEvents
        // takes each colour's own brigValue instead.
        if (pageStyle != null && pageStyle == ColorfulPageStyle.DYNAMIC_WHITE) {
            seekbarBrig.setVisibility(View.GONE);
        }
        switchStyle.setStyleOn(dynamicStyleOn);
        initSwitchViews();
    }

    @Override
    public void onColorClick(ColorInfo colorInfo, View view) {

    }

    @Override
    public void onAddClick() {
        // At capacity the add is refused with a toast and no dialog opens.
        if (colorBlockListView.getColorInfos().size() >= colorBlockListView.getMaxNum()) {
            colorBlockListView.exitDeleteMode();
            showToast(R.string.ah1);
            return;
        }
        int maxTep = 0;
        int minTep = 0;
        // The range is used only when it has exactly two entries, read as minimum then maximum.
        // For example, [2700, 6500] gives minTep 2700 and maxTep 6500; any other result leaves
        // both at 0.
        List<Integer> lights = DeviceUtils.getCctRange(deviceInfo);
        if (lights != null && lights.size() == 2) {
            minTep = lights.get(0);
            maxTep = lights.get(1);
        }
        // The dialog takes the maximum before the minimum.
        cctDialog = new LightColorDialog(context, maxTep, minTep, pageStyle, this);
        cctDialog.show();
    }

    @Override
    public void onColorAdded(List<ColorInfo> list) {

    }

    @Override
    public void onColorDeleted(List<ColorInfo> list) {

    }

    @Override
    public void onColorConfirmed(ColorInfo colorInfo) {
        LogUtil.logError("-choose color-" + colorInfo);
        colorBlockListView.addColor(colorInfo);
    }

    @Override
    public void onColorPickerColorChanged(int color) {

    }

    @Override
    public void onColorPickerIndexChanged(int index) {

    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {

    }

    @Override
    public void onBrightnessProgress(SeekBar seekBar) {
        // Each progress tick sends the current brightness.
        sendBrightnessValue(seekBar.getProgress());
    }

    @Override
    public void onBrightnessSeekStart(SeekBar seekBar) {
        // Queued commands are dropped first, so stale values do not go out ahead of the new drag.
        CommandQueue.getInstance().clearQueue();
        sendBrightnessValue(seekBar.getProgress());
    }

    @Override
    public void onBrightnessSeekStop(SeekBar seekBar) {
        onBrightnessReleased();
    }

    @Override
    public void onFirstModuleClick() {
        // Each of the four module buttons puts a different switch mode (7 to 10) on the speed bar
        // and leaves delete mode.
        switchSpeed.setSwitchMode(7);
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onSecondModuleClick() {
        switchSpeed.setSwitchMode(8);
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onThirdModuleClick() {
        switchSpeed.setSwitchMode(9);
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onFourthModuleClick() {
        switchSpeed.setSwitchMode(10);
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onTemperatureProgress(SeekBar seekBar) {
        // These SwitchSpeedListener callbacks treat the bar's progress as a delay value.
        sendDelayValue(seekBar.getProgress());
    }

    @Override
    public void onTemperatureSeekStop(SeekBar seekBar) {
        // On release the queue is cleared before the final value is sent, so that value does not
        // wait behind intermediate ones.
        CommandQueue.getInstance().clearQueue();
        sendDelayValue(seekBar.getProgress());
    }

    @Override
    public void onTemperatureValue(int temperature) {

    }

    @Override
    public void onTemperatureSeekStart(SeekBar seekBar) {
        // Starting a drag on this bar calls onBrightnessReleased.
        onBrightnessReleased();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tip dialog and stopTask so neither runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called last in sendDynamicCommand, after the colour list has been sent.
     */
    public abstract void resetSendState();

    /**
     * Called first in sendDynamicCommand, before any per-colour command.
     */
    public abstract void sendPendingData();

    @Override
    public void onStartTracking(SeekBar seekBar) {
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {

    }

    @Override
    public void onStopTracking2(SeekBar seekBar) {

    }

    @Override
    public void onStartTracking2(SeekBar seekBar) {
        colorBlockListView.exitDeleteMode();
    }

    @Override
    public void onProgressChanged3(SeekBar seekBar) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jz;
    }

    /**
     * buildDynamicEvents calls this for non-RGB colours, passing the colour index, the colour
     * temperature and the brightness in these three positions.
     */
    public abstract void sendDynamicStyle(int style, int delayTime, int brightness);

    /**
     * sendDynamicCommand passes the selected style, the colour count, the speed bar delay and the
     * direction flag from DeviceUtils.getDirection.
     */
    public abstract void sendStyleWithFlag(int style, int colorCount, int delayTime, boolean outMusic);

    public abstract void sendColorList(List<ColorInfo> colors, int style, int delayTime);

    public abstract void sendLightIndex(int index);

    public abstract void sendFollowLight(int followNode);

    /**
     * Called by buildDynamicEvents for each RGB colour, with its index, packed colour and
     * brightness.
     */
    public abstract void setColorAt(int index, int color, int brightness);

    public abstract void sendBrightnessValue(int brightness);

    public abstract void sendDelayValue(int delayTime);

    public abstract void initSwitchViews();

    public abstract void onBrightnessReleased();

    public abstract void initDevice();

    /**
     * In this class it only checks for destruction and does nothing else.
     */
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (destroyed) {
            return;
        }
    }

    public void sendDynamicCommand() {
        colorBlockListView.exitDeleteMode();
        // Permission is checked against context and again against the host activity cast to
        // BaseActivity. Either failure returns before loading is shown.
        if (!DeviceHelper.checkControlPermission(deviceInfo, context)) return;
        boolean direction = DeviceUtils.getDirection(deviceInfo);
        colorBlockListView.exitDeleteMode();
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity()))
            return;
        List<ColorInfo> colors = colorBlockListView.getColorInfos();
        // A null list or fewer than two colours shows a toast and sends nothing.
        if (colors == null || colors.size() < 2) {
            showToast(R.string.ag8);
            return;
        }
        int style = switchStyle.getSwitchStyle();
        showLoading();

        // The send order is fixed: pending data, per-colour commands, style flag, optional follow
        // node, colour list, reset.
        sendPendingData();

        // This call already sends setColorAt or sendDynamicStyle for each colour while it builds
        // the events.
        List<LightBeltDynamicEvent> dynamicEvents = buildDynamicEvents(colors);

        sendStyleWithFlag(style, colors.size(), switchSpeed.getDelayTime(), direction);

        // The follow node is sent only for follow styles and only once loadFollowNode has
        // succeeded.
        if (DeviceUtils.isFollowStyle(style)) {
            if (!TextUtil.isEmpty(followNode)) {
                sendFollowLight(Integer.parseInt(followNode));
            }
        }

        sendColorList(colors, style, switchSpeed.getDelayTime());
        resetSendState();

        // Loading is dismissed after a delay that grows with the colour count. For example, with a
        // sendDelay of 100 and 3 colours, the delay is 3 × 100 + 1000 = 1300 ms.
        handler.postDelayed(stopTask, colors.size() * CommandQueue.sendDelay + 1000L);

        // buildDynamicEvents returns a new list every time, so this branch always runs. A summary
        // event with style, count and delay is appended before the list is saved.
        if (dynamicEvents != null) {
            dynamicEvents.add(new LightBeltDynamicEvent(200, style, colors.size(),
                    switchSpeed.getDelayTime()));
            saveDynamicInfo(dynamicEvents);
        }

    }

    /**
     * Only dismisses the loading shown by sendDynamicCommand.
     */
    private Runnable stopTask = new Runnable() {

        @Override
        public void run() {
            dismissLoading();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility flag is updated before the retry, because showTipDialog returns early
        // when the fragment is not visible.
        userVisible = isVisibleToUser;
        if (guidePending) showTipDialog();
    }

    public void loadFollowNode() {
        // The host must be a BaseCommonLightActivity. The primary device's code is queried, and a
        // failed request leaves followNode unchanged.
        DevicelistInfo.DeviceInfo lightInfo = ((BaseCommonLightActivity) getActivity()).getPrimaryDevice();
        deviceApi.getDeviceInfo(lightInfo.getDeviceCode()).enqueue(new CallBack<DeviceSingleInfo>() {
            @Override
            public void success(DeviceSingleInfo deviceSingleInfo) {
                followNode = deviceSingleInfo.getDeviceClassInfo().getFollowLightNode();
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    /**
     * A count of 0 dismisses loading at once. Otherwise sendLightIndex is called for each index
     * from 0 to lightCount - 1, after the stored events are cleared.
     */
    public synchronized void setLightCount(final int lightCount) {
        if (lightCount == 0) {
            dismissLoading();
        }
        this.lightCount = lightCount;
        dynamicEvents.clear();
        for (int i = 0; i < lightCount; i++) {
            sendLightIndex(i);
        }
    }

    /**
     * Serializes the events with Gson and stores the JSON under the device key. An empty result is
     * not written.
     */
    private void saveDynamicInfo(List<LightBeltDynamicEvent> dynamicEvents) {
        if (dynamicEvents == null) return;
        String str = jsonUtil.toJson(dynamicEvents);
        if (TextUtil.isEmpty(str)) return;
        DBHelper.getInstance().updateDynamicInfo(DeviceUtils.getDeviceKey(deviceInfo), str);
    }

    /**
     * Public so that subclasses can post loadDefaultColors through the handler.
     */
    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadDefaultColors();
        }
    };

    //加载默认颜色
    public void loadDefaultColors() {
        if (destroyed) {
            return;
        }

        // A pageStyle not listed in the switch leaves this null, and the null is passed on to
        // setColors and saveColors.
        List<ColorInfo> colorInfos = null;

        if (pageStyle != null) {
            switch (pageStyle) {
                case DYNAMIC_RGB:
                case DYNAMIC_RGB_CCT:
                case DYNAMIC_RGB_WHITE:
                    colorInfos = DeviceUtils.getDefaultRgbColors(context);
                    break;
                case DYNAMIC_CCT:
                    colorInfos = DeviceUtils.getDefaultCctColors(context);
                    break;
                case DYNAMIC_WHITE:
                    colorInfos = DeviceUtils.getDefaultWhiteColors(context);
                    if (llBrightness != null) {
                        llBrightness.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            colorInfos = DeviceUtils.getDefaultRgbColors(context);
        }

        if (colorBlockListView != null) {
            colorBlockListView.setColors(colorInfos);
        }
        ((BaseCommonLightActivity) getActivity()).saveColors(colorInfos, 1);
        // The defaults are style 7, a delay of 5000 and brightness 100.
        switchStyle.selectStyle(7, true);
        switchSpeed.setModeAndValue(7, 5_000);
        seekbarBrig.setProgress(100);
        dismissLoading();

        // Groups never get the guide. A single device gets it when it has no stored record or its
        // guided flag is false.
        if (!deviceInfo.isGroup()) {
            CommonLightInfo lightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(deviceInfo));
            if (lightInfo == null || !lightInfo.getIsGuided()) {
                guidePending = true;
                if (userVisible) {
                    showTipDialog();
                }
            }
        }
    }

    /**
     * Rebuilds colour blocks from saved events. Zero RGB means a temperature entry: a cct of 255
     * becomes a white block, and any other cct becomes a temperature block. For example, an event
     * with RGB (0,0,0), cct 255 and brightness 80 becomes a white block with brigValue 80.
     * Non-zero RGB becomes a plain colour block, and the first event's brightness goes to the bar.
     */
    public void showDynamicEvents(List<LightBeltDynamicEvent> events) {
        if (destroyed) {
            return;
        }
        List<ColorInfo> colors = new ArrayList<>();
        for (LightBeltDynamicEvent event : events) {
            ColorInfo info;
            if (event.getRed() == 0 && event.getGreen() == 0 && event.getBlue() == 0) {
                if (event.getCct() == 255) {
                    info = new ColorInfo(DeviceUtils.getWhiteColor(context, event.getBrightness()), 255, event.getBrightness());
                } else {
                    info = new ColorInfo(DeviceUtils.getCctColor(context, event.getCct()), event.getCct(), event.getBrightness());
                }
            } else {
                info = new ColorInfo(ColorUtils.rgb(event.getRed(), event.getGreen(), event.getBlue()));
            }
            colors.add(info);
        }
        if (colorBlockListView != null) {
            colorBlockListView.setColors(colors);
        }
        // An empty list leaves the brightness bar untouched.
        if (events.size() > 0) {
            seekbarBrig.setProgress(events.get(0).getBrightness());
        }
        dynamicEvents.clear();
        listChanged = true;
        dismissLoading();
    }

    public void applyEventStyle(LightBeltDynamicEvent event) {
        LogUtil.logError("---setSwitchStyle---" + event);
        // Older mode numbers are converted before the mode is applied to the style switch and the
        // speed bar.
        event.oldModeTransformNewMode();
        switchStyle.selectStyle(event.getMode(), true);
        switchSpeed.setModeAndValue(event.getMode(), event.getDelayTime());
    }

    /**
     * Builds one event per colour and sends each colour as it goes. For example, red at index 0
     * with the bar at 80 calls setColorAt(0, rgb(255,0,0), 80) and records event (200, 0, 255, 0,
     * 0, 0, 80).
     */
    public List<LightBeltDynamicEvent> buildDynamicEvents(List<ColorInfo> colorInfoList) {

        List<LightBeltDynamicEvent> dynamicEvents = new ArrayList<>();

        for (int i = 0; i < colorInfoList.size(); i++) {

            ColorInfo colorInfo = colorInfoList.get(i);

            int brig;
            // Brightness comes from each colour only in the white-only style. Every other style
            // uses the shared bar value.
            if (pageStyle != null && pageStyle == ColorfulPageStyle.DYNAMIC_WHITE) {
                brig = colorInfo.brigValue;
            } else {
                brig = seekbarBrig.getProgress();
            }

            // colorType 1 is treated as RGB. Every other type is sent as a colour temperature with
            // zero RGB.
            if (colorInfo.colorType == 1) {
                int red = Color.red(colorInfo.colorValue);
                int green = Color.green(colorInfo.colorValue);
                int blue = Color.blue(colorInfo.colorValue);
                setColorAt(i, ColorUtils.rgb(red, green, blue), brig);
                dynamicEvents.add(new LightBeltDynamicEvent(200, i, red, green, blue, 0, brig));
            } else {
                int cct = colorInfo.tempValue;
                sendDynamicStyle(i, cct, brig);
                dynamicEvents.add(new LightBeltDynamicEvent(200, i, 0, 0, 0, cct, brig));
            }

        }
        return dynamicEvents;
    }

    /**
     * In this class it only checks for destruction.
     */
    public void onWifiDeviceChanged(WiFiLightDeviceInfo lightDeviceInfo) {
        if (destroyed) {
            return;
        }
    }

    public void setPageStyle(ColorfulPageStyle style) {
        this.pageStyle = style;
    }

    public void setDynamicStyleOn(boolean styleOn) {
        this.dynamicStyleOn = styleOn;
        // Before views are bound, the value is only stored, and initView applies it later.
        if (switchStyle != null) {
            switchStyle.setStyleOn(dynamicStyleOn);
        }
    }
}
