/*
 * Runs the last step of adding a camera: it sends the device code to the cloud and shows progress
 * while it waits. onGetBundle stores the code, then init fills in region-dependent labels, sets up
 * the progress ring, starts a binding animation and issues the add request. A successful reply
 * shows the success image and, a second later, closes this page and opens the success page. Most
 * failures, and the ring reporting 20, open a failure dialog whose confirm closes every camera
 * setup page. Back and the toolbar title ask before leaving.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.camera.CameraPowerActivity;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.socket.SocketConfigureSuccessActivity;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.widget.RingProgressView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

public class CameraBindActivity extends BaseActivity implements RingProgressView.OnProgressListener {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.ae1)
    RingProgressView progress;
    @BindView(R.id.x_)
    ImageView ivDeviceBinding;
    @BindView(R.id.k3)
    TextView cloudService;
    @BindView(R.id.mw)
    TextView deviceConnectService;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private String deviceCode;
    private Animation animation;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A null bundle leaves deviceCode null, which later makes addWifiDevice return without
        // sending anything.
        if (bundle != null) {
            deviceCode = bundle.getString("device_code");
        }
    }

    /**
     * Load the binding animation
     */
    private void startBindingAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.n);
        ivDeviceBinding.setVisibility(View.VISIBLE);
        ivDeviceBinding.startAnimation(animation);

    }

    /**
     * binding success
     */
    private void showBindSuccess() {
        // The animation is cleared before the image changes so the success drawable is shown
        // without it.
        ivDeviceBinding.clearAnimation();
        ivDeviceBinding.setImageResource(R.drawable.tc);
        // wait 1 second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivitySimple(CameraBindActivity.this);
                Activity activity = CameraBindActivity.this;
                activity.startActivity(new Intent(activity, SocketConfigureSuccessActivity.class));
            }
        }, 1000);
    }

    /**
     * add wifi device to cloud service
     */
    private void addWifiDevice() {
        FamilyRoomInfo familyRoomInfo = MyApplication.getInstance().getFamilyRoom();
        Logger.d("CameraBindActivity---familyRoomInfo----" + familyRoomInfo);
        // With no current family room or no device code nothing is sent; the progress callback is
        // then the shown route to the failure dialog.
        if (familyRoomInfo == null || TextUtils.isEmpty(deviceCode)) {
            return;
        }
        deviceApi.addWifiDevice(Http.getUserCode(), deviceCode, familyRoomInfo.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo data) {
                // Replies that arrive after the user has confirmed leaving are dropped, so no UI
                // is changed on a closing page.
                if (isFinishing()) {
                    return;
                }
                showBindSuccess();
            }

            @Override
            public void fail(int code) {
                Logger.d("CameraBindActivity---code = " + code);
                if (isFinishing()) {
                    return;
                }
                // Code 100033 goes to ErrorToastUtils and no dialog appears; any other code opens
                // the failure dialog.
                if (code == 100033) {
                    ErrorToastUtils.handleErrorCode(CameraBindActivity.this, code);
                } else {
                    showRetryDialog();
                }
            }
        });
    }

    /**
     * finish this page and the camera setup pages
     */
    private void finishCameraActivities() {
        // Closes this page and every open instance of the five earlier setup pages, in the order
        // listed.
        ActivityStack.getInstance().finishActivitySimple(CameraBindActivity.this);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraBroadCastActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraConfigureWifiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraStartupActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    /**
     * dialog the user whether  exit or not
     */
    private void showExitDialog() {
        // Confirming closes the whole setup flow; the dialog sets no cancel handling here.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.a9u);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finishCameraActivities();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * show the binding failure dialog
     */
    private void showRetryDialog() {
        // Confirm closes the whole setup flow; the cancel callback does nothing.
        Dialog dialog = DialogUtils.createFailureDialog(this, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                finishCameraActivities();
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @OnClick({R.id.au7})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au7:
                // Tapping the title behaves like back, so it also asks before leaving.
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.aj;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a3o);
        // Both service labels switch between two string sets depending on
        // CountryUtil.isChinaCountry.
        deviceConnectService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.ajh : R.string.a3n));
        cloudService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.aj_ : R.string.px));
        progress.setDelayTime(20);
        progress.setOnProgressListener(this);
        // The animation starts before the request, so it is already running while the reply is
        // awaited.
        startBindingAnimation();
        addWifiDevice();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it only opens the exit confirmation.
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        if (progress != null) {
            // The ring is stopped before super.onDestroy, while the bound field is still set.
            progress.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(int time) {
        // Only the value 20 acts; other reports are ignored, and nothing happens once the page is
        // finishing.
        if (time == 20) {
            if (isFinishing()) {
                return;
            }
            showRetryDialog();
        }
    }
}
