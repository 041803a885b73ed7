/*
 * Wires GatewayActivity's views and its click handler. The constructor finds the five annotated
 * views in source by id, assigns them to the activity's fields, and attaches a debouncing listener
 * to view z1 that forwards to UIClick. unbind undoes this once: it nulls the fields and detaches
 * the listener, and a second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class GatewayActivity_ViewBinding implements Unbinder {
  private GatewayActivity target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View uiClickView;

  @UiThread
  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.axj, "field 'tvDeviceTime'", TextView.class);
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.a42, "field 'llEmpty'", LinearLayout.class);
    // findRequiredView fails if the id is missing from the layout, naming UIClick in its message.
    view = Utils.findRequiredView(source, R.id.z1, "method 'UIClick'");
    uiClickView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a rapid burst of taps
    // calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceTime = null;
    target.hintUpdateImg = null;
    target.rcList = null;
    target.llEmpty = null;

    uiClickView.setOnClickListener(null);
    uiClickView = null;
  }
}
