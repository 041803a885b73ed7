/*
 * Wires the activity's views and clicks. The constructor looks up each required view in the source
 * view, assigns it to the matching activity field and sends clicks on the right-hand button and
 * the quit view to onViewClicked. unbind reverses this by clearing the fields and listeners, and
 * it may run only once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class WifiLightAddDeviceActivity_ViewBinding implements Unbinder {
  private WifiLightAddDeviceActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewTvRight;

  private View viewQuit;

  @UiThread
  public WifiLightAddDeviceActivity_ViewBinding(final WifiLightAddDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
    // The right-hand button is both a field and a click target, so it is looked up once, cast for
    // the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.ajq, "field 'rlSuccess'", RelativeLayout.class);
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.ahi, "field 'rlFail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.b1x, "method 'onViewClicked'");
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiLightAddDeviceActivity target = this.target;
    // The first call sets target to null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvDeviceList = null;
    target.tvRight = null;
    target.rlSuccess = null;
    target.rlFail = null;

    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
  }
}
