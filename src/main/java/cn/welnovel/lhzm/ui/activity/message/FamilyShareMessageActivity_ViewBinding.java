/*
 * Wires FamilyShareMessageActivity's three bound views by id into its fields and sends clicks on
 * the au5 view to UIClick through a debouncing listener. unbind clears those fields and the
 * listener, and may run only once per binding.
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

public class FamilyShareMessageActivity_ViewBinding implements Unbinder {
    private FamilyShareMessageActivity target;
    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View backView;

    @UiThread
    public FamilyShareMessageActivity_ViewBinding(final FamilyShareMessageActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.shareSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.anz, "field 'shareSmartRefreshLayout'", SmartRefreshLayout.class);
        target.shareMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.any, "field 'shareMessageRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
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
        FamilyShareMessageActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.shareSmartRefreshLayout = null;
        target.shareMessageRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
