/*
 * Wires BaseCountdownFragment's annotated fields to views found in the inflated layout and routes
 * clicks on the two task rows and the button to onViewClicked. The constructor fills each field by
 * id and throws if a view is missing or has the wrong type. unbind clears those fields and removes
 * the three click listeners, and it can be called only once.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.WheelView;

import com.hle.mankasmart.R;

public class BaseCountdownFragment_ViewBinding implements Unbinder {
  private BaseCountdownFragment target;

  /**
   * Kept so unbind can detach the listener; the same holds for the other two view fields below.
   */
  private View taskOpenView;

  private View taskCloseView;

  private View buttonView;

  @UiThread
  public BaseCountdownFragment_ViewBinding(final BaseCountdownFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception raised when the id is absent or the view is
    // not a TextView.
    target.tvCountdownTime = Utils.findRequiredViewAsType(source, R.id.awl, "field 'tvCountdownTime'", TextView.class);
    target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.uc, "field 'hourWheelView'", WheelView.class);
    target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.a9w, "field 'minuteWheelView'", WheelView.class);
    target.llWheel = Utils.findRequiredViewAsType(source, R.id.a6s, "field 'llWheel'", LinearLayout.class);
    target.ivTaskOpen = Utils.findRequiredViewAsType(source, R.id.a0y, "field 'ivTaskOpen'", ImageView.class);
    // Looked up once and reused for both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.a67, "field 'llTaskOpen' and method 'onViewClicked'");
    target.llTaskOpen = Utils.castView(view, R.id.a67, "field 'llTaskOpen'", LinearLayout.class);
    taskOpenView = view;
    // Each clickable view's listener is a DebouncingOnClickListener, which drops rapid repeat
    // clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTaskClose = Utils.findRequiredViewAsType(source, R.id.a0x, "field 'ivTaskClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a66, "field 'llTaskClose' and method 'onViewClicked'");
    target.llTaskClose = Utils.castView(view, R.id.a66, "field 'llTaskClose'", LinearLayout.class);
    taskCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTimingTask = Utils.findRequiredViewAsType(source, R.id.a6i, "field 'llTimingTask'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.avi, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.avi, "field 'tvButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAbroadBut = Utils.findRequiredViewAsType(source, R.id.agk, "field 'rlAbroadBut'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCountdownFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountdownTime = null;
    target.hourWheelView = null;
    target.minuteWheelView = null;
    target.llWheel = null;
    target.ivTaskOpen = null;
    target.llTaskOpen = null;
    target.ivTaskClose = null;
    target.llTaskClose = null;
    target.llTimingTask = null;
    target.tvButton = null;
    target.rlAbroadBut = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes.
    taskOpenView.setOnClickListener(null);
    taskOpenView = null;
    taskCloseView.setOnClickListener(null);
    taskCloseView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
