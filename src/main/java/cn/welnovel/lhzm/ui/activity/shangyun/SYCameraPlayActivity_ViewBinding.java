/*
 * Connects SYCameraPlayActivity to its layout by finding the playback view, the control views, the
 * call view and the time-zone hint layout by id and assigning them to the activity's fields. The
 * play frame and one further view get debouncing click listeners that forward to the activity's
 * UIClick. unbind clears all seven fields and both listeners, and it refuses to run twice.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayCallView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayHorizontalControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayVerticalControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayView;

import com.hle.mankasmart.R;

public class SYCameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses that null to reject a second call.
   */
  private SYCameraPlayActivity target;

  private View playFrameLayoutView;

  private View uiClickView;

  @UiThread
  public SYCameraPlayActivity_ViewBinding(final SYCameraPlayActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is absent from source or the view
    // has the wrong type.
    target.cameraPlayView = Utils.findRequiredViewAsType(source, R.id.h_, "field 'cameraPlayView'", CameraPlayView.class);
    target.cameraPlayHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.h7, "field 'cameraPlayHorizontalControlView'", CameraPlayHorizontalControlView.class);
    target.cameraPlayVerticalControlView = Utils.findRequiredViewAsType(source, R.id.h9, "field 'cameraPlayVerticalControlView'", CameraPlayVerticalControlView.class);
    View view;
    // playFrameLayout is both a field and a click target, so the found view is cast for the field
    // and also kept in playFrameLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.adi, "field 'playFrameLayout' and method 'UIClick'");
    target.playFrameLayout = Utils.castView(view, R.id.adi, "field 'playFrameLayout'", FrameLayout.class);
    playFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.cameraPlayControlView = Utils.findRequiredViewAsType(source, R.id.h6, "field 'cameraPlayControlView'", CameraPlayControlView.class);
    target.cameraPlayCallView = Utils.findRequiredViewAsType(source, R.id.h5, "field 'cameraPlayCallView'", CameraPlayCallView.class);
    target.llyDifferentTimeZoneHint = Utils.findRequiredViewAsType(source, R.id.a79, "field 'llyDifferentTimeZoneHint'", LinearLayout.class);
    // This id has no field; it is bound only so its clicks reach UIClick, and the view is kept so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.k2, "method 'UIClick'");
    uiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SYCameraPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPlayView = null;
    target.cameraPlayHorizontalControlView = null;
    target.cameraPlayVerticalControlView = null;
    target.playFrameLayout = null;
    target.cameraPlayControlView = null;
    target.cameraPlayCallView = null;
    target.llyDifferentTimeZoneHint = null;

    // Detaching both listeners means these views can no longer call into the released activity.
    playFrameLayoutView.setOnClickListener(null);
    playFrameLayoutView = null;
    uiClickView.setOnClickListener(null);
    uiClickView = null;
  }
}
