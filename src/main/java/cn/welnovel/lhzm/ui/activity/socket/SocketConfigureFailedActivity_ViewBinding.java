/*
 * Finds the result picture and text in SocketConfigureFailedActivity's layout and stores them in
 * its fields. It then attaches one debouncing listener to the retry and done views, which passes
 * the tapped view to UIClick. Both click views are kept in fields so that unbind can detach the
 * listener. unbind also clears the activity's fields and throws if called a second time.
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
 * View binding for SocketConfigureFailedActivity: binds the result picture and text, and routes
 * taps on retry and done to UIClick.
 */
public class SocketConfigureFailedActivity_ViewBinding implements Unbinder {
  private SocketConfigureFailedActivity target;

  private View retryView;
  private View doneView;

  @UiThread
  public SocketConfigureFailedActivity_ViewBinding(final SocketConfigureFailedActivity target, View source) {
    this.target = target;

    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_configure_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_configure_result, "field 'tvResult'", TextView.class);
    // One listener serves both buttons; UIClick tells them apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    };
    retryView = Utils.findRequiredView(source, R.id.tv_configure_retry, "method 'UIClick'");
    retryView.setOnClickListener(listener);
    doneView = Utils.findRequiredView(source, R.id.tv_configure_done, "method 'UIClick'");
    doneView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketConfigureFailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvResult = null;

    // Detaching the listeners drops the views' hold on the activity.
    retryView.setOnClickListener(null);
    retryView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
