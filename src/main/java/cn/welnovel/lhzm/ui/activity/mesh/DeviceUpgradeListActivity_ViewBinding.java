package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Binds the upgrade list view; the reference to the activity is held until unbind() clears it.
 */
public class DeviceUpgradeListActivity_ViewBinding implements Unbinder {
    private DeviceUpgradeListActivity target;

    @UiThread
    public DeviceUpgradeListActivity_ViewBinding(DeviceUpgradeListActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceUpgradeListActivity target = this.target;
        // Unbinding twice throws, so unbind() must run exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
