/*
 * Butter Knife binding for MeshLightConfigDetailsActivity. The constructor looks up three views in
 * source and writes them into the activity's fields, then sends clicks on the au5 view to UIClick
 * through a DebouncingOnClickListener. view1 keeps that view so unbind can detach its listener.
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

import com.hle.mankasmart.R;

public class MeshLightConfigDetailsActivity_ViewBinding implements Unbinder {
    private MeshLightConfigDetailsActivity target;

    private View view1;

    @UiThread
    public MeshLightConfigDetailsActivity_ViewBinding(final MeshLightConfigDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvConfigDetailsHint = Utils.findRequiredViewAsType(source, R.id.aw6, "field 'tvConfigDetailsHint'", TextView.class);
        target.deviceInfoRecyclerView = Utils.findRequiredViewAsType(source, R.id.n1, "field 'deviceInfoRecyclerView'", RecyclerView.class);
        // findRequiredView fails with an exception if source has no view with this id, so the
        // layout must contain it.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        view1 = view;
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
        MeshLightConfigDetailsActivity target = this.target;
        // target is cleared below, so a second unbind call ends here with an exception instead of
        // running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.tvConfigDetailsHint = null;
        target.deviceInfoRecyclerView = null;

        // The anonymous listener captures target, so removing it drops the listener's reference to
        // the activity.
        view1.setOnClickListener(null);
        view1 = null;
    }
}
