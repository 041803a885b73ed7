/*
 * Shows and edits a light's settings in one of four modes: manual (1), auto (0), lunar (2) and
 * timing (3). updateUI takes a CameraLightInfo, fills the brightness, colour temperature and delay
 * bars and the open and close time labels from that mode's fields, and keeps the result of clone()
 * as workingLightInfo. When the user releases a bar or picks a time in a twelve-hour popup, a
 * setter writes the value into workingLightInfo under the current mode and picks a numeric
 * parameter code. notifyParameterChanged then passes workingLightInfo, the value and the code to
 * the listener. Until updateUI has run, bar edits are reported with code -1 and time edits are not
 * reported.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.widget.CompatTwelveHourPickerPopup;
import cn.welnovel.lhzm.widget.InductorLampView.MyViewParentLinearLayout;

import com.hle.mankasmart.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import com.orhanobut.logger.Logger;

public class LightModeView extends MyViewParentLinearLayout implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.f7) RangeSeekBar brightnessSeekBar;
    @BindView(R.id.kh) SeekBar colorTempSeekBar;
    @BindView(R.id.mi) SeekBar delayTimeSeekBar;
    @BindView(R.id.aii) RelativeLayout rlOpenLightBtn;
    @BindView(R.id.agx) RelativeLayout rlCloseLightBtn;
    @BindView(R.id.b0t) TextView tvOpenTime;
    @BindView(R.id.avv) TextView tvCloseTime;
    @BindView(R.id.avg) TextView tvBrightness;
    @BindView(R.id.aw4) TextView tvColorTemp;
    @BindView(R.id.awu) TextView tvDelayTime;
    @BindView(R.id.mh) TextView delayTimeHint;
    @BindView(R.id.a3n) LinearLayout llDelayTime;
    @BindView(butterknife.R.id.line1) View line1;
    @BindView(R.id.a2d) View line2;

    private Context context;
    /**
     * The info last passed to updateUI; afterwards only its mode is read, by setBrightnessProgress
     * and setControlsVisible.
     */
    private CameraLightInfo cameraLightInfo;
    /**
     * Every setter writes here and the listener receives this object, so edits build up across
     * calls until the next updateUI replaces it.
     */
    private CameraLightInfo workingLightInfo;
    /**
     * Passed to toggle() each time a time popup is shown; set through setAnchor.
     */
    private View anchor;
    private CompatTwelveHourPickerPopup openTimePopup;
    private CompatTwelveHourPickerPopup closeTimePopup;

    /**
     * Hour and minute used to preset the popups; when both are 0 no preset is pushed.
     */
    private int openHour, openMinute;
    private int closeHour, closeMinute;
    /**
     * Seconds since midnight, as stored in CameraLightInfo; a popup pick of 7:30 gives (7 * 60 +
     * 30) * 60 = 27000.
     */
    private int openTimeSeconds;
    private int closeTimeSeconds;
    private OnLightParameterChangeListener lightParameterListener;

    public LightModeView(Context context) {
        super(context);
    }

    public LightModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LightModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LightModeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    /**
     * Listeners are attached to the bound bars here, so those fields must already be set when this
     * hook runs.
     */
    @Override
    public void init(Context context) {
        this.context = context;

        brightnessSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            // Only the release of a thumb is acted on, so dragging sends nothing; the left thumb's
            // float progress is truncated by the int cast, e.g. 42.7 becomes 42.
            @Override public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (view != null) {
                    int leftSeekbarProgressValue = -1;
                    if (view.getLeftSeekBar() != null) {
                        leftSeekbarProgressValue = (int) view.getLeftSeekBar().getProgress();
                        Logger.d("LightModeView--seekBar.getProgress() = " + leftSeekbarProgressValue);
                        int paramCode = setBrightness(leftSeekbarProgressValue);
                        notifyParameterChanged(leftSeekbarProgressValue, paramCode);
                    }

                }
            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue,
                                       boolean isFromUser) {

            }

            @Override public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Both bars share this view's onStopTrackingTouch, which tells them apart by id.
        colorTempSeekBar.setOnSeekBarChangeListener(this);
        delayTimeSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sg;
    }

    /**
     * setControlsVisible hides both buttons in manual mode, so these popups open only in the other
     * three modes.
     */
    @OnClick({R.id.agx, R.id.aii}) public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.agx:
                showCloseTimePopup();
                break;
            case R.id.aii:
                showOpenTimePopup();
                break;
        }
    }

    /**
     * Splits seconds since midnight into the popup preset and drops leftover seconds: 27045 gives
     * hour 7 and minute 30.
     */
    private void setStartTime(int timeInSecond) {
        openHour = timeInSecond / 3600;
        openMinute = timeInSecond % 3600 / 60;
    }

    private void setEndTime(int timeInSecond) {
        closeHour = timeInSecond / 3600;
        closeMinute = (timeInSecond % 3600) / 60;
    }

    /**
     * The popup and its listener are built on first use and reused, so later calls only preset the
     * time and toggle.
     */
    private void showOpenTimePopup() {
        if (openTimePopup == null) {
            openTimePopup = new CompatTwelveHourPickerPopup(context);
            openTimePopup.setListener(new CompatTwelveHourPickerPopup.CompatTwelveHourSelectListener() {
                @Override
                public void onTimeSelected(int hour, int minute) {
                    openHour = hour;
                    openMinute = minute;
                    Logger.d("LightModeView--initOpenTimePopupView--hour = " + hour + ", minute = " + minute);
                    openTimeSeconds = (hour * 60 + minute) * 60;
                    tvOpenTime.setText(MeshDeviceUtils.formatClock12h(context, hour, minute));
                    setOpenTime();
                }
            });
        }

        // A 0:00 preset counts as unset, so the popup keeps whatever time it already shows.
        if (openHour != 0 || openMinute != 0) {
            openTimePopup.setHour(openHour);
            openTimePopup.setMinute(openMinute);
        }
        openTimePopup.toggle(anchor);
    }

    private void showCloseTimePopup() {
        if (closeTimePopup == null) {
            closeTimePopup = new CompatTwelveHourPickerPopup(context);
            closeTimePopup.setListener(new CompatTwelveHourPickerPopup.CompatTwelveHourSelectListener() {
                @Override
                public void onTimeSelected(int hour, int minute) {
                    closeHour = hour;
                    closeMinute = minute;
                    Logger.d("LightModeView--initCloseTimePopupView--hour = " + hour + ", minute = " + minute);
                    closeTimeSeconds = (hour * 60 + minute) * 60;
                    tvCloseTime.setText(MeshDeviceUtils.formatClock12h(context, hour, minute));
                    setCloseTime();
                }
            });
        }

        if (closeHour != 0 || closeMinute != 0) {
            closeTimePopup.setHour(closeHour);
            closeTimePopup.setMinute(closeMinute);
        }
        closeTimePopup.toggle(anchor);
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Bar progress starts at 0, so offsets turn it into real units: colour temperature progress
     * 2500 becomes 5500 K and delay progress 10 becomes 15 s. Any other bar id leaves code -1 and
     * the raw progress, which is still passed to the listener.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.d("LightModeView--seekBar.getProgress() = " + seekBar.getProgress());
        int paramCode = -1;
        int paramValue = seekBar.getProgress();
        switch (seekBar.getId()) {
            case R.id.kh:
                paramValue += 3000;
                paramCode = setColorTemp(paramValue);
                break;
            case R.id.mi:
                paramValue += 5;
                paramCode = setDelayTime(paramValue);
                break;
        }
        notifyParameterChanged(paramValue, paramCode);
    }

    /**
     * A null argument leaves the view and both info fields unchanged.
     */
    public void updateUI(CameraLightInfo cameraLightInfo) {
        if (cameraLightInfo == null) {
            return;
        }

        // cameraLightInfo has to be assigned before setControlsVisible and setBrightnessProgress
        // run below, since both read its mode.
        this.cameraLightInfo = cameraLightInfo;
        workingLightInfo = (CameraLightInfo) this.cameraLightInfo.clone();
        Logger.d("LightModeView--updateUI--cameraLightInfo = " + cameraLightInfo);

        int paramBrightness = 0;
        int paramCCT = 0;
        int paramDelayTime = 0;

        // Manual allows brightness 0 and has no times or delay; auto and lunar also read a delay;
        // timing has times but no delay; lunar caps the bar at 50. An unknown mode leaves
        // visibility, range and brightness bar alone, labels read 0%, 0K and 0S and the other two
        // bars go to 0.
        int currentMode = cameraLightInfo.getMode();
        switch (currentMode) {
            case 1: // manual
                setControlsVisible(false);
                brightnessSeekBar.setRange(0, 100);
                paramBrightness = cameraLightInfo.getManual_brightness();
                paramCCT = cameraLightInfo.getManual_CCT();
                // Zeroing both times makes the block at the end skip, so manual mode never
                // rewrites the time labels.
                openTimeSeconds = 0;
                closeTimeSeconds = 0;
                setBrightnessProgress(paramBrightness);
                break;
            case 0: // auto
                setControlsVisible(true);
                brightnessSeekBar.setRange(1, 100);
                paramBrightness = cameraLightInfo.getAuto_brightness();
                paramCCT = cameraLightInfo.getAuto_CCT();
                paramDelayTime = cameraLightInfo.getAuto_delay_time();
                openTimeSeconds = cameraLightInfo.getAuto_open_time();
                closeTimeSeconds = cameraLightInfo.getAuto_close_time();
                setBrightnessProgress(paramBrightness);
                break;
            case 3: // timing
                setControlsVisible(true);
                brightnessSeekBar.setRange(1, 100);
                paramBrightness = cameraLightInfo.getTiming_brightness();
                paramCCT = cameraLightInfo.getTiming_CCT();
                openTimeSeconds = cameraLightInfo.getTiming_open_time();
                closeTimeSeconds = cameraLightInfo.getTiming_close_time();
                setBrightnessProgress(paramBrightness);
                break;
            case 2: // lunar
                setControlsVisible(true);
                brightnessSeekBar.setRange(1, 50);
                paramBrightness = cameraLightInfo.getLunar_brightness();
                paramCCT = cameraLightInfo.getLunar_CCT();
                paramDelayTime = cameraLightInfo.getLunar_delay_time();
                openTimeSeconds = cameraLightInfo.getLunar_open_time();
                closeTimeSeconds = cameraLightInfo.getLunar_close_time();
                setBrightnessProgress(paramBrightness);
                break;
            default:
                break;
        }

        // Labels show stored values; the bars below take them shifted by the offsets that
        // onStopTrackingTouch adds back.
        tvBrightness.setText(paramBrightness + "%");
        tvColorTemp.setText(paramCCT + "K");
        tvDelayTime.setText(paramDelayTime + "S");

        // A stored 2700 K gives -300 and is clamped to progress 0, the 3000 K end of the bar.
        paramCCT = paramCCT - 3000;
        if (paramCCT < 0) {
            paramCCT = 0;
        }
        colorTempSeekBar.setProgress(paramCCT);

        // Manual and timing leave the delay at 0, which becomes -5 and is clamped to 0.
        paramDelayTime = paramDelayTime - 5;
        if (paramDelayTime < 0) {
            paramDelayTime = 0;
        }
        delayTimeSeekBar.setProgress(paramDelayTime);

        // When both times are 0 the labels and the hour and minute presets keep their earlier
        // contents.
        if (openTimeSeconds != 0 || closeTimeSeconds != 0) {
            tvOpenTime.setText(formatTime(openTimeSeconds));

            // 跨天字段(只有时间不对的情况才需要添加上跨天)
            StringBuffer endTimePlusDay = new StringBuffer();
            // A close time at or before the open time ends on the next day, e.g. open 79200
            // (22:00) and close 21600 (6:00), so the close label gets the R.string.pp text in
            // front; equal times get it too.
            if (closeTimeSeconds <= openTimeSeconds) {
                endTimePlusDay.append(MyApplication.getInstance().getString(R.string.pp));
                endTimePlusDay.append(" ");
            }
            endTimePlusDay.append(formatTime(closeTimeSeconds));
            tvCloseTime.setText(endTimePlusDay.toString());

            // The popups are preset from the loaded times, so opening one starts at the current
            // setting.
            setStartTime(openTimeSeconds);
            setEndTime(closeTimeSeconds);
        }
    }

    private void setBrightnessProgress(int paramBrightness) {
        // only manual mode allows a brightness of 0
        if (cameraLightInfo.getMode() != 1
                && paramBrightness < 1) {
            paramBrightness = 1;
        }
        brightnessSeekBar.setProgress(paramBrightness);
    }

    /**
     * Stores brightness under the current mode's field and returns that mode's code: 6 manual, 3
     * auto, 15 timing, 10 lunar, or -1 when nothing is stored.
     */
    private int setBrightness(int paramValue) {
        if (workingLightInfo == null) {
            Logger.d("LightModeView--setBrightness--设置失败");
            return -1;
        }

        int currentMode = workingLightInfo.getMode();
        int paramCode = -1;
        switch (currentMode) {
            case 1: // manual
                paramCode = 6;
                workingLightInfo.setManual_brightness(paramValue);
                break;
            case 0: // auto
                paramCode = 3;
                workingLightInfo.setAuto_brightness(paramValue);
                break;
            case 3: // timing
                paramCode = 15;
                workingLightInfo.setTiming_brightness(paramValue);
                break;
            case 2: // lunar
                paramCode = 10;
                workingLightInfo.setLunar_brightness(paramValue);
                break;
            default:
                break;
        }

        return paramCode;
    }

    /**
     * Same pattern for colour temperature, with codes 7 manual, 4 auto, 16 timing and 11 lunar.
     */
    private int setColorTemp(int paramValue) {
        if (workingLightInfo == null) {
            Logger.d("LightModeView--setColorTemp--设置失败");
            return -1;
        }

        int currentMode = workingLightInfo.getMode();
        int paramCode = -1;
        switch (currentMode) {
            case 1: // manual
                paramCode = 7;
                workingLightInfo.setManual_CCT(paramValue);
                break;
            case 0: // auto
                paramCode = 4;
                workingLightInfo.setAuto_CCT(paramValue);
                break;
            case 3: // timing
                paramCode = 16;
                workingLightInfo.setTiming_CCT(paramValue);
                break;
            case 2: // lunar
                paramCode = 11;
                workingLightInfo.setLunar_CCT(paramValue);
                break;
            default:
                break;
        }

        return paramCode;
    }

    /**
     * Only auto (5) and lunar (12) store a delay; manual and timing store nothing and return -1,
     * matching setControlsVisible, which shows the delay row only in those two modes.
     */
    private int setDelayTime(int paramValue) {
        if (workingLightInfo == null) {
            Logger.d("LightModeView--setDelayTime--设置失败");
            return -1;
        }

        int currentMode = workingLightInfo.getMode();
        int paramCode = -1;
        switch (currentMode) {
            case 1: // manual
                break;
            case 0: // auto
                paramCode = 5;
                workingLightInfo.setAuto_delay_time(paramValue);
                break;
            case 3: // timing
                break;
            case 2: // lunar
                paramCode = 12;
                workingLightInfo.setLunar_delay_time(paramValue);
                break;
            default:
                break;
        }

        return paramCode;
    }

    /**
     * Unlike the bar setters this notifies by itself, and it does so even in manual or an unknown
     * mode, with code -1 and nothing stored; codes are 1 auto, 13 timing, 8 lunar.
     */
    private void setOpenTime() {
        if (workingLightInfo == null) {
            Logger.d("LightModeView--setOpenTime--设置失败");
            return;
        }

        int currentMode = workingLightInfo.getMode();
        int paramCode = -1;
        switch (currentMode) {
            case 1: // manual
                break;
            case 0: // auto
                paramCode = 1;
                workingLightInfo.setAuto_open_time(openTimeSeconds);
                break;
            case 3: // timing
                paramCode = 13;
                workingLightInfo.setTiming_open_time(openTimeSeconds);
                break;
            case 2: // lunar
                paramCode = 8;
                workingLightInfo.setLunar_open_time(openTimeSeconds);
                break;
            default:
                break;
        }

        notifyParameterChanged(openTimeSeconds, paramCode);
    }

    /**
     * Close-time counterpart of setOpenTime, with codes 2 auto, 14 timing and 9 lunar.
     */
    private void setCloseTime() {
        if (workingLightInfo == null) {
            Logger.d("LightModeView--setCloseTime--设置失败");
            return;
        }

        int currentMode = workingLightInfo.getMode();
        int paramCode = -1;
        switch (currentMode) {
            case 1: // manual
                break;
            case 0: // auto
                paramCode = 2;
                workingLightInfo.setAuto_close_time(closeTimeSeconds);
                break;
            case 3: // timing
                paramCode = 14;
                workingLightInfo.setTiming_close_time(closeTimeSeconds);
                break;
            case 2: // lunar
                paramCode = 9;
                workingLightInfo.setLunar_close_time(closeTimeSeconds);
                break;
            default:
                break;
        }

        notifyParameterChanged(closeTimeSeconds, paramCode);
    }

    /**
     * Per mode: manual (false) hides buttons, lines and delay row; auto and lunar (true) show all
     * of them; timing (true) shows buttons and lines but hides the delay row.
     */
    private void setControlsVisible(boolean valid) {
        rlOpenLightBtn.setVisibility(valid ? VISIBLE : GONE);
        rlCloseLightBtn.setVisibility(valid ? VISIBLE : GONE);
        line1.setVisibility(valid ? VISIBLE : GONE);
        line2.setVisibility(valid ? VISIBLE : GONE);
        // timing mode inverts the delay time visibility
        boolean showDelayTimeHint = (cameraLightInfo.getMode() == 3) ? !valid : valid;
        delayTimeHint.setVisibility(showDelayTimeHint ? VISIBLE : GONE);
        llDelayTime.setVisibility(showDelayTimeHint ? VISIBLE : GONE);
    }

    /**
     * Leftover seconds are dropped, as in setStartTime.
     */
    private String formatTime(int timeInSeconds) {
        // 计算出正确的时分秒
        return MeshDeviceUtils.formatClock12h(context, timeInSeconds / 3600, timeInSeconds % 3600 / 60);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setLightParameterChangListener(OnLightParameterChangeListener listener) {
        this.lightParameterListener = listener;
    }

    /**
     * newSeconds holds seconds only for open and close times; brightness, kelvin and delay values
     * travel in it too, and paramCode tells them apart. With no listener set, edits still change
     * workingLightInfo.
     */
    private void notifyParameterChanged(int newSeconds, int paramCode) {
        if (lightParameterListener != null) {
            lightParameterListener.onLightParameterChanged(workingLightInfo, newSeconds, paramCode);
        }
    }

    /**
     * newLightInfo is workingLightInfo itself, so it reflects all edits since the last updateUI.
     */
    public static interface OnLightParameterChangeListener {
        void onLightParameterChanged(CameraLightInfo newLightInfo, int newSeconds, int paramCode);
    }
}
