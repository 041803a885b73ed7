/*
 * Binds ivHint and resetContent of ResetRemoteControlActivity to views in source and sends clicks
 * on the next view to onViewClicked. unbind clears the fields and that listener once, and it
 * throws if called again.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ResetRemoteControlActivity_ViewBinding implements Unbinder {
  private ResetRemoteControlActivity target;

  /**
   * The next view has no activity field. This reference is kept only so unbind can remove its
   * listener.
   */
  private View viewNext;

  @UiThread
  public ResetRemoteControlActivity_ViewBinding(final ResetRemoteControlActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.yd, "field 'ivHint'", ImageView.class);
    target.resetContent = Utils.findRequiredViewAsType(source, R.id.afv, "field 'resetContent'", TextView.class);
    // Throws if the layout lacks this ID, so the next view must exist even though only its click
    // is bound.
    view = Utils.findRequiredView(source, R.id.aau, "method 'onViewClicked'");
    viewNext = view;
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
    ResetRemoteControlActivity target = this.target;
    // A second unbind throws here, before it could reach the viewNext field that was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHint = null;
    target.resetContent = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
