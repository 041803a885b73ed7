/*
 * Connects the views of a HighBayLightAutoModeActivity layout to fields on that activity, and
 * sends clicks on six of them to its onViewClicked. The constructor looks up each view by resource
 * id inside the given source view and stores it on the target. For each clickable view it also
 * keeps the raw View in a private field, so that unbind can later detach the listener. The binding
 * has a fixed lifecycle: it is built once against a live layout, then unbind is called once, and a
 * second unbind throws.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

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

import com.hle.mankasmart.R;

public class HighBayLightAutoModeActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private HighBayLightAutoModeActivity target;

  /**
   * Each clickable view is also kept here because unbind nulls the target's fields first and still
   * needs these references to clear their listeners.
   */
  private View tvRightView;

  private View illuminanceValueCheckView;

  private View illuminanceValueTitleView;

  private View fixedTimeView;

  private View rlStartTimeView;

  private View rlEndTimeView;

  /**
   * Runs on the UI thread. If any required id is absent from source, or maps to a view of a
   * different class, the lookup throws IllegalStateException whose message quotes the field
   * description, so a layout change fails here rather than later.
   */
  @UiThread
  public HighBayLightAutoModeActivity_ViewBinding(HighBayLightAutoModeActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView, instead of
    // findRequiredViewAsType, so the untyped View is still at hand for the listener and for
    // tvRightView.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener ignores clicks arriving in quick succession after one it has just
    // handled. Every listener passes the clicked view to the same onViewClicked, so the activity
    // must tell the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.illuminanceValueCheckbox = Utils.findRequiredViewAsType(source, R.id.ut, "field 'illuminanceValueCheckbox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.us, "field 'illuminanceValueCheck' and method 'onViewClicked'");
    target.illuminanceValueCheck = Utils.castView(view, R.id.us, "field 'illuminanceValueCheck'", RelativeLayout.class);
    illuminanceValueCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lightTitle = Utils.findRequiredViewAsType(source, R.id.a2_, "field 'lightTitle'", TextView.class);
    target.moreRight = Utils.findRequiredViewAsType(source, R.id.a_p, "field 'moreRight'", ImageView.class);
    target.lightValue = Utils.findRequiredViewAsType(source, R.id.a2a, "field 'lightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.uv, "field 'illuminanceValueTitle' and method 'onViewClicked'");
    target.illuminanceValueTitle = Utils.castView(view, R.id.uv, "field 'illuminanceValueTitle'", RelativeLayout.class);
    illuminanceValueTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.illuminanceValueDesc = Utils.findRequiredViewAsType(source, R.id.uu, "field 'illuminanceValueDesc'", LinearLayout.class);
    target.fixedTimeCheckbox = Utils.findRequiredViewAsType(source, R.id.r3, "field 'fixedTimeCheckbox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.r2, "field 'fixedTime' and method 'onViewClicked'");
    target.fixedTime = Utils.castView(view, R.id.r2, "field 'fixedTime'", RelativeLayout.class);
    fixedTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moreRight2 = Utils.findRequiredViewAsType(source, R.id.a_q, "field 'moreRight2'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.apn, "field 'startTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ajo, "field 'rlStartTime' and method 'onViewClicked'");
    target.rlStartTime = Utils.castView(view, R.id.ajo, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moreRight3 = Utils.findRequiredViewAsType(source, R.id.a_r, "field 'moreRight3'", ImageView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.p8, "field 'endTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ahe, "field 'rlEndTime' and method 'onViewClicked'");
    target.rlEndTime = Utils.castView(view, R.id.ahe, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llModeTime = Utils.findRequiredViewAsType(source, R.id.a53, "field 'llModeTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // has been nulled.
    HighBayLightAutoModeActivity target = this.target;
    // After one unbind the target is already null, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.illuminanceValueCheckbox = null;
    target.illuminanceValueCheck = null;
    target.lightTitle = null;
    target.moreRight = null;
    target.lightValue = null;
    target.illuminanceValueTitle = null;
    target.illuminanceValueDesc = null;
    target.fixedTimeCheckbox = null;
    target.fixedTime = null;
    target.moreRight2 = null;
    target.startTime = null;
    target.rlStartTime = null;
    target.moreRight3 = null;
    target.endTime = null;
    target.rlEndTime = null;
    target.llModeTime = null;

    // Each anonymous listener captured the activity, so detaching the listeners stops these views
    // from keeping the activity reachable.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    illuminanceValueCheckView.setOnClickListener(null);
    illuminanceValueCheckView = null;
    illuminanceValueTitleView.setOnClickListener(null);
    illuminanceValueTitleView = null;
    fixedTimeView.setOnClickListener(null);
    fixedTimeView = null;
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
  }
}
