/*
 * Binds the timing screen's views to MeshRemoteTimingActivity. Six clickable views (the countdown
 * row, the save button and four timing rows) all go to the activity's single onViewClicked
 * handler, which tells them apart by the view it receives. The constructor does every lookup and
 * listener setup at once, and unbind undoes them, leaving the activity's bound fields null. The
 * binding keeps its own references to the clickable views so that it can detach their listeners,
 * including those of the four timing rows, which have no field in the activity.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshRemoteTimingActivity_ViewBinding implements Unbinder {
    private MeshRemoteTimingActivity target;

    /**
     * Clickable views are held here only so that unbind can remove their listeners.
     */
    private View countdownSettingView;

    private View saveView;

    private View timingView1;

    private View timingView2;

    private View timingView3;

    private View timingView4;

    /**
     * Each lookup throws through the Utils helpers if its id is absent or the view has another
     * type, so the layout must contain all of these ids.
     */
    @UiThread
    public MeshRemoteTimingActivity_ViewBinding(final MeshRemoteTimingActivity target, View source) {
        this.target = target;

        View view;
        target.description = Utils.findRequiredViewAsType(source, R.id.mo, "field 'description'", TextView.class);
        target.ivTiming1 = Utils.findRequiredViewAsType(source, R.id.a10, "field 'ivTiming1'", ImageView.class);
        target.tvTiming1 = Utils.findRequiredViewAsType(source, R.id.b46, "field 'tvTiming1'", TextView.class);
        target.ivTiming2 = Utils.findRequiredViewAsType(source, R.id.a12, "field 'ivTiming2'", ImageView.class);
        target.tvTiming2 = Utils.findRequiredViewAsType(source, R.id.b48, "field 'tvTiming2'", TextView.class);
        target.ivTiming3 = Utils.findRequiredViewAsType(source, R.id.a13, "field 'ivTiming3'", ImageView.class);
        target.tvTiming3 = Utils.findRequiredViewAsType(source, R.id.b49, "field 'tvTiming3'", TextView.class);
        target.ivTiming4 = Utils.findRequiredViewAsType(source, R.id.a15, "field 'ivTiming4'", ImageView.class);
        target.tvTiming4 = Utils.findRequiredViewAsType(source, R.id.b4a, "field 'tvTiming4'", TextView.class);
        target.llTiming15Setting = Utils.findRequiredViewAsType(source, R.id.a6_, "field 'llTiming15Setting'", LinearLayout.class);
        // The countdown row is both a field and a click target. It is found once as a plain View
        // and then cast for the field, and the same view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.a3k, "field 'llCountdownSetting' and method 'onViewClicked'");
        target.llCountdownSetting = Utils.castView(view, R.id.a3k, "field 'llCountdownSetting'", LinearLayout.class);
        countdownSettingView = view;
        // DebouncingOnClickListener drops a click that comes before the main thread's next loop
        // after an accepted click, and this holds across all such listeners, so rapid taps reach
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekbarBrightness = Utils.findRequiredViewAsType(source, R.id.amw, "field 'seekbarBrightness'", SeekBar.class);
        target.seekbarTemperature = Utils.findRequiredViewAsType(source, R.id.an6, "field 'seekbarTemperature'", SeekBar.class);
        target.countdownTime = Utils.findRequiredViewAsType(source, R.id.lb, "field 'countdownTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.akw, "field 'save' and method 'onViewClicked'");
        target.save = Utils.castView(view, R.id.akw, "field 'save'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.b3u, "field 'tvTemperature'", TextView.class);
        // The four timing rows are bound only for clicks, and the activity gets no field for them.
        view = Utils.findRequiredView(source, R.id.asu, "method 'onViewClicked'");
        timingView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.asw, "method 'onViewClicked'");
        timingView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.asx, "method 'onViewClicked'");
        timingView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.asz, "method 'onViewClicked'");
        timingView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Throws on a second call. Otherwise it nulls every activity field, then removes each click
     * listener so the views stop referencing the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeshRemoteTimingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.ivTiming1 = null;
        target.tvTiming1 = null;
        target.ivTiming2 = null;
        target.tvTiming2 = null;
        target.ivTiming3 = null;
        target.tvTiming3 = null;
        target.ivTiming4 = null;
        target.tvTiming4 = null;
        target.llTiming15Setting = null;
        target.llCountdownSetting = null;
        target.seekbarBrightness = null;
        target.seekbarTemperature = null;
        target.countdownTime = null;
        target.save = null;
        target.tvProgress = null;
        target.tvTemperature = null;

        countdownSettingView.setOnClickListener(null);
        countdownSettingView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        timingView1.setOnClickListener(null);
        timingView1 = null;
        timingView2.setOnClickListener(null);
        timingView2 = null;
        timingView3.setOnClickListener(null);
        timingView3 = null;
        timingView4.setOnClickListener(null);
        timingView4 = null;
    }
}
