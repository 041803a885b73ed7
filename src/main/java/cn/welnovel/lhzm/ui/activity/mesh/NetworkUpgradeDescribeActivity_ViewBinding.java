/*
 * Binds the upgrade description screen's precautions text view into the activity, and clears it on
 * unbind.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class NetworkUpgradeDescribeActivity_ViewBinding implements Unbinder {
    private NetworkUpgradeDescribeActivity target;

    /**
     * Throws through Utils.findRequiredViewAsType if the layout lacks that id or the view is not a
     * TextView.
     */
    @UiThread
    public NetworkUpgradeDescribeActivity_ViewBinding(NetworkUpgradeDescribeActivity target, View source) {
        this.target = target;

        target.precautions = Utils.findRequiredViewAsType(source, R.id.adr, "field 'precautions'", TextView.class);
    }

    /**
     * A second call throws because the first one clears target.
     */
    @Override
    @CallSuper
    public void unbind() {
        NetworkUpgradeDescribeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.precautions = null;
    }
}
