/*
 * Binds AddWiFiLightActivity's eight views to their layout ids and routes clicks on one view to
 * UIClick through a ButterKnife debouncing listener. unbind clears every bound field and the
 * listener, and may be called only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class AddWiFiLightActivity_ViewBinding implements Unbinder {
    private AddWiFiLightActivity target;

    private View clickView;

    @UiThread
    public AddWiFiLightActivity_ViewBinding(AddWiFiLightActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
        target.tvAddSuccessNum = Utils.findRequiredViewAsType(source, R.id.ct, "field 'tvAddSuccessNum'", TextView.class);
        target.ivDeviceConfigureNetwork = Utils.findRequiredViewAsType(source, R.id.xa, "field 'ivDeviceConfigureNetwork'", ImageView.class);
        target.ivDeviceConnectionToAws = Utils.findRequiredViewAsType(source, R.id.xc, "field 'ivDeviceConnectionToAws'", ImageView.class);
        target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.x_, "field 'ivDeviceBinding'", ImageView.class);
        target.deviceConnectService = Utils.findRequiredViewAsType(source, R.id.mw, "field 'deviceConnectService'", TextView.class);
        target.cloudService = Utils.findRequiredViewAsType(source, R.id.k3, "field 'cloudService'", TextView.class);
        // Kept in a field so unbind can remove the click listener later.
        clickView = Utils.findRequiredView(source, R.id.w1, "method 'UIClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.UIClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddWiFiLightActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvProgress = null;
        target.tvAddSuccessNum = null;
        target.ivDeviceConfigureNetwork = null;
        target.ivDeviceConnectionToAws = null;
        target.ivDeviceBinding = null;
        target.deviceConnectService = null;
        target.cloudService = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
