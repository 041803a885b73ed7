/*
 * Base screen for picking one colour for a light, using a colour wheel, a brightness bar, seven
 * fixed colour presets and a user-editable list kept in the host activity's colour cache with slot
 * argument 3. Wheel drags and block taps go through throttleSendColor, which sends at most once
 * per sendIntervalMs unless forced. Brightness changes go through sendColorCommand, which clears
 * the command queue and sends pending data first when the motion ends. Subclasses implement the
 * actual send methods and initViews.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.DownLightColorPickupActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.colorpicker.ColorPickerView;
import cn.welnovel.lhzm.widget.colorpicker.ColorPickerListener;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRGBFragment extends BaseFragment
        implements ColorPickerListener, ColorBlockListView.OnColorBlockListener,
        LightBrightnessSeekBarView.BrightnessChangeListener, View.OnTouchListener {

    /**
     * Minimum gap between unforced colour sends. It starts at 300 ms and initColors raises it by
     * 300 when the host is WifiLightActivity.
     */
    private long sendIntervalMs = 300;
    public DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Time of the last throttled send. It starts at 0, so the first wheel event always passes.
     */
    private long lastSendTime;

    @BindView(R.id.a3i)
    public LinearLayout llContent;
    @BindView(R.id.kd)
    public ColorPickerView colorPickerView;
    @BindView(R.id.amo)
    public LightBrightnessSeekBarView seekbarBrig;
    @BindView(R.id.ka)
    public ColorBlockListView colorBlockListViewFix;
    @BindView(R.id.kb)
    public ColorBlockListView colorBlockListViewVary;
    @BindView(R.id.z8)
    public ImageView ivPickColor;
    @BindView(R.id.ex)
    public LinearLayout bottomModule;

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        initViews();
        bindListeners();
        initColors();
    }

    private void initColors() {
        if (getActivity() instanceof WifiLightActivity) {
            sendIntervalMs += 300;
        }
        seekbarBrig.setProgress(deviceInfo.getLightBrightness());
        // The wheel starts from the device's stored RGB colour when it is in RGB state, otherwise
        // from a resource colour.
        colorPickerView.setInitialColor(deviceInfo.isRGBState() ? deviceInfo.getDownLightRgb() : getResources().getColor(R.color.dc));
        List<ColorInfo> fixColors = new ArrayList<>();
        fixColors.add(new ColorInfo(ColorUtils.rgb(255, 0, 0)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(255, 128, 0)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(255, 255, 0)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(0, 255, 0)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(0, 255, 255)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(0, 0, 255)));
        fixColors.add(new ColorInfo(ColorUtils.rgb(128, 0, 255)));
        colorBlockListViewFix.setColors(fixColors);
        // Reads the same cache slot that onColorAdded and onColorDeleted write. A null result
        // leaves the list as laid out.
        List<ColorInfo> varyColors = ((BaseCommonLightActivity) getActivity()).getCachedRgbColors(3);
        if (varyColors != null) {
            colorBlockListViewVary.setColors(varyColors);
        }
    }

    private void bindListeners() {
        colorPickerView.addColorListener(this);
        colorBlockListViewFix.setColorBlockListener(this);
        colorBlockListViewVary.setColorBlockListener(this);
        seekbarBrig.setProgressChangedListener(this);
        llContent.setOnTouchListener(this);
    }

    @OnClick({R.id.z8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.z8:
                // Opens the colour pickup screen with request code 1.
                startForResult(null, 1, DownLightColorPickupActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorDeleted(List<ColorInfo> list) {
        ((BaseCommonLightActivity) getActivity()).saveColors(list, 3);
    }

    @Override
    public void onWheelColor(int colorValue, boolean fromUser, boolean reset) {
        LogUtil.logError("-onColor-" + Color.red(colorValue) + "-" + Color.green(colorValue) + "-"
                + Color.blue(colorValue) + "-" + fromUser + "-" + reset);
        // Changes that do not come from the user are ignored, so setting the wheel in code sends
        // nothing.
        if (!fromUser) {
            return;
        }
        throttleSendColor(colorValue, reset);
        resetColorLists();
        clearColorSelection();
    }

    public void clearColorSelection() {
        colorBlockListViewFix.exitDeleteMode();
        colorBlockListViewVary.exitDeleteMode();
    }

    public void resetColorLists() {
        colorBlockListViewFix.clearSelection();
        colorBlockListViewVary.clearSelection();
    }

    /**
     * When the device is not in RGB state or its brightness is 0, the colour is first sent
     * together with the bar's brightness. Then a forced send always goes out, and an unforced one
     * only once the interval has passed. For example, with a 300 ms interval and the last send at
     * 1000, an event at 1200 is dropped, while one at 1310 is sent and becomes the new
     * lastSendTime.
     */
    public synchronized void throttleSendColor(int colorValue, boolean forceSend) {
        if (!deviceInfo.isRGBState() || deviceInfo.getLightBrightness() == 0) {
            sendColorWithBrightness(colorValue, seekbarBrig.getProgress());
        }
        if (forceSend) {
            sendColorIndex(colorValue);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastSendTime >= sendIntervalMs) {
                lastSendTime = now;
                sendColorIndex(colorValue);
            }
        }
    }

    @Override
    public void onStartTracking(SeekBar seekBar) {
        // Clears queued commands and sends pending data before the drag begins.
        CommandQueue.getInstance().clearQueue();
        sendPendingCommand();
        clearColorSelection();
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {
        // The final value is sent with both flags set, so the queue is cleared again first.
        sendColorCommand(seekBar.getProgress(), true, true);
    }

    /**
     * throttleSendColor passes the colour value here.
     */
    public abstract void sendColorIndex(int brightness);

    public abstract void sendPendingCommand();

    @Override
    public void onColorAdded(List<ColorInfo> list) {
        ((BaseCommonLightActivity) getActivity()).saveColors(list, 3);
    }

    @Override
    public void onAddClick() {
        // When the user list is full, a toast is shown and nothing is added.
        if (colorBlockListViewVary.getColorInfos().size() >= colorBlockListViewVary.getMaxNum()) {
            showToast(R.string.wf);
            return;
        }
        clearColorSelection();
        int color = colorPickerView.getColor();
        // Adds the wheel's current colour, which then triggers onColorAdded to save the list.
        colorBlockListViewVary.addColor(new ColorInfo(color));
    }

    /**
     * With lastMotion set, the queue is cleared and pending data is sent ahead of the value.
     * Brightness callbacks pass the bar progress as colorValue.
     */
    public void sendColorCommand(int colorValue, boolean lastMotion, boolean isFinish) {
        if (lastMotion) {
            CommandQueue.getInstance().clearQueue();
            sendPendingCommand();
        }
        sendColor(colorValue, isFinish);
    }

    public abstract void sendColor(int color, boolean isFinish);

    public abstract void sendColorWithBrightness(int colorValue, int brightness);

    @Override
    public void onColorClick(ColorInfo colorInfo, View view) {
        // Tapping a block in one list clears the other list's selection, so only one block stays
        // selected.
        switch (view.getId()) {
            case R.id.ka:
                colorBlockListViewVary.setSelectColor(null);
                break;
            case R.id.kb:
                colorBlockListViewFix.setSelectColor(null);
                break;
            default:
                break;
        }
        if (colorInfo != null) {
            // Block taps are always forced past the throttle.
            throttleSendColor(colorInfo.colorValue, true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        clearColorSelection();
        return false;
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
        // Only user drags send, which keeps the programmatic setProgress calls below from echoing
        // back to the device.
        if (fromUser) {
            sendColorCommand(seekBar.getProgress(), false, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.k0;
    }

    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (destroyed) {
            return;
        }
        // Status updates move the bar only while the user is not dragging it.
        int brightness = DeviceUtils.convertBrightness(event.getBrightness());
        if (seekbarBrig != null && !seekbarBrig.isTracking()) {
            seekbarBrig.setProgress(brightness);
        }
    }

    public abstract void initViews();

    public void onWifiStatusChanged(WiFiLightDeviceInfo lightDeviceInfo) {
        if (destroyed) {
            return;
        }
        if (seekbarBrig != null && !seekbarBrig.isTracking()) {
            // Uses the brightness stored on deviceInfo, not the argument passed in.
            seekbarBrig.setProgress(DeviceUtils.brightnessToProgress(deviceInfo.getLightBrightness()));
        }
    }


}
