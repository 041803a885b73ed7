/*
 * Runs the camera firmware upgrade screen. The screen shows the offered version from the launching
 * bundle, and a tap on the throttled upgrade button sends request 61459 through the shared
 * CameraController. Replies arrive as EventBus events on the main thread. A result with code 61460
 * either fails the upgrade or starts a 300-second timeout and a status poll. Status events then
 * update the percentage until status 4 completes the upgrade or a negative status fails it.
 * upgradeStatus is shared by every handler and decides whether back asks for confirmation, and
 * both end paths cancel the two subscriptions and close the camera settings and play screens.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.CameraUpgradeStatusEvent;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraController;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYCameraUpgradeActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.a0j)
    ImageView ivStatusHint;
    @BindView(R.id.b4q)
    TextView    tvUpgradeHint;
    @BindView(R.id.b4r)
    TextView    tvUpgradeHint2;
    @BindView(R.id.b5q)
    TextView    upgradeBtn;

    /**
     * Read from the application in init and used only to match the device code of offline events.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Shared controller from the application; when it is null or disconnected, startUpgrade and
     * queryUpgradeStatus only show a toast.
     */
    private CameraController cameraManager;
    /**
     * Filled from the launching bundle and possibly null, in which case the second hint line is
     * left as laid out.
     */
    private SYCameraDeviceInfoEvent cameraDeviceInfoEvent;
    /**
     * RxJava 1 subscriptions, unsubscribed by both end handlers and by onDestroy.
     */
    private Subscription statusPollSub;
    private Subscription upgradeTimeoutSub;

    private int upgradeStatus = 0;//0:未在升级，1：正在升级，2：升级成功，3：升级失败。

    private FirmwareUpdateInfo firmwareUpdateInfo;


    /**
     * Set by a button tap or by the first non-zero status event, so the button is not shown again
     * and startUpgrading runs at most once from status events.
     */
    private boolean upgradeStarted = false;//是否开始升级了。

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    private void bindUpgradeClick(){
        // throttleFirst keeps the first tap and drops taps in the next 2 seconds, so a double tap
        // sends one request.
        com.jakewharton.rxbinding3.view.RxView.clicks(upgradeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        startUpgrade();
                    }
                });
    }

    private void startUpgrade() {
        // On a missing or disconnected controller nothing changes, so the button stays visible for
        // another try.
        if (cameraManager == null || !cameraManager.isConnected()) {
            showToast(R.string.nq);
            return;
        }
        upgradeStarted = true;
        upgradeBtn.setVisibility(View.GONE);

        // Set before the reply arrives, so back asks for confirmation while the 61460 result is
        // still pending.
        upgradeStatus = 1;
        if (cameraManager != null) {
            cameraManager.sendRequest61459();
        }else{
            onUpgradeFailed();
        }
    }

    private void startStatusPolling(){
        // First tick after 1 second, then every 5 seconds on the main thread; each tick sends
        // 61461, whose reply comes back as a CameraUpgradeStatusEvent.
        statusPollSub = rx.Observable.interval(1,5, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()){
                            return;
                        }
                        queryUpgradeStatus();
                    }
                });
    }

    private void startUpgradeTimeout(){
        // Cancels any earlier timer so only one timeout is pending; with no completion within 300
        // seconds the upgrade is marked failed.
        unSubscribe(upgradeTimeoutSub);
        upgradeTimeoutSub = rx.Observable.timer(300,TimeUnit.SECONDS,rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()){
                            return;
                        }
                        Logger.d("---upgradeTimer---");
                        onUpgradeFailed();
                    }
                });
    }

    /**
     * Also called once from init to find out whether the camera is already upgrading.
     */
    private void queryUpgradeStatus(){
        if (cameraManager!=null && cameraManager.isConnected()){
            cameraManager.sendRequest61461();
        }else{
            showToast(R.string.nq);
            // Stops the poll on disconnect, so the toast is not repeated every 5 seconds.
            unSubscribe(statusPollSub);
        }
    }
    /**
     * 升级失败处理
     */
    private void onUpgradeFailed(){
        // Cancels both before showing the result, so no later poll or timeout acts on a finished
        // upgrade.
        unSubscribe(statusPollSub);
        unSubscribe(upgradeTimeoutSub);

        upgradeStatus = 3;
        tvUpgradeHint.setText(getText(R.string.a52));
        ivStatusHint.setImageResource(R.mipmap.ex);
        tvUpgradeHint2.setVisibility(View.GONE);
        // Finishes the camera settings and play screens, so leaving this screen after the result
        // does not return to them.
        closeCameraPages();
    }
    /**
     * 升级成功处理
     */
    private void onUpgradeComplete(){
        unSubscribe(statusPollSub);
        unSubscribe(upgradeTimeoutSub);

        upgradeStatus = 2;
        ivStatusHint.setImageResource(R.mipmap.ad);
        tvUpgradeHint.setText(getString(R.string.a53));
        tvUpgradeHint2.setVisibility(View.GONE);
        closeCameraPages();
    }

    private void showProgress(int percent){
        String hintStr = getString(R.string.a85);
        // For example, percent 42 gives the hint text, two spaces, then "42%".
        tvUpgradeHint.setText(hintStr+"  "+percent+"%");
    }

    private void closeCameraPages(){
        ActivityStack.getInstance().finishActivityOfClass(SYSafetyLampSetActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(SYCameraPlayActivity.class);
    }

    @Override
    protected void init(Bundle saveInstanceState) {
        StatusBarUtils.setStatusBar(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        cameraManager = MyApplication.getInstance().getShangyunApi();
        toolbarTitle.setText(getText(R.string.a4p));

        showUpgradeInfo();
        bindUpgradeClick();
        // A status 0 reply to this first query shows the upgrade button only when firmware info
        // was passed in.
        queryUpgradeStatus();
    }

    private void showUpgradeInfo(){
        // Without firmware info a plain hint is shown; with it, the hint is followed by the
        // offered version and the status icon changes.
        if (firmwareUpdateInfo==null){
            tvUpgradeHint.setText(getText(R.string.jo));
        }else{
            FirmwareUpdateInfo.VersionInfoBean versionInfo = firmwareUpdateInfo.getVersionInfo();
            String hintStr = getString(R.string.mg);
            String version = versionInfo.getVersion();
            tvUpgradeHint.setText(hintStr+version);
            ivStatusHint.setImageResource(R.mipmap.fy);
        }
        if (cameraDeviceInfoEvent !=null){
            StringBuffer text = new StringBuffer().append(getString(R.string.a4z)).append(cameraDeviceInfoEvent.getFirmware_version());
            tvUpgradeHint2.setText(text.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // While upgrading (1), back only opens the confirmation dialog; in states 0, 2 and 3 the
        // screen leaves the ActivityStack and closes normally.
        switch (upgradeStatus){
            case 0:
                ActivityStack.getInstance().removeActivity(this);
                super.onBackPressed();
                break;
            case 1:
                showExitConfirm();
                break;
            case 2:
            case 3:
                ActivityStack.getInstance().removeActivity(this);
                super.onBackPressed();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.ez;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle!=null){
            // The keys match those SYSafetyLampSetActivity puts into the bundle when it opens this
            // screen.
            cameraDeviceInfoEvent = (SYCameraDeviceInfoEvent) bundle.getSerializable("camera_device_info");
            firmwareUpdateInfo = (FirmwareUpdateInfo) bundle.getSerializable("firmware_update_info");
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onCameraOnLineEvent(CameraOnLineEvent event){
        if (isFinishing()){
            return;
        }
        // Only an offline event for this same device during an upgrade fails it; other devices and
        // idle states are ignored.
        if (event !=null && !event.isDeviceOnLine()){
            if (deviceInfo !=null && deviceInfo.getDeviceCode().equals(event.getDeviceCode())){
                if (upgradeStatus == 1){//正在升级，掉线。
                    onUpgradeFailed();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSetResultEvent(SYCameraSetResultEvent event){
        if (isFinishing()){
            return;
        }
        int result = event.getResult();
        int code = event.getCode();
        // Only code 61460 is handled; a negative result fails the upgrade, and zero or above
        // starts progress tracking.
        if (code == 61460){
            if (result<0){
                onUpgradeFailed();
            }else{
                startUpgrading();
            }
        }
    }

    /**
     * Reached from the 61460 result or from the first non-zero status event; it resets the UI to
     * 0% and starts the timeout and the poll.
     */
    private void startUpgrading(){
        upgradeStatus = 1;
        ivStatusHint.setImageResource(R.mipmap.fy);
        showProgress(0);
        tvUpgradeHint2.setText(getText(R.string.a_r));
        startUpgradeTimeout();
        startStatusPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraUpgradeStatusEvent(CameraUpgradeStatusEvent event){
        if (isFinishing()){
            return;
        }
        int status = event.getStatus();
        // Status 0 only reveals the button, and only when firmware info exists and no upgrade has
        // started.
        if (status == 0){
            if (firmwareUpdateInfo!=null && !upgradeStarted){
                upgradeBtn.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An upgrade found already running, for example from init's first query, starts tracking
        // here without a button tap.
        if (!upgradeStarted){
            upgradeStarted =true;
            startUpgrading();
        }
        // For example, status 1 with percent 30 shows "…  30%", status 4 completes, and a negative
        // status fails; on the first non-zero event showProgress(0) is immediately replaced.
        if (event.getStatus() == 4){
            onUpgradeComplete();
        }else if (event.getStatus() >0){
            showProgress(event.getPercent());
        }else{
            onUpgradeFailed();
        }
    }
    /**
     * Confirming finishes this screen and the settings screen; without confirmation the upgrade
     * keeps running and the screen stays open.
     */
    private void showExitConfirm(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.qc);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityStack.getInstance().finishActivity(SYCameraUpgradeActivity.this);
                ActivityStack.getInstance().finishActivityOfClass(SYSafetyLampSetActivity.class);
            }
        });
        if (!isFinishing()){
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super so no poll or timeout tick runs against a destroyed screen.
        unSubscribe(statusPollSub);
        unSubscribe(upgradeTimeoutSub);
        super.onDestroy();
    }
}
