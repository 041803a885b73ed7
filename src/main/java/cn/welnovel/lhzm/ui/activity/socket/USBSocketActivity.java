/*
 * Hosts the screen for the device held by the application: a pager with a socket tab and a USB
 * tab, or only the socket tab for series category 5. It reacts to status passed into
 * updateSocketInfo, which shows or hides a disconnect dialog from the connected flag. Once per
 * activity instance, for a main-server device, it also asks the server for a firmware update; a
 * returned version shows the update hint and an upgrade dialog. EventBus handlers keep the title,
 * the update hint and a network-loss loading dialog current, and startTimeoutCheck and
 * cancelLoading manage a 15-second timeout. Timer and countdown screens open only with control
 * permission and firmware at least 1.1.12.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.timer.FragmentTabAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.fragment.SocketFragment;
import cn.welnovel.lhzm.ui.fragment.USBFragment;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class USBSocketActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.au7)
    TextView tvToolbarTitle;
    @BindView(R.id.au6)
    ImageView ivToolbarRight;
    @BindView(R.id.tz)
    ImageView hintUpdateImg;
    private SocketFragment socketFragment;
    private USBFragment usbFragment;
    @BindView(R.id.ar7)
    ImageView tabSocket;
    @BindView(R.id.ar_)
    ImageView tabUsb;
    @BindView(R.id.acb)
    ViewPager pager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter tabAdapter;
    @BindView(R.id.a7x)
    LinearLayout llyTab;
    /**
     * Built lazily by showDisconnectDialog on its first call and reused for every later
     * disconnect.
     */
    public SpannedTextDialog disconnectDialog;
    /**
     * The pending 15-second timer. startTimeoutCheck replaces it, and it is unsubscribed in
     * cancelLoading, in its own callback and in onDestroy.
     */
    private Subscription timeoutSubscription;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private ConfirmDialog loadingDialog;
    /**
     * Read from the application in init. When it is null, no fragments are added, so the pager
     * stays empty.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private ConfirmDialog upgradeDialog;
    /**
     * Last version info returned by the firmware check; onActivityResult uses it to offer the
     * upgrade again.
     */
    private FirmwareUpdateInfo.VersionInfoBean versionInfo;
    /**
     * Latest status from updateSocketInfo. Until the first status arrives it is null, which
     * isVersionTooOld and openFunction treat as too old.
     */
    private SmartSocketInfo socketInfo;

    /**
     * Reset each time the upgrade dialog is built and set on confirm, so the dismiss listener can
     * tell a confirm from a cancel.
     */
    private boolean upgradeConfirmed = false;
    /**
     * Set before the first firmware request, so later status updates never repeat it, even when
     * that request fails.
     */
    private boolean firmwareChecked = false;

    /**
     * Confirm calls ActivityStack.finishActivitiesOfClass for this class, and cancel does nothing.
     * Later calls only show the existing dialog if it is hidden, so repeated disconnect updates
     * never stack dialogs.
     */
    private synchronized void showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                @Override
                public void onConfirm() {
                    ActivityStack.getInstance().finishActivitiesOfClass(USBSocketActivity.class);
                }

                @Override
                public void onCancel() {

                }
            });
            String title = getResources().getString(R.string.yh);
            // toString keeps only the text of the converted HTML, so any styling in the string is
            // dropped.
            String content = TextUtil.fromHtml(String.format(getString(R.string.yi))).toString();
            disconnectDialog.setTexts(title, content);
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    /**
     * Index 0 selects the socket tab and index 1 the USB tab; any other index deselects both.
     */
    private void updateTabState(int position) {
        tabSocket.setSelected(position == 0);
        tabUsb.setSelected(position == 1);
    }

    // true when no socket info is known or its firmware is older than 1.1.12
    private boolean isVersionTooOld() {
        // An empty version string leaves diff at 0, which counts as new enough. For example, a
        // version of "1.1.11" gives a negative diff and returns true.
        if (socketInfo != null) {
            int diff = 0;
            if (!TextUtils.isEmpty(socketInfo.getVer())) {
                diff = StringUtils.compareVersion(socketInfo.getVer(), "1.1.12");
            }
            if (diff < 0) {
                return true;
            } else {
                Logger.d("--diff = " + diff);
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.f7;
    }

    /**
     * The dialog is reused and cannot be closed by touching outside it. It is not shown while the
     * activity is finishing or when it is already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(this);
        }
        loadingDialog.setOutsideCancelable(false);
        loadingDialog.setContentText(getString(R.string.sk));
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The right toolbar icon opens settings only for a main-server device, shows a toast
     * otherwise, and does nothing when deviceInfo is null. Timer and countdown both go through
     * openFunction, which picks the screen by view id.
     */
    @OnClick({R.id.au5, R.id.au6, R.id.aso, R.id.la})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5: //返回
                onBackPressed();
                break;
            case R.id.au6: //右边
                if (deviceInfo != null) {
                    if (DeviceHelper.isMainServer(deviceInfo)) {
                        startActivity(SmartSocketSetActivity.class);
                    } else {
                        showToast(R.string.ft);
                    }
                }
                break;
            case R.id.aso: //定时器
                openFunction(view);
                break;
            case R.id.la: //倒计时
                openFunction(view);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // A null event or an empty name is ignored, so the title is never blanked.
        if (event == null || TextUtils.isEmpty(event.getDeviceName())) return;
        deviceInfo.setDeviceName(event.getDeviceName());
        tvToolbarTitle.setText(event.getDeviceName());
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    /**
     * The fragment list is filled before the adapter is built from it. Tab icons are set for page
     * 0 directly here.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        Logger.d("USBSocketActivity--groupDeviceInfo = " + deviceInfo);

        socketFragment = new SocketFragment();
        usbFragment = new USBFragment();
        if (deviceInfo != null) {
            tvToolbarTitle.setText(deviceInfo.getDeviceName());
            if (deviceInfo.getSeriesCategory() == 5) {
                fragments.add(socketFragment);
                llyTab.setVisibility(View.GONE);
            } else {
                fragments.add(socketFragment);
                fragments.add(usbFragment);
            }
        }
        ivToolbarRight.setImageResource(R.mipmap.fj);
        pager.addOnPageChangeListener(this);
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(tabAdapter);
        pager.setCurrentItem(0);
        updateTabState(0);
    }

    /**
     * Request code 10001 is the one showUpgradeDialog uses to open the upgrade screen. On return,
     * resultCode is ignored; if a version is known and the firmware still compares below 1.1.12,
     * the upgrade dialog is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 10001:
                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getVersion())) {
                    if (isVersionTooOld()) {
                        showUpgradeDialog(versionInfo.getVersion());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the disconnect dialog and removes this activity from ActivityStack before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        dismissDisconnectDialog();
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The timer is unsubscribed first so its callback cannot toast or touch dialogs after
        // destruction.
        dismissDisconnectDialog();
        unSubscribe(timeoutSubscription);
        super.onDestroy();
        deviceApi = null;
        usbFragment = null;
        socketFragment = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        // When the network returns, the loading dialog is hidden. When it is lost, the dialog is
        // shown only if this activity is on top, and nothing happens while finishing.
        if (event != null && !isFinishing()) {
            if (event.isNetWorkStatus()) {
                if (loadingDialog != null) loadingDialog.dismiss();
            } else {
                if (ActivityUtils.isTopActivity(USBSocketActivity.class, this)) {
                    showLoadingDialog();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        // Status 0 shows the update hint and any other status hides it. While the hint is visible,
        // checkFirmwareUpdate skips its request.
        if (event.getCurrentStatus() == 0) {
            hintUpdateImg.setVisibility(View.VISIBLE);
        } else {
            hintUpdateImg.setVisibility(View.GONE);
        }
    }

    public synchronized void dismissDisconnectDialog() {
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.cancel();
        }
    }


    /**
     * Any earlier timer is cancelled first, so only one timeout is pending. After 15000 ms on the
     * main thread, the callback hides the loading dialog and shows one of two toasts depending on
     * the device's online flag. Calling cancelLoading before then stops it.
     */
    public void startTimeoutCheck() {
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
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

    public synchronized void cancelLoading() {
        dismissLoading();
        unSubscribe(timeoutSubscription);
    }

    /**
     * Shown only when the socket reports a connected value that Boolean.parseBoolean reads as
     * true; a new dialog is built on each call. Confirm opens the upgrade screen with
     * upgrade=true, the version and from_where=0 under request 10001. If the dialog is dismissed
     * without confirming while firmware is below 1.1.12, the activity is left through
     * onBackPressed.
     */
    private void showUpgradeDialog(String version) {
        if (socketInfo != null && !TextUtils.isEmpty(socketInfo.getConnected()) && Boolean.parseBoolean(socketInfo.getConnected())) {
            upgradeConfirmed = false;
            upgradeDialog = new ConfirmDialog(this);
            upgradeDialog.setTitleRes(R.string.a80);
            upgradeDialog.setContentRes(R.string.sp);
            upgradeDialog.setConfirmText(getString(R.string.a51));
            upgradeDialog.setConfirmTextColor(R.color.af);
            upgradeDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    upgradeConfirmed = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("upgrade", true);
                    bundle.putString("version", version);
                    bundle.putInt("from_where", 0);
                    startForResult(bundle, 10001, SocketUpgradeActivity.class);
                }
            });
            upgradeDialog.setCancelTextColor(R.color.af);
            upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!upgradeConfirmed && isVersionTooOld()) {
                        onBackPressed();
                    }
                }
            });
            if (!isFinishing() && !upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
        }
    }

    /**
     * Null status shows the disconnect dialog. Any connected text other than a case-insensitive
     * "true" counts as offline, and an empty connected field leaves the online state and dialog
     * unchanged.
     */
    public synchronized void updateSocketInfo(SmartSocketInfo smartSocketInfo) {
        if (smartSocketInfo != null) {
            socketInfo = smartSocketInfo;
            if (!TextUtils.isEmpty(smartSocketInfo.getConnected())) {
                boolean isConnected = Boolean.parseBoolean(smartSocketInfo.getConnected());
                deviceInfo.setDeviceOnLine(isConnected);
                if (isConnected) {
                    dismissDisconnectDialog();
                } else {
                    showDisconnectDialog();
                }
            }

            // The firmware check needs both version fields, a main-server device and no earlier
            // check, so it runs at most once.
            if (!TextUtils.isEmpty(smartSocketInfo.getVer())
                    && !TextUtils.isEmpty(smartSocketInfo.getFver())
                    && DeviceHelper.isMainServer(deviceInfo)
                    && !firmwareChecked) {
                firmwareChecked = true;
                checkFirmwareUpdate(smartSocketInfo.getVer(), smartSocketInfo.getFver());
            }
        } else {
            showDisconnectDialog();
        }
    }


    /**
     * The request is skipped without a device code or while the update hint is already shown, and
     * the version is passed through ensureVersionPrefix first. On success, returned version info
     * is stored, the hint is shown and the dialog is offered; no info or a failure hides the hint.
     */
    private void checkFirmwareUpdate(String ver, String fver) {
        if (deviceInfo != null
                && !TextUtils.isEmpty(deviceInfo.getDeviceCode())
                && hintUpdateImg.getVisibility() != View.VISIBLE) {
            String currentVer = SmartSocketUtil.ensureVersionPrefix(ver);
            deviceApi.firmwareUpdate(currentVer, deviceInfo.getDeviceCode(), fver)
                    .enqueue(new CallBack<FirmwareUpdateInfo>() {
                        @Override
                        public void success(FirmwareUpdateInfo updateInfo) {
                            if (updateInfo != null && updateInfo.getVersionInfo() != null) {
                                versionInfo = updateInfo.getVersionInfo();
                                hintUpdateImg.setVisibility(View.VISIBLE);
                                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getVersion())) {
                                    showUpgradeDialog(versionInfo.getVersion());
                                }
                            } else {
                                hintUpdateImg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void fail(int code) {
                            Logger.e("=code==" + code, new Object[0]);
                            hintUpdateImg.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Permission is checked first. The version rule matches isVersionTooOld, so null socketInfo or
     * a version below 1.1.12 shows a toast, and an empty version is allowed through.
     */
    private void openFunction(View view) {
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) return;
        if (socketInfo != null) {
            int diff = 0;
            if (!TextUtils.isEmpty(socketInfo.getVer())) {
                diff = StringUtils.compareVersion(socketInfo.getVer(), "1.1.12");
            }
            if (diff < 0) {
                showToast(R.string.so);
            } else {
                Logger.d("--diff = " + diff);
                switch (view.getId()) {
                    case R.id.aso:  //定时器
                        startActivity(SocketTimerActivity.class);
                        break;
                    case R.id.la:  //倒计时
                        startActivity(SocketCountdownActivity.class);
                        break;
                }
            }
        } else {
            showToast(R.string.so);
        }
    }
}
