/*
 * Wires SmartSocketBoundActivity's toolbar title, right toolbar view, device picture and hint text
 * into its fields. Clicks on the right toolbar view and on the back view go to UIClick. The back
 * view is looked up only to attach its click listener, so it gets no field on the activity. Both
 * clicked views are remembered here so that unbind can remove their listeners. unbind clears the
 * activity's fields and may be called only once.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

public class SmartSocketBoundActivity_ViewBinding implements Unbinder {
    private SmartSocketBoundActivity target;

    private View view2131298400;

    private View view2131298399;

    @UiThread
    public SmartSocketBoundActivity_ViewBinding(final SmartSocketBoundActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        view2131298400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.xj, "field 'ivDeviceType'", SimpleDraweeView.class);
        target.tvDeviceBoundHint = Utils.findRequiredViewAsType(source, R.id.ax3, "field 'tvDeviceBoundHint'", TextView.class);
        // The description names only the method, because no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        view2131298399 = view;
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
        SmartSocketBoundActivity target = this.target;
        // The binding is single-use: after the first unbind, target is null and any further call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.ivDeviceType = null;
        target.tvDeviceBoundHint = null;

        // Removing the listeners breaks the link from the views back to the activity held by the
        // anonymous listeners.
        view2131298400.setOnClickListener(null);
        view2131298400 = null;
        view2131298399.setOnClickListener(null);
        view2131298399 = null;
    }
}
