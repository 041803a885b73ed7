/*
 * Sets a countdown on a smart socket. The user picks hours and minutes on two wheels and picks
 * whether the socket ends on or off. The fragment writes the countdown to the device shadow, then
 * shows a local running countdown. On start, the existing task is read from the database on an IO
 * thread and applyCountdownTask sets the UI mode. The start button runs startCountdown, then
 * loadTimedTasks, then resolveTimedTask, which either confirms a conflicting timed task through a
 * dialog or sends straight away. Delete sends its own payload. Both paths record shadowUpdateType,
 * start a 15-second timeout and wait for an MQTT reply, which handleShadowResult applies.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.widget.WheelView;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives wheel selections through onItemSelected, which keeps hour and minute current.
 */
public class SocketCountdownFragment extends BaseFragment implements WheelView.OnItemSelectedListener<String> {

    @BindView(R.id.a0h)
    ImageView ivStartTime;
    @BindView(R.id.b35)
    TextView tvStartTime;
    @BindView(R.id.uc)
    WheelView hourWheelView;
    @BindView(R.id.a9w)
    WheelView minuteWheelView;
    @BindView(R.id.axh)
    TextView tvDeviceStatus;
    @BindView(R.id.l_)
    CountdownView countdownView;
    @BindView(R.id.k0)
    CheckBox closeCheckBox;
    @BindView(R.id.abp)
    CheckBox openCheckBox;
    @BindView(R.id.a7t)
    LinearLayout llySelectTime;
    /**
     * hour and minute mirror the wheels, and both are reset to 0 whenever the fragment leaves
     * countdown mode.
     */
    private int hour;
    private int minute;
    private DevicelistInfo.DeviceInfo deviceInfo;
    private Subscription refreshSubscription;
    /**
     * Set by resolveTimedTask to the first conflicting timed task, and read by showConfirmDialog
     * to build its summary.
     */
    private TimedTask timedTask;// 冲突定时

    /**
     * Tells handleShadowResult what the next reply confirms; it goes back to -1 after each reply
     * that carries countdown data.
     */
    private int shadowUpdateType = -1; // 影子变更期望成功的类型 -1：无 7：更新 8：删除
    /**
     * Comes from the stored task or the server reply; the value 1 selects one status label and any
     * other value selects the other.
     */
    private int powerState; // 倒计数结束时的开关状态
    /**
     * A valid id is reused for the next start; after a successful delete it is reset so that a
     * fresh id gets allocated.
     */
    private int countdownId = -1; // 当前倒计时任务id，-1 表示未初始化

    /**
     * Refilled on an IO thread in loadTimedTasks, then read on the main thread in resolveTimedTask
     * to allocate an id.
     */
    private List<CountdownTask> countdownTasks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.kq;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // 倒计时结束回调
        countdownView.setOnCountdownEndListener(countdownEndListener);

        // 显示时分
        hourWheelView.setData(SmartSocketUtil.getHourList());
        // The minute wheel keeps its default position, which setCountdownMode(false) later
        // reselects from minute.
        hourWheelView.setSelectedItemPosition(0);
        hourWheelView.setOnItemSelectedListener(this);
        minuteWheelView.setData(SmartSocketUtil.getMinuteList());
        minuteWheelView.setOnItemSelectedListener(this);

