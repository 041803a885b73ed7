/*
 * Finds the required RecyclerView in the root view and stores it in the fragment's field when
 * constructed. unbind clears that field and the held fragment, and may run only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Binds DeviceListFragment's device list.
 */
public class DeviceListFragment_ViewBinding implements Unbinder {
    private DeviceListFragment target;

    @UiThread
    public DeviceListFragment_ViewBinding(DeviceListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no view with this id or it is not a
        // RecyclerView, so a bad layout fails at bind time, not later.
        target.deviceListRecyclerView = Utils.findRequiredViewAsType(source, R.id.n3, "field 'deviceListRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceListRecyclerView = null;
    }
}
