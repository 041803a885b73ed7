/*
 * Wires MeshLightToPrivateNetActivity's layout views into its @BindView fields and attaches
 * debouncing listeners that send clicks from the four ids listed in its @OnClick (au6, au1, au5,
 * b1x) to onViewClicked. unbind runs once: it nulls the fields, removes the four listeners and
 * throws if it is called again.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshLightToPrivateNetActivity_ViewBinding implements Unbinder {
  private MeshLightToPrivateNetActivity target;

  /**
   * These clickable views are held here so their listeners can be removed after the activity's
   * fields are nulled.
   */
  private View tvRightView;

  private View toConnectView;

  private View backView;

  private View finishView;

  @UiThread
  public MeshLightToPrivateNetActivity_ViewBinding(MeshLightToPrivateNetActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.au6, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.au6, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.ajq, "field 'rlSuccess'", RelativeLayout.class);
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.ahi, "field 'rlFail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.au1, "field 'toConnect' and method 'onViewClicked'");
    target.toConnect = Utils.castView(view, R.id.au1, "field 'toConnect'", TextView.class);
    toConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDeviceList = Utils.findRequiredViewAsType(source, R.id.aha, "field 'rlDeviceList'", RelativeLayout.class);
    // The back and finish views are bound only for their clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.au5, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b1x, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshLightToPrivateNetActivity target = this.target;
    // A repeated unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceList = null;
    target.toolbarTitle = null;
    target.tvRight = null;
    target.rlSuccess = null;
    target.rlFail = null;
    target.toConnect = null;
    target.rlDeviceList = null;

    // Removing the listeners drops the views' references to the activity that the anonymous
    // listeners captured.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    toConnectView.setOnClickListener(null);
    toConnectView = null;
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
