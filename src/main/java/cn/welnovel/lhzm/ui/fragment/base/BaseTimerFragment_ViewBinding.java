/*
 * Connects BaseTimerFragment's four view fields to views in the inflated layout and sends clicks
 * on the retrieve text to UIClick. unbind clears those fields and removes the click listener.
 */
package cn.welnovel.lhzm.ui.fragment.base;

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

public class BaseTimerFragment_ViewBinding implements Unbinder {
  private BaseTimerFragment target;

  private View viewRetrieveTiming;

  @UiThread
  public BaseTimerFragment_ViewBinding(final BaseTimerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.rvTimers = Utils.findRequiredViewAsType(source, R.id.akq, "field 'rvTimers'", RecyclerView.class);
    target.emptyTiming = Utils.findRequiredViewAsType(source, R.id.oy, "field 'emptyTiming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ag1, "field 'retrieveTiming' and method 'UIClick'");
    target.retrieveTiming = Utils.castView(view, R.id.ag1, "field 'retrieveTiming'", TextView.class);
    // A reference is kept so unbind can remove the click listener.
    viewRetrieveTiming = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps starts only one
    // query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.rlUnsetTiming = Utils.findRequiredViewAsType(source, R.id.ak2, "field 'rlUnsetTiming'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTimerFragment target = this.target;
    // Calling unbind a second time throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTimers = null;
    target.emptyTiming = null;
    target.retrieveTiming = null;
    target.rlUnsetTiming = null;

    viewRetrieveTiming.setOnClickListener(null);
    viewRetrieveTiming = null;
  }
}
