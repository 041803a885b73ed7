/*
 * Connects CustomTimeActivity's two label fields to the layout. It routes clicks on the confirm
 * button and on the start and end rows to onViewClicked through debounced listeners. The three
 * clickable views are kept here so unbind can detach their listeners; unbind also nulls the labels
 * and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CustomTimeActivity_ViewBinding implements Unbinder {
    private CustomTimeActivity target;

    private View endTimeView;
    /**
     * Only the clickable views are held here, since none of them has an activity field of its own.
     */
    private View rightView;
    private View startTimeView;

    @UiThread
    public CustomTimeActivity_ViewBinding(final CustomTimeActivity target, View source) {
        this.target = target;

        View view;
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0, "field 'mTvEndTime'", TextView.class);
        // Bound for its click only, with no field, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.b21, "method 'onViewClicked'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5z, "method 'onViewClicked'");
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a43, "method 'onViewClicked'");
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomTimeActivity target = this.target;
        // A second call throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvStartTime = null;
        target.mTvEndTime = null;
        rightView.setOnClickListener(null);
        rightView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
    }
}
