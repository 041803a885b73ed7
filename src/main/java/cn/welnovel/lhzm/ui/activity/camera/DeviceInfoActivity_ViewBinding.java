/*
 * Connects DeviceInfoActivity's six text-view fields to views in the inflated layout, and clears
 * them again on unbind.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the ID or the view is
    // not a TextView, so a layout change fails at bind time rather than at a later setText.
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.azb, "field 'mTvId'", TextView.class);
    target.mTvManufacturer = Utils.findRequiredViewAsType(source, R.id.b01, "field 'mTvManufacturer'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.b0b, "field 'mTvModel'", TextView.class);
    target.mTvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.ayf, "field 'mTvFirmwareVersion'", TextView.class);
    target.mTvWiredMac = Utils.findRequiredViewAsType(source, R.id.b5_, "field 'mTvWiredMac'", TextView.class);
    target.mTvWirelessMac = Utils.findRequiredViewAsType(source, R.id.b5a, "field 'mTvWirelessMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // target is cleared before the fields, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvId = null;
    target.mTvManufacturer = null;
    target.mTvModel = null;
    target.mTvFirmwareVersion = null;
    target.mTvWiredMac = null;
    target.mTvWirelessMac = null;
  }
}
