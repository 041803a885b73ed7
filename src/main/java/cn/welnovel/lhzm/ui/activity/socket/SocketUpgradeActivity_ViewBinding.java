/*
 * Connects the upgrade screen's layout views to its fields by resource ID. It routes clicks on the
 * back, upgrade and retry views to UIClick, and unbind undoes both.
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
 * Holds the target and the three clickable views so unbind can clear their listeners later.
 */
public class SocketUpgradeActivity_ViewBinding implements Unbinder {
  private SocketUpgradeActivity target;

  private View toolbarBackView;

  private View upgradeBtnView;

  private View reUpgradeBtnView;

  @UiThread
  public SocketUpgradeActivity_ViewBinding(final SocketUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the ID. The text in the call names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so one tap cannot
    // send the upgrade command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These views get no click handling, so they are only looked up and cast to their declared
    // types.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.ivStatusHint = Utils.findRequiredViewAsType(source, R.id.a0j, "field 'ivStatusHint'", ImageView.class);
    target.tvUpgradeHint = Utils.findRequiredViewAsType(source, R.id.b4q, "field 'tvUpgradeHint'", TextView.class);
    target.tvUpgradeHint2 = Utils.findRequiredViewAsType(source, R.id.b4r, "field 'tvUpgradeHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b5q, "field 'upgradeBtn' and method 'UIClick'");
    target.upgradeBtn = Utils.castView(view, R.id.b5q, "field 'upgradeBtn'", TextView.class);
    upgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.af6, "field 'reUpgradeBtn' and method 'UIClick'");
    target.reUpgradeBtn = Utils.castView(view, R.id.af6, "field 'reUpgradeBtn'", TextView.class);
    reUpgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketUpgradeActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching views that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.ivStatusHint = null;
    target.tvUpgradeHint = null;
    target.tvUpgradeHint2 = null;
    target.upgradeBtn = null;
    target.reUpgradeBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    upgradeBtnView.setOnClickListener(null);
    upgradeBtnView = null;
    reUpgradeBtnView.setOnClickListener(null);
    reUpgradeBtnView = null;
  }
}
