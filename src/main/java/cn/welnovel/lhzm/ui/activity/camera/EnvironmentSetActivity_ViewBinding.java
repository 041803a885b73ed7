/*
 * Binds EnvironmentSetActivity's four environment check boxes to its fields and routes all of
 * their clicks to onViewClicked through one shared debouncing listener. Each view is kept, so that
 * unbind can take its listener off and clear the activity's fields.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Finds the four environment check boxes of EnvironmentSetActivity and sends their taps to
 * onViewClicked.
 */
public class EnvironmentSetActivity_ViewBinding implements Unbinder {
    private EnvironmentSetActivity target;

    private View indoor50View;
    private View indoor60View;
    private View outdoorView;
    private View nightView;

    @UiThread
    public EnvironmentSetActivity_ViewBinding(final EnvironmentSetActivity target, View source) {
        this.target = target;

        // One listener serves all four boxes, so ButterKnife's debounce also drops a click on one
        // box that comes right after a click on another.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        View view;
        // findRequiredView throws at once if the layout lacks the id, so a missing box fails here
        // and not later.
        view = Utils.findRequiredView(source, R.id.i0, "field 'mCbIndoor50' and method 'onViewClicked'");
        target.mCbIndoor50 = Utils.castView(view, R.id.i0, "field 'mCbIndoor50'", CheckBox.class);
        indoor50View = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.i1, "field 'mCbIndoor60' and method 'onViewClicked'");
        target.mCbIndoor60 = Utils.castView(view, R.id.i1, "field 'mCbIndoor60'", CheckBox.class);
        indoor60View = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.ia, "field 'mCbOutdoor' and method 'onViewClicked'");
        target.mCbOutdoor = Utils.castView(view, R.id.ia, "field 'mCbOutdoor'", CheckBox.class);
        outdoorView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.i6, "field 'mCbNight' and method 'onViewClicked'");
        target.mCbNight = Utils.castView(view, R.id.i6, "field 'mCbNight'", CheckBox.class);
        nightView = view;
        view.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnvironmentSetActivity target = this.target;
        // A second unbind throws; the target is cleared first so the remaining steps run only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbIndoor50 = null;
        target.mCbIndoor60 = null;
        target.mCbOutdoor = null;
        target.mCbNight = null;

        // Listeners are taken off so the views hold no further reference to the activity.
        indoor50View.setOnClickListener(null);
        indoor50View = null;
        indoor60View.setOnClickListener(null);
        indoor60View = null;
        outdoorView.setOnClickListener(null);
        outdoorView = null;
        nightView.setOnClickListener(null);
        nightView = null;
    }
}
