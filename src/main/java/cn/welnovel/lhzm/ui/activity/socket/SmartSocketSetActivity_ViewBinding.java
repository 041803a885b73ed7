/*
 * Wires a smart-socket settings activity to its layout with ButterKnife. The constructor finds
 * each view by resource id in the source view and stores it in the activity's fields. It routes
 * clicks on ten of those views to the activity's UIClick, and keeps its own reference to each of
 * them so unbind can later detach their listeners. Unbind may run only once after construction; a
 * second call throws.
 */
package cn.welnovel.lhzm.ui.activity.socket;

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

/**
 * Unbinder handed to the activity. It holds the target plus one view reference per click-bound
 * view, and none for the four display-only views.
 */
public class SmartSocketSetActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats a null value as a sign of a repeated
   * unbind.
   */
  private SmartSocketSetActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity's own field is cleared
   * separately.
   */
  private View toolbarBackView;

  private View rlDeviceNameBtnView;

  private View rlDeviceInfoBtnView;

  private View rlExecuteAfterPowerOffBtnView;

  private View rlShareManagerBtnView;

  private View rlDeviceUpgradeBtnView;

  private View rlResetBtnView;

  private View ivAmazonAlexaView;

  private View ivGoogleAssistantView;

  private View removeDeviceBtnView;

  /**
   * Must run on the main thread, since it touches views and attaches listeners.
   */
  @UiThread
  public SmartSocketSetActivity_ViewBinding(final SmartSocketSetActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this id, this throws IllegalStateException with the
    // description text. A renamed or removed id therefore fails at bind time rather than at first
    // use.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
    // castView checks the view's class; a view of another type raises an exception naming the
    // field.
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a double
    // tap calls UIClick once. Every listener calls the same method, which must tell the buttons
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step. No binding
    // reference is kept because there is no listener to remove.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    // The local view is reused for each click-bound view, so its value is copied to the matching
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.ah9, "field 'rlDeviceNameBtn' and method 'UIClick'");
    target.rlDeviceNameBtn = Utils.castView(view, R.id.ah9, "field 'rlDeviceNameBtn'", RelativeLayout.class);
    rlDeviceNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ah8, "field 'rlDeviceInfoBtn' and method 'UIClick'");
    target.rlDeviceInfoBtn = Utils.castView(view, R.id.ah8, "field 'rlDeviceInfoBtn'", RelativeLayout.class);
    rlDeviceInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvExecuteAfterPowerOff = Utils.findRequiredViewAsType(source, R.id.ay2, "field 'tvExecuteAfterPowerOff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ahg, "field 'rlExecuteAfterPowerOffBtn' and method 'UIClick'");
    target.rlExecuteAfterPowerOffBtn = Utils.castView(view, R.id.ahg, "field 'rlExecuteAfterPowerOffBtn'", RelativeLayout.class);
    rlExecuteAfterPowerOffBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ajl, "field 'rlShareManagerBtn' and method 'UIClick'");
    target.rlShareManagerBtn = Utils.castView(view, R.id.ajl, "field 'rlShareManagerBtn'", RelativeLayout.class);
    rlShareManagerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ah_, "field 'rlDeviceUpgradeBtn' and method 'UIClick'");
    target.rlDeviceUpgradeBtn = Utils.castView(view, R.id.ah_, "field 'rlDeviceUpgradeBtn'", RelativeLayout.class);
    rlDeviceUpgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiz, "field 'rlResetBtn' and method 'UIClick'");
    target.rlResetBtn = Utils.castView(view, R.id.aiz, "field 'rlResetBtn'", RelativeLayout.class);
    rlResetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vu, "field 'ivAmazonAlexa' and method 'UIClick'");
    target.ivAmazonAlexa = Utils.castView(view, R.id.vu, "field 'ivAmazonAlexa'", ImageView.class);
    ivAmazonAlexaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y5, "field 'ivGoogleAssistant' and method 'UIClick'");
    target.ivGoogleAssistant = Utils.castView(view, R.id.y5, "field 'ivGoogleAssistant'", ImageView.class);
    ivGoogleAssistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.afr, "field 'removeDeviceBtn' and method 'UIClick'");
    target.removeDeviceBtn = Utils.castView(view, R.id.afr, "field 'removeDeviceBtn'", TextView.class);
    removeDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Looked up last, so a missing id here aborts binding after all the earlier listeners are
    // already attached.
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first, making a second unbind fail fast with
    // the exception below.
    SmartSocketSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views of the discarded layout.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvDeviceName = null;
    target.rlDeviceNameBtn = null;
    target.rlDeviceInfoBtn = null;
    target.tvExecuteAfterPowerOff = null;
    target.rlExecuteAfterPowerOffBtn = null;
    target.rlShareManagerBtn = null;
    target.rlDeviceUpgradeBtn = null;
    target.rlResetBtn = null;
    target.ivAmazonAlexa = null;
    target.ivGoogleAssistant = null;
    target.removeDeviceBtn = null;
    target.hintUpdateImg = null;

    // The listeners capture the constructor's target parameter, not the field, so removing them is
    // what stops each view from still reaching the activity. Each of these fields is set by the
    // constructor, so none is null here on the first unbind.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    rlDeviceNameBtnView.setOnClickListener(null);
    rlDeviceNameBtnView = null;
    rlDeviceInfoBtnView.setOnClickListener(null);
    rlDeviceInfoBtnView = null;
    rlExecuteAfterPowerOffBtnView.setOnClickListener(null);
    rlExecuteAfterPowerOffBtnView = null;
    rlShareManagerBtnView.setOnClickListener(null);
    rlShareManagerBtnView = null;
    rlDeviceUpgradeBtnView.setOnClickListener(null);
    rlDeviceUpgradeBtnView = null;
    rlResetBtnView.setOnClickListener(null);
    rlResetBtnView = null;
    ivAmazonAlexaView.setOnClickListener(null);
    ivAmazonAlexaView = null;
    ivGoogleAssistantView.setOnClickListener(null);
    ivGoogleAssistantView = null;
    removeDeviceBtnView.setOnClickListener(null);
    removeDeviceBtnView = null;
  }
}
