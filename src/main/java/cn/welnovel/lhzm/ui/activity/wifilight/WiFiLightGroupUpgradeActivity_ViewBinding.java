/*
 * Binds the RecyclerView from the layout into WiFiLightGroupUpgradeActivity's rvList field on
 * construction, and unbind clears that field. A second unbind throws IllegalStateException,
 * because the target reference is dropped the first time.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class WiFiLightGroupUpgradeActivity_ViewBinding implements Unbinder {
    private WiFiLightGroupUpgradeActivity target;

    @UiThread
    public WiFiLightGroupUpgradeActivity_ViewBinding(WiFiLightGroupUpgradeActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'rvList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WiFiLightGroupUpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
