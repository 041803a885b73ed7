/*
 * Lets the user switch a socket between memory mode "0" and safe mode "1" and sends the choice to
 * the device. savedMode holds the mode passed in through the bundle, and pendingMode holds the one
 * currently picked. Saving sends only when the two differ and the device is online. After sending,
 * a ten-second timer waits for an MQTT update for this device that carries a safe value. Such an
 * update stops the timer, and a changed value is written to the database and returned as the
 * result before the page closes.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.event.MqttUpdateEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartSocketModeActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.akx)
    TextView saveBtn;

    // Memory mode
    @BindView(R.id.ft)
    RelativeLayout btnMemoryMode;
    @BindView(R.id.yy)
    ImageView ivMemoryMode;
    @BindView(R.id.b03)
    TextView tvMemoryModeDesc;

    // Safe mode
    @BindView(R.id.g0)
    RelativeLayout btnSafeMode;
    @BindView(R.id.zu)
    ImageView ivSafeMode;
    @BindView(R.id.b2c)
    TextView tvSafeModeDesc;

    /**
     * Set from MyApplication in init. It is used to check online status and to match incoming MQTT
     * updates by device code.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    // Current status
    private String savedMode = "0";
    // Choose status
    private String pendingMode;
    // Timer
    private Subscription timeoutSubscription;

    @Override
    protected int getViewId() {
        return R.layout.bg;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // When a bundle is given, an empty or missing safe extra keeps the default "0".
        // pendingMode then starts equal to savedMode, so saving without tapping a mode only gives
        // the no-change toast.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("safe"))) {
                savedMode = bundle.getString("safe");
            }
            pendingMode = savedMode;
        }
        // Runs with or without a bundle, so the views always reflect savedMode.
        restoreModeSelection();
    }

    @OnClick({R.id.au5, R.id.ft, R.id.g0, R.id.akx})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                this.onBackPressed();
                break;
            case R.id.ft:
                // Tapping a mode only changes the selection and the views. Nothing is sent until
                // save.
                pendingMode = "0";
                updateModeViews(true);
                break;
            case R.id.g0:
                pendingMode = "1";
                updateModeViews(false);
                break;
            case R.id.akx:
                // Example: savedMode is "0" and the user taps safe mode, so pendingMode is "1".
                // With the device online the values differ and the new mode is sent. An unchanged
                // pick only shows a toast, and an offline device gets the offline toast.
                if (deviceInfo != null && deviceInfo.isDeviceOnLine()) {
                    if (savedMode.equals(pendingMode)) {
                        showToast(R.string.q8);
                    } else {
                        sendModeToDevice();
                    }
                } else {
                    showToast(R.string.nq);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.aeh));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
    }

    /**
     * mqtt communication update
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {
        if (isFinishing()) {
            return;
        }
        if (mqttUpdateEvent != null && !TextUtils.isEmpty(mqttUpdateEvent.getDeviceCode())) {
            // 判断设备
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceCode()) && deviceInfo.getDeviceCode().equals(mqttUpdateEvent.getDeviceCode())) {
                // Updates that answer a user get request are ignored. Only pushed state changes
                // are checked for a mode value.
                if (!mqttUpdateEvent.isUserGetRequest()) {
                    String reported = mqttUpdateEvent.getUpdateAccepted();
                    handleModeUpdate(reported);
                }
            }
        }
    }

    /**
     * Handle mode update from device
     */
    private void handleModeUpdate(String reported) {
        boolean isExistSafe = JsonParser.isExistSafe(reported);
        Logger.d("SmartSocketModeActivity--mqttUpdateEvent----isExistSafe =" + isExistSafe);
        // An update without a safe field leaves the loading indicator and the timer running.
        if (isExistSafe) {
            dismissLoading();
            //Cancel timer
            unSubscribe(timeoutSubscription);
            // 解析
            String safe = JsonParser.parseSafe(reported);
            if (!TextUtils.isEmpty(safe)) {
                // A reported mode equal to savedMode gets the same toast as a missing device code
                // and keeps the page open. A different mode is stored, returned to the caller
                // under the "safe" extra, and the page closes.
                if (safe.equals(savedMode)) {
                    showToast(R.string.n8);
                } else {
                    showToast(R.string.n7);
                    //Persist status to database
                    DBHelper.getInstance().updateSmartSocketSafe(deviceInfo.getDeviceCode(), safe);
                    Intent intent = new Intent();
                    intent.putExtra("safe", safe);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Update mode button views
     */
    private void updateModeViews(boolean isMemoryModeSelected) {
        // true marks the memory-mode icon as selected and shows its description. false does the
        // same for safe mode. The two icons always swap drawables.
        ivMemoryMode.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, isMemoryModeSelected ? R.drawable.xb : R.drawable.xc));
        tvMemoryModeDesc.setVisibility(isMemoryModeSelected ? View.VISIBLE : View.GONE);
        ivSafeMode.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, isMemoryModeSelected ? R.drawable.xc : R.drawable.xb));
        tvSafeModeDesc.setVisibility(isMemoryModeSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Restore mode selection from the saved mode
     */
    private void restoreModeSelection() {
        // An empty savedMode counts as memory mode, so any value other than "0" or empty selects
        // safe mode.
        boolean isMemoryMode = TextUtils.isEmpty(savedMode) || savedMode.equals("0");
        updateModeViews(isMemoryMode);
    }

    /**
     * Check if device code is missing
     */
    private boolean isDeviceCodeMissing() {
        return deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode());
    }

    /**
     * Send mode selection to device
     */
    private void sendModeToDevice() {
        if (isDeviceCodeMissing()) {
            showToast(R.string.n8);
            return;
        }
        showLoading();
        // The pending mode is packed into a shadow payload and passed to SmartSocketUtil with this
        // device code. The outcome is picked up either by mqttUpdateEvent or by the timeout.
        String modeShadow = JsonParser.packageSafe(pendingMode);
        Logger.d("SmartSocketModeActivity--modeShadow = " + modeShadow);
        SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), modeShadow);
        //Timer processing
        startTimeoutWatch();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timeout so its callback cannot fire after the page is destroyed.
        unSubscribe(timeoutSubscription);
        super.onDestroy();
    }

    public void startTimeoutWatch() {
        // Any earlier timer is cancelled first, so repeated saves keep only one ten-second watch.
        unSubscribe(timeoutSubscription);
        // 10 * 1000 ms is 10 seconds. If no matching update arrives by then, loading is dismissed
        // and the toast depends on whether deviceInfo still reports the device online.
        timeoutSubscription = Observable.timer(10 * 1000, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // A page that is already closing gets no toast.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (deviceInfo != null && deviceInfo.isDeviceOnLine()) {
                    showToast(R.string.qf);
                } else {
                    showToast(R.string.nq);
                }
                unSubscribe(timeoutSubscription);
            }
        });
    }

}
