/*
 * Binds SmartPanelSwitchSetActivity's title, hint, device list and save button through
 * ButterKnife. It also routes four clickable views to the activity's UIClick method. The
 * constructor fails as soon as a required view is missing or has the wrong type. unbind nulls the
 * fields and removes the listeners, and it must not be called twice.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelSwitchSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind throws.
     */
    private SmartPanelSwitchSetActivity target;

    @UiThread
    public SmartPanelSwitchSetActivity_ViewBinding(SmartPanelSwitchSetActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // toolbarRight serves as both a field and a click source. The view is looked up once, cast
        // for the field, and kept in toolbarRightView for unbind.
        View view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The hint text is clickable as well, so it goes through the same find, cast and store
        // steps as toolbarRight.
        view = Utils.findRequiredView(source, R.id.b3l, "field 'tvSwitchSetHint' and method 'UIClick'");
        target.tvSwitchSetHint = Utils.castView(view, R.id.b3l, "field 'tvSwitchSetHint'", TextView.class);
        switchSetHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.n8, "field 'deviceRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.akx, "field 'saveBtn' and method 'UIClick'");
        target.saveBtn = Utils.castView(view, R.id.akx, "field 'saveBtn'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // This click source has no activity field and is kept only in backView.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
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
        SmartPanelSwitchSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.tvSwitchSetHint = null;
        target.deviceRecyclerView = null;
        target.saveBtn = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        switchSetHintView.setOnClickListener(null);
        switchSetHintView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Non-null only between the constructor and unbind.
     */
    private View toolbarRightView;
    private View switchSetHintView;
    private View saveView;
    private View backView;
}
