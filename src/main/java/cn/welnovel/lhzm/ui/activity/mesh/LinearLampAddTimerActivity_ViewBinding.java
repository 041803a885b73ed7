/*
 * Connects the layout to LinearLampAddTimerActivity: the constructor looks up each view by
 * resource id, stores it in the activity's field, and gives the clickable ones a debounced
 * listener that forwards to onViewClicked. The clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners. unbind clears the activity fields and those
 * listeners and can run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.HorizontalSeekBarView;

import com.hle.mankasmart.R;

/**
 * Every lookup uses the required form, so a missing view in the inflated layout fails in the
 * constructor instead of leaving a null field.
 */
public class LinearLampAddTimerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a second unbind call is detected.
   */
  private LinearLampAddTimerActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove its click listener.
   */
  private View viewStartTime;

  private View viewRepeat;

  private View viewEndTime;

  private View viewSave;

  private View viewCct100;

  private View viewBack;

  private View viewCct0;

  private View viewCct50;

  private View viewRight;

  /**
   * Must run on the UI thread after the layout is inflated; source is the root that all ids are
   * searched under.
   */
  @UiThread
  public LinearLampAddTimerActivity_ViewBinding(final LinearLampAddTimerActivity target, View source) {
    this.target = target;

    View view;
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'tvStartTime'", TextView.class);
    // Views that are both a field and a click target are found once, cast to the field type, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.a6f, "field 'llTimingStartTime' and method 'onViewClicked'");
    target.llTimingStartTime = Utils.castView(view, R.id.a6f, "field 'llTimingStartTime'", LinearLayout.class);
    viewStartTime = view;
    // The debouncing listener ignores a click that arrives right after another, so a fast double
    // tap does not, for example, run saveTimer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a6c, "field 'llTimingEndTime' and method 'onViewClicked'");
    target.llTimingEndTime = Utils.castView(view, R.id.a6c, "field 'llTimingEndTime'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.b1p, "field 'tvRepeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a6e, "field 'llTimingRepeat' and method 'onViewClicked'");
    target.llTimingRepeat = Utils.castView(view, R.id.a6e, "field 'llTimingRepeat'", LinearLayout.class);
    viewRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbarAutoPower = Utils.findRequiredViewAsType(source, R.id.amt, "field 'seekbarAutoPower'", HorizontalSeekBarView.class);
    target.llTimingCct = Utils.findRequiredViewAsType(source, R.id.a6b, "field 'llTimingCct'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.g1, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.g1, "field 'btnSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.manualCctColumn1 = Utils.findRequiredViewAsType(source, R.id.a8l, "field 'manualCctColumn1'", TextView.class);
    target.manualCctColumn2 = Utils.findRequiredViewAsType(source, R.id.a8m, "field 'manualCctColumn2'", TextView.class);
    target.manualCctColumn3 = Utils.findRequiredViewAsType(source, R.id.a8n, "field 'manualCctColumn3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button, the three CCT buttons and the save and right buttons all route to the same
    // onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.w9, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai6, "method 'onViewClicked'");
    viewCct0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai7, "method 'onViewClicked'");
    viewCct50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai8, "method 'onViewClicked'");
    viewCct100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, so fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinearLampAddTimerActivity target = this.target;
    // A second call fails fast because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.llTimingStartTime = null;
    target.tvEndTime = null;
    target.llTimingEndTime = null;
    target.tvRepeat = null;
    target.llTimingRepeat = null;
    target.seekbarAutoPower = null;
    target.llTimingCct = null;
    target.btnSave = null;
    target.manualCctColumn1 = null;
    target.manualCctColumn2 = null;
    target.manualCctColumn3 = null;
    target.tvRight = null;

    // Removing the listeners drops their references to the activity held by the views.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewRepeat.setOnClickListener(null);
    viewRepeat = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCct0.setOnClickListener(null);
    viewCct0 = null;
    viewCct50.setOnClickListener(null);
    viewCct50 = null;
    viewCct100.setOnClickListener(null);
    viewCct100 = null;
  }
}
