/*
 * Binds the six progress-page views by id into the activity's fields, failing through Utils when a
 * required view is missing, and sets those fields back to null on unbind.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class AutoAddingWifiDeviceActivity_ViewBinding implements Unbinder {
    private AutoAddingWifiDeviceActivity target;

    @UiThread
    public AutoAddingWifiDeviceActivity_ViewBinding(AutoAddingWifiDeviceActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
        target.tvAddSuccessNum = Utils.findRequiredViewAsType(source, R.id.ct, "field 'tvAddSuccessNum'", TextView.class);
        target.ivDeviceConfigureNetwork = Utils.findRequiredViewAsType(source, R.id.xa, "field 'ivDeviceConfigureNetwork'", ImageView.class);
        target.ivDeviceConnectionToAws = Utils.findRequiredViewAsType(source, R.id.xc, "field 'ivDeviceConnectionToAws'", ImageView.class);
        target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.x_, "field 'ivDeviceBinding'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoAddingWifiDeviceActivity target = this.target;
        // A second unbind throws, since target is cleared on the first. Clearing it also stops
        // this binding from holding the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvProgress = null;
        target.tvAddSuccessNum = null;
        target.ivDeviceConfigureNetwork = null;
        target.ivDeviceConnectionToAws = null;
        target.ivDeviceBinding = null;
    }
}
