/*
 * Lets the user pick an hour and minute countdown on two wheels, check it against the device's
 * timed tasks, and send it with an on or off action. initView loads the current device and then
 * calls the subclass hooks, and the host activity feeds back countdown state through
 * setCountdownInfo and the timer list through setTimerList. The fragment is its own Runnable: each
 * tick reads the stored delay, redraws, decrements it and re-posts itself one second later.
 * Pressing the button goes through toggleCountdown, which stops a running countdown, asks the host
 * for the timer list, or checks for conflicts and then sends the command. A conflicting timer
 * opens a dialog, and confirming it deletes that timer before the countdown is applied.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.widget.WheelView;
import cn.welnovel.lhzm.widget.dialog.MessageDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both wheels and as the tick Runnable posted to its own handler, so
 * onItemSelected and run share the hours, minutes and counting fields.
 */
public abstract class BaseCountdownFragment extends BaseFragment implements WheelView.OnItemSelectedListener, Runnable {

    //region Bind views
    @BindView(R.id.awl)
    TextView tvCountdownTime;
    @BindView(R.id.uc)
    WheelView hourWheelView;
    @BindView(R.id.a9w)
    WheelView minuteWheelView;
    @BindView(R.id.a6s)
    LinearLayout llWheel;
    @BindView(R.id.a0y)
    ImageView ivTaskOpen;
    @BindView(R.id.a67)
    LinearLayout llTaskOpen;
    @BindView(R.id.a0x)
    ImageView ivTaskClose;
    @BindView(R.id.a66)
    LinearLayout llTaskClose;
    @BindView(R.id.a6i)
    LinearLayout llTimingTask;
    @BindView(R.id.avi)
    TextView tvButton;
    @BindView(R.id.agk)
    RelativeLayout rlAbroadBut;
    //endregion

    public DevicelistInfo.DeviceInfo device;
    /**
     * Carries the tick chain; refreshState removes pending ticks before posting, which keeps a
     * single chain running.
     */
    Handler handler = new Handler();
    /**
     * Stays null until setTimerList is first called, and toggleCountdown reads that null as "not
     * loaded yet".
     */
    public List<MeshLightTimerInfo> timerList;

    /**
     * present time hours
     */
    private int hours;
    /**
     * present time minute
     */
    private int minutes;
    /**
     * Whether the time is 0
     */
    private boolean zeroTime;
    /**
     * Null until setCountdownInfo runs, yet both refreshState and run dereference it, so the host
     * must supply it before any tick.
     */
    private CountdownInfo countdownInfo;
    /**
     * Timer conflict prompt dialog
     */
    private MessageDialog dialog;
    /**
     * Count down or not
     */
    private boolean counting;

    /**
     * Picks the action sent by applyCountdown: 254 when true, 255 when false.
     */
    private boolean taskOpen = true;

    @Override
    protected int getLayoutId() {
        return R.layout.jy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        device = MyApplication.getInstance().getDeviceInfo();
        // Without a device the wheels get no data and no listeners, and the subclass hooks are
        // skipped.
        if (device == null) return;
        initViews();
        initWheels();
        initData();
    }

    /**
     * initialization views
     */
    public abstract void initViews();

    /**
     * initialization wheel
     */
    private void initWheels() {
        // "%02d" yields "00" to "23", which onItemSelected parses back to an int.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }

        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }

