/*
 * Shows and toggles the USB output of the current smart socket, and shows its nearest active timer
 * or a running countdown. On resume, and on each MQTT update for the same device code,
 * refreshSocketState reads the countdown task, the timed tasks and the socket state from the
 * database on an IO thread, then redraws the views on the main thread. Tapping the status icon
 * sends the opposite of the cached usbState as a device shadow update through the host
 * USBSocketActivity, which shows loading and starts a timeout check. The matching MQTT update then
 * clears the loading. The fragment must be hosted by a USBSocketActivity, because initView casts
 * its activity to that type.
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
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.socket.USBSocketActivity;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : USB开关
 */
public class USBFragment extends BaseFragment {
    @BindView(R.id.a1b)
    ImageView ivUsbStatus;
    @BindView(R.id.b4t)
    TextView tvUsbStatus;
    @BindView(R.id.b40)
    TextView tvTimer;
    @BindView(R.id.l_)
    CountdownView countdownView;

    /**
     * Device taken once in initView. Every command and database query here uses its device code.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Host activity, set in initView and set to null in onDestroyView.
     */
    private USBSocketActivity usbActivity;
    /**
     * Last known USB state. Only "on" counts as on; any other value is drawn as off. It stays "on"
     * until the database gives a non-empty value, so a tap before the first refresh sends "off".
     */
    private String usbState = "on";
    /**
     * Countdown for port 0x100. It is written on the IO thread in refreshSocketState and read on
     * the main thread when drawing and when packaging a switch command.
     */
    private CountdownTask countdownTask;
    /**
     * Timed tasks for port 0x100 or above. The refresh swaps in a new list instead of changing
     * this one in place.
     */
    private List<TimedTask> timedTasks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ks;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Read only once, so a later change of the current device in the application does not
        // reach this fragment.
        deviceInfo = MyApplication.getInstance().getCurrentDevice();
        // Throws ClassCastException if the host is any other activity type.
        usbActivity = (USBSocketActivity) getActivity();
        // The listener turns each countdown tick into timer text and clears the text when the
        // countdown ends.
        countdownView.setOnCountdownEndListener(countdownListener);
    }

    @OnClick({R.id.a1b})
    public void UIClick(View view) {
        // Nothing is sent when the permission check fails.
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity())) {
            return;
        }
        switch (view.getId()) {
            case R.id.a1b://usb开关
                // When offline, a toast is shown and no command goes out.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }
                // Sends the opposite of the cached state but does not change usbState. The field
                // changes only after a refresh reads the new value from the database.
                if (usbState.equals("on")) {
                    sendSwitchCommand("off");
                } else {
                    sendSwitchCommand("on");
                }
                break;
        }
    }

    /**
     * The parameter hides the usbState field, so only the payload carries the requested state.
     * Loading is shown before the push, and the timeout check starts after it.
     */
    public void sendSwitchCommand(String usbState) {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            showToast(R.string.n8);
            return;
        }
        usbActivity.showLoading();
        // The payload combines the "usb" key, the current countdown task and the requested state.
        String updateShadowTask = JsonParser.packageDeviceSwitch("usb", countdownTask, usbState);
        Logger.d("USBFragment--updateShadowTask = " + updateShadowTask);
        SmartSocketUtil.getInstance().pushDeviceShadow(deviceInfo.getDeviceCode(), updateShadowTask);
        usbActivity.startTimeoutCheck();
    }

    /**
     * mqtt subscribe message
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent messageEvent) {
        // EventBus can deliver after the view is gone, and the bound views would then be null.
        if (isViewDestroyed()) {
            return;
        }
        // Handles only events whose device code equals the current device's code. An empty code on
        // either side drops the event.
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getDeviceCode()) &&
                !TextUtils.isEmpty(deviceInfo.getDeviceCode()) && deviceInfo.getDeviceCode().equals(messageEvent.getDeviceCode())) {
            if (usbActivity != null) {
                usbActivity.cancelLoading();
            }
            usbActivity.dismissLoading();
            // The event itself is not read for state. The view reloads everything from the
            // database.
            refreshSocketState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is stopped and its listener removed, so no tick writes to views after they
        // are unbound.
        usbActivity = null;
        if (countdownView != null) {
            countdownView.stop();
            countdownView.setOnCountdownEndListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the screen shows the stored state after the user returns
        // from other screens.
        refreshSocketState();
    }

    private void refreshSocketState() {
        if (SmartSocketUtil.isInvalidDevice(deviceInfo)) {
            return;
        }
        // The value 1 only starts the chain on the IO scheduler and is never used.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, SmartSocketInfo>() {
                    @Override
                    public SmartSocketInfo call(Integer integer) {
                        countdownTask = DBHelper.getInstance().getCountdownByDeviceCodeAndPort(deviceInfo.getDeviceCode(), 0x100);//根据端口和deviceCode获取CountdownTask
                        List<TimedTask> timedList = DBHelper.getInstance().getTimedByEqPortOrGtPort(deviceInfo.getDeviceCode(), 0x100);//获取定时器
                        List<TimedTask> newTimedTasks = new ArrayList<>();
                        if (!ListUtils.isEmpty(timedList)) {
                            newTimedTasks.addAll(timedList);
                        }
                        // Replaces the shared list from the IO thread. The main thread reads it
                        // later in updateTimerDisplay.
                        timedTasks = newTimedTasks;
                        return DBHelper.getInstance().getSmartSocketInfo(deviceInfo.getDeviceCode());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SmartSocketInfo>() {
                    @Override
                    public void call(SmartSocketInfo smartSocketInfo) {
                        // The database result can arrive after the view has been destroyed.
                        if (isViewDestroyed()) {
                            return;
                        }
                        // A null or empty USB value leaves usbState and every view unchanged,
                        // including the timer text.
                        if (smartSocketInfo != null && !TextUtils.isEmpty(smartSocketInfo.getUsb())) {
                            usbState = smartSocketInfo.getUsb();
                            updateUsbStatusView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("USBFragment--getSmartSocketInfo---throwable = " + throwable, new Object[0]);
                    }
                });
    }

    /**
     * Redraws the timer first, then the icon, label and colour. Any value other than "on" gets the
     * off drawable, text and colour.
     */
    public void updateUsbStatusView() {
        //刷新定时器显示
        updateTimerDisplay();
        //开关状态显示
        if (usbState.equals("on")) {
            ivUsbStatus.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.usb_on_selector));
            tvUsbStatus.setText(getText(R.string.afa));
            tvUsbStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.gg));
        } else {
            ivUsbStatus.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.usb_off_selector));
            tvUsbStatus.setText(getText(R.string.afb));
            tvUsbStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.gq));
        }
    }

    private void updateTimerDisplay() {
        // Clears the text and stops the countdown first, so an old timer does not stay on screen
        // when no task applies now.
        tvTimer.setText("");
        countdownView.stop();
        if (!ListUtils.isEmpty(timedTasks)) {
            TimedTask nearTimedTask = null;
            // Skips tasks with active equal to 0. SmartSocketUtil.pickActiveTask folds the rest
            // into one task, starting from null.
            for (TimedTask timed : timedTasks) {
                if (timed.getActive() == 0) {
                    continue;
                }
                nearTimedTask = SmartSocketUtil.pickActiveTask(nearTimedTask, timed);
            }
            if (nearTimedTask != null) {
                // The timer colour follows the USB state, using the same two colours as the status
                // label.
                tvTimer.setTextColor(ContextCompat.getColor(getActivity(), usbState.equals("on") ? R.color.gg : R.color.gq));
                tvTimer.setText(SmartSocketUtil.formatTimeRange(nearTimedTask.getStartTime(), nearTimedTask.getEndTime(), getString(R.string.af7)));
            }
        }
        // A countdown still in the future replaces any timer range text set above.
        if (countdownTask != null) {
            // start is in epoch seconds. For example, start 1000 and now 940 give time 60: the
            // text shows 60 seconds and the view runs for 60000 ms.
            long currentTime = System.currentTimeMillis() / 1000;
            long start = countdownTask.getStart();
            long time = start - currentTime;
            Logger.d("start = " + start + ", currentTime = " + currentTime + ", time = " + time);
            // A countdown that has already passed leaves the timer range text, or the empty text,
            // as it is.
            if (time > 0) {
                updateCountdownText(time);
                countdownView.start(time * 1000);
            }
        }
    }

    /**
     * 倒计时监听事件
     */
    private CountdownView.CountdownEndListener countdownListener = new CountdownView.CountdownEndListener() {
        @Override
        public void onTick(long time) {
            // Ticks come in milliseconds and are cut down to whole seconds, so 59500 becomes 59.
            updateCountdownText(time / 1000);
        }

        @Override
        public void onEnd(CountdownView cv) {
            // Only the text is cleared. The socket state is not reloaded here.
            tvTimer.setText("");
        }
    };

    /**
     * Does nothing when there is no countdown task. Otherwise it formats the seconds left together
     * with the task's pow value.
     */
    private void updateCountdownText(long time) {
        if (countdownTask != null) {
            String timerStr = SmartSocketUtil.formatDuration(getActivity(), countdownTask.getPow(), time);
            tvTimer.setTextColor(ContextCompat.getColor(getActivity(), usbState.equals("on") ? R.color.gg : R.color.gq));
            tvTimer.setText(timerStr);
        }
    }
}
