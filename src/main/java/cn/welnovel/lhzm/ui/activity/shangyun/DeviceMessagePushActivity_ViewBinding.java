/*
 * Binds the activity's views and click handlers by id, and unbind undoes both. The constructor
 * fills four view fields on the target and gives the back button, the push switch and the interval
 * row a debouncing listener that calls UIClick. It keeps each clicked view so unbind can remove
 * its listener.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

public class DeviceMessagePushActivity_ViewBinding implements Unbinder {
  private DeviceMessagePushActivity target;

  private View viewPushInterval;

  private View viewBack;

  private View viewPushSwitch;

  @UiThread
  public DeviceMessagePushActivity_ViewBinding(final DeviceMessagePushActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // The switch view is looked up once and used both as the pushSwitch field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.aet, "field 'pushSwitch' and method 'UIClick'");
    target.pushSwitch = Utils.castView(view, R.id.aet, "field 'pushSwitch'", SettingDeviceButton.class);
    viewPushSwitch = view;
    // The debouncing listener drops rapid repeat taps before they reach UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.unpushRecyclerView = Utils.findRequiredViewAsType(source, R.id.b5l, "field 'unpushRecyclerView'", RecyclerView.class);
    target.tvPushInterval = Utils.findRequiredViewAsType(source, R.id.b1h, "field 'tvPushInterval'", TextView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aec, "method 'UIClick'");
    viewPushInterval = view;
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
    DeviceMessagePushActivity target = this.target;
    // A second unbind call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.pushSwitch = null;
    target.unpushRecyclerView = null;
    target.tvPushInterval = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    viewPushSwitch.setOnClickListener(null);
    viewPushSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPushInterval.setOnClickListener(null);
    viewPushInterval = null;
  }
}
