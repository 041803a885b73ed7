/*
 * Screen for creating or editing one lamp timer on a mesh device, with opening and closing times,
 * brightness and colour temperature. onGetBundle receives the existing timer list, the index to
 * edit and an optional colour-temperature range, and loadTimer relies on those to prefill the
 * form. If no timer is loaded, the first time pick creates one with a free id. Save checks device
 * reachability, the times and fit among the other timers, then sends a full command and, 2 s
 * later, a query. A GetBarnLampEvent with the same timer id and any nonzero time closes the screen
 * with RESULT_OK.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.DefaultLightCommands;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.GetBarnLampEvent;
import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功  能:添加定时器
 * */

public class BarnLampAddTimerActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.b0x)
    TextView tvOpeningTime;  //开灯
    @BindView(R.id.aij)
    RelativeLayout rlOpeningTimeBtn;

    @BindView(R.id.avz)
    TextView tvClosingTime;  //关灯时间
    @BindView(R.id.agy)
    RelativeLayout rlClosingTimeBtn;
    @BindView(R.id.ai5)
    SeekBarRelativeLayout rlBrightnessSeekBar;   //亮度
    @BindView(R.id.ah1)
    SeekBarRelativeLayout rlColorTempSeekBar;  //色温
    @BindView(R.id.axl)
    TextView tvDialogProgress;


    @BindView(R.id.au5)
    ImageView toolbarBack;

    /**
     * Every timer passed in, including the one being edited; used for id lookup so a new timer
     * never reuses an id shown here.
     */
    private List<BarnLampMesh> barnLampTimers = new ArrayList<>();
    /**
     * Same timers minus the one being edited (removed in loadTimer), so the fit check never
     * compares a timer with itself.
     */
    private List<BarnLampMesh> pendingTimers = new ArrayList<>();

    /**
     * Pending delayed query from queryTimerAfterDelay, released in onDestroy.
     */
    private Subscription subscription;

    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Timer being edited or created; stays null until loadTimer finds one or the first time pick
     * calls ensureTimerMesh.
     */
    private BarnLampMesh barnLampMesh;
    /**
     * startTime and endTime hold MeshDeviceUtils.toMinutes values and are only compared with each
     * other and with other timers' values from the same method.
     */
    private int startTime;
    private int endTime;
    /**
     * Optional colour-temperature range from the bundle; applied to the seek bar only when it has
     * exactly two entries.
     */
    private List<Integer> temperatureValues;
    /**
     * -1 means a new timer; any other value indexes barnLampTimers.
     */
    private int position = -1;
    /**
     * Cached by isOverlapping when it reads index 0, for the overnight case at the end of the
     * list.
     */
    private int firstStartTime;
    public BarnLampAddTimerActivity (){
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    }


    @Override
    protected int getViewId() {
        return R.layout.ab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.au5, R.id.aij, R.id.agy, R.id.akx})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aij: //开灯
                hideKeyboard(view);
                DialogUtils.showTimePickerDialog(this, new DialogUtils.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hour, int min) {
                        startTime = MeshDeviceUtils.toMinutes(hour, min);
                        // Must run before the setters, because for a new timer barnLampMesh is
                        // still null here.
                        ensureTimerMesh();
                        barnLampMesh.setStartHour(hour);
                        barnLampMesh.setStartMin(min);
                        tvOpeningTime.setText(MeshDeviceUtils.formatClock12h(BarnLampAddTimerActivity.this, hour, min));

                    }
                });
                break;
            case R.id.agy: //关灯
                hideKeyboard(view);
                DialogUtils.showTimePickerDialog(this, new DialogUtils.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hour, int min) {
                        endTime = MeshDeviceUtils.toMinutes(hour, min);
                        Logger.d("---------hour = " + hour + "--minute = " + min);
                        ensureTimerMesh();
                        barnLampMesh.setEndHour(hour);
                        barnLampMesh.setEndMin(min);
                        updateClosingTimeText();
                    }
                });

                break;
            // Saving needs either the device or its gateway online; a null deviceInfo shows the
            // same toast.
            case R.id.akx:  //保存
                if (deviceInfo != null && (deviceInfo.isDeviceOnLine()
                        || deviceInfo.isGatewayOnLine())){
                    saveTimer();
                }else {
                    showToast(R.string.nq);
                }

                break;

        }
    }

    /**
     * Reads the end time back from barnLampMesh, so it must run only after end hour and minute are
     * set there.
     */
    private void updateClosingTimeText() {
        StringBuffer sb = new StringBuffer();
        sb.append(MeshDeviceUtils.formatClock12h(this, barnLampMesh.getEndHour(), barnLampMesh.getEndMin()));
        tvClosingTime.setText(sb.toString());
    }

    /**
     * 滑动监听
     */
    private SeekBarRelativeLayout.ProgressTextListener progressTextListener = new SeekBarRelativeLayout.ProgressTextListener() {
        @Override
        public void onLabelUpdated(SeekBar seekbar, String label, int progress) {
            tvDialogProgress.setText(label);

        }

        @Override
        public void onLabelPreview(String text) {
            tvDialogProgress.setVisibility(View.VISIBLE);
            tvDialogProgress.setText(text);
        }

        @Override
        public void onTrackingStopped(SeekBar seekbar, int progress) {
            tvDialogProgress.setVisibility(View.GONE);

        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.adu));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Defaults for a new timer; loadTimer overwrites both when editing.
        rlBrightnessSeekBar.setProgress(100);
        rlColorTempSeekBar.setProgress(50);
        //设置滚动监听
        rlBrightnessSeekBar.setOnSeekBarChangeListener(progressTextListener);
        rlColorTempSeekBar.setOnSeekBarChangeListener(progressTextListener);
        if (temperatureValues != null && temperatureValues.size() == 2) rlColorTempSeekBar.setTemperatureValue(temperatureValues);
        loadTimer();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            temperatureValues = (ArrayList<Integer>) bundle.getSerializable("barn_lamp_vernier_value");
            // Bundle.getInt returns 0 when the key is absent, so a bundle without a position opens
            // the first timer for editing.
            position = bundle.getInt("position");
            // Both lists get the same timers; pendingTimers is trimmed later in loadTimer.
            barnLampTimers.addAll(bundle.getParcelableArrayList("barn_lamp_timer_list"));
            pendingTimers.addAll(bundle.getParcelableArrayList("barn_lamp_timer_list"));
        }
    }

    private void loadTimer() {
        // New timer, empty list or index out of range: leave the defaults and let a time pick
        // create the timer.
        if (position == -1 || ListUtils.isEmpty(barnLampTimers) || position >= barnLampTimers.size()) {
            return;
        }
        barnLampMesh = barnLampTimers.get(position);
        Logger.d("mBarnLampMesh = " + barnLampMesh);
        pendingTimers.remove(position);
        if (barnLampMesh != null) {
            startTime = MeshDeviceUtils.toMinutes(barnLampMesh.getStartHour(), barnLampMesh.getStartMin());
            endTime = MeshDeviceUtils.toMinutes(barnLampMesh.getEndHour(), barnLampMesh.getEndMin());
            tvOpeningTime.setText(MeshDeviceUtils.formatClock12h(BarnLampAddTimerActivity.this, barnLampMesh.getStartHour(), barnLampMesh.getStartMin()));
            updateClosingTimeText();
            int progress = barnLampMesh.getBrightness();
            // Clamps brightness to 0..100, so a stored 120 shows as 100 and -5 as 0.
            if (progress < 0) progress = 0;
            if (progress > 100) progress = 100;
            rlBrightnessSeekBar.setProgress(progress);
            rlColorTempSeekBar.setProgress(barnLampMesh.getColorTemp());
        }
    }
    /**
     * Searches the full list, so the id of the timer being edited also counts as taken.
     */
    private boolean hasTimerId(int timerId) {
        if (!ListUtils.isEmpty(barnLampTimers)) {
            for (BarnLampMesh timer : barnLampTimers) {
                if (timer.getTimerId() == timerId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 新的开关时间能排进已有定时器之间时返回 true
     */
    private boolean isOverlapping(int size) {
        int timerStart;
        int timerEnd;
        BarnLampMesh timer = pendingTimers.get(size);
        timerStart = MeshDeviceUtils.toMinutes(timer.getStartHour(), timer.getStartMin());
        timerEnd = MeshDeviceUtils.toMinutes(timer.getEndHour(), timer.getEndMin());
        if (size == 0) {
            firstStartTime = timerStart;
        }
        if (startTime < timerStart) {
            if (endTime > startTime && endTime < timerStart) {
                return true;
            }
            Logger.d("---------size = " + size + "--startTime_1 = " + timerStart);
        } else if (startTime > timerEnd) {
            // Start lies after this timer, so the answer depends on the next one; only the last
            // timer decides the trailing cases.
            int nextSize = size + 1;
            if (nextSize < pendingTimers.size()) {
                Logger.d("---------size = " + nextSize);
                return isOverlapping(nextSize);
            }
            // Overnight span after the last timer fits only if it ends before the first timer
            // starts.
            if (endTime < startTime) {
                if (endTime < firstStartTime) {
                    return true;
                }
                Logger.d("---#####------size = " + size + "--startTime_1 = " + timerStart);
            } else if (endTime > startTime) {
                    return true;

            }
        }
        return false;
    }

    private void ensureTimerMesh() {
        // Both time pickers share one object, and its id is fixed when it is first created.
        if (barnLampMesh == null) {
            barnLampMesh = new BarnLampMesh();
            barnLampMesh.setTimerId(generateTimerId());
        }
    }

    /**
     * 取 1~5 中第一个未占用的 id，全被占用时取 5
     */
    private int generateTimerId() {
        // With ids 1 and 2 in use, the loop checks 1 and 2, finds 3 free and returns 3.
        int addTimerId = 1;
        for (int i = 1; i < 6; i++) {
            addTimerId = i;
            if (!hasTimerId(i)) {
                break;
            }
        }
        Logger.d("BarnLampAddTimerActivity---addTimerId = " + addTimerId);
        return addTimerId;
    }

    private String getTrimmedText(TextView editText) {
        return editText.getText().toString().trim();
    }
    /**
     * Checks run in order and stop at the first failure, each with its own toast; the fit check
     * runs only when other timers exist.
     */
    private boolean checkInput() {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMeshAddress())) {
            showToast(getString(R.string.adj));
            return false;
        }
        if (TextUtils.isEmpty(getTrimmedText(tvOpeningTime))) {
            showToast(R.string.vp);
            return false;
        }
        if (TextUtils.isEmpty(getTrimmedText(tvClosingTime))) {
            showToast(R.string.vq);
            return false;
        }
        // Equal opening and closing times are rejected.
        if (endTime == startTime) {
            showToast(R.string.q_);
            return false;
        }

        if (!ListUtils.isEmpty(pendingTimers)) {
            if (!isOverlapping(0)) {
                showConflictDialog();
                return false;
            }
        }
        return true;
    }

    private void saveTimer() {
        // An end earlier than the start is rejected before any checkInput step.
        if (endTime < startTime) {
            showToast(R.string.h8);
            return;
        }
        if (!checkInput()) {
            return;
        }
        showLoading();
        // Seek bar values are copied into the timer only here, so slider moves take effect only on
        // save.
        barnLampMesh.setBrightness(rlBrightnessSeekBar.getProcess());
        barnLampMesh.setColorTemp(rlColorTempSeekBar.getProcess());
        Logger.d("-----------saveTimer---------mBarnLampMesh = " + barnLampMesh);
        // The mesh address string is parsed to int, so a non-numeric address throws
        // NumberFormatException here.
        DefaultLightCommands.getInstance().sendPlainCommandFull(Integer.parseInt(deviceInfo.getMeshAddress()), 2,
                barnLampMesh.getStartHour(), barnLampMesh.getStartMin()
                , barnLampMesh.getEndHour(), barnLampMesh.getEndMin(), barnLampMesh.getTimerId(), barnLampMesh.getBrightness(),
                barnLampMesh.getColorTemp(),deviceInfo.isDeviceOnLine(),deviceInfo.isGatewayOnLine());
        // The reply to this query arrives as GetBarnLampEvent and is matched by this timer id.
        queryTimerAfterDelay(2000, barnLampMesh.getTimerId());

    }



    private void showConflictDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.qa);
        builder.positiveText(R.string.il);
        builder.positiveColor(ContextCompat.getColor(this,R.color.af));
        MaterialDialog dialog = builder.build();
        // Skips showing the dialog once the activity is finishing.
        if(!isFinishing()){
            dialog.show();
        }

    }

    /**
     * Runs on the main thread; events for other timer ids are ignored and leave the loading
     * indicator up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBarnLampEvent(GetBarnLampEvent event) {
        if (isFinishing()) return;
        if (event != null && event.getBarnLampMesh() != null && barnLampMesh != null) {
            BarnLampMesh mesh = event.getBarnLampMesh();
            if (mesh.getTimerId() == barnLampMesh.getTimerId()) {
                dismissLoading();
                // All-zero times in the reply count as failure: the screen stays open with a
                // toast.
                if (MeshDeviceUtils.anyNonZero(mesh.getStartHour(), mesh.getStartMin(), mesh.getEndHour(), mesh.getEndMin())) {
                    onBackPressed();
                } else {
                    showToast(R.string.adj);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with an empty intent, both for the back button and after a
        // confirmed save.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }


    private void queryTimerAfterDelay(int delayMillis, final int timerId) {
        // Observable.timer emits on RxJava's computation scheduler by default, so the query is
        // sent off the main thread.
        subscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Skips the query if the screen closed during the delay.
                        if (isFinishing()) return;
                        DefaultLightCommands.getInstance().sendPlainCommandSimple(Integer.parseInt(deviceInfo.getMeshAddress()),
                                timerId, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                });
    }

    private void hideKeyboard(View view) {
        // Closes the soft keyboard before a time picker opens.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (keyboard.isActive()) {
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        // Cancels a query still waiting on its delay when the screen goes away.
        unSubscribe(subscription);
        super.onDestroy();
    }
}
