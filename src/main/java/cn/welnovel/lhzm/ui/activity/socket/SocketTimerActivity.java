/*
 * Shows the timers stored for the current device, lets the user switch each one on or off or
 * delete it, and sends those changes to the device as shadow JSON through SmartSocketUtil. Tasks
 * are read from the local database on every resume. A toggle from the adapter arrives through
 * onPairChanged, passes conflict checks against other timers and countdowns, and then goes out
 * through sendDeviceShadow. Both sending paths record the pending operation in pendingOperation
 * and start a 15-second timeout. An MQTT update for this device ends the wait and is handled
 * according to that pending operation.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.timer.TimedTaskAdapter;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.callback.PairChangeListener;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DayTimeUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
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

public class SocketTimerActivity extends BaseActivity implements PairChangeListener {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.asq)
    RecyclerView timerRecyclerView;

    /**
     * Row index that the options popup and the reply handlers act on; it is set by a row click or
     * by selectTaskByTimerId.
     */
    private int selectedPosition;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Backing list shared with timerAdapter, so it is changed in place with clear, addAll and
     * remove rather than replaced.
     */
    private List<TimedTask> timedTasks = new ArrayList<>();
    private TimedTaskAdapter timerAdapter;
    /**
     * Timer id of the task being toggled or deleted; it is used both to package the outgoing
     * shadow and to parse the device's reply.
     */
    private int timerId;
    /**
     * Active value the task had before the current toggle; a reply that still carries this value
     * means the change did not take effect.
     */
    private int activeMode;
    /**
     * -1 when nothing is pending, 5 after a timer update is sent and 6 after a delete is sent;
     * handleShadowUpdate branches on it and then resets it.
     */
    private int pendingOperation = -1;
    private MessagePopup actionPopup;
    private Subscription timerSubscription;
    private TimedTask selectedTask;

    /**
     * Countdowns loaded for the selected task's port before an activation; cleared on every
     * toggle.
     */
    private List<CountdownTask> countdownTasks = new ArrayList<>();
    /**
     * Subset of countdownTasks that overlap the task being sent; rebuilt by hasMatchingCountdown
     * and then shown and packaged by the countdown dialog.
     */
    private List<CountdownTask> matchedCountdownTasks = new ArrayList<>();

    /**
     * Footer entry for adding a timer, assigned in initAddView and hidden once five timers exist.
     */
    RelativeLayout addTimerView;

    /**
     * A click on a row's content opens the editor for that task; a click on the other child view
     * remembers the row and opens the options popup.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.content:
                    openTimerEditor(timedTasks.get(position));
                    break;
                case R.id.a74:
                    selectedPosition = position;
                    showOptionsPopup(view);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the offline message and returns false when there is no device or the device is
     * offline.
     */
    private boolean checkDeviceOnline() {
        if (deviceInfo == null || !deviceInfo.isDeviceOnLine()) {
            showToast(R.string.nq);
            return false;
        }
        return true;
    }

    /**
     * Removes the row at selectedPosition after a confirmed delete; the bounds check turns a stale
     * index into a no-op. The footer returns once the count drops below five, so 5 tasks minus 1
     * leaves 4 and the add entry reappears.
     */
    private void removeSelectedTask() {
        if (selectedPosition < 0 || ListUtils.isEmpty(timedTasks) || selectedPosition >= timedTasks.size()) {
            return;
        }

        timedTasks.remove(selectedPosition);
        timerAdapter.notifyItemRemoved(selectedPosition);

        if (timedTasks.size() >= 5) {
            addTimerView.setVisibility(View.GONE);
        } else {
            addTimerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the active value from the device's reply to the selected row. If the reply equals
     * activeMode, the state before the toggle, the failure message is shown and the row is left as
     * it was.
     */
    private void updateActiveState(int active) {
        if (activeMode == active) {
            showToast(R.string.n8);
            return;
        }
        if (ListUtils.isEmpty(timedTasks)) {
            return;
        }

        timedTasks.get(selectedPosition).setActive(active);
        timerAdapter.notifyItemChanged(selectedPosition);
    }

    /**
     * Builds the add entry as an adapter footer so it follows the list; clicking it opens the
     * editor with no task, which means a new timer.
     */
    private void initAddView() {
        View addView = View.inflate(this, R.layout.jl, null);
        addTimerView = addView.findViewById(R.id.cu);
        addTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimerEditor(null);
            }
        });
        timerAdapter.addFooterView(addView);
    }

    /**
     * Asks the device to delete timer timerId, sets pendingOperation to 6 and starts the timeout;
     * the outcome arrives later through handleShadowUpdate. Any exception while sending dismisses
     * the spinner and shows the failure message.
     */
    private void deleteTimerTask() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.ut);
            return;
        }

        try {
            showLoading();
            String shadow = JsonParser.packageDeleteTimedTask(timerId);
            Logger.d("SocketTimerActivity--deleteShadow = " + shadow);
            SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), shadow);
            pendingOperation = 6;
            startResponseTimer();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            showToast(R.string.n8);
        }
    }

    /**
     * Finds the row whose timer id equals timerId and stores its index and task. When no row
     * matches, selectedPosition and selectedTask keep their earlier values.
     */
    private void selectTaskByTimerId() {
        if (ListUtils.isEmpty(timedTasks)) {
            return;
        }

        int size = timedTasks.size();
        for (int i = 0; i < size; i++) {
            TimedTask task = timedTasks.get(i);
            if (task.getTimerId() == timerId) {
                selectedPosition = i;
                selectedTask = task;
                break;
            }
        }
    }

    /**
     * Reads this device's timers from the database and passes them to updateTimerList. Because
     * observeOn(io) comes before map, the database query runs off the main thread; the second
     * observeOn brings the result back for the adapter update.
     */
    private void loadTimerTasks() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            return;
        }

        Observable.just("getTimerTaskList")
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<TimedTask>>() {
                    @Override
                    public List<TimedTask> call(String s) {
                        return DBHelper.getInstance().getAllTimedTask(deviceInfo.getDeviceCode());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TimedTask>>() {
                    @Override
                    public void call(List<TimedTask> timedTasks) {
                        Logger.d("SocketTimerActivity--timerTasks = " + timedTasks.toString());
                        updateTimerList(timedTasks);
                    }
                });
    }

    //region AppComponent
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.er;
    }

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        toolbarTitle.setText(getText(R.string.aep));

        ((SimpleItemAnimator) timerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        timerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timerAdapter = new TimedTaskAdapter(timedTasks);

        // Registers this activity as the adapter's PairChangeListener, so row toggles arrive in
        // onPairChanged.
        timerAdapter.attach(this, this);
        timerRecyclerView.setAdapter(timerAdapter);
        timerAdapter.setOnItemChildClickListener(itemChildClickListener);

        // Must run after the adapter is created, because the footer is added to it.
        initAddView();
    }

    /**
     * Receives device replies on the main thread. Replies flagged as a user get request are
     * ignored, as are replies for another device or with an empty code; a matching reply goes to
     * handleShadowUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isFinishing() || event == null) {
            return;
        }
        if (event.isUserGetRequest()) {
            return;
        }

        if (TextUtils.isEmpty(event.getDeviceCode()) || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }

        if (deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
            String acceptdJson = event.getUpdateAccepted();
            handleShadowUpdate(acceptdJson);
        }
    }


    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The timeout subscription is cancelled before teardown so its callback cannot act on a
        // destroyed screen.
        unSubscribe(timerSubscription);
        super.onDestroy();
        if (timerAdapter != null) {
            timerAdapter.releaseContext();
        }
        itemChildClickListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume keeps the list matched to the database each time the screen
        // comes back to the foreground.
        loadTimerTasks();
    }

    /**
     * Starts a 15000 ms wait for the device reply and replaces any earlier wait.
     * handleShadowUpdate cancels it when a reply comes. If the wait ends first, the spinner is
     * dismissed and the message shown depends on whether the device is still reported online.
     */
    public void startResponseTimer() {
        unSubscribe(timerSubscription);
        timerSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                if (deviceInfo != null && deviceInfo.isDeviceOnLine()) {
                    showToast(R.string.qf);
                } else {
                    showToast(R.string.nq);
                }

                unSubscribe(timerSubscription);
            }
        });
    }

    //endregion

    private void openTimerEditor(TimedTask task) {
        // The task goes under the key timedTask; a null task opens the editor for a new timer.
        Bundle bundle = new Bundle();
        bundle.putSerializable("timedTask", task);
        startActivity(bundle, SocketAddTimerActivity.class);
    }

    /**
     * Copies the selected task; a one-time task gets its start and end moved onto a new base time.
     */
    private TimedTask buildTimedTask(boolean isShowDialog) {
        long timerStartTime, timerEndTime;
        timerStartTime = selectedTask.getStartTime();
        timerEndTime = selectedTask.getEndTime();

        // Only non-repeating tasks (repeat 0) are moved. When activating, the base comes from
        // getNextEndTime for the end's time of day; otherwise it is the start of today. Both ends
        // keep their time of day, so if secondsOfDay gives 28800 and 32400, the new times are base
        // + 28800 and base + 32400.
        if (selectedTask.getRepeat() == 0) {
            long startOfDay;
            if (isShowDialog) {
                startOfDay = SmartSocketUtil.getNextEndTime(DayTimeUtils.secondsOfDay(selectedTask.getEndTime()));
            } else {
                startOfDay = DateUtils.startOfDay(new Date());
            }
            timerStartTime = (startOfDay + DayTimeUtils.secondsOfDay(selectedTask.getStartTime()));
            timerEndTime = (startOfDay + DayTimeUtils.secondsOfDay(selectedTask.getEndTime()));
        }

        TimedTask task = new TimedTask();
        task.setDeviceCode(deviceInfo.getDeviceCode());
        task.setTimerId(selectedTask.getTimerId());
        task.setPort(selectedTask.getPort());
        task.setActive(selectedTask.getActive());
        task.setStartTime(timerStartTime);
        task.setEndTime(timerEndTime);
        task.setRepeat(selectedTask.getRepeat());
        // The copy always carries pow 1, whatever the stored task holds.
        task.setPow(1);
        task.setName(selectedTask.getName());
        return task;
    }

    /**
     * Load countdown tasks
     */
    private void loadCountdownTasks(final int active) {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            return;
        }

        Observable.just(selectedTask.getPort())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<CountdownTask>>() {
                    @Override
                    public List<CountdownTask> call(Integer port) {
                        if (port >= 257) {
                            return DBHelper.getInstance().getAllCountdownList(deviceInfo.getDeviceCode());
                        } else {
                            return DBHelper.getInstance().getCountdownListByPort(deviceInfo.getDeviceCode(), port);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CountdownTask>>() {
                    @Override
                    public void call(List<CountdownTask> countdownTaskList) {
                        Logger.d("SocketTimerActivity--countdownTaskList = " + countdownTaskList);
                        if (!ListUtils.isEmpty(countdownTaskList)) {
                            countdownTasks.addAll(countdownTaskList);
                        }
                        sendTimerCommand(active);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("SocketTimerActivity--throwable = " + throwable.toString());
                    }
                });
    }

    /**
     * Builds, checks and sends one timer change. Activation fails when no task is selected or when
     * a repeating task's end time is not after now, and it stops at the first overlapping timer;
     * deactivation skips these checks. The task is then serialized, and if it overlaps any
     * countdown the user must confirm sending both together.
     */
    private void sendTimerCommand(int active) {
        TimedTask timedTask;
        if (active == 1) {
            if (selectedTask == null || selectedTask.getEndTime() <= DateUtils.currentTime()
                    && selectedTask.getRepeat() != 0) {
                // Invalid task
                dismissLoading();
                showToast(R.string.n8);
                return;
            }

            timedTask = buildTimedTask(true);
            if (hasConflict(timedTask)) {
                return;
            }
        } else {
            timedTask = buildTimedTask(false);
        }

        String timerTasks = SmartSocketUtil.serializeTask(active, timedTask);
        if (SmartSocketUtil.isInvalidDevice(deviceInfo) || TextUtils.isEmpty(timerTasks)) {
            // invalid device or empty command
            showToast(R.string.n8);
            return;
        }

        if (hasMatchingCountdown(timedTask)) {
            showCountdownConflictDialog(timerTasks);
            return;
        }

        // pendingOperation becomes 5 inside sendDeviceShadow.
        String shadow = JsonParser.packageDeviceTimed(timerId, timerTasks);
        sendDeviceShadow(shadow);
    }

    /**
     * Compares only times of day, with inclusive bounds, against every other timer that shares a
     * port bit and that isConflicting accepts. An overlap means the new start lies inside the
     * existing range, the new end does, or the new range covers it. For example, an existing
     * 3600–7200 and a new 7200–9000 conflict because 7200 equals the existing end. The first clash
     * opens a dialog and returns true.
     */
    private boolean hasConflict(TimedTask timedTask) {
        if (ListUtils.isEmpty(timedTasks)) {
            return false;
        }

        int startTime = DayTimeUtils.secondsOfDay(timedTask.getStartTime());
        int endTime = DayTimeUtils.secondsOfDay(timedTask.getEndTime());

        for (TimedTask task : timedTasks) {
            // The task being changed is skipped so it does not clash with its own stored copy.
            if (selectedTask != null && task.getTimerId() == selectedTask.getTimerId()) {
                continue;
            }

            if (!SmartSocketUtil.hasAnyBit(task.getPort(), timedTask.getPort())) {
                continue;
            }

            int taskStartTime = DayTimeUtils.secondsOfDay(task.getStartTime());
            int taskEndTime = DayTimeUtils.secondsOfDay(task.getEndTime());
            if (SmartSocketUtil.isConflicting(task, timedTask)
                    && ((startTime >= taskStartTime && startTime <= taskEndTime)
                    || (endTime >= taskStartTime && endTime <= taskEndTime)
                    || (startTime <= taskStartTime && endTime >= taskEndTime))) {
                showConflictDialog(task);
                return true;
            }
        }

        return false;
    }

    /**
     * Created once and reused. Its cancel callback deletes the row at selectedPosition after an
     * online check; its confirm callback does nothing.
     */
    private void showOptionsPopup(View view) {
        if (actionPopup == null) {
            actionPopup = new MessagePopup(this);
            actionPopup.setListener(new MessagePopup.MessageActionListener() {
                @Override
                public void onCancel() {
                    if (!checkDeviceOnline()) {
                        return;
                    }

                    if (!ListUtils.isEmpty(timedTasks)) {
                        timerId = timedTasks.get(selectedPosition).getTimerId();
                        deleteTimerTask();
                    }
                }

                @Override
                public void onConfirm() {
                }
            });
        }

        if (!isFinishing()) {
            actionPopup.show(view);
        }
    }

    /**
     * Information dialog with no cancel button that shows the port and time of the clashing timer.
     */
    private void showConflictDialog(TimedTask task) {
        String text = SmartSocketUtil.getPortAndTimeText(this, task);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.adj));
        dialog.setMessage(text);
        dialog.setCancelVisible(false);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The parameter holds the serialized timer. Only the confirm callback sends anything: it
     * packages the countdowns in matchedCountdownTasks together with that timer for timerId.
     */
    private void showCountdownConflictDialog(final String shadow) {
        String text = SmartSocketUtil.getCountdownSummary(this, matchedCountdownTasks);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(text);
        dialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendDeviceShadow(JsonParser.packageDeviceTimedAndCountDown(matchedCountdownTasks, timerId, shadow));
            }
        });
        dialog.show();
    }

    /**
     * Replaces the list contents in place so the adapter keeps the same backing list; the footer
     * is hidden at five or more timers.
     */
    private void updateTimerList(List<TimedTask> timerList) {
        timedTasks.clear();

        if (!ListUtils.isEmpty(timerList)) {
            timedTasks.addAll(timerList);

            // at most 5 timers, so hide the add entry
            if (timerList.size() >= 5) {
                addTimerView.setVisibility(View.GONE);
            }
        }

        timerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the shadow, sets pendingOperation to 5 and starts the timeout. If sending throws, the
     * spinner is dismissed, the failure message is shown and pendingOperation stays unchanged.
     */
    private void sendDeviceShadow(String shadow) {
        try {
            showLoading();
            Logger.d("SocketTimerActivity---shadow = " + shadow);
            SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), shadow);
            pendingOperation = 5;
            startResponseTimer();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            showToast(R.string.n8);
        }
    }

    /**
     * Clears and refills matchedCountdownTasks with the countdowns that share a port bit with the
     * task and whose start isTaskDueAt accepts, then returns whether any matched.
     */
    private boolean hasMatchingCountdown(TimedTask task) {
        matchedCountdownTasks.clear();

        if (!ListUtils.isEmpty(countdownTasks)) {
            for (CountdownTask countdown : countdownTasks) {
                if (!SmartSocketUtil.hasAnyBit(countdown.getPort(), task.getPort())) {
                    continue;
                }

                if (!SmartSocketUtil.isTaskDueAt(countdown.getStart(), task)) {
                    continue;
                }

                matchedCountdownTasks.add(countdown);
            }
        }

        return !ListUtils.isEmpty(matchedCountdownTasks);
    }

    /**
     * Acts only on replies for which isExistTimer is true. The spinner and timeout end, the reply
     * is parsed for timerId, and the branch follows pendingOperation. After an update (5), a
     * parsed task updates the row. After a delete (6), an absent task counts as success, so the
     * database record and the list entry are removed. With nothing pending, the list is reloaded.
     */
    private void handleShadowUpdate(String acceptedJson) {
        if (JsonParser.isExistTimer(acceptedJson)) {
            dismissLoading();
            unSubscribe(timerSubscription);
            TimedTask timedTask = JsonParser.parseTimedTask(deviceInfo.getDeviceCode(), acceptedJson, String.valueOf(timerId));
            Logger.d("SocketTimerActivity---timedTask = " + timedTask);
            switch (pendingOperation) {
                case 5:
                    if (timedTask == null) {
                        showToast(R.string.n8);
                    } else {
                        Logger.d("SocketTimerActivity---mActive = " + activeMode);
                        updateActiveState(timedTask.getActive());
                    }
                    break;
                case 6:
                    if (timedTask != null) {
                        // failed
                        showToast(R.string.ut);
                    } else {
                        DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceInfo.getDeviceCode(), timerId);
                        removeSelectedTask();
                    }
                    break;
                default:
                    Logger.d("--default---");
                    loadTimerTasks();
                    break;
            }

            pendingOperation = -1;
        }
    }

    //region PairChangeListener

    @Override
    public void onPairChanged(int active, int timerId) {
        // Entry point for a row toggle from the adapter: active 1 switches the timer on and any
        // other value switches it off. activeMode keeps the opposite value, the state before the
        // toggle, for checking the reply. Activation loads countdowns first, while deactivation
        // sends at once; with no task found for timerId the failure message is shown.
        Logger.d("SocketTimerActivity---active = " + active + ", timerId = " + timerId);
        if (!checkDeviceOnline()) {
            return;
        }

        this.timerId = timerId;
        selectTaskByTimerId();
        // Cleared here so that countdowns from an earlier toggle are not checked again.
        countdownTasks.clear();
        if (active == 1) {
            activeMode = 0;
            if (selectedTask != null) {
                loadCountdownTasks(active);
            } else{
                showToast(R.string.n8);
            }
        } else {
            activeMode = 1;
            if (selectedTask != null) {
                sendTimerCommand(active);
            } else {
                showToast(R.string.n8);
            }
        }
    }

    //endregion
}
