/*
 * Shows the on/off state of a smart socket's first port and lets the user toggle it. On resume,
 * and whenever an MQTT update event for the same device code arrives, loadSmartSocketInfo reads
 * the countdown task, timed tasks and socket info from the local database on an IO thread. Back on
 * the main thread it hands the info to the host USBSocketActivity and redraws the icon, label and
 * timer text. Tapping the status icon pushes the opposite state as a device shadow update and
 * starts the activity's loading and timeout check; the matching MQTT event later clears the
 * loading.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.socket.USBSocketActivity;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

public class SocketFragment extends BaseFragment {

    @BindView(R.id.a0b)
    ImageView ivSocketStatus;
    @BindView(R.id.b31)
    TextView tvSocketStatus;
    @BindView(R.id.l_)
    CountdownView countdownView;
    @BindView(R.id.b40)
    TextView tvTimer;

    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Starts as "on" until the database supplies a non-empty value; every value other than "on" is
     * treated as off by both drawing and toggling.
     */
    private String socketState = "on";

    /**
     * Replaced with a fresh list on the IO thread rather than mutated, so the main thread never
     * sees a half-filled list.
     */
    private List<TimedTask> timedTasks = new ArrayList<>();
    /**
     * Countdown for port 1, or null if none; it is also packed into every outgoing switch command.
     */
    private CountdownTask countdownTask;
    private USBSocketActivity usbSocketActivity;

    //收到该设备的mqtt更新时，重新刷新设备状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        // Events can arrive after the view is torn down, so they are ignored then.
        if (!isViewDestroyed() && null != event) {
            Logger.d("SocketFragment--mqttUpdateEvent----");
            // Only events for the device being shown trigger a reload; deviceInfo must already be
            // set by initView because its code is read here without a null check.
            if (!TextUtils.isEmpty(event.getDeviceCode()) && !TextUtils.isEmpty(deviceInfo.getDeviceCode())
                    && deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
                // The activity reference is null after onDestroyView, hence the check.
                if (usbSocketActivity != null) {
                    usbSocketActivity.cancelLoading();
                    usbSocketActivity.dismissLoading();
                }

                loadSmartSocketInfo();
            }
        }
    }

    private void loadSmartSocketInfo() {
        // Nothing is loaded for a device SmartSocketUtil reports as invalid, leaving the previous
        // state on screen.
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) return;

        // just(1) only triggers the chain; the observeOn placed before map makes the database
        // reads run on the IO scheduler.
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, SmartSocketInfo>() {
            @Override
            public SmartSocketInfo call(Integer numbers) {
                countdownTask = DBHelper.getInstance().getCountdownByDeviceCodeAndPort(deviceInfo.getDeviceCode(), 1);
                List<TimedTask> list = DBHelper.getInstance().getTimedByEqPortOrGtPort(deviceInfo.getDeviceCode(), 1);
                List<TimedTask> tasks = new ArrayList<>();
                // Copying into a new list keeps timedTasks non-null even when the query returns
                // null or nothing.
                if (!ListUtils.isEmpty(list)) {
                    tasks.addAll(list);
                }
                timedTasks = tasks;
                return DBHelper.getInstance().getSmartSocketInfo(deviceInfo.getDeviceCode());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SmartSocketInfo>() {
            @Override
            public void call(SmartSocketInfo smartSocketInfo) {
                Logger.d("SocketFragment---smartSocketInfo = " + smartSocketInfo);
                // The database read may finish after the view is gone, so results are dropped
                // then.
                if (isViewDestroyed()) {
                    return;
                }

                // The activity receives the info even when it is null, but the socket view is
                // redrawn only when a non-empty socket value exists; otherwise the timer text is
                // not rebuilt either.
                if (smartSocketInfo != null) {
                    usbSocketActivity.updateSocketInfo(smartSocketInfo);
                    if (!TextUtils.isEmpty(smartSocketInfo.getSocket())) {
                        socketState = smartSocketInfo.getSocket();
                        updateSocketView();
                    }
                } else {
                    usbSocketActivity.updateSocketInfo(smartSocketInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, so the screen keeps its previous state.
                Logger.e("SocketFragment--getSmartSocketInfo---throwable = " + throwable);
            }
        });
    }

    @OnClick({R.id.a0b})
    public void UIClick(View view) {
        // The permission check comes first; without control permission the tap does nothing.
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity())) {
            return;
        }
        switch (view.getId()) {
            case R.id.a0b:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }

                // "on" sends "off" and anything else sends "on"; socketState itself is not changed
                // here but only after a later reload from the database.
                if (socketState.equals("on")) {
                    sendSwitchCommand("off");
                } else {
                    sendSwitchCommand("on");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The device comes from the application-wide current device, and the cast requires the
        // host activity to be a USBSocketActivity.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        usbSocketActivity = (USBSocketActivity) getActivity();
        countdownView.setOnCountdownEndListener(countdownListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kp;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the countdown and detaching its listener keeps ticks from writing into views
        // that no longer exist.
        usbSocketActivity = null;
        if (null != countdownView) {
            countdownView.stop();
            countdownView.setOnCountdownEndListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while the fragment was not visible.
        loadSmartSocketInfo();
    }

    public void updateSocketView() {
        refreshCountdown();
        if (socketState.equals("on")) {
            ivSocketStatus.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.m4));
            tvSocketStatus.setText(getText(R.string.ae9));
            tvSocketStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.gg));
        } else {
            ivSocketStatus.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.m3));
            tvSocketStatus.setText(getText(R.string.adq));
            tvSocketStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.gq));
        }
    }

    private void refreshCountdown() {
        // Text is cleared and the countdown stopped first so nothing stale remains when no task
        // applies.
        tvTimer.setText("");
        countdownView.stop();

        if (!ListUtils.isEmpty(timedTasks)) {
            TimedTask timedActiveTask = null;
            for (TimedTask task : timedTasks) {
                // Inactive tasks (active == 0) are skipped; pickActiveTask chooses between the
                // current candidate and this task.
                if (task.getActive() == 0) {
                    continue;
                }

                timedActiveTask = SmartSocketUtil.pickActiveTask(timedActiveTask, task);
            }

            if(timedActiveTask != null) {
                tvTimer.setTextColor(ContextCompat.getColor(getActivity(), socketState.equals("on") ? R.color.gg : R.color.gq));
                tvTimer.setText(SmartSocketUtil.formatTimeRange(timedActiveTask.getStartTime(), timedActiveTask.getEndTime(),
                        getString(R.string.af5)));
            }
        }

        // The countdown runs after the timed-task text, so a running countdown overwrites that
        // text.
        if (countdownTask != null) {
            // Both values are in seconds; for example start 1000 and now 940 give 60, shown at
            // once and counted down from 60000 ms. If start has passed, time is zero or less and
            // nothing is shown.
            long currentTime = System.currentTimeMillis() / 1000;
            long time = countdownTask.getStart() - currentTime;
            Logger.d("start = " + countdownTask.getStart() + ", currentTime = " + currentTime + ", time = " + time);
            if (time > 0) {
                updateCountdownText(time);
                countdownView.start(time * 1000);
            }
        }
    }

    private void updateCountdownText(long time) {
        if (countdownTask != null) {
            // Text is built from the task's pow value and the remaining seconds, coloured by the
            // socket state.
            String formatTime = SmartSocketUtil.formatDuration(getActivity(), countdownTask.getPow(), time);
            tvTimer.setTextColor(ContextCompat.getColor(getActivity(), socketState.equals("on") ? R.color.gg : R.color.gq));
            tvTimer.setText(formatTime);
        }
    }

    private CountdownView.CountdownEndListener countdownListener = new CountdownView.CountdownEndListener() {
        @Override
        public void onTick(long leftTime) {
            // Milliseconds are truncated to seconds, for example 59500 becomes 59.
            updateCountdownText(leftTime / 1000);
        }

        @Override
        public void onEnd(CountdownView cv) {
            // At the end only the text is cleared; no reload happens until the next event or
            // resume.
            tvTimer.setText("");
        }
    };

    public void sendSwitchCommand(String status) {
        // An invalid device gets a toast and no command.
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }

        usbSocketActivity.showLoading();
        // The command carries the requested status together with the current countdown task, which
        // may be null.
        String updateShadowTask = JsonParser.packageDeviceSwitch("socket", countdownTask, status);
        Logger.d("SocketFragment--updateShadowTask = " + updateShadowTask);

        // The new state is not applied locally; it shows only when the device's MQTT update
        // triggers a reload.
        SmartSocketUtil.getInstance().pushDeviceShadow(deviceInfo.getDeviceCode(), updateShadowTask);
        usbSocketActivity.startTimeoutCheck();
    }

}
