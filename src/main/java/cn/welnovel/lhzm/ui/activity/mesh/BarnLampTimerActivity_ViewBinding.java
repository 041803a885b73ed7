/*
 * Connects the activity's annotated view fields to views in its layout and routes clicks on the
 * back, toolbar-right and add buttons into UIClick. The constructor keeps each clickable view so
 * unbind can later remove its listener and release the references. unbind clears the stored target
 * first, so any second call fails.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class BarnLampTimerActivity_ViewBinding implements Unbinder {
    private BarnLampTimerActivity target;
    private View toolbarRightView;
    private View addTimingBtnView;
    private View backView;

    @UiThread
    public BarnLampTimerActivity_ViewBinding(final BarnLampTimerActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", ImageView.class);
        toolbarRightView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so a double tap
        // cannot open the add page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.timerRecyclerView = Utils.findRequiredViewAsType(source, R.id.ei, "field 'timerRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cw, "field 'addTimingBtn' and method 'UIClick'");
        target.addTimingBtn = Utils.castView(view, R.id.cw, "field 'addTimingBtn'", TextView.class);
        addTimingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The back button has a click binding but no field, so it is looked up only to attach
        // UIClick. A missing view throws here.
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
        BarnLampTimerActivity target = this.target;
        // The null target marks bindings as released, so a second unbind throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.timerRecyclerView = null;
        target.addTimingBtn = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        addTimingBtnView.setOnClickListener(null);
        addTimingBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
