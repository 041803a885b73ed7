/*
 * Binds the repeat-cycle screen's views into fields of a RepeatCycleActivity and sends clicks on
 * the back and right toolbar views to its UIClick method. unbind undoes this. The constructor
 * looks up each view by id in the given source view and throws if a required view is missing or
 * has the wrong type. The two clicked views are kept in fields so that unbind can detach their
 * listeners. unbind may run only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class RepeatCycleActivity_ViewBinding implements Unbinder {
    private RepeatCycleActivity target;

    private View view2131298399;

    private View view2131298400;

    @UiThread
    public RepeatCycleActivity_ViewBinding(final RepeatCycleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        view2131298399 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        view2131298400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.repeatRecyclerView = Utils.findRequiredViewAsType(source, R.id.afu, "field 'repeatRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatCycleActivity target = this.target;
        // A second unbind call throws here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.repeatRecyclerView = null;

        // Clearing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener objects.
        view2131298399.setOnClickListener(null);
        view2131298399 = null;
        view2131298400.setOnClickListener(null);
        view2131298400 = null;
    }
}