        hourWheelView.setData(hours);
        minuteWheelView.setData(minutes);
        // The field is set directly so getTotalSeconds returns 1800 before the user scrolls
        // anything.
        minuteWheelView.setSelectedItemPosition(30);
        this.minutes = 30;
        hourWheelView.setOnItemSelectedListener(this);
        minuteWheelView.setOnItemSelectedListener(this);
    }

    /**
     * initialization data
     */
    protected abstract void initData();

    @Override
    public void onItemSelected(WheelView wheelView, Object o, int position) {
        // Only the hour and minute wheel ids change state; the zero check below runs either way.
        switch (wheelView.getId()) {
            case R.id.uc:
                if (!TextUtil.isEmpty(o.toString())) {
                    hours = Integer.parseInt(o.toString());
                }
                break;
            case R.id.a9w:
                if (!TextUtil.isEmpty(o.toString())) {
                    minutes = Integer.parseInt(o.toString());
                }
                break;
        }

        // For example, 00:00 sets zeroTime, and toggleCountdown then shows a toast instead of
        // starting.
        zeroTime = hours == 0 && minutes == 0;
        tvButton.setBackgroundResource(zeroTime ? R.drawable.fq : R.drawable.fp);
        rlAbroadBut.setBackgroundResource(zeroTime ? R.drawable.fo : R.drawable.fn);
    }

    /**
     * Set the countdown message request return
     *
     * @param countdownInfo Countdown information class
     */
    public void setCountdownInfo(CountdownInfo countdownInfo) {
        dismissLoading();
        // Loading is dismissed even when the fragment is gone, but no state is kept or drawn after
        // destruction.
        if (destroyed) return;
        this.countdownInfo = countdownInfo;
        refreshState();
    }

    public void refreshState() {
        // Action 254 or 0 counts as task on, and any other code as off.
        int code = countdownInfo.getAction();

        //Task on or off
        updateTaskSwitch(code == 254 || code == 0);

        //Restart the countdown ticks immediately
        handler.removeCallbacks(this);
        // A zero delay runs the first tick on the next message loop pass, so the countdown shows
        // immediately.
        handler.postDelayed(this, 0);
    }

    private void updateTaskSwitch(boolean isOpen) {
        taskOpen = isOpen;
        ivTaskOpen.setImageResource(isOpen ? R.mipmap.as : R.mipmap.fx);
        ivTaskClose.setImageResource(isOpen ? R.mipmap.fx : R.mipmap.as);
    }

    /**
     * Set the timed task list
     *
     * @param isNecessaryUpdate Whether to start the countdown right after updating the list
     */
    public void setTimerList(List<MeshLightTimerInfo> timerList, boolean isNecessaryUpdate) {
        // The fragment keeps its own list, so later changes to the caller's list do not reach it;
        // a null argument would throw in addAll.
        if (this.timerList == null) {
            this.timerList = new ArrayList<>();
        }
        this.timerList.clear();
        this.timerList.addAll(timerList);

        if (isNecessaryUpdate) {
            startCountdown();
        }
    }

    /**
     * start countdown
     */
    public void startCountdown() {
        // For example, 1 h 30 min gives 5400 seconds.
        final int delay = getTotalSeconds();
        // The first conflicting timer stops the loop, so at most one dialog is built per attempt.
        for (MeshLightTimerInfo timer : timerList) {
            if (isTimerActive(delay, timer)) {
                // Conflicts with a timed task, hide the loading and prompt the user
                dismissLoading();
                showOverlapDialog(delay, timer);
                return;
            }
        }
        applyCountdown(delay);// No conflicting timed task
    }

    private boolean isTimerActive(int delay, MeshLightTimerInfo timer) {
        return DeviceUtils.isTimerConflict(false, delay, timer.getStartHour(), timer.getStartMin(), timer.getEndHour(), timer.getEndMin(), timer.getRepeate(), timer.getState());
    }

    /**
     * 显示timer冲突Dialog
     */
    private void showOverlapDialog(final int delay, final MeshLightTimerInfo timer) {
        // While a conflict dialog is showing, further conflicts are ignored rather than stacked.
        if (dialog != null && dialog.isShowing()) return;
        String time = DeviceUtils.formatTimeRange(context, timer.getStartHour(), timer.getStartMin(), timer.getEndHour(), timer.getEndMin());
        String content = String.format(getString(R.string.r_), time);
        dialog = new MessageDialog(context, content, new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                // The delete is sent first and the countdown one second later. On cancel nothing
                // is sent, and loading was already dismissed.
                showLoading(6000);
                deleteTimer(timer.getId());
                handler.postDelayed(() -> applyCountdown(delay), 1000);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Update countdown display UI
     *
     * @param delay Remaining countdown seconds
     */
    private void updateCountdownUi(int delay) {
        if (destroyed) return;
        showCountdownTime(delay);
        // A positive delay hides the wheels and shows the running time; zero brings the wheels
        // back.
        boolean inCount = delay > 0;
        tvCountdownTime.setVisibility(inCount ? View.VISIBLE : View.GONE);
        llWheel.setVisibility(inCount ? View.GONE : View.VISIBLE);
        tvButton.setBackgroundResource(inCount ? R.drawable.fq : R.drawable.fp);
        rlAbroadBut.setBackgroundResource(inCount ? R.drawable.fo : R.drawable.fn);
        tvButton.setText(getResources().getString(inCount ? R.string.ii : R.string.wm));
    }

    /**
     * Perform a countdown and modify the UI.
     *
     * @param delay Countdown time
     */
    final void applyCountdown(final int delay) {
        if (destroyed) return;
        // Sends the wheel total captured when the countdown was started, not the wheels' current
        // values.
        sendTimerCommand(taskOpen ? 254 : 255, delay);
        onCountdownStart();
        onCountdownReset();
        // After a countdown is sent, the host reloads the timer list (without starting another).
        sendPowerState(false);
    }

    /**
     * 开始倒计时任务
     */
    protected abstract void onCountdownStart();

    /**
     * 发送定时任务命令
     */
    protected abstract void sendTimerCommand(int taskCtrl, int delay);

    /**
     * Pass the power state to the host activity
     */
    public void sendPowerState(boolean on) {
        // The cast fails unless the host extends BaseCommonLightActivity, and getActivity is null
        // once the fragment is detached.
        BaseCommonLightActivity lightActivity = (BaseCommonLightActivity) getActivity();
        lightActivity.onModeStateChanged(true, 0xFF, on);
    }

    /**
     * 重置倒计时UI显示初始值
     */
    protected abstract void onCountdownReset();

    /**
     * 开始/取消 倒计时
     */
    public void toggleCountdown() {
        // counting is only updated by run, so it reflects the last tick rather than a command just
        // sent.
        if (counting) {// Whether the countdown has been performed
            stopCountdown();
            onCountdownReset();
        } else {
            if (!zeroTime) {
                // Loading stays until the countdown is applied, a conflict dialog appears, or the
                // 6000 limit passes.
                showLoading(6000);
                // Without the timer list the host is asked to load it; it hands the list back through
                // setTimerList(list, true), which starts the countdown.
                if (timerList == null) {// Timer list not loaded yet
                    sendPowerState(true);
                } else {// Check the timed tasks for conflicts first
                    startCountdown();
                }
            } else {
                showToast(R.string.sn);
            }
        }
    }

    /**
     * Display countdown
     */
    public void showCountdownTime(int delay) {
        String time = DateUtils.secondsToTime(delay);
        // Also guards against a null view after unbinding.
        if (tvCountdownTime != null && !TextUtil.isEmpty(time)) {
            tvCountdownTime.setText(time);
        }
    }

    /**
     * 获取总秒数
     */
    public int getTotalSeconds() {
        // Ranges from 0 to 23*3600 + 59*60 = 86340 seconds.
        return hours * 60 * 60 + minutes * 60;
    }

    /**
     * 停止倒计时
     */
    protected abstract void stopCountdown();

    /**
     * 删除定时任务
     */
    protected abstract void deleteTimer(int id);

    /**
     * Control switch
     */
    public void refreshPages(boolean on) {
    }

    @Override
    public void run() {
        // A detached fragment neither redraws nor re-posts, which ends the chain.
        if (isDetached()) return;
        final int delay = countdownInfo.getDelay();
        // counting is taken from the delay before this tick's decrement, so the last tick that
        // shows 1 still counts.
        counting = countdownInfo.getDelay() > 0;
        updateCountdownUi(delay);
        if (delay > 0) {
            // The delay is counted down locally; the next setCountdownInfo replaces it with the
            // device's value.
            countdownInfo.setDelay(delay - 1);
            handler.postDelayed(this, 1000);
        } else {// stop ticking
            handler.removeCallbacks(this);
        }
    }

    @OnClick({R.id.a66, R.id.avi, R.id.a67})
    public void onViewClicked(View view) {
        // All three clicks need control permission for the device; without it nothing changes.
        if (!DeviceHelper.checkControlPermission(device, (BaseActivity) getActivity()))
            return;
        switch (view.getId()) {
            case R.id.avi:
                toggleCountdown();
                break;
            case R.id.a67:
                // The switch rows change only the local flag and icons; nothing is sent until a
                // countdown is applied.
                updateTaskSwitch(true);
                break;
            case R.id.a66:
                updateTaskSwitch(false);
                break;
        }
    }
}
