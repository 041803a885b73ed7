/*
 * Binds SmartPanelActivity's views through Butterknife. It looks up the device-name text and the
 * update hint by id, sends the back button to UIClick, and sends the config and settings buttons
 * to UIClick1. DebouncingOnClickListener drops a click that follows another too quickly, which
 * keeps a double tap from opening a screen twice.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelActivity_ViewBinding implements Unbinder {
  private SmartPanelActivity target;

  private View backView;

  private View configView;

  private View settingView;

  @UiThread
  public SmartPanelActivity_ViewBinding(final SmartPanelActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    target.ivUpdateHint = Utils.findRequiredViewAsType(source, R.id.a19, "field 'ivUpdateHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The config and settings buttons share UIClick1, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.kk, "method 'UIClick1'");
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ang, "method 'UIClick1'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick1(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPanelActivity target = this.target;
    // unbind works only once, and a second call throws. It clears the view fields and listeners so
    // that neither the binding nor the activity keeps the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivUpdateHint = null;

    backView.setOnClickListener(null);
    backView = null;
    configView.setOnClickListener(null);
    configView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
