/*
 * Binds SmartPanelConfigGuideActivity's views for ButterKnife. The constructor looks up the title
 * TextView and two clickable views in the source view, and routes both clicks through
 * DebouncingOnClickListener to the activity's UIClick. unbind must follow the constructor exactly
 * once; it drops the title reference and both click listeners so the activity can be released.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelConfigGuideActivity_ViewBinding implements Unbinder {
    private SmartPanelConfigGuideActivity target;

    /**
     * Kept only so unbind can detach the listeners, because the activity holds no field for these
     * two views.
     */
    private View backView;
    private View actionView;

    @UiThread
    public SmartPanelConfigGuideActivity_ViewBinding(final SmartPanelConfigGuideActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field if the id is absent from the
        // layout, so the layout must contain every id used here.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.api, "method 'UIClick'");
        actionView = view;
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
        SmartPanelConfigGuideActivity target = this.target;
        // A second unbind call lands here, because the first one nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        backView.setOnClickListener(null);
        backView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
