/*
 * Wires the views of MeshLightSetActivity's layout into the activity's fields and sends clicks
 * from nine views to the activity's single onViewClicked method. The constructor looks up each
 * view by id and casts it where the field needs a RelativeLayout, TextView or ImageView. It keeps
 * each clickable view in a field of its own and gives it a debouncing click listener. unbind
 * reverses this exactly once: it nulls the activity's view fields, detaches every listener and
 * throws if it is called again.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshLightSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a second unbind call then
   * throws.
   */
  private MeshLightSetActivity target;

  /**
   * The clickable views are kept here as well as in the activity, because unbind nulls the
   * activity's fields before it detaches the listeners and still needs a reference to each view.
   */
  private View rlDeviceInfoBtnView;

  private View llDeviceUpdateBtnView;

  private View removeDeviceBtnView;

  private View powerStateView;

  private View groupManageView;

  private View seasonSwitchView;

  private View configDetailsBtnView;

  private View mLlConfigurationGuideView;

  /**
   * This view has no field in the activity; it is kept only so that unbind can remove its
   * listener.
   */
  private View clickView;

  @UiThread
  public MeshLightSetActivity_ViewBinding(MeshLightSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field so that a failed required lookup or cast can report
    // which binding broke.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
    // One lookup serves both the field and the listener, so the description names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.ah8, "field 'rlDeviceInfoBtn' and method 'onViewClicked'");
    target.rlDeviceInfoBtn = Utils.castView(view, R.id.ah8, "field 'rlDeviceInfoBtn'", RelativeLayout.class);
    rlDeviceInfoBtnView = view;
    // The debouncing base class drops a repeated click that arrives in quick succession, which
    // keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler with the clicked view, so the activity must tell
        // the buttons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a3w, "field 'llDeviceUpdateBtn' and method 'onViewClicked'");
    target.llDeviceUpdateBtn = Utils.castView(view, R.id.a3w, "field 'llDeviceUpdateBtn'", RelativeLayout.class);
    llDeviceUpdateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afr, "field 'removeDeviceBtn' and method 'onViewClicked'");
    target.removeDeviceBtn = Utils.castView(view, R.id.afr, "field 'removeDeviceBtn'", RelativeLayout.class);
    removeDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adp, "field 'powerState' and method 'onViewClicked'");
    target.powerState = Utils.castView(view, R.id.adp, "field 'powerState'", RelativeLayout.class);
    powerStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tc, "field 'groupManage' and method 'onViewClicked'");
    target.groupManage = Utils.castView(view, R.id.tc, "field 'groupManage'", RelativeLayout.class);
    groupManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.amf, "field 'seasonSwitch' and method 'onViewClicked'");
    target.seasonSwitch = Utils.castView(view, R.id.amf, "field 'seasonSwitch'", RelativeLayout.class);
    seasonSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kl, "field 'configDetailsBtn' and method 'onViewClicked'");
    target.configDetailsBtn = Utils.castView(view, R.id.kl, "field 'configDetailsBtn'", RelativeLayout.class);
    configDetailsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupManage = Utils.findRequiredViewAsType(source, R.id.ayt, "field 'tvGroupManage'", TextView.class);
    // line2 is bound as a plain View with no cast and no listener.
    target.line2 = Utils.findRequiredView(source, R.id.a2d, "field 'line2'");
    view = Utils.findRequiredView(source, R.id.a3h, "field 'mLlConfigurationGuide' and method 'onViewClicked'");
    target.mLlConfigurationGuide = Utils.castView(view, R.id.a3h, "field 'mLlConfigurationGuide'", RelativeLayout.class);
    mLlConfigurationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ah9, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires a subclass that overrides unbind to call this method as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeshLightSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a second call fails at the check above
    // and does not run this cleanup again.
    this.target = null;

    target.tvDeviceName = null;
    target.hintUpdateImg = null;
    target.rlDeviceInfoBtn = null;
    target.llDeviceUpdateBtn = null;
    target.removeDeviceBtn = null;
    target.powerState = null;
    target.groupManage = null;
    target.seasonSwitch = null;
    target.configDetailsBtn = null;
    target.tvGroupManage = null;
    target.line2 = null;
    target.mLlConfigurationGuide = null;

    // Each anonymous listener holds the activity it was built for, so clearing the listeners drops
    // the views' references to the activity.
    rlDeviceInfoBtnView.setOnClickListener(null);
    rlDeviceInfoBtnView = null;
    llDeviceUpdateBtnView.setOnClickListener(null);
    llDeviceUpdateBtnView = null;
    removeDeviceBtnView.setOnClickListener(null);
    removeDeviceBtnView = null;
    powerStateView.setOnClickListener(null);
    powerStateView = null;
    groupManageView.setOnClickListener(null);
    groupManageView = null;
    seasonSwitchView.setOnClickListener(null);
    seasonSwitchView = null;
    configDetailsBtnView.setOnClickListener(null);
    configDetailsBtnView = null;
    mLlConfigurationGuideView.setOnClickListener(null);
    mLlConfigurationGuideView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
