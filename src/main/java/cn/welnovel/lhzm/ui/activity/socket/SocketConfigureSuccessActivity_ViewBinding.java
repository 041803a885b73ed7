/*
 * Finds the result picture, text and retry view in SocketConfigureSuccessActivity's layout and
 * stores them in its fields, then routes debounced taps on done to UIClick. Retry is bound only as
 * a field, with no listener, because the activity hides it. unbind clears the fields and the done
 * listener, and throws if called twice.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * View binding for SocketConfigureSuccessActivity: binds the result picture, text and retry
 * button, and routes taps on done to UIClick.
 */
public class SocketConfigureSuccessActivity_ViewBinding implements Unbinder {
  private SocketConfigureSuccessActivity target;

  private View doneView;

  @UiThread
  public SocketConfigureSuccessActivity_ViewBinding(final SocketConfigureSuccessActivity target, View source) {
    this.target = target;

    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_configure_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_configure_result, "field 'tvResult'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_configure_retry, "field 'tvRetry'", TextView.class);
    doneView = Utils.findRequiredView(source, R.id.tv_configure_done, "method 'UIClick'");
    doneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketConfigureSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvResult = null;
    target.tvRetry = null;

    // Detaching the listener drops the view's hold on the activity.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
