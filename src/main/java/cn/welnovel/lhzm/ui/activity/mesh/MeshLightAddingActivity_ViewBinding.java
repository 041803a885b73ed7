/*
 * Connects the views of MeshLightAddingActivity to its fields and its click handler. The
 * constructor looks up each required view by ID, assigns it to the matching activity field, and
 * wires the w1 view to onViewClicked through a debouncing listener. unbind reverses this: it
 * clears the fields and the listener and drops the target.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshLightAddingActivity_ViewBinding implements Unbinder {
    private MeshLightAddingActivity target;

    private View clickView;

    /**
     * Each lookup is "required", so a view missing from the layout fails here, with the field name
     * in the message, rather than later as a null field.
     */
    @UiThread
    public MeshLightAddingActivity_ViewBinding(final MeshLightAddingActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
        target.ivDeviceConfigureNetwork = Utils.findRequiredViewAsType(source, R.id.xa, "field 'ivDeviceConfigureNetwork'", ImageView.class);
        target.ivDeviceConnectionToAws = Utils.findRequiredViewAsType(source, R.id.xc, "field 'ivDeviceConnectionToAws'", ImageView.class);
        target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.x_, "field 'ivDeviceBinding'", ImageView.class);
        target.addSuccessNum = Utils.findRequiredViewAsType(source, R.id.ct, "field 'addSuccessNum'", TextView.class);
        target.cloudService = Utils.findRequiredViewAsType(source, R.id.k3, "field 'cloudService'", TextView.class);
        target.deviceConnectService = Utils.findRequiredViewAsType(source, R.id.mw, "field 'deviceConnectService'", TextView.class);
        view = Utils.findRequiredView(source, R.id.w1, "method 'onViewClicked'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshLightAddingActivity target = this.target;
        // A second call finds target already null and throws. So unbinding runs once per binding,
        // and clickView is cleared together with the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvProgress = null;
        target.ivDeviceConfigureNetwork = null;
        target.ivDeviceConnectionToAws = null;
        target.ivDeviceBinding = null;
        target.addSuccessNum = null;
        target.cloudService = null;
        target.deviceConnectService = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