        // 显示当前倒计时
        loadCountdownTask();
    }

    @OnClick({R.id.k0, R.id.abp, R.id.a0h})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.k0:
                // CheckBox toggles itself before this handler runs, so isChecked is already the
                // new state. Checking one box clears the other, and unchecking a box checks it
                // again, so exactly one box stays checked.
                if (closeCheckBox.isChecked()) {
                    openCheckBox.setChecked(false); // 关闭后打开自动取消
                } else {
                    closeCheckBox.setChecked(true);
                }
                break;
            case R.id.abp:
                if (openCheckBox.isChecked()) {
                    closeCheckBox.setChecked(false); // 关闭后，关闭自动取消
                } else {
                    openCheckBox.setChecked(true);
                }
                break;
            case R.id.a0h: // 开始或者删除倒计时任务
                // 设备不在线时提示
                if (deviceInfo != null && !deviceInfo.isDeviceOnLine()) {
                    showToast(R.string.nq);
                    return;
                }
                // The time selector is visible only while no countdown is running, so its
                // visibility picks between start and delete.
                if (llySelectTime.getVisibility() == View.VISIBLE) {// 开始倒计时
                    startCountdown();
                } else { // 删除倒计时
                    deleteCountdown();
                }
                break;
        }
    }

    // UI切换
    private void setCountdownMode(boolean enable) {
        // 与按钮状态相反
        updateStartIcon(!enable);
        // 切换时间选择与倒计时显示
        llySelectTime.setVisibility(enable ? View.GONE : View.VISIBLE);
        openCheckBox.setVisibility(enable ? View.GONE : View.VISIBLE);
        closeCheckBox.setVisibility(enable ? View.GONE : View.VISIBLE);

        countdownView.setVisibility(enable ? View.VISIBLE : View.GONE);
        tvDeviceStatus.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) { // 显示当前时间点--开关
            // powerState 1 shows R.string.af5, and any other value shows R.string.af6.
            tvDeviceStatus.setText(getText(powerState == 1 ? R.string.af5 : R.string.af6));
        } else { // 恢复默认设置
            countdownView.stop();
            hour = 0;
            // refreshWheels then moves both wheels to the reset values.
            minute = 0;// 保持和wheelTextView的数字一致
            refreshWheels();
        }
    }

    // 根据当前工作模式，切换按钮状态
    private void updateStartIcon(boolean isStart) {
        // true shows the start icon and text, and false shows the other pair; setCountdownMode
        // passes the opposite of its flag.
        ivStartTime.setImageResource(isStart ? R.drawable.ws : R.drawable.wt);
        tvStartTime.setText(getText(isStart ? R.string.gc : R.string.ii));
    }

    // 从数据库读取倒计时任务
    private void loadCountdownTask() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo))
            return;
        // The emitted 1 is passed as the port argument to the query; the query runs on the IO
        // scheduler and the result is handled on the main thread.
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, CountdownTask>() {
            @Override
            public CountdownTask call(Integer integer) {
                return DBHelper.getInstance().getCountdownByDeviceCodeAndPort(deviceInfo.getDeviceCode(), integer);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CountdownTask>() {
            @Override
            public void call(CountdownTask task) {
                Logger.d("SocketCountdownFragment--CountdownTask = " + task);
                applyCountdownTask(task);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e("SocketCountdownFragment--throwable = " + throwable.toString());
            }
        });
    }

    // 开始倒计时任务 -- 根据设备实时任务
    private void startCountdown() {
        // 检测设备是否有效
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }
        // 倒计时不为零
        if (hour == 0 && minute == 0) {
            showToast(R.string.sn);
            return;
        }
        // 计算倒计数结束时间戳
        int totalMinute = hour * 60 + minute;
        // End time in epoch seconds; for example, 1 hour 30 minutes is 90 minutes, so the end is
        // now plus 5400 seconds.
        long endTimestamp = System.currentTimeMillis() / 1000 + totalMinute * 60;
        Logger.d("SocketCountdownFragment---startTime = " + endTimestamp);
        // 同步定时任务 --- 确保同一时间只有一个是有效的
        try {
            // Loading stays visible until a reply, the timeout, a database error, or the confirm
            // dialog hides it.
            showLoading();
            loadTimedTasks(endTimestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
            hideLoading();
            showToast(R.string.n8);
        }
    }

    // 已当前任务为准
    private void applyCountdownTask(CountdownTask task) {
        // 第一次创建 或有任务
        if (task != null) {
            countdownId = task.getCountdownId();
            // 同步倒计时显示
            refreshWheels();
            // 设置倒计数结束时间
            long currentTime = System.currentTimeMillis() / 1000;
            // getStart holds the end time in seconds; for example, a start of 1000 and now at 940
            // leave 60 seconds, so the view runs 60000 ms.
            long remain = task.getStart() - currentTime; // 与endTime比较，单位要一致，否则剩余的时间为负数
            Logger.d("start = " + task.getStart() + ", currentTime = " + currentTime + ", time = " + remain);
            // 保存设备的倒计数结束状态
            powerState = task.getPow();
            // 恢复默认UI
            if (remain <= 0) {
                setCountdownMode(false);
            } else {
                // 切换倒计时状态
                setCountdownMode(true);
                // 开始倒计时
                countdownView.start(remain * 1000);
            }
        } else {
            // 恢复默认UI
            setCountdownMode(false);
        }
    }

    // 同步倒计时界面
    private void refreshWheels() {
        hourWheelView.selectItem(hour, false);
        minuteWheelView.selectItem(minute, false);
    }

    // 恢复默认状态，待考量-- 减少与插座的数据通信
    private CountdownView.CountdownEndListener countdownEndListener = new CountdownView.CountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView cv) {
            // When the local countdown ends, only the UI resets; the database and the device are
            // left unchanged.
            setCountdownMode(false);
        }

        @Override
        public void onTick(long l) {
        }
    };

    @Override
    public void onItemSelected(WheelView<String> wheelView, String data, int position) {
        switch (wheelView.getId()) {
            case R.id.uc:
                // Wheel items are parsed as integers, so both wheels must hold numeric strings.
                hour = Integer.parseInt(data);
                break;
            case R.id.a9w:
                minute = Integer.parseInt(data);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isViewDestroyed()) {
            return;
        }
        // Only events for this fragment's device are processed; events for other devices are
        // ignored.
        if (event != null && !TextUtils.isEmpty(event.getDeviceCode())) {
            if (!TextUtils.isEmpty(deviceInfo.getDeviceCode()) && deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
                Logger.d("SocketCountdownFragment--mqttUpdateEvent----updateShadowType = " + shadowUpdateType);
                // 设备绑定等不需要添加定时的返回
                handleShadowResult(event.getUpdateAccepted());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending timeout so that its callback cannot fire for this view.
        unsubscribe(refreshSubscription);
    }

    // 15秒内没有接收到服务器有效回复，提示用户 -- delta
    public void startTimeout() {
        // Cancels any earlier timer, so only one 15-second timeout is pending at a time.
        unsubscribe(refreshSubscription);
        // Fires once after 15000 ms unless a matching reply cancels it, then hides loading and
        // shows a toast chosen by whether the device is online.
        refreshSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long along) {
                        if (!isViewDestroyed()) {
                            hideLoading();
                            if (deviceInfo != null && deviceInfo.isDeviceOnLine()) {
                                showToast(R.string.qf);
                            } else {
                                showToast(R.string.nq);
                            }
                            unsubscribe(refreshSubscription);
                        }
                    }
                });
    }

    // 检测是否需要生效定时任务
    private void loadTimedTasks(final long startTimestamp) {
        // Cleared here, then refilled inside the map step, so the id allocation only sees this
        // device's current tasks.
        countdownTasks.clear();
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<TimedTask>>() {
            @Override
            public List<TimedTask> call(Integer integer) {
                List<CountdownTask> tempList = DBHelper.getInstance().getCountdownByDeviceCode(deviceInfo.getDeviceCode());
                if (!ListUtils.isEmpty(tempList)) {
                    countdownTasks.addAll(tempList);
                }
                return DBHelper.getInstance().getTimedByEqPortOrGtPort(deviceInfo.getDeviceCode(), integer);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TimedTask>>() {
            @Override
            public void call(List<TimedTask> tasks) {
                resolveTimedTask(startTimestamp, tasks);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("SocketCountdownFragment---throwable = " + throwable);
                hideLoading();
            }
        });
    }

    // 处理可能已经生成的定时任务 --- 保证倒计数结束后，状态恢复必须要有，因此即使定时任务与当前时间点, 或倒计数结束时间点上有冲突，只防止不发送-- 不涉及复杂的任务修改
    private void resolveTimedTask(long startTimestamp, List<TimedTask> timedTasks) {
        timedTask = null;
        if (!ListUtils.isEmpty(timedTasks)) {
            for (TimedTask task : timedTasks) {
                // Skips inactive timed tasks and any task for which hasAnyBit(1, port) is false.
                if (task.getActive() == 0 || !SmartSocketUtil.hasAnyBit(1, task.getPort())) { // 定时任务需要使用端口，否则不参与比较
                    continue;
                }
                // Takes the first task that isTaskDueAt matches against the end time, and stops
                // there, so at most one conflict is handled.
                if (SmartSocketUtil.isTaskDueAt(startTimestamp, task)) {
                    timedTask = task;
                    break;
                }
            }
        }
        // 生成倒计时数据
        String queryStr = SmartSocketUtil.encodeState(openCheckBox.isChecked(), 1, startTimestamp);
        if (countdownId < 0) {
            // Only when no id is known does this allocate a new one from the stored tasks,
            // starting from 0.
            countdownId = SmartSocketUtil.nextCountdownId(0, countdownTasks);
        }
        // 校验是否存在冲突的定时，需要询问用户后修改 between 开始时间和结束时间的定时，timedTask只取一个
        if (timedTask != null) {
            hideLoading();
            // On a conflict, the combined countdown-and-timer payload is held until the user
            // confirms; if the user does not confirm, nothing is sent.
            showConfirmDialog(JsonParser.packageDeviceCountDownAndTimer(countdownId, queryStr, timedTask));
        } else {
            sendCountdownShadow(JsonParser.packageDeviceCountDown(countdownId, queryStr));
        }
    }

    // 询问用户是否删除与countdown冲突的timer
    private void showConfirmDialog(final String countDownTaskShadow) {
        String summary = SmartSocketUtil.getTaskSummary(getActivity(), timedTask);
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContent(summary);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Loading is shown again because it was hidden before the dialog opened.
                showLoading();
                sendCountdownShadow(countDownTaskShadow);
            }
        });
        // 启动窗口
        if (!isViewDestroyed() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void sendCountdownShadow(String json) {
        Logger.d("SocketCountdownFragment--countDownTaskShadow = " + json);
        SmartSocketUtil.getInstance().pushDeviceShadow(deviceInfo.getDeviceCode(), json);
        // 等待服务器返回
        shadowUpdateType = 7;
        startTimeout();
    }

    // 接收到服务器回复，隐藏加载动画
    private void handleShadowResult(String result) {
        // Replies without countdown data are ignored, and the timeout keeps running.
        if (JsonParser.isExistCDT(result)) {
            hideLoading();
            unsubscribe(refreshSubscription);
            // A null result means the reply holds no task with the current countdownId.
            CountdownTask newTask = JsonParser.parseAddCountdownTask(deviceInfo.getDeviceCode(), result, String.valueOf(countdownId));
            Logger.d("SocketCountdownFragment--countdownTask = " + newTask);
            switch (shadowUpdateType) {
                case 7: // 更新影子
                    if (newTask != null) { // 更新成功
                        showToast(R.string.n7);
                        // 保存倒计时结束时的开关状态
                        powerState = newTask.getPow();
                        setCountdownMode(true);
                        // 开始倒计时--客户端独立倒计时
                        long delta = (hour * 60 + minute) * 60 * 1000;
                        // 开始倒计时
                        countdownView.start(delta);
                    } else { // 写入失败，当前界面不变
                        showToast(R.string.n8);
                    }
                    break;
                case 8: // 删除倒计时
                    // For a delete, finding the task still in the reply means the delete did not
                    // take effect.
                    if (newTask != null) { // 删除失败
                        showToast(R.string.n8);
                        // 切换按钮状态
                        setCountdownMode(true);
                    } else {
                        setCountdownMode(false);
                        // 更新成功只当前任务置空，其他任务不变
                        DBHelper.getInstance().deleteCountdownByDeviceCodeAndCountdownId(deviceInfo.getDeviceCode(), countdownId);
                        countdownId = -1;
                    }
                    break;
                // A reply that arrives with no request pending reloads the task from the database.
                default: // 重新读取倒计时任务
                    loadCountdownTask();
                    break;
            }
            shadowUpdateType = -1;
        }
    }

    // 删除当前倒计时任务
    private void deleteCountdown() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }
        try {
            showLoading();
            // Uses the current countdownId, which is -1 if no task was loaded or started.
            String countDownTaskShadow = JsonParser.packageDeleteCountdown(countdownId);
            Logger.d("SocketCountdownFragment--deleteShadow = " + countDownTaskShadow);
            SmartSocketUtil.getInstance().pushDeviceShadow(deviceInfo.getDeviceCode(), countDownTaskShadow);
            // Set after the push; the reply is handled by case 8 in handleShadowResult.
            shadowUpdateType = 8; // 设置删除影子成功的回调
            startTimeout();
        } catch (Exception ex) {
            ex.printStackTrace();
            hideLoading();
            showToast(R.string.n8);
        }
    }
}
