/*
 * Drives a color-temperature screen in which an arc slider picks a temperature, a brightness
 * slider sets brightness, one row of color blocks holds presets built from the device's Kelvin
 * range, and a second row holds colors the user adds, which are saved through the host activity.
 * On creation it reads the current device from the application, then lets the subclass prepare its
 * views, binds itself as listener to every widget and loads the device state, in that order. Arc
 * progress runs 0 to 100 and maps linearly onto the device's minimum to maximum Kelvin range.
 * Subclasses do the actual sending through the abstract methods, while the shared command queue is
 * cleared when a gesture starts or ends.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.widget.ArcSeekBar;
import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCCTFragment extends BaseFragment implements ArcSeekBar.OnArcProgressListener, ColorBlockListView.OnColorBlockListener, LightBrightnessSeekBarView.BrightnessChangeListener, View.OnTouchListener {


    @BindView(R.id.dt)
    public ArcSeekBar arcSeekBar;
    @BindView(R.id.ka)
    public ColorBlockListView colorBlockListViewFix;
    @BindView(R.id.kb)
    public ColorBlockListView colorBlockListViewVary;
    @BindView(R.id.ark)
    public TextView temperature;
    @BindView(R.id.amo)
    public LightBrightnessSeekBarView seekbarBrig;
    @BindView(R.id.ex)
    public LinearLayout bottomModule;
    @BindView(R.id.a3i)
    public LinearLayout llContent;

    public BaseCCTFragment() {
        DeviceApi api = Http.http.createApi(DeviceApi.class);
    }

    /**
     * Device shown on this page, read from the application in onFragmentCreated; when it is null,
     * setup stops and no listeners are bound.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Maps the arc progress of each preset block to its exact Kelvin value, so a preset position
     * shows the preset's number rather than the linear estimate; rebuilt on every buildColorBlocks
     * call.
     */
    private Map<Integer, Integer> progressTemperatures;


    /**
     * Kelvin bounds; both stay 0 until the device supplies a two-element range, and then every
     * Kelvin/progress conversion works with a step of 0.
     */
    private int minTemperature;
    private int maxTemperature;

    /**
     * The presets are rebuilt here because their colors and progress keys both depend on the
     * range.
     */
    private void setTemperatureRange(int minTemperature, int maxTemperature) {
        LogUtil.logError("-setTemperatureRange---min:" + minTemperature + ",max:" + maxTemperature);
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
        buildColorBlocks();
    }

    private void loadDeviceState() {
        // The range is applied only when exactly two values come back (minimum first, maximum
        // second); otherwise the previous bounds stay.
        List<Integer> temperaturs = DeviceUtils.getTemperatureRange(deviceInfo);
        if (temperaturs != null && temperaturs.size() == 2) {
            setTemperatureRange(temperaturs.get(0), temperaturs.get(1));
        }
        // The host activity must be a BaseCommonLightActivity, or this cast throws
        // ClassCastException.
        List<ColorInfo> groupColors = ((BaseCommonLightActivity) getActivity()).getGroupColors();

        if (colorBlockListViewVary != null && groupColors != null) {
            colorBlockListViewVary.setColors(groupColors);
        }
        seekbarBrig.setProgress(DeviceUtils.brightnessToProgress(deviceInfo.getLightBrightness()));
        // The stored temperature is used directly as arc progress and shown through the
        // progress-to-Kelvin path, so it is treated as a 0–100 position.
        arcSeekBar.setProgress(deviceInfo.getTemperature());
        showTemperature(deviceInfo.getTemperature(), true);

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.jw;
    }


    private void bindListeners() {
        arcSeekBar.setOnProgressChangeListener(this);
        colorBlockListViewFix.setColorBlockListener(this);
        colorBlockListViewVary.setColorBlockListener(this);
        seekbarBrig.setProgressChangedListener(this);
        llContent.setOnTouchListener(this);
    }


    public abstract void initComponents();

    /**
     * Views must be ready before loadDeviceState writes into them, so initComponents and
     * bindListeners run first.
     */
    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        initComponents();
        bindListeners();
        loadDeviceState();
    }

    /**
     * Start of a brightness drag: pending commands are dropped, the subclass refreshes the device,
     * and both color lists leave delete mode.
     */
    @Override
    public void onStartTracking(SeekBar seekBar) {
        CommandQueue.getInstance().clearQueue();

        refreshDeviceState();
        clearColorSelections();
    }


    @Override
    public void onAddClick() {
        // Rejects the add once the custom row already holds its maximum number of colors.
        if (colorBlockListViewVary.getColorInfos().size() >= colorBlockListViewVary.getMaxNum()) {
            showToast(R.string.wf);
            return;
        }
        clearColorSelections();
        int color = arcSeekBar.getColor();
        // Example: with range 2700–6500 the integer step is 38, so progress 50 stores 50*38+2700 =
        // 4600 K at brightness 100.
        int partition = (maxTemperature - minTemperature) / 100;
        int tempValue = arcSeekBar.getProgress() * partition + minTemperature;
        ColorInfo colorInfo = new ColorInfo(color, tempValue, 100);
        colorBlockListViewVary.addColor(colorInfo);
    }


    public abstract void refreshDeviceState();


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        clearColorSelections();
        return false;
    }

    /**
     * Ignored once the view is destroyed, and the brightness bar is not moved while the user is
     * dragging it, so reported values do not fight the finger.
     */
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (isViewDestroyed) {
            return;
        }
        int progressBrig = DeviceUtils.brightnessToProgress(event.getBrightness());
        if (seekbarBrig != null && !seekbarBrig.isTracking()) {
            seekbarBrig.setProgress(progressBrig);
        }
    }


    public void clearColorSelections() {
        colorBlockListViewFix.exitDeleteMode();
        colorBlockListViewVary.exitDeleteMode();
    }

    public void unselectColorBlocks() {
        colorBlockListViewFix.clearSelection();
        colorBlockListViewVary.clearSelection();
    }

    public void buildColorBlocks() {
        // A fresh map replaces the old one, so keys from a previous range do not linger.
        progressTemperatures = new HashMap<>();
        List<Integer> temperaturList = DeviceUtils.getTemperatureList(maxTemperature, minTemperature);
        float divide = (maxTemperature - minTemperature) / 100.0f;
        List<ColorInfo> colorInfos = new ArrayList<>();
        for (int temperature : temperaturList) {
            float percent = 0;
            if (temperature == minTemperature) {
                percent = 0;
            } else if (temperature == maxTemperature) {
                percent = 1;
            } else {
                // Example: range 2700–6500 gives divide 38.0, and 4600 K gives (1900/38)/100 =
                // 0.5, stored under key 50.
                percent = (((temperature - minTemperature) / divide) / 100.0f);
            }

            int color = arcSeekBar.getColorByPercent(percent);
            ColorInfo colorInfo = new ColorInfo(color, temperature, 100);
            colorInfos.add(colorInfo);
            // The key is truncated to an int, so two temperatures landing on the same key keep
            // only the later one.
            progressTemperatures.put((int) (percent * 100), temperature);
        }

        if (colorBlockListViewFix != null) {
            colorBlockListViewFix.setColors(colorInfos);
        }
    }

    @Override
    public void onStopTrackingArc(ArcSeekBar seekBar) {
        CommandQueue.getInstance().clearQueue();
        showTemperature(seekBar.getProgress(), true);
        applyProgress(seekBar.getProgress(), false, true, true);
    }

    @Override
    public void onArcProgressChanged(ArcSeekBar seekBar, int progress, int max, boolean fromUser) {
        // Only user drags are forwarded; these intermediate values neither clear the queue nor
        // mark a stop.
        if (!fromUser) {
            return;
        }
        showTemperature(progress, true);
        applyProgress(progress, false, false, false);
    }

    @Override
    public void onStartTrackingArc(ArcSeekBar seekBar) {
        unselectColorBlocks();
        clearColorSelections();
    }

    @Override
    public void onColorDeleted(List<ColorInfo> colorInfos) {
        ((BaseCommonLightActivity) getActivity()).saveColors(colorInfos, 2);
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {
        // Final brightness value: the queue is cleared and the device refreshed before the
        // subclass sends it.
        applyTemperatureProgress(seekBar.getProgress(), true, true);
    }

    // With fromArc the value is an arc progress and is converted to Kelvin first
    private void showTemperature(int process, boolean fromArc) {
        if (fromArc) {
            if (progressTemperatures == null || !progressTemperatures.containsKey(process)) {
                // Example: progress 50 with range 2700–6500 and no preset at 50 shows 50*38+2700 =
                // 4600K.
                process = process * ((maxTemperature - minTemperature) / 100) + minTemperature;
            } else {
                process = progressTemperatures.get(process);
            }
        }
        temperature.setText(process + "K");
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
        if (fromUser) {
            applyTemperatureProgress(seekBar.getProgress(), false, false);
        }
    }

    @Override
    public void onColorAdded(List<ColorInfo> colorInfos) {
        ((BaseCommonLightActivity) getActivity()).saveColors(colorInfos, 2);
    }


    /**
     * Called from applyTemperatureProgress with the brightness bar's progress, not an arc value.
     */
    public abstract void sendColorTemperature(int progress, boolean isStop);

    /**
     * Receives the arc progress (0–100) that applyProgress has just set on the arc.
     */
    public abstract void updateColorTemperature(int progress, boolean isStop);


    /**
     * With isFrist set, queued commands are dropped and the subclass refreshes state before the
     * value is sent.
     */
    public void applyTemperatureProgress(int process, boolean isFrist, boolean isStop) {
        if (isFrist) {
            CommandQueue.getInstance().clearQueue();

            refreshDeviceState();
        }
        sendColorTemperature(process, isStop);
    }

    @Override
    public void onColorClick(ColorInfo colorInfo, View view) {
        // Picking a block in one row clears the selection in the other, so at most one block is
        // selected across both rows.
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
        // A null color, meaning the block was deselected, sends nothing; otherwise the block's
        // Kelvin value is converted to progress, while the label shows the exact Kelvin.
        if (colorInfo != null) {
            applyProgress(colorInfo.tempValue, true, true, true);
            showTemperature(colorInfo.tempValue, false);
        }
    }

    private void applyProgress(int pro, boolean isTemp, boolean isFrist, boolean isStop) {

        if (isFrist) {
            CommandQueue.getInstance().clearQueue();
        }
        int progress = pro;
        if (isTemp) {
            // Kelvin -> progress. With a 0 step (range narrower than 100 K or unset), progress is 0.
            int progressTem = pro - minTemperature;
            int partion = (maxTemperature - minTemperature) / 100;
            if (progressTem == 0 || partion == 0) {
                progress = 0;
            } else {
                // Example: 4600 K in range 2700–6500 gives 1900/38 = 50.
                progress = progressTem / partion;
            }
        }
        // When the device is in RGB mode or at zero brightness, the subclass refreshes the device
        // state before the temperature goes out.
        if (deviceInfo.isRGBState() || deviceInfo.getLightBrightness() == 0) {
            refreshDeviceState();
        }
        // The arc is moved to the computed progress before the subclass is told, so the slider
        // matches what is sent.
        arcSeekBar.setProgress(progress);
        updateColorTemperature(progress, isStop);
    }



    public void updateDeviceStatus(WiFiLightDeviceInfo deviceInfo) {
        // Skipped after the view is destroyed, and the bar is left alone while the user drags it.
        if (isViewDestroyed) {
            return;
        }
        if (seekbarBrig != null && !seekbarBrig.isTracking()) {
            // The host has already written the reported brightness into this.deviceInfo (an
            // unreported one keeps the last value).
            seekbarBrig.setProgress(DeviceUtils.brightnessToProgress(this.deviceInfo.getLightBrightness()));
        }
    }
}
