/*
 * Connects SharePermissionActivity's ten annotated fields to its layout and sends clicks from
 * eight views to UIClick through debouncing listeners. Four check boxes are both fields and click
 * targets, so each is found once, cast into its field and given a listener. The back, start-time,
 * end-time and submit views are click targets only. toolbarTitle, the two date texts, the two
 * layouts and cloudVideoCheckBox are fields without listeners. The constructor does every lookup
 * and all the wiring at once and fails on a missing or mistyped view; unbind reverses this and may
 * run only once.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SharePermissionActivity_ViewBinding implements Unbinder {
  private SharePermissionActivity target;

  /**
   * Each clickable view is held here only so that unbind can remove its listener.
   */
  private View permanentCheckBoxView;
  private View customizeCheckBoxView;
  private View controllableCheckBoxView;
  private View viewOnlyCheckBoxView;
  private View backBtnView;
  private View startTimeView;
  private View endTimeView;
  private View submitBtnView;

  @UiThread
  public SharePermissionActivity_ViewBinding(final SharePermissionActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    View view;
    // The description string names the field and the method, and the lookup reports it if the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.ad1, "field 'permanentCheckBox' and method 'UIClick'");
    target.permanentCheckBox = Utils.castView(view, R.id.ad1, "field 'permanentCheckBox'", CheckBox.class);
    permanentCheckBoxView = view;
    // Every listener calls the same UIClick, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll, "field 'customizeCheckBox' and method 'UIClick'");
    target.customizeCheckBox = Utils.castView(view, R.id.ll, "field 'customizeCheckBox'", CheckBox.class);
    customizeCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // These views are bound without listeners; the activity only reads them or writes to them.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0, "field 'tvEndTime'", TextView.class);
    target.llyCustomizeEffectiveTime = Utils.findRequiredViewAsType(source, R.id.a73, "field 'llyCustomizeEffectiveTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.l7, "field 'controllableCheckBox' and method 'UIClick'");
    target.controllableCheckBox = Utils.castView(view, R.id.l7, "field 'controllableCheckBox'", CheckBox.class);
    controllableCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b6q, "field 'viewOnlyCheckBox' and method 'UIClick'");
    target.viewOnlyCheckBox = Utils.castView(view, R.id.b6q, "field 'viewOnlyCheckBox'", CheckBox.class);
    viewOnlyCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // cloudVideoCheckBox is bound without a listener; the activity reads its state only when it
    // submits the share.
    target.cloudVideoCheckBox = Utils.findRequiredViewAsType(source, R.id.k6, "field 'cloudVideoCheckBox'", CheckBox.class);
    target.llyVideoPermission = Utils.findRequiredViewAsType(source, R.id.a80, "field 'llyVideoPermission'", LinearLayout.class);
    // The back, date and submit views are not fields of the activity, so they are looked up only
    // to attach a listener.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ajp, "method 'UIClick'");
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ahf, "method 'UIClick'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.anx, "method 'UIClick'");
    submitBtnView = view;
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
    // Copying target into a local and nulling the field first makes a second unbind fail with
    // IllegalStateException instead of clearing everything twice.
    SharePermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views.
    target.toolbarTitle = null;
    target.permanentCheckBox = null;
    target.customizeCheckBox = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llyCustomizeEffectiveTime = null;
    target.controllableCheckBox = null;
    target.viewOnlyCheckBox = null;
    target.cloudVideoCheckBox = null;
    target.llyVideoPermission = null;

    // Detaching each listener breaks the link from the views, through the listeners, back to the
    // activity.
    permanentCheckBoxView.setOnClickListener(null);
    permanentCheckBoxView = null;
    customizeCheckBoxView.setOnClickListener(null);
    customizeCheckBoxView = null;
    controllableCheckBoxView.setOnClickListener(null);
    controllableCheckBoxView = null;
    viewOnlyCheckBoxView.setOnClickListener(null);
    viewOnlyCheckBoxView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
