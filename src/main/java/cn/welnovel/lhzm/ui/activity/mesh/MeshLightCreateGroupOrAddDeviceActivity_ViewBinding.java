/*
 * Butter Knife binding for MeshLightCreateGroupOrAddDeviceActivity. The constructor writes seven
 * views from source into the activity's fields. Four of them (fe, b21, ff, fg) each get their own
 * DebouncingOnClickListener, and all four call the same onViewClicked, so that method has to tell
 * the clicks apart by the view it receives. view1 to view4 keep those four views for unbind.
 * unbind clears target first, then nulls every bound field, and then removes the four listeners,
 * in that order.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;

public class MeshLightCreateGroupOrAddDeviceActivity_ViewBinding implements Unbinder {
    private MeshLightCreateGroupOrAddDeviceActivity target;

    /**
     * Each of these holds one clickable view so its listener can be removed later. view1 is fe,
     * view2 is b21, view3 is ff and view4 is fg.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public MeshLightCreateGroupOrAddDeviceActivity_ViewBinding(final MeshLightCreateGroupOrAddDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.topPrompt = Utils.findRequiredViewAsType(source, R.id.aua, "field 'topPrompt'", TextView.class);
        target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
        // The same looked-up view is both stored as a field and used as a click source. castView
        // checks that it is a TextView before the assignment.
        view = Utils.findRequiredView(source, R.id.fe, "field 'btnAddComplete' and method 'onViewClicked'");
        target.btnAddComplete = Utils.castView(view, R.id.fe, "field 'btnAddComplete'", TextView.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
        });
        // etGroupName is only bound as a field and gets no listener, so it has no entry among
        // view1 to view4.
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.pl, "field 'etGroupName'", LoginAutoCompleteEdit.class);
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
        });
        view = Utils.findRequiredView(source, R.id.ff, "field 'btnAddContinue' and method 'onViewClicked'");
        target.btnAddContinue = Utils.castView(view, R.id.ff, "field 'btnAddContinue'", TextView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
        });
        view = Utils.findRequiredView(source, R.id.fg, "field 'btnAddNext' and method 'onViewClicked'");
        target.btnAddNext = Utils.castView(view, R.id.fg, "field 'btnAddNext'", TextView.class);
        view4 = view;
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
        MeshLightCreateGroupOrAddDeviceActivity target = this.target;
        // this.target is set to null just below, so calling unbind a second time throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topPrompt = null;
        target.rcList = null;
        target.btnAddComplete = null;
        target.etGroupName = null;
        target.tvRight = null;
        target.btnAddContinue = null;
        target.btnAddNext = null;

        // Every listener captures the final target parameter, so each one is removed to release
        // that reference to the activity.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
