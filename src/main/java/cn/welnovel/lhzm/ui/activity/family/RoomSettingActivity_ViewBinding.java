/*
 * Connects RoomSettingActivity to its inflated layout: it fills the six view fields and routes
 * clicks on the back and rename views to UIClick. unbind reverses every assignment.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class RoomSettingActivity_ViewBinding implements Unbinder {
  private RoomSettingActivity target;

  private View backView;

  private View modifyRoomNameView;

  @UiThread
  public RoomSettingActivity_ViewBinding(final RoomSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type, naming the field in the
    // message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvRoomTotalNumber = Utils.findRequiredViewAsType(source, R.id.b2_, "field 'tvRoomTotalNumber'", TextView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.ak3, "field 'rlView'", RecyclerView.class);
    target.llHaveDevice = Utils.findRequiredViewAsType(source, R.id.a4i, "field 'llHaveDevice'", LinearLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.ahd, "field 'rlEmpty'", RelativeLayout.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.b25, "field 'tvRoomName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks before calling UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aj8, "method 'UIClick'");
    modifyRoomNameView = view;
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
    RoomSettingActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvRoomTotalNumber = null;
    target.rlView = null;
    target.llHaveDevice = null;
    target.rlEmpty = null;
    target.tvRoomName = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    modifyRoomNameView.setOnClickListener(null);
    modifyRoomNameView = null;
  }
}
