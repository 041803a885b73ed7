/*
 * Binds GatewayConfigureNetworkActivity's setup progress views for Butter Knife. The constructor
 * finds each required view, stores it in the activity's fields, and routes debounced clicks on the
 * title's back button to UIClick. unbind clears those fields and detaches the listener, and it may
 * run only once.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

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
 * Binds the gateway setup progress views and the title back click to
 * GatewayConfigureNetworkActivity, and clears them again on unbind.
 */
public class GatewayConfigureNetworkActivity_ViewBinding implements Unbinder {
  private GatewayConfigureNetworkActivity target;

  /**
   * Kept only so unbind can remove the back button's listener; the activity has no field for this
   * view.
   */
  private View titleBackView;

  @UiThread
  public GatewayConfigureNetworkActivity_ViewBinding(final GatewayConfigureNetworkActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming its field, if the layout lacks the id or the view has another
    // type, so a mismatched layout fails at bind time.
    target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.iv_device_binding, "field 'ivDeviceBinding'", ImageView.class);
    target.ivDeviceConfigureNetwork = Utils.findRequiredViewAsType(source, R.id.iv_device_configure_network, "field 'ivDeviceConfigureNetwork'", ImageView.class);
    target.ivDeviceConnectionToAws = Utils.findRequiredViewAsType(source, R.id.iv_device_connection_to_aws, "field 'ivDeviceConnectionToAws'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.deviceConnectService = Utils.findRequiredViewAsType(source, R.id.device_connect_service, "field 'deviceConnectService'", TextView.class);
    target.cloudService = Utils.findRequiredViewAsType(source, R.id.cloud_service, "field 'cloudService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'UIClick'");
    titleBackView = view;
    // Debounced: further clicks are ignored until the listener's reset is posted, so a double tap
    // calls UIClick only once.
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
    GatewayConfigureNetworkActivity target = this.target;
    // this.target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceBinding = null;
    target.ivDeviceConfigureNetwork = null;
    target.ivDeviceConnectionToAws = null;
    target.tvProgress = null;
    target.deviceConnectService = null;
    target.cloudService = null;

    // Removing the listener keeps a late click from reaching the activity after its fields are
    // cleared.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
