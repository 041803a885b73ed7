/*
 * Butter Knife binding for SocketTimerActivity. The constructor looks up the title text and the
 * timer list by id, assigns them to the activity's fields, and routes back-button clicks through a
 * debouncing listener to UIClick. unbind clears those fields and the listener, and a second call
 * throws.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SocketTimerActivity_ViewBinding implements Unbinder {
  private SocketTimerActivity target;

  private View backView;

  @UiThread
  public SocketTimerActivity_ViewBinding(final SocketTimerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.timerRecyclerView = Utils.findRequiredViewAsType(source, R.id.asq, "field 'timerRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    // Kept so that unbind can detach the click listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.timerRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
