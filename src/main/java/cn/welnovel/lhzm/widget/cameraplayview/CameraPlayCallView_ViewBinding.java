/*
 * ButterKnife view binding for CameraPlayCallView. The constructor finds each view by id in
 * source, casts it and stores it in the matching field. It also gives the light-mode and
 * close-call views debouncing listeners that call UIClick. unbind reverses this by nulling the
 * fields and removing both listeners. The quoted strings only label the field or method in the
 * error raised when a required view is missing or has the wrong type.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPlayCallView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null marks a binding that has already been undone.
   */
  private CameraPlayCallView target;

  /**
   * Kept, along with closeCallBtnView, so unbind can detach the listeners even after the target
   * fields are nulled.
   */
  private View lightModeBtnView;

  private View closeCallBtnView;

  @UiThread
  public CameraPlayCallView_ViewBinding(CameraPlayCallView target, View source) {
    this.target = target;

    View view;
    target.callIvLightMode = Utils.findRequiredViewAsType(source, R.id.gr, "field 'callIvLightMode'", ImageView.class);
    target.callTvLightMode = Utils.findRequiredViewAsType(source, R.id.h0, "field 'callTvLightMode'", TextView.class);
    // Looked up and cast in two steps because the raw view is also needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.gw, "field 'callLlLightModeBtn' and method 'UIClick'");
    target.callLlLightModeBtn = Utils.castView(view, R.id.gw, "field 'callLlLightModeBtn'", LinearLayout.class);
    lightModeBtnView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before it re-enables
    // itself, then forwards the view so UIClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.callIvScreenshot = Utils.findRequiredViewAsType(source, R.id.gt, "field 'callIvScreenshot'", ImageView.class);
    target.callIvScreenshotLoading = Utils.findRequiredViewAsType(source, R.id.gu, "field 'callIvScreenshotLoading'", ImageView.class);
    target.callTvScreenshot = Utils.findRequiredViewAsType(source, R.id.h2, "field 'callTvScreenshot'", TextView.class);
    // The screenshot, record and camera-mode buttons get no listener here; CameraPlayCallView
    // wires them through RxView.
    target.callLlScreenshotBtn = Utils.findRequiredViewAsType(source, R.id.gy, "field 'callLlScreenshotBtn'", LinearLayout.class);
    target.callIvRecord = Utils.findRequiredViewAsType(source, R.id.gs, "field 'callIvRecord'", ImageView.class);
    target.callTvRecord = Utils.findRequiredViewAsType(source, R.id.h1, "field 'callTvRecord'", TextView.class);
    target.callLlRecordBtn = Utils.findRequiredViewAsType(source, R.id.gx, "field 'callLlRecordBtn'", LinearLayout.class);
    target.callIvCameraMode = Utils.findRequiredViewAsType(source, R.id.gq, "field 'callIvCameraMode'", ImageView.class);
    target.callTvCameraMode = Utils.findRequiredViewAsType(source, R.id.gz, "field 'callTvCameraMode'", TextView.class);
    target.callLlCameraModeBtn = Utils.findRequiredViewAsType(source, R.id.gv, "field 'callLlCameraModeBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jz, "field 'closeCallBtn' and method 'UIClick'");
    target.closeCallBtn = Utils.castView(view, R.id.jz, "field 'closeCallBtn'", LinearLayout.class);
    closeCallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.ivCloseCall = Utils.findRequiredViewAsType(source, R.id.wr, "field 'ivCloseCall'", ImageView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, butterknife.R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.tvCallHint = Utils.findRequiredViewAsType(source, R.id.avk, "field 'tvCallHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayCallView target = this.target;
    // A second unbind fails here instead of silently acting on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callIvLightMode = null;
    target.callTvLightMode = null;
    target.callLlLightModeBtn = null;
    target.callIvScreenshot = null;
    target.callIvScreenshotLoading = null;
    target.callTvScreenshot = null;
    target.callLlScreenshotBtn = null;
    target.callIvRecord = null;
    target.callTvRecord = null;
    target.callLlRecordBtn = null;
    target.callIvCameraMode = null;
    target.callTvCameraMode = null;
    target.callLlCameraModeBtn = null;
    target.closeCallBtn = null;
    target.ivCloseCall = null;
    target.chronometer = null;
    target.tvCallHint = null;

    // Removing the listeners drops their references to the target, so the view tree no longer
    // holds the view through this binding.
    lightModeBtnView.setOnClickListener(null);
    lightModeBtnView = null;
    closeCallBtnView.setOnClickListener(null);
    closeCallBtnView = null;
  }
}
