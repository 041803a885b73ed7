/*
 * Binds the device-list RecyclerView and back-page ImageView of a MeshNetworkUpgradeActivity
 * layout into its fields and nulls them on unbind; no listeners are attached, so no view
 * references are kept here.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshNetworkUpgradeActivity_ViewBinding implements  Unbinder {

    private MeshNetworkUpgradeActivity target;

    @UiThread
    public MeshNetworkUpgradeActivity_ViewBinding(MeshNetworkUpgradeActivity target, View source) {
        this.target = target;

        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.ivBackPage = Utils.findRequiredViewAsType(source, R.id.w9, "field 'ivBackPage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshNetworkUpgradeActivity target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvDeviceList = null;
        target.ivBackPage = null;
    }
}
