/*
 * Links CloudSetmealListActivity's recycler view and agreement checkbox to views in the source and
 * sends clicks on the pay view to onViewClicked through a debouncing listener. The pay view has no
 * field in the activity. unbind sets both fields to null and removes the listener, and a second
 * call throws.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CloudSetmealListActivity_ViewBinding implements Unbinder {
    private CloudSetmealListActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View payView;

    @UiThread
    public CloudSetmealListActivity_ViewBinding(final CloudSetmealListActivity target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.hr, "field 'cbAgree'", CheckBox.class);
        // Throws when the id is missing, with a message that names the method needing it.
        view = Utils.findRequiredView(source, R.id.ss, "method 'onViewClicked'");
        payView = view;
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
        CloudSetmealListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.cbAgree = null;

        payView.setOnClickListener(null);
        payView = null;
    }
}
