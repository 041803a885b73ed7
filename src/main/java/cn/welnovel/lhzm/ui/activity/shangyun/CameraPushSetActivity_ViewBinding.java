/*
 * Connects CameraPushSetActivity to its layout: it finds the toolbar title and the recycler view
 * by id and stores them in the activity's fields, and it routes clicks on the back button to
 * UIClick. unbind reverses this by clearing the fields and removing the click listener. It can be
 * called only once.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPushSetActivity_ViewBinding implements Unbinder {
    private CameraPushSetActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View backView;

    @UiThread
    public CameraPushSetActivity_ViewBinding(final CameraPushSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.pushTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.aeu, "field 'pushTimeRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so one tap calls
        // UIClick only once.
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
        CameraPushSetActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.pushTimeRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
