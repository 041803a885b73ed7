/*
 * Panel shown during a camera call that turns button presses into calls on its collaborators and
 * lets the host refresh its icons and call timer. Screenshot, record and camera-mode presses go
 * through RxView click streams to verticalControlView's interfaceCallback, while light-mode and
 * close-call presses come through UIClick. The two controllers and the activity arrive only
 * through the three setters. Every press path checks them for null, so presses before the setters
 * run do nothing. The icon and timer methods touch bound views, so they need the bindings still in
 * place.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity;

import com.hle.mankasmart.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CameraPlayCallView extends MyViewParentFrameLayout {
    @BindView(R.id.wr)
    public ImageView ivCloseCall;
    @BindView(R.id.gr)
    ImageView callIvLightMode;
    @BindView(R.id.h0)
    TextView callTvLightMode;
    @BindView(R.id.gw)
    LinearLayout callLlLightModeBtn;
    @BindView(R.id.gt)
    ImageView callIvScreenshot;
    @BindView(R.id.gu)
    ImageView callIvScreenshotLoading;
    @BindView(R.id.h2)
    TextView callTvScreenshot;
    @BindView(R.id.gy)
    LinearLayout callLlScreenshotBtn;
    @BindView(R.id.gs)
    ImageView callIvRecord;
    @BindView(R.id.h1)
    TextView callTvRecord;
    @BindView(R.id.gx)
    LinearLayout callLlRecordBtn;
    @BindView(R.id.gq)
    ImageView callIvCameraMode;
    @BindView(R.id.gz)
    TextView callTvCameraMode;
    @BindView(R.id.gv)
    LinearLayout callLlCameraModeBtn;
    @BindView(R.id.jz)
    public LinearLayout closeCallBtn;
    @BindView(butterknife.R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.avk)
    TextView tvCallHint;
    /**
     * Set only by the setters below and null until then.
     */
    private CameraPlayControlView controlView;
    private CameraPlayVerticalControlView verticalControlView;
    private SYCameraPlayActivity cameraPlayActivity;

    public CameraPlayCallView(@NonNull Context context) {
        super(context);
    }


    public CameraPlayCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.si;
    }

    @Override
    public void initViews(Context context) {
        // The three Rx-driven buttons are not in the @OnClick list, so this is their only click
        // wiring.
        bindClicks();
    }

    // Each button accepts at most one click every two seconds
    private void bindClicks() {
        RxView.clicks(callLlScreenshotBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit ignored) throws Exception {
                // Requests the capture through onRecordStart, then swaps the icon and starts the
                // loading image spinning; resetScreenshotState reverses both once the host is
                // done.
                if (verticalControlView != null && verticalControlView != null && verticalControlView.interfaceCallback != null) {
                    verticalControlView.interfaceCallback.onRecordStart();
                    callIvScreenshot.setImageResource(R.drawable.wg);
                    callIvScreenshotLoading.setVisibility(View.VISIBLE);
                    callIvScreenshotLoading.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.n));
                }
            }


        });

        RxView.clicks(callLlRecordBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit ignored) throws Exception {
                if (verticalControlView != null && verticalControlView.interfaceCallback != null) {
                    verticalControlView.interfaceCallback.onStop2();
                }
            }
        });

        RxView.clicks(callLlCameraModeBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Unit>(){
            @Override
            public void accept(Unit ignored) throws Exception {
                // The activity is required as well, because the next mode is derived from its
                // nightMode.
                if (verticalControlView != null && verticalControlView.interfaceCallback != null&&cameraPlayActivity!=null) {
                    // The mapped mode is stored on the activity as pendingNightMode before it is
                    // passed to onSelected. updateCameraModeIcon reads nightMode, not the pending
                    // value, so the icon changes only once the activity updates nightMode.
                    cameraPlayActivity.pendingNightMode=CameraUtils.mapRecordMode(cameraPlayActivity.nightMode);
                    verticalControlView.interfaceCallback.onSelected(cameraPlayActivity.pendingNightMode);
                }
            }
        });
    }

    /**
     * Handles only the light-mode and close-call buttons, which the binding wires with debouncing
     * listeners instead of the two-second throttle.
     */
    @OnClick({R.id.gw, R.id.jz})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.gw:
                // Light mode opens the popup on the horizontal control view, not through the
                // vertical view's callback.
                if (controlView != null) {
                    controlView.showLightModePopup();
                }
                break;
            case R.id.jz:
                // Closing the call goes to the callback's onPause2; endCallUi, which is called
                // separately, disables the button and stops the timer.
                if (verticalControlView != null && verticalControlView.interfaceCallback != null) {
                    verticalControlView.interfaceCallback.onPause2();
                }
                break;
        }


    }
    public void showRecordingIcon(){
        callIvRecord.setImageResource(R.drawable.bz);
    }
    public void resetScreenshotIcon(){
        callIvScreenshot.setImageResource(R.drawable.c2);
        callIvScreenshotLoading.setVisibility(View.GONE);
    }
    public void stopScreenshotAnimation(){
        callIvScreenshotLoading.clearAnimation();
    }public void resetScreenshotState(){
        // Clears the animation before hiding the loading image, so no animation stays attached to
        // the hidden image.
        stopScreenshotAnimation();
        resetScreenshotIcon();
    }
    public void showRecordStoppedIcon(){
        callIvRecord.setImageResource(R.drawable.c0);
    }
    public void startTimer(){

        // Setting the base to the current elapsed time makes the display start from zero; for
        // example, 90 s later it shows 01:30.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }
    public void endCallUi(){
        // Disabling the close button stops further presses from reaching onPause2, and stop
        // freezes the duration on display.
        closeCallBtn.setEnabled(false);
        chronometer.stop();
    }

    public void updateCameraModeIcon() {
        if(cameraPlayActivity!=null){
            // Maps the activity's current nightMode to an icon, and does nothing if no activity
            // was set.
            callIvCameraMode.setImageResource(CameraUtils.getIconRes(cameraPlayActivity.nightMode));
        }
    }

    public void setCameraPlayActivity(SYCameraPlayActivity cameraPlayActivity) {
        this.cameraPlayActivity = cameraPlayActivity;
    }

    public void setCameraPlayControlView(CameraPlayControlView controlView) {
        this.controlView = controlView;
    }

    public void setCameraPlayVerticalControlView(CameraPlayVerticalControlView verticalControlView) {
        this.verticalControlView = verticalControlView;
    }

    public void updateLightMode(CameraLightInfo cameraLightInfo) {
        // A null info leaves the existing text unchanged.
        if(cameraLightInfo!=null){
            callTvLightMode.setText(CameraUtils.getModeText(cameraLightInfo.getMode()));
        }
    }
}
