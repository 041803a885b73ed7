/*
 * Binds the three views SystemMessageActivity uses, looked up by id in the inflated layout, and
 * routes clicks on au5 to its UIClick through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and calling it a second time throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    private SystemMessageActivity target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.anz, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.any, "field 'listRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        // DebouncingOnClickListener ignores a click that comes right after another one before
        // forwarding to UIClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes the guard above throw on any repeated unbind.
        this.target = null;

        target.toolbarTitle = null;
        target.smartRefreshLayout = null;
        target.listRecyclerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
