/*
 * Binds MoveDetectionSetActivity's view fields to the inflated layout and routes clicks on twelve
 * views into the activity's onViewClicked. The constructor looks up each view by id and stores it
 * on the target. For clickable views it also keeps its own reference and attaches a debouncing
 * listener. unbind reverses this: it nulls the target's fields and detaches every listener. It may
 * be called only once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

/**
 * Ties the activity's view fields and click handler to one inflated layout, from construction
 * until unbind.
 */
public class MoveDetectionSetActivity_ViewBinding implements Unbinder {
    private MoveDetectionSetActivity target;

    /**
     * References to the clickable views, kept so unbind can remove their listeners even after the
     * target's fields are cleared.
     */
    private View viewSdbDetection;
    private View viewCbLow;
    private View viewCbPirNear;
    private View viewCbPirMiddle;
    private View viewCbPirFar;
    private View viewCbMiddle;
    private View viewCbHigh;
    private View viewCbHighest;
    private View viewCbPir;
    private View viewW1;
    private View viewA5h;
    private View viewPirDistance;

    /**
     * Each lookup uses findRequiredView, which throws if the id is missing from the layout, so a
     * layout without any of these views fails here rather than later in a click.
     */
    @UiThread
    public MoveDetectionSetActivity_ViewBinding(MoveDetectionSetActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.als, "field 'mSdbDetection' and method 'onViewClicked'");
        target.mSdbDetection = Utils.castView(view, R.id.als, "field 'mSdbDetection'", SettingDeviceButton.class);
        viewSdbDetection = view;
        // Every clickable view gets its own DebouncingOnClickListener that forwards to the single
        // onViewClicked, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i2, "field 'mCbLow' and method 'onViewClicked'");
        target.mCbLow = Utils.castView(view, R.id.i2, "field 'mCbLow'", CheckBox.class);
        viewCbLow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ie, "field 'mCbPirNear' and method 'onViewClicked'");
        target.mCbPirNear = Utils.castView(view, R.id.ie, "field 'mCbPirNear'", CheckBox.class);
        viewCbPirNear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id, "field 'mCbPirMiddle' and method 'onViewClicked'");
        target.mCbPirMiddle = Utils.castView(view, R.id.id, "field 'mCbPirMiddle'", CheckBox.class);
        viewCbPirMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic, "field 'mCbPirFar' and method 'onViewClicked'");
        target.mCbPirFar = Utils.castView(view, R.id.ic, "field 'mCbPirFar'", CheckBox.class);
        viewCbPirFar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i5, "field 'mCbMiddle' and method 'onViewClicked'");
        target.mCbMiddle = Utils.castView(view, R.id.i5, "field 'mCbMiddle'", CheckBox.class);
        viewCbMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hy, "field 'mCbHigh' and method 'onViewClicked'");
        target.mCbHigh = Utils.castView(view, R.id.hy, "field 'mCbHigh'", CheckBox.class);
        viewCbHigh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hz, "field 'mCbHighest' and method 'onViewClicked'");
        target.mCbHighest = Utils.castView(view, R.id.hz, "field 'mCbHighest'", CheckBox.class);
        viewCbHighest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The PIR switch is bound as both a field and a click source; the activity reads its
        // checked state inside the click.
        view = Utils.findRequiredView(source, R.id.ib, "field 'mCbPir' and method 'onViewClicked'");
        target.mCbPir = Utils.castView(view, R.id.ib, "field 'mCbPir'", CheckBox.class);
        viewCbPir = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views are only read or shown, so they are bound by type with no listener and
        // no extra reference here.
        target.mTvPirTime = Utils.findRequiredViewAsType(source, R.id.b19, "field 'mTvPirTime'", TextView.class);
        target.mTvPriDistance = Utils.findRequiredViewAsType(source, R.id.b18, "field 'mTvPriDistance'", TextView.class);
        target.llPictureModel = Utils.findRequiredViewAsType(source, R.id.a5f, "field 'llPictureModel'", LinearLayout.class);
        // The last three views have no field on the activity; they exist here only as click
        // sources and are kept solely so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.w1, "method 'onViewClicked'");
        viewW1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5h, "method 'onViewClicked'");
        viewA5h = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5g, "method 'onViewClicked'");
        viewPirDistance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws on a second call because target is set to null on the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        MoveDetectionSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields is what lets the activity's data callback detect cleared
        // bindings through its mCbPir null check.
        target.mSdbDetection = null;
        target.mCbLow = null;
        target.mCbPirNear = null;
        target.mCbPirMiddle = null;
        target.mCbPirFar = null;
        target.mCbMiddle = null;
        target.mCbHigh = null;
        target.mCbHighest = null;
        target.mCbPir = null;
        target.mTvPirTime = null;
        target.mTvPriDistance = null;
        target.llPictureModel = null;

        // Each listener holds the target, so detaching them and dropping the view references lets
        // the activity be collected.
        viewSdbDetection.setOnClickListener(null);
        viewSdbDetection = null;
        viewCbLow.setOnClickListener(null);
        viewCbLow = null;
        viewCbPirNear.setOnClickListener(null);
        viewCbPirNear = null;
        viewCbPirMiddle.setOnClickListener(null);
        viewCbPirMiddle = null;
        viewCbPirFar.setOnClickListener(null);
        viewCbPirFar = null;
        viewCbMiddle.setOnClickListener(null);
        viewCbMiddle = null;
        viewCbHigh.setOnClickListener(null);
        viewCbHigh = null;
        viewCbHighest.setOnClickListener(null);
        viewCbHighest = null;
        viewCbPir.setOnClickListener(null);
        viewCbPir = null;
        viewW1.setOnClickListener(null);
        viewW1 = null;
        viewA5h.setOnClickListener(null);
        viewA5h = null;
        viewPirDistance.setOnClickListener(null);
        viewPirDistance = null;
    }
}
