/*
 * Looks up the views that SocketAddTimerActivity needs in its inflated layout and stores them in
 * the activity's bound fields, then wires one click listener to six views; unbind reverses both
 * steps. A missing view, or a view of the wrong type, makes the lookup throw, and the message
 * names the field or method. The listener debounces taps and passes the tapped view to UIClick,
 * which picks its action by view id.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * View binding for SocketAddTimerActivity: binds the title, the four timer rows and the two port
 * check boxes, and routes taps on back, save and the rows to UIClick.
 */
public class SocketAddTimerActivity_ViewBinding implements Unbinder {
  private SocketAddTimerActivity target;

  /**
   * Kept so that unbind can remove the listener from every clickable view.
   */
  private View[] clickViews;

  @UiThread
  public SocketAddTimerActivity_ViewBinding(final SocketAddTimerActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_timer_start, "field 'tvStart' and method 'UIClick'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_timer_end, "field 'tvEnd' and method 'UIClick'", TextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_timer_repeat, "field 'tvRepeat' and method 'UIClick'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_timer_name, "field 'tvName' and method 'UIClick'", TextView.class);
    target.cbSocket = Utils.findRequiredViewAsType(source, R.id.cb_timer_socket, "field 'cbSocket'", CheckBox.class);
    target.cbUsb = Utils.findRequiredViewAsType(source, R.id.cb_timer_usb, "field 'cbUsb'", CheckBox.class);
    // The four timer rows are both bound fields and click targets, so the views already found are
    // reused here.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.au5, "method 'UIClick'"),
        Utils.findRequiredView(source, R.id.au6, "method 'UIClick'"),
        target.tvStart, target.tvEnd, target.tvRepeat, target.tvName
    };
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketAddTimerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvRepeat = null;
    target.tvName = null;
    target.cbSocket = null;
    target.cbUsb = null;

    // Removing the listeners drops the views' hold on the activity through the shared listener.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
