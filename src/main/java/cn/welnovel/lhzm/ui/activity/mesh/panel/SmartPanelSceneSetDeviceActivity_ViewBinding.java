/*
 * Binds the views of SmartPanelSceneSetDeviceActivity's layout into its fields through ButterKnife
 * and routes five clickable views to its UIClick method. The constructor does all the binding at
 * once, and unbind later undoes it. Each lookup is required, so a missing view or a view of the
 * wrong type fails while the binding is being built. Clickable views are also kept in private
 * fields of this binding, so unbind can remove their listeners after the activity's own fields are
 * cleared.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.PanelLinearColorPicker;

import com.hle.mankasmart.R;
import com.jaygoo.widget.RangeSeekBar;

public class SmartPanelSceneSetDeviceActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that null is what marks
     * the bindings as cleared.
     */
    private SmartPanelSceneSetDeviceActivity target;

    /**
     * Must run on the UI thread, after the activity's content view exists, so that every id
     * resolves inside source.
     */
    @UiThread
    public SmartPanelSceneSetDeviceActivity_ViewBinding(SmartPanelSceneSetDeviceActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.taskRecyclerView = Utils.findRequiredViewAsType(source, R.id.arj, "field 'taskRecyclerView'", RecyclerView.class);
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.f7, "field 'brightnessSeekBar'", RangeSeekBar.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.avg, "field 'tvBrightness'", TextView.class);
        // cctBtn is both a field and a click source, so the view is found untyped first. It is
        // cast for the field and kept in cctBtnView so its listener can be removed later.
        View view = Utils.findRequiredView(source, R.id.ik, "field 'cctBtn' and method 'UIClick'");
        target.cctBtn = Utils.castView(view, R.id.ik, "field 'cctBtn'", TextView.class);
        cctBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive before its reset runs, so a burst of
        // taps calls UIClick once. Every click source here shares UIClick, which tells them apart
        // by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ag9, "field 'rgbBtn' and method 'UIClick'");
        target.rgbBtn = Utils.castView(view, R.id.ag9, "field 'rgbBtn'", TextView.class);
        rgbBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The CCT row and the customize row are plain field bindings with no listeners, so unbind
        // only nulls them.
        target.cctSeekBar = Utils.findRequiredViewAsType(source, R.id.il, "field 'cctSeekBar'", SeekBar.class);
        target.tvCct = Utils.findRequiredViewAsType(source, R.id.avp, "field 'tvCct'", TextView.class);
        target.llyCct = Utils.findRequiredViewAsType(source, R.id.a6y, "field 'llyCct'", LinearLayout.class);
        target.colorPicker = Utils.findRequiredViewAsType(source, R.id.kc, "field 'colorPicker'", PanelLinearColorPicker.class);
        target.llyCustomize = Utils.findRequiredViewAsType(source, R.id.a72, "field 'llyCustomize'", LinearLayout.class);
        // This view and the next two bind no field and exist only as click sources. They are found
        // by id and stored just so unbind can reach them.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ag0, "method 'UIClick'");
        secondaryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.akx, "method 'UIClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    /**
     * Reads and clears target first, so a second call finds null and throws IllegalStateException
     * instead of touching fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        SmartPanelSceneSetDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.taskRecyclerView = null;
        target.brightnessSeekBar = null;
        target.tvBrightness = null;
        target.cctBtn = null;
        target.rgbBtn = null;
        target.cctSeekBar = null;
        target.tvCct = null;
        target.llyCct = null;
        target.colorPicker = null;
        target.llyCustomize = null;

        // Listeners are detached through the stored views because the activity's fields are
        // already null by now. The last three views never had an activity field at all.
        cctBtnView.setOnClickListener(null);
        cctBtnView = null;
        rgbBtnView.setOnClickListener(null);
        rgbBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        secondaryClickView.setOnClickListener(null);
        secondaryClickView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }

    /**
     * These hold the click-source views between the constructor and unbind. Each one is non-null
     * only in that span.
     */
    private View cctBtnView;
    private View rgbBtnView;
    private View backView;
    private View secondaryClickView;
    private View saveView;
}
