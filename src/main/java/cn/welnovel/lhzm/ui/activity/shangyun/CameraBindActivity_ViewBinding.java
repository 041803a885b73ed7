/*
 * Connects the camera binding screen's toolbar title, progress ring, binding image and two service
 * labels to views in its layout. The title is also made clickable, with taps sent to UIClick
 * through a listener that drops rapid repeat taps. Each lookup fails at bind time if the id is
 * missing or the view has another type. unbind clears all five fields, detaches the title's
 * listener and throws on a second call.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RingProgressView;

import com.hle.mankasmart.R;

public class CameraBindActivity_ViewBinding implements Unbinder {
  private CameraBindActivity target;

  private View toolbarTitleView;

  @UiThread
  public CameraBindActivity_ViewBinding(final CameraBindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.au7, "field 'toolbarTitle' and method 'UIClick'");
    target.toolbarTitle = Utils.castView(view, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // Held separately because target.toolbarTitle is nulled in unbind before the listener is
    // removed through this reference.
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.ae1, "field 'progress'", RingProgressView.class);
    target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.x_, "field 'ivDeviceBinding'", ImageView.class);
    target.cloudService = Utils.findRequiredViewAsType(source, R.id.k3, "field 'cloudService'", TextView.class);
    target.deviceConnectService = Utils.findRequiredViewAsType(source, R.id.mw, "field 'deviceConnectService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraBindActivity target = this.target;
    // Once target is cleared the binding counts as released, so a repeated unbind throws rather
    // than touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.progress = null;
    target.ivDeviceBinding = null;
    target.cloudService = null;
    target.deviceConnectService = null;

    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
  }
}
