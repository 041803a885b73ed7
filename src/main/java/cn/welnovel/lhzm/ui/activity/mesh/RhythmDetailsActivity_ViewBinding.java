/*
 * Connects the activity's annotated fields to views in the inflated layout and routes clicks on
 * five of them to onViewClicked. The constructor looks up each view by id, stores it in the
 * activity field and keeps its own reference to each clickable view, so unbind can detach its
 * listener. unbind clears the activity fields, removes the listeners and drops its references; a
 * second call throws.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Holds the activity until unbind, which sets it to null to mark the binding as cleared.
 */
public class RhythmDetailsActivity_ViewBinding implements Unbinder {
    private RhythmDetailsActivity target;
    private View viewSelectAll;
    private View viewSelect;
    private View viewBackPage;
    private View viewSynchStart;
    private View viewSynchStop;

    @UiThread
    public RhythmDetailsActivity_ViewBinding(final RhythmDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.rcRhythm = Utils.findRequiredViewAsType(source, R.id.rc_rhythm, "field 'rcRhythm'", RecyclerView.class);
        // findRequiredView throws when the id is not found, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.b2u, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = Utils.castView(view, R.id.b2u, "field 'tvSelectAll'", TextView.class);
        viewSelectAll = view;
        // DebouncingOnClickListener drops a click that comes while another click from these
        // listeners is still pending, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b2t, "field 'tvSelect' and method 'onViewClicked'");
        target.tvSelect = Utils.castView(view, R.id.b2t, "field 'tvSelect'", TextView.class);
        viewSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.w9, "field 'ivBackPage' and method 'onViewClicked'");
        target.ivBackPage = Utils.castView(view, R.id.w9, "field 'ivBackPage'", ImageView.class);
        viewBackPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b3m, "field 'tvSynchStart' and method 'onViewClicked'");
        target.tvSynchStart = Utils.castView(view, R.id.b3m, "field 'tvSynchStart'", TextView.class);
        viewSynchStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b3n, "field 'tvSynchStop' and method 'onViewClicked'");
        target.tvSynchStop = Utils.castView(view, R.id.b3n, "field 'tvSynchStop'", TextView.class);
        viewSynchStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llSynch is only shown or hidden, so it gets no listener.
        target.llSynch = Utils.findRequiredViewAsType(source, R.id.a64, "field 'llSynch'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RhythmDetailsActivity target = this.target;
        // A second call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcRhythm = null;
        target.tvSelectAll = null;
        target.tvSelect = null;
        target.ivBackPage = null;
        target.tvSynchStart = null;
        target.tvSynchStop = null;
        target.llSynch = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the activity.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewSelect.setOnClickListener(null);
        viewSelect = null;
        viewBackPage.setOnClickListener(null);
        viewBackPage = null;
        viewSynchStart.setOnClickListener(null);
        viewSynchStart = null;
        viewSynchStop.setOnClickListener(null);
        viewSynchStop = null;
    }
}
