/*
 * Lets the user choose the start and end time, the repeat days, the name and which outputs
 * (socket, USB) a socket timer drives, then sends the timer to the current device. init fills the
 * fields from the passed task or picks a free timer id. Each row opens a time picker or a child
 * screen, and their results update the fields. saveTimer validates the input, builds the task,
 * sends it and starts a 15-second timeout. Whichever comes first, the device's report for this
 * timer id or the timeout, dismisses the loading indicator; only the report closes the page.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.util.DayTimeUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 插座定时编辑页：新建（无 "timedTask"）或修改一个定时
 *
 * The timer goes to the device through its shadow ("timer" slot = timer id, value
 * "port;active;start;end;repeat;pow;name"); the page closes once the device reports the slot back,
 * and the controller has then stored it.
 */
public class SocketAddTimerActivity extends BaseActivity {

    private static final int REQUEST_REPEAT = 1;
    private static final int REQUEST_NAME = 2;
    /** 插座最多 5 个定时（slot 0..4） */
    private static final int MAX_TIMERS = 5;

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.tv_timer_start)
    TextView tvStart;
    @BindView(R.id.tv_timer_end)
    TextView tvEnd;
    @BindView(R.id.tv_timer_repeat)
    TextView tvRepeat;
    @BindView(R.id.tv_timer_name)
    TextView tvName;
    @BindView(R.id.cb_timer_socket)
    CheckBox cbSocket;
    @BindView(R.id.cb_timer_usb)
    CheckBox cbUsb;

    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Null when creating a timer. When editing, it is set and its timer id is reused.
     */
    private TimedTask editTask;
    /**
     * The device timer slot this page writes. It stays -1 when no slot is free or no device is
     * selected, and saveTimer then refuses to send.
     */
    private int timerId = -1;
    /**
     * Times are held as minutes of the day, e.g. 8 * 60 = 480 for 08:00. These defaults apply to a
     * new timer.
     */
    private int startMinutes = 8 * 60;
    private int endMinutes = 18 * 60;
    /**
     * Repeat mask from RepeatCycleActivity. 0 means a one-off timer, which buildTimedTask places
     * on its next occurrence.
     */
    private int repeat = 0;
    private String name;
    private Subscription timeoutSubscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_socket_add_timer;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        editTask = (TimedTask) bundle.getSerializable("timedTask");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.aep));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (editTask != null) {
            timerId = editTask.getTimerId();
            // The stored start and end are in seconds. Only their time of day is kept, in whole
            // minutes, so the date is rebuilt on save.
            startMinutes = DayTimeUtils.secondsOfDay(editTask.getStartTime()) / 60;
            endMinutes = DayTimeUtils.secondsOfDay(editTask.getEndTime()) / 60;
            repeat = editTask.getRepeat();
            name = editTask.getName();
            // Port is a bit mask: 1 for the socket output and 256 for USB, so 257 ticks both
            // boxes.
            cbSocket.setChecked((editTask.getPort() & 1) != 0);
            cbUsb.setChecked((editTask.getPort() & 256) != 0);
        } else {
            cbSocket.setChecked(true);
            timerId = findFreeTimerId();
        }
        // The default name is the title string followed by the slot number counted from 1, e.g.
        // slot 2 gets the suffix 3.
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.aep) + (timerId + 1);
        }
        refreshViews();
    }

    /**
     * 第一个未被占用的定时编号，已满时为 -1
     */
    private int findFreeTimerId() {
        if (deviceInfo == null) {
            return -1;
        }
        // Used slots come from the locally stored timers of this device, not from a query to the
        // device.
        List<TimedTask> tasks = DBHelper.getInstance().getAllTimedTask(deviceInfo.getDeviceCode());
        // Returns the lowest unused id. For example, stored ids 0, 1 and 3 give 2, and all five in
        // use gives -1.
        for (int id = 0; id < MAX_TIMERS; id++) {
            boolean used = false;
            if (tasks != null) {
                for (TimedTask task : tasks) {
                    if (task.getTimerId() == id) {
                        used = true;
                        break;
                    }
                }
            }
            if (!used) {
                return id;
            }
        }
        return -1;
    }

    private void refreshViews() {
        tvStart.setText(formatMinutes(startMinutes));
        tvEnd.setText(formatMinutes(endMinutes));
        tvRepeat.setText(SmartSocketUtil.getRepeatDescription(this, System.currentTimeMillis() / 1000, repeat));
        tvName.setText(name);
    }

    private static String formatMinutes(int minutes) {
        // Locale.ROOT keeps ASCII digits whatever the user's locale. For example, 485 minutes
        // gives 08:05.
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    @OnClick({R.id.au5, R.id.au6, R.id.tv_timer_start, R.id.tv_timer_end, R.id.tv_timer_repeat, R.id.tv_timer_name})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                saveTimer();
                break;
            case R.id.tv_timer_start:
                new TimePickerDialog2(this, (hrs, min) -> {
                    startMinutes = hrs * 60 + min;
                    refreshViews();
                }).show();
                break;
            case R.id.tv_timer_end:
                new TimePickerDialog2(this, (hrs, min) -> {
                    endMinutes = hrs * 60 + min;
                    refreshViews();
                }).show();
                break;
            case R.id.tv_timer_repeat: {
                Bundle bundle = new Bundle();
                // The current mask is passed in so the repeat screen starts from it. Its result
                // comes back under the same key in onActivityResult.
                bundle.putInt("repeat_json_content", repeat);
                startForResult(bundle, REQUEST_REPEAT, RepeatCycleActivity.class);
            }
            break;
            case R.id.tv_timer_name: {
                Bundle bundle = new Bundle();
                bundle.putString("timer_name", name);
                startForResult(bundle, REQUEST_NAME, SocketTimerNameActivity.class);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_REPEAT) {
            // A result without the extra resets the mask to 0, which makes a one-off timer.
            repeat = data.getIntExtra("repeat_json_content", 0);
        } else if (requestCode == REQUEST_NAME) {
            name = data.getStringExtra("timer_name");
        }
        refreshViews();
    }

    /**
     * 组装定时并通过影子下发；单次定时取今天（已过则明天）的时段
     */
    final TimedTask buildTimedTask() {
        // Each ticked box sets its bit; both ticked gives 1 | 256 = 257.
        int port = (cbSocket.isChecked() ? 1 : 0) | (cbUsb.isChecked() ? 256 : 0);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Midnight of today in the device's time zone, in seconds. Start and end are offsets from
        // it.
        long dayStart = day.getTimeInMillis() / 1000;
        long start = dayStart + startMinutes * 60L;
        long end = dayStart + endMinutes * 60L;
        // An end at or before the start is taken as the next day: start 22:00 and end 06:00 become
        // 22:00 today to 06:00 tomorrow.
        if (end <= start) {
            end += 24 * 3600;
        }
        // A one-off timer whose end has already passed moves a whole day ahead; e.g. at 19:00 an
        // 08:00–18:00 timer is set for tomorrow. Repeating timers keep today's date.
        if (repeat == 0 && end <= System.currentTimeMillis() / 1000) {
            start += 24 * 3600;
            end += 24 * 3600;
        }
        TimedTask task = new TimedTask();
        task.setDeviceCode(deviceInfo.getDeviceCode());
        task.setTimerId(timerId);
        task.setPort(port);
        task.setActive(1);
        task.setStartTime(start);
        task.setEndTime(end);
        task.setRepeat(repeat);
        task.setPow(1);
        task.setName(name);
        return task;
    }

    private void saveTimer() {
        // Device checks run first: a missing, invalid or offline device shows one toast and
        // nothing is sent.
        if (SmartSocketUtil.isInvalidDevice(deviceInfo) || !deviceInfo.isDeviceOnLine()) {
            showToast(R.string.nq);
            return;
        }
        // Input checks run next: no free slot, equal start and end, or neither output ticked shows
        // a different toast.
        if (timerId < 0 || startMinutes == endMinutes || (!cbSocket.isChecked() && !cbUsb.isChecked())) {
            showToast(R.string.n8);
            return;
        }
        TimedTask task = buildTimedTask();
        // The task is serialized and wrapped for the shadow under this timer id, the same id
        // mqttUpdateEvent later parses for.
        String shadow = JsonParser.packageDeviceTimed(timerId, SmartSocketUtil.serializeTask(1, task));
        showLoading();
        SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), shadow);
        // The timeout starts after the send is issued, and a report that arrives first cancels it.
        startResponseTimer();
    }

    /**
     * 15 秒内设备未回复则提示超时
     */
    private void startResponseTimer() {
        // Cancelling the previous timer first means a second tap on save restarts the 15 seconds
        // instead of running two timers.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (isFinishing()) {
                        return;
                    }
                    // On timeout the page stays open, so the user can save again.
                    dismissLoading();
                    showToast(R.string.qf);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        // Ignores events for other devices, replies to the user's own get requests, and anything
        // that arrives while the page is finishing.
        if (isFinishing() || event == null || event.isUserGetRequest() || deviceInfo == null
                || !TextUtils.equals(deviceInfo.getDeviceCode(), event.getDeviceCode())) {
            return;
        }
        String accepted = event.getUpdateAccepted();
        // Only reports that contain a timer are examined. Of those, only one that parses for this
        // page's timer id counts as confirmation.
        if (!JsonParser.isExistTimer(accepted)) {
            return;
        }
        TimedTask reported = JsonParser.parseTimedTask(deviceInfo.getDeviceCode(), accepted, String.valueOf(timerId));
        if (reported == null) {
            return;
        }
        // Confirmed: the timeout is stopped first so its toast cannot appear, then the page
        // closes.
        unSubscribe(timeoutSubscription);
        dismissLoading();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the device report close the page through ActivityStack first,
        // then through the default back handling.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops a pending timeout so its toast never runs after the page is destroyed.
        unSubscribe(timeoutSubscription);
        super.onDestroy();
    }
}
