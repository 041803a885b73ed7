/*
 * Binds a list, a done TextView and a bindedDevice TextView into a MeshRemoteChooseGroupActivity
 * and sends taps on done to its onViewClick. Only done gets a listener, so it alone is kept in
 * viewDone. Unbind checks and clears target, nulls the three fields, then detaches that listener;
 * a second call throws IllegalStateException.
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

public class MeshRemoteChooseGroupActivity_ViewBinding implements Unbinder{
    private MeshRemoteChooseGroupActivity target;
    private View viewDone;

    @UiThread
    public MeshRemoteChooseGroupActivity_ViewBinding(MeshRemoteChooseGroupActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'rvList'", RecyclerView.class);
        View view;
        // Looked up untyped first because this view both fills target.done and takes the listener;
        // castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.no, "field 'done' and method 'onViewClick'");
        target.done = Utils.castView(view, R.id.no, "field 'done'", TextView.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.bindedDevice = Utils.findRequiredViewAsType(source, R.id.eq, "field 'bindedDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshRemoteChooseGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvList = null;
        target.done = null;
        target.bindedDevice = null;

        // viewDone was set in the constructor, and the target check above has passed, so the
        // listener is removed exactly once.
        viewDone.setOnClickListener(null);
        viewDone = null;
    }
}
