/*
 * Drives a camera settings screen with a status light, picture mirror and flip, time zone, and a
 * timed sleep window whose start and end come from twelve-hour popups. Each change takes the same
 * path: the click checks the sleep window and that the controller is connected, stores the wanted
 * value in a pending field, shows the switch as loading and sends the request. The result event
 * then either commits the pending value or keeps the old one, and redraws the switch. Values the
 * camera reports arrive as integer and string events on the main thread. Sleep edits work on a
 * clone of sleepData, which replaces the original only once the camera accepts it.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.event.SYCameraIntegerEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;
import cn.welnovel.lhzm.event.SYCameraStringEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.ui.activity.camera.TimeZoneChooseActivity;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.TwelveHourPickerPopup;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYCameraSetActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.a29)
    SettingDeviceButton lightSwitch;
    @BindView(R.id.at5)
    SettingDeviceButton timingSleepSwitch;
    @BindView(R.id.b2k)
    TextView tvSdCardStorage;

    @BindView(R.id.b3z)
    TextView tvTimeZoneSelection;

    @BindView(R.id.a9y)
    SettingDeviceButton mirrorSwitch;
    @BindView(R.id.ag6)
    SettingDeviceButton reverseSwitch;

    @BindView(R.id.b35)
    TextView tvStartTime;
    @BindView(R.id.ay0)
    TextView tvEndTime;

    @BindView(R.id.a7z)
    LinearLayout llyTimingSleep;

    /**
     * Last time zone read from or chosen for the camera; it is sent as is, and its country name is
     * shown only after a successful set.
     */
    private TimeZoneDto timeZone;
    /**
     * Status light as last confirmed by the camera; 1 shows the switch on, any other value off.
     */
    private int lightStatus;
    /**
     * Sleep window taken to be in effect. It comes from the bundle and is replaced by
     * applySleepData; while it is null, sleep edits are refused with a toast.
     */
    private SYCameraSleepData sleepData;
    private CameraController cameraController;

    /**
     * Mirror and flip packed in one int, read through getBit0 for mirror and getBit1 for flip.
     */
    private int videoFlags;
    /**
     * Start and end hour and minute, refilled by loadTimeFields; all four at zero counts as an
     * unset window.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private TwelveHourPickerPopup endTimePopup;
    private TwelveHourPickerPopup startTimePopup;
    /**
     * Values sent but not yet confirmed. A successful result copies them into lightStatus and
     * videoFlags; a failed one leaves those alone, so the redraw shows the old state.
     */
    private int pendingLightStatus;
    private int pendingVideoFlags;
    /**
     * Working copy cloned from sleepData for each edit, so a rejected request can fall back to
     * sleepData.
     */
    private SYCameraSleepData editSleepData;

    @Override
    protected int getViewId() {
        return R.layout.ey;
    }

    @OnClick({R.id.au5, R.id.a29, R.id.at5, R.id.asm, R.id.a9y,
                     R.id.ag6, R.id.ajp, R.id.ahf})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5: {
                if (!validateTimingSleep()) return;
                onBackPressed();
                break;
            }
            case R.id.a29: {
                if (!validateTimingSleep()) return;
                lightSwitch.startLoading();
                // The pending value is the inverse of the confirmed one, e.g. lightStatus 1 gives
                // 0; lightStatus itself changes only when the result event arrives.
                pendingLightStatus = toggleState(lightStatus);
                sendLightStatus();
                break;
            }
            case R.id.at5: {
                toggleTimingSleep();
                break;
            }
            case R.id.asm: {
                if (!validateTimingSleep()) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("time_zone",timeZone);
                // Request code 1004 is matched in onActivityResult, which sends the chosen zone.
                startForResult(bundle,1004,TimeZoneChooseActivity.class);
                break;
            }
            case R.id.a9y: {
                // 镜像
                if (!validateTimingSleep()) return;
                mirrorSwitch.startLoading();
                // Mirror flips bit 0 and keeps bit 1, e.g. mirror 0 with flip 1 becomes mirror 1
                // with flip 1.
                updateVideoMirror(toggleState(CameraUtils.getBit0(videoFlags)), CameraUtils.getBit1(videoFlags));
                break;
            }
            case R.id.ag6: {
                // 翻转
                if (!validateTimingSleep()) return;
                reverseSwitch.startLoading();
                updateVideoMirror(CameraUtils.getBit0(videoFlags), toggleState(CameraUtils.getBit1(videoFlags)));
                break;
            }
            case R.id.ajp:{
                // 开始时间
                showStartTimePopup(view);
                break;
            }
            case R.id.ahf:{
                // 结束
                showEndTimePopup(view);
                break;
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getString(R.string.a7m));
        cameraController = MyApplication.getInstance().getShangyunApi();
        // the sleep window handed in is shown (and its times checked) as the camera has it
        applySleepData(sleepData);

        // Asks the camera for its current settings. The answers arrive as integer and string
        // events that fill the switches and the time zone label; without a connection only a toast
        // is shown.
        if (isCameraReady()){
            cameraController.sendRequest61519();
            cameraController.sendRequest61467();
            cameraController.sendRequest61485();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing extra leaves timeZone as it was. The label is updated only
        // when the set result succeeds.
        if (requestCode ==1004 &&resultCode == Activity.RESULT_OK &&data!=null){
            timeZone = (TimeZoneDto) data.getSerializableExtra("time_zone");
            if (timeZone!=null){
                sendTimeZone();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Key camera_sleep_data; a missing key leaves sleepData null, which blocks sleep edits.
        if (bundle!=null){
            sleepData = (SYCameraSleepData)bundle.getSerializable("camera_sleep_data");
        }
    }

    private void sendLightStatus() {
        if (isCameraReady()) {
            cameraController.setStatusLamp(pendingLightStatus);
        }
    }

    private void sendTimeZone(){
        if (isCameraReady()){
            cameraController.setTimeZone(1,timeZone.getTimeZoneID());
        }
    }

    /**
     * Mode 0 becomes 2 and mode 2 becomes 0, and the current start and end are sent unchanged.
     * Mode 1 only shows an error dialog, and any other mode does nothing. The change is made on
     * the clone, so sleepData keeps the old mode until the result event.
     */
    private void toggleTimingSleep() {
        if (isCameraReady() && prepareEditSleepData()) {
            int mode = editSleepData.getMode();
            switch (mode) {
                case 0: {
                    timingSleepSwitch.startLoading();
                    editSleepData.setMode(2);
                    cameraController.setMediaStatus(editSleepData.getMode(), editSleepData.getStartTime(), editSleepData.getEndTime());
                    break;
                }
                case 1: {
                    showErrorDialog();
                    break;
                }
                case 2: {
                    // 关闭
                    timingSleepSwitch.startLoading();
                    editSleepData.setMode(0);
                    cameraController.setMediaStatus(editSleepData.getMode(), editSleepData.getStartTime(), editSleepData.getEndTime());
                    break;
                }
            }
        }
    }

    /**
     * Times are reloaded from the edited copy first, so both checks see the new values. For
     * example, start 22:00 with end 22:00 fails the equality check and nothing is sent.
     */
    private void saveTimingSleep() {
        loadTimeFields(editSleepData);
        // 1. 检查时间是否设置
        // 2. 检查时间是否重复
        // 上述任意一个不满足，就不设置了
        if (checkTimeRangeSet() && checkTimeRangeChanged() && isCameraReady()) {
            cameraController.setMediaStatus(editSleepData.getMode(), editSleepData.getStartTime(), editSleepData.getEndTime());
        }
    }

    private void showErrorDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.a9l);
        dialog.setContentText(getString(R.string.a3w));
        dialog.setShowCancel(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void refreshLightSwitch() {
        Logger.d("SYCameraSetActivity--mCurrentLightStatus = " + lightStatus);
        boolean on = lightStatus == 1;
        lightSwitch.setLoadingComplete(on);
    }

    private void refreshMirrorReverseSwitches() {
        int mirrorStatus = CameraUtils.getBit0(videoFlags);
        int reverseStatus = CameraUtils.getBit1(videoFlags);
        mirrorSwitch.setLoadingComplete(mirrorStatus == 1);
        reverseSwitch.setLoadingComplete(reverseStatus == 1);
    }

    /**
     * Returns false with a toast when no sleep data is known; otherwise it clones, so an edit
     * never touches sleepData directly.
     */
    private boolean prepareEditSleepData() {
        if (sleepData == null) {
            showToast(R.string.n8);
            return false;
        }
        editSleepData = (SYCameraSleepData) sleepData.clone();
        return true;
    }

    /**
     * Passes when there is no sleep data or its mode is not 2; otherwise at least one time field
     * must be non-zero.
     */
    private boolean validateTimingSleep() {
        if (sleepData == null) {
            return true;
        }
        if (sleepData.getMode() != 2) {
            return true;
        }
        return checkTimeRangeSet();
    }

    private boolean isCameraReady() {
        if (cameraController != null && cameraController.isConnected()) {
            return true;
        }
        showToast(R.string.nq);
        return false;
    }

    /**
     * All four fields at zero, 00:00 to 00:00, is treated as a window that has not been set.
     */
    private boolean checkTimeRangeSet() {
        if (startHour == 0 && startMinute == 0 && endHour == 0 && endMinute == 0) {
            showToast(R.string.a9k);
            return false;
        }
        return true;
    }

    /**
     * Equal start and end give an empty window, which is rejected with a toast.
     */
    private boolean checkTimeRangeChanged() {
        if (startHour == endHour && startMinute == endMinute) {
            showToast(R.string.af0);
            return false;
        }
        return true;
    }

    /**
     * Values the camera reports overwrite both the confirmed and the pending field, so a reply
     * that arrives during a change replaces the pending value too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraIntegerEvent(SYCameraIntegerEvent event) {
        if (isFinishing()) return;
        if (event != null) {
            Logger.d("SYCameraSetActivity--SYCameraIntegerEvent = " + event);
            int integerValues = event.getIntegerValues();
            int code = event.getCode();
            if (code == 61520) {
                // 指示灯
                lightStatus = integerValues;
                pendingLightStatus = integerValues;
                refreshLightSwitch();
            } else if (code == 61486) {
                // 视频设置，主要是镜像和翻转
                videoFlags = integerValues;
                pendingVideoFlags = integerValues;
                refreshMirrorReverseSwitches();
            }
        }
    }

    /**
     * A negative result shows the failure toast, and the code then picks which setting to commit
     * or roll back. Codes not listed get only the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSetResultEvent(SYCameraSetResultEvent event) {
        Logger.d("SYCameraSetActivity--onSYCameraSetResultEvent--");
        if (isFinishing()) return;
        if (event != null) {
            int result = event.getResult();
            if (result < 0) {
                // 小于0都是失败的设置
                showToast(R.string.n8);
            }
            switch (event.getCode()) {
                case 61466: {
                    if (result >= 0) {
                        // 时区设置
                        tvTimeZoneSelection.setText(CameraUtils.getCountryName(timeZone));
                    }
                    break;
                }
                case 61484: {
                    // 镜像/翻转
                    if (result >= 0) {
                        // 设置成功
                        videoFlags = pendingVideoFlags;
                    }
                    refreshMirrorReverseSwitches();
                    break;
                }
                case 61518: {
                    // 指示灯
                    if (result >= 0) {
                        // 设置成功
                        lightStatus = pendingLightStatus;
                    }
                    refreshLightSwitch();
                    break;
                }
                case 61502: {
                    // 录像状态
                    if (result < 0) {
                        // On failure the last confirmed window is redrawn. On success the clone
                        // becomes the new sleepData and is posted on the default EventBus for
                        // other subscribers.
                        applySleepData(sleepData);
                    } else {
                        applySleepData(editSleepData);
                        EventBus.getDefault().post(editSleepData);
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraStringEvent(SYCameraStringEvent event) {
        if (isFinishing()) return;
        if (event != null) {
            // The string is looked up as a zone id, and its country name is shown.
            String values = event.getValues();
            int code = event.getCode();
            if (code == 61468) {
                timeZone = TimeZoneUtils.getTimeZoneById(values);
                Logger.d("--mTimeZoneDto = " + timeZone);
                tvTimeZoneSelection.setText(CameraUtils.getCountryName(timeZone));

            }
        }
    }

    /**
     * Splits start and end through CameraUtils into the four fields that the checks, popups and
     * labels read.
     */
    private void loadTimeFields(SYCameraSleepData data) {
        startHour = CameraUtils.getHours(data.getStartTime());
        startMinute = CameraUtils.getMinutes(data.getStartTime());
        endHour = CameraUtils.getHours(data.getEndTime());
        endMinute = CameraUtils.getMinutes(data.getEndTime());
    }

    /**
     * Combines the two bits into pendingVideoFlags and sends it; videoFlags changes only when the
     * result event succeeds.
     */
    private void updateVideoMirror(int bit0,int bit1){
        if (isCameraReady()){
            pendingVideoFlags = bit0|CameraUtils.getShiftedBits(bit1);
            Logger.d("SYCameraSetActivity--updateVideoMirror = "+pendingVideoFlags);
            cameraController.setVideoMirror(pendingVideoFlags);
        }
    }

    private void showEndTimePopup(View view){
        if (endTimePopup ==null){
            endTimePopup = new TwelveHourPickerPopup(this);
            endTimePopup.setListener(new TwelveHourPickerPopup.TwelveHourSelectListener() {
                @Override
                public void onTimeSelected(int hour, int minute) {
                    Logger.d("SYCameraSetActivity--initEndTimePopupView--hour = "+hour+", minute = "+minute);
                    if (prepareEditSleepData()){
                        // Stores the time as seconds since midnight, e.g. 7:30 gives (7*60+30)*60
                        // = 27000.
                        editSleepData.setEndTime((hour*60+minute)*60);
                        saveTimingSleep();
                    }
                }
            });
        }
        // Preselects the last known end time; when both fields are zero the popup keeps whatever
        // it showed before.
        if (endHour!=0||endMinute!=0){
            endTimePopup.setHour(endHour);
            endTimePopup.setMinute(endMinute);
        }
        endTimePopup.toggle(view);
    }

    /**
     * Adopts data as sleepData. Mode 2 shows the window row with its times as 12-hour text, and
     * any other mode hides the row. Null changes nothing.
     */
    private void applySleepData(SYCameraSleepData data) {
        if (data == null) return;
        sleepData = data;
        if (data.getMode() == 2) {
            timingSleepSwitch.setLoadingComplete(true);
            llyTimingSleep.setVisibility(View.VISIBLE);
            loadTimeFields(data);
            tvStartTime.setText(MeshDeviceUtils.formatClock12h(this, startHour, startMinute));
            tvEndTime.setText(MeshDeviceUtils.formatClock12h(this, endHour, endMinute));
        } else {
            timingSleepSwitch.setLoadingComplete(false);
            llyTimingSleep.setVisibility(View.GONE);
        }
    }

    private void showStartTimePopup(View view){
        if (startTimePopup==null){
            startTimePopup = new TwelveHourPickerPopup(this);
            startTimePopup.setListener(new TwelveHourPickerPopup.TwelveHourSelectListener() {
                @Override
                public void onTimeSelected(int hour, int minute) {
                    Logger.d("SYCameraSetActivity--initStartTimePopupView--hour = "+hour+", minute = "+minute);
                    if (prepareEditSleepData()){
                        editSleepData.setStartTime((hour*60+minute)*60);
                        saveTimingSleep();
                    }
                }
            });
        }
        // As with the end picker, a zero start keeps the popup's own values.
        if (startHour!=0||startMinute!=0){
            startTimePopup.setHour(startHour);
            startTimePopup.setMinute(startMinute);
        }
        startTimePopup.toggle(view);
    }

    /**
     * Maps 0 to 1 and every other value to 0.
     */
    private int toggleState(int stats){
        return stats == 0? 1: 0;
    }
}
