/*
 * Binds eight fields of a ConfigureResultActivity, including a RingProgressView and three status
 * images, and routes clicks on the toolbar back view to UIClick through a debouncing listener.
 * unbind, allowed once after construction, clears every field and removes that single listener.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RingProgressView;

import com.hle.mankasmart.R;

public class ConfigureResultActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; being null is what makes a repeated unbind throw.
     */
    private ConfigureResultActivity target;

    private View viewToolbarBack;

    @UiThread
    public ConfigureResultActivity_ViewBinding(final ConfigureResultActivity target, View source) {
        this.target = target;

        View view;
        // Only this view gets a listener, so it is the only one kept in a private field for
        // unbind.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        // Here toolbarBack is cast to TextView, not ImageView as in the other screens. castView
        // fails if the layout's au5 view is not a TextView.
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", TextView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // The progress view's type is the app's own RingProgressView, so a layout that puts a
        // different view under ae1 fails this cast at bind time.
        target.progress = Utils.findRequiredViewAsType(source, R.id.ae1, "field 'progress'", RingProgressView.class);
        target.ivDeviceConfigureNetwork = Utils.findRequiredViewAsType(source, R.id.xa, "field 'ivDeviceConfigureNetwork'", ImageView.class);
        target.ivDeviceConnectionToAws = Utils.findRequiredViewAsType(source, R.id.xc, "field 'ivDeviceConnectionToAws'", ImageView.class);
        target.ivDeviceBinding = Utils.findRequiredViewAsType(source, R.id.x_, "field 'ivDeviceBinding'", ImageView.class);
        target.cloudService = Utils.findRequiredViewAsType(source, R.id.k3, "field 'cloudService'", TextView.class);
        target.deviceConnectService = Utils.findRequiredViewAsType(source, R.id.mw, "field 'deviceConnectService'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigureResultActivity target = this.target;
        // Guards against double release; the target fields were already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.progress = null;
        target.ivDeviceConfigureNetwork = null;
        target.ivDeviceConnectionToAws = null;
        target.ivDeviceBinding = null;
        target.cloudService = null;
        target.deviceConnectService = null;

        // The listener is removed last so the detached view no longer reaches the activity through
        // the anonymous click handler.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
