/*
 * Lets the user set, show and cancel one countdown for the device held by the application, always
 * for the fixed port value 256. On start it reads the stored countdown from DBHelper on an io
 * thread and either runs CountdownView toward its end time or shows the hour and minute wheels.
 * The start button builds either a countdown shadow or a delete shadow and sends it through
 * SmartSocketUtil. Before a countdown shadow is sent, stored timed tasks are checked, and the user
 * must confirm when one is due at the same moment. Each send records the request in shadowType and
 * arms a 15-second timeout, and matching MqttUpdateEvent replies then settle the request and
 * switch the view between picker and countdown mode.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.widget.WheelView;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

public class USBCountdownFragment extends BaseFragment implements WheelView.OnItemSelectedListener<String> {

    @BindView(R.id.uc)
    WheelView hourWheelView;

    @BindView(R.id.a9w)
    WheelView minuteWheelView;

    @BindView(R.id.a7t)
    LinearLayout llySelectTime;

    @BindView(R.id.l_)
    CountdownView countdownView;

    @BindView(R.id.axh)
    TextView tvDeviceStatus;

    @BindView(R.id.abp)
    CheckBox openCheckBox;

    @BindView(R.id.k0)
    CheckBox closeCheckBox;

    @BindView(R.id.a0h)
    ImageView ivStartTime;

    @BindView(R.id.b35)
    TextView tvStartTime;

    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Which request awaits a device reply: 7 after a countdown shadow is sent, 8 after a delete is
     * sent, -1 when none. handleShadowResponse switches on it and then resets it to -1.
     */
    private int shadowType = -1;

    /**
     * Power value copied from the stored or confirmed countdown task; in countdown mode 1 selects
     * the first status text and any other value the second.
     */
    private int power;

    /**
     * Id of the countdown this fragment manages. -1 means none is known yet, so handleTimedTasks
     * picks a fresh one with nextCountdownId, and a confirmed delete sets it back to -1.
     */
    private int countdownId = -1;

    /**
     * Every stored countdown of the device, refilled by loadTimedTasks and passed to
     * nextCountdownId when a new id is needed.
     */
    private List<CountdownTask> countdownTasks = new ArrayList<>();

    private CountdownView.CountdownEndListener countdownEndListener = new CountdownView.CountdownEndListener() {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // When the running countdown reaches zero the view returns to picker mode, which also
        // resets the wheels to zero.
        @Override
        public void onEnd(CountdownView cv) {
            //倒计时结束
            setCountdownMode(false);
        }
    };

    /**
     * setCountdownMode passes the opposite of countdown mode, so true shows the drawable and text
     * used while the picker is visible, and false those used while a countdown runs.
     */
    private void updateStartTimeView(boolean isCountdown) {
        ivStartTime.setImageDrawable(ContextCompat.getDrawable(getActivity(), isCountdown ? R.drawable.ws : R.drawable.wt));
        tvStartTime.setText(getText(isCountdown ? R.string.gc : R.string.ii));
    }

    /**
     * Asks the device to remove countdown countdownId; the reply arrives through mqttUpdateEvent
     * and is matched by shadowType 8. Any exception while packaging or sending closes the loading
     * view and shows toast n8.
     */
    private void sendDeleteCountdown() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }
        try {
            showLoading();
            String deleteShadow = JsonParser.packageDeleteCountdown(countdownId);
            Logger.d("SocketCountdownFragment--deleteShadow = " + deleteShadow);
            SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(),deleteShadow);
            shadowType = 8;
            startResponseTimer();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            showToast(R.string.n8);
        }
    }

    /**
     * Restores the screen from the stored countdown for this device and port 256. The database
     * read runs on an io thread and the result is shown on the main thread; a failure is only
     * logged and leaves the views unchanged.
     */
    private void loadCountdownTask() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            return;
        }
        Observable.just(Integer.valueOf(256))
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, CountdownTask>() {
                    @Override
                    public CountdownTask call(Integer port) {
                        return DBHelper.getInstance().getCountdownByDeviceCodeAndPort(deviceInfo.getDeviceCode(), port);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CountdownTask>() {
                    @Override
                    public void call(CountdownTask task) {
                        Logger.d("SocketCountdownFragment--CountdownTask = " + task);
                        showCountdownTask(task);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("SocketCountdownFragment--throwable = " + throwable.toString());
                    }
                });
    }

    private void sendStartCountdown() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }
        // A zero duration is refused before any loading view appears.
        if (hour == 0 && minute == 0) {
            showToast(R.string.sn);
            return;
        }

        // The duration in seconds is added to the current epoch second, so the device gets an
        // absolute end time; for example 1 h 30 min gives (60 + 30) * 60 = 5400 and an end time
        // 5400 seconds from now.
        int second = (hour * 60 + minute) * 60;
        long countdownTime = System.currentTimeMillis() / 1000 + second;
        Logger.d("SocketCountdownFragment---startTime = " + countdownTime);
        // Only synchronous failures land here. Errors in the asynchronous chain of loadTimedTasks
        // go to its own error action, which closes the loading view without a toast.
        try {
            showLoading();
            loadTimedTasks(countdownTime);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            showToast(R.string.n8);
        }
    }

    /**
     * Uses hour and minute directly as item positions in the two wheels.
     */
    private void syncWheelPosition() {
        hourWheelView.selectItemPosition(hour,false);
        minuteWheelView.selectItemPosition(minute,false);
    }

    @OnClick({R.id.k0, R.id.abp, R.id.a0h})
    public void UIClick(View v) {
        // The two check boxes act as a pair: checking one clears the other, and unchecking the
        // clicked one re-checks it, so a click never leaves the clicked box unchecked.
        switch (v.getId()) {
            case R.id.k0:
                if (closeCheckBox.isChecked()) {
                    openCheckBox.setChecked(false);
                } else {
                    closeCheckBox.setChecked(true);
                }
                break;
            case R.id.abp:
                if (openCheckBox.isChecked()) {
                    closeCheckBox.setChecked(false);
                } else {
                    openCheckBox.setChecked(true);
                }
                break;
            case R.id.a0h:
                // A null deviceInfo passes this check; sendStartCountdown and sendDeleteCountdown
                // still reject invalid devices.
                if (deviceInfo != null && !deviceInfo.isDeviceOnLine()) {
                    showToast(R.string.nq);
                    return;
                }
                // A visible picker means no countdown is running, so the button starts one;
                // otherwise it cancels the current one.
                if (llySelectTime.getVisibility() == View.VISIBLE) {
                    sendStartCountdown();
                } else {
                    sendDeleteCountdown();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kr;
    }


    /**
     * Receives device updates on the main thread and passes on only events whose device code
     * matches this fragment's device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isNotAttached()) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getDeviceCode()) && !TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            if (deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
                Logger.d("SocketCountdownFragment--mqttUpdateEvent----updateShadowType = " + shadowType);
                handleShadowResponse(event.getUpdateAccepted());
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending reply timeout so it cannot fire after the views are gone.
        unsubscribe(countdownTimeout);
    }

    private Subscription countdownTimeout;

    /**
     * Arms a single 15-second wait for the device reply, replacing any earlier one. If it fires
     * before handleShadowResponse cancels it, the loading view closes and the toast shown depends
     * on whether the device is online.
     */
    public void startResponseTimer() {
        unsubscribe(countdownTimeout);
        countdownTimeout = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isNotAttached()) {
                            return;
                        }
                        dismissLoading();
                        if (deviceInfo != null && deviceInfo.isDeviceOnLine()) {
                            showToast(R.string.qf);
                        } else {
                            showToast(R.string.nq);
                        }
                        unsubscribe(countdownTimeout);
                    }
                });
    }

    /**
     * Collects what handleTimedTasks needs. On an io thread it refills countdownTasks with every
     * stored countdown of the device and loads the timed tasks that getTimedByEqPortOrGtPort
     * returns for port 256, then continues on the main thread.
     */
    private void loadTimedTasks(long startTime) {
        // Cleared here on the calling thread; the io step refills it before handleTimedTasks reads
        // it.
        countdownTasks.clear();
        Observable.just(Integer.valueOf(256))
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<TimedTask>>() {
                    @Override
                    public List<TimedTask> call(Integer port) {
                        List<CountdownTask> countdownTasks = DBHelper.getInstance().getCountdownByDeviceCode(deviceInfo.getDeviceCode());
                        if (!ListUtils.isEmpty(countdownTasks)) {
                            // The local list shadows the field, so the field is reached through
                            // the outer instance.
                            USBCountdownFragment.this.countdownTasks.addAll(countdownTasks);
                        }
                        return DBHelper.getInstance().getTimedByEqPortOrGtPort(deviceInfo.getDeviceCode(), port);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TimedTask>>() {
                    @Override
                    public void call(List<TimedTask> timedTasks) {
                        handleTimedTasks(startTime, timedTasks);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d("SocketCountdownFragment---throwable = " + throwable);
                        // On failure only the loading view closes, and no shadow is sent.
                        dismissLoading();
                    }
                });
    }

    /**
     * Switches between countdown mode, where the timer and status are shown and the picker and
     * check boxes are hidden, and picker mode. Leaving countdown mode stops the timer and resets
     * hour, minute and both wheels to zero.
     */
    private void setCountdownMode(boolean isCountdown) {
        updateStartTimeView(!isCountdown);
        llySelectTime.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        openCheckBox.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        closeCheckBox.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        countdownView.setVisibility(isCountdown ? View.VISIBLE : View.GONE);
        tvDeviceStatus.setVisibility(isCountdown ? View.VISIBLE : View.GONE);
        if (isCountdown) {
            tvDeviceStatus.setText(getText(power == 1 ? R.string.af7 : R.string.af8));
        } else {
            countdownView.stop();
            hour = 0;
            minute = 0;
            syncWheelPosition();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        countdownView.setOnCountdownEndListener(countdownEndListener);
        hourWheelView.setData(SmartSocketUtil.getHourList());
        hourWheelView.setSelectedItemPosition(0);
        hourWheelView.setOnItemSelectedListener(this);
        minuteWheelView.setData(SmartSocketUtil.getMinuteList());
        minuteWheelView.setOnItemSelectedListener(this);
        loadCountdownTask();
    }

    /**
     * Reads the timedTask field for the summary, so it must run after handleTimedTasks has set it.
     * The shadow is sent only if the user confirms; the loading view is already closed at this
     * point.
     */
    private void showConfirmDialog(final String countDownTaskShadow) {
        String summary = SmartSocketUtil.getTaskSummary(getActivity(), timedTask);
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContent(summary);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendCountdownShadow(countDownTaskShadow);
            }
        });
        if (isNotAttached()) {
            return;
        }
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }

    /**
     * Sends a packaged countdown shadow and marks the request as type 7, so the reply handler
     * starts the countdown view when the task parses.
     */
    private void sendCountdownShadow(String countDownTaskShadow) {
        Logger.d("SocketCountdownFragment--countDownTaskShadow = " + countDownTaskShadow);
        SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(),countDownTaskShadow);
        shadowType = 7;
        startResponseTimer();
    }

    /**
     * With a stored task, the remaining time is its start value minus the current epoch second;
     * for example start = now + 120 gives 120, and the view counts down 120000 ms. A task already
     * past, or no task at all, leaves the screen in picker mode.
     */
    private void showCountdownTask(CountdownTask task) {
        if (task != null) {
            // The stored id is reused so a later start or delete addresses the same countdown.
            countdownId = task.getCountdownId();
            syncWheelPosition();
            long currentTime = System.currentTimeMillis() / 1000;
            llySelectTime.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
            updateStartTimeView(false);
            long time = task.getStart() - currentTime;
            Logger.d("start = " + task.getStart() + ", currentTime = " + currentTime + ", time = " + time);
            power = task.getPow();
            if (time <= 0) {
                setCountdownMode(false);
            } else {
                setCountdownMode(true);
                countdownView.start(time * 1000);
            }
        } else {
            setCountdownMode(false);
        }
    }


    private int hour;

    private int minute;

    /**
     * Keeps hour and minute in step with the wheels; Integer.parseInt throws if an item is not a
     * plain integer.
     */
    @Override
    public void onItemSelected(WheelView<String> view, String data, int position) {
        switch (view.getId()) {
            case R.id.uc:
                hour = Integer.parseInt(data);
                break;
            case R.id.a9w:
                minute = Integer.parseInt(data);
                break;
        }
    }

    /**
     * Timed task due at the same moment as the new countdown, or null. handleTimedTasks sets it
     * and showConfirmDialog reads it.
     */
    private TimedTask timedTask;

    /**
     * Looks for the first active timed task whose port shares a bit with 256 and that
     * SmartSocketUtil reports due at the countdown end time. If one is found, the combined
     * countdown-and-timer shadow waits for user confirmation; otherwise the plain countdown shadow
     * is sent at once.
     */
    private void handleTimedTasks(long countdownTime, List<TimedTask> timedTasks) {
        // Reset so a task found by an earlier attempt cannot carry into this one.
        timedTask = null;

        if (!ListUtils.isEmpty(timedTasks)) {
            for (TimedTask task : timedTasks) {
                if (task.getActive() != 0 && SmartSocketUtil.hasAnyBit(256, task.getPort()) && SmartSocketUtil.isTaskDueAt(countdownTime, task)) {
                    timedTask = task;
                    break;
                }
            }
        }

        // Packs the chosen action (whether the open box is checked), the port value and the end
        // time.
        String startState = SmartSocketUtil.encodeState(openCheckBox.isChecked(), 256, countdownTime);

        // A new id is chosen only while countdownId is negative, meaning none was stored or a
        // delete freed it.
        if (countdownId < 0) {
            countdownId = SmartSocketUtil.nextCountdownId(0,countdownTasks);
        }
        if (timedTask != null) {
            dismissLoading();
            String timedAndCountdownShadow = JsonParser.packageDeviceCountDownAndTimer(countdownId, startState, timedTask);
            showConfirmDialog(timedAndCountdownShadow);
            return;
        }
        String countdownShadow = JsonParser.packageDeviceCountDown(countdownId, startState);
        sendCountdownShadow(countdownShadow);
    }

    /**
     * Acts only on shadows for which JsonParser.isExistCDT is true; others leave the timeout and
     * shadowType untouched. The task parsed for countdownId decides the outcome of the pending
     * request.
     */
    private void handleShadowResponse(String shadow) {
        if (JsonParser.isExistCDT(shadow)) {
            dismissLoading();
            unsubscribe(countdownTimeout);
            CountdownTask countdownTask = JsonParser.parseAddCountdownTask(deviceInfo.getDeviceCode(), shadow, String.valueOf(countdownId));
            Logger.d("SocketCountdownFragment--countdownTask = " + countdownTask);
            switch (shadowType) {
                case 7:
                    if (countdownTask != null) {
                        showToast(R.string.n7);
                        power = countdownTask.getPow();
                        setCountdownMode(true);
                        // Restarts the timer from the wheel values in milliseconds; for example 1
                        // h 30 min gives 5,400,000.
                        int second = (hour * 60 + minute) * 60 * 1000;
                        countdownView.start(second);
                    } else {
                        showToast(R.string.n8);
                    }
                    break;
                case 8:
                    // A task still present after a delete means it was not removed, so countdown
                    // mode stays.
                    if (countdownTask != null) {
                        showToast(R.string.n8);
                        setCountdownMode(true);
                    } else {
                        // No task means the delete took effect: picker mode returns, the stored
                        // row is removed and the id is freed.
                        setCountdownMode(false);
                        DBHelper.getInstance().deleteCountdownByDeviceCodeAndCountdownId(deviceInfo.getDeviceCode(), countdownId);
                        countdownId = -1;
                    }
                    break;
                // Updates not tied to a request from this fragment reload the state from the
                // database.
                default:
                    loadCountdownTask();
                    break;
            }
            // Clears the request so a later update falls to the reload branch.
            shadowType = -1;
        }
    }
}
