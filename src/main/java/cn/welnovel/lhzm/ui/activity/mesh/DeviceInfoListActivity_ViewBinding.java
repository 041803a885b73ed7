/*
 * Binds the activity's rvList field to the RecyclerView found under the given root view. It clears
 * that field again on unbind, which may run only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DeviceInfoListActivity_ViewBinding implements Unbinder {
    private DeviceInfoListActivity target;

    @UiThread
    public DeviceInfoListActivity_ViewBinding(DeviceInfoListActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoListActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
