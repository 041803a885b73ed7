/*
 * Connects the @BindView fields of OpenBluetoothActivity to views in source, and sends clicks on
 * its next button and on the reset-camera view to onViewClicked. unbind reverses this once: it
 * nulls target and every field, then detaches both listeners. A second call throws
 * IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class OpenBluetoothActivity_ViewBinding implements Unbinder {
  private OpenBluetoothActivity target;

  /**
   * Same view as target.next. It is kept here so unbind can still detach the listener after
   * target.next is nulled.
   */
  private View viewNext;

  /**
   * This view is not stored on the activity, so this is the only reference unbind has for removing
   * its listener.
   */
  private View viewResetCamera;

  @UiThread
  public OpenBluetoothActivity_ViewBinding(final OpenBluetoothActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing or the view has a different type, so the layout must
    // provide all nine field IDs.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
    target.rightPull = Utils.findRequiredViewAsType(source, R.id.agf, "field 'rightPull'", TextView.class);
    target.rlRightPull = Utils.findRequiredViewAsType(source, R.id.aj5, "field 'rlRightPull'", LinearLayout.class);
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.az4, "field 'tvHintTitle'", TextView.class);
    target.hintStateNot = Utils.findRequiredViewAsType(source, R.id.ty, "field 'hintStateNot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aau, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.aau, "field 'next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.yf, "field 'ivIcon'", ImageView.class);
    // Binds only the click for this ID, which onViewClicked handles by opening
    // ResetCameraActivity.
    view = Utils.findRequiredView(source, R.id.aig, "method 'onViewClicked'");
    viewResetCamera = view;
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
    OpenBluetoothActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference listener fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rightPull = null;
    target.rlRightPull = null;
    target.tvHintTitle = null;
    target.hintStateNot = null;
    target.next = null;
    target.ivIcon = null;

    // The listeners captured target, so removing them drops the views' reference back to the
    // activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewResetCamera.setOnClickListener(null);
    viewResetCamera = null;
  }
}
