/*
 * Binds WiFiListActivity's RecyclerView field to the view with its id in source and clears it in
 * unbind, which throws if called a second time.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class WiFiListActivity_ViewBinding implements Unbinder {
    private WiFiListActivity target;

    @UiThread
    public WiFiListActivity_ViewBinding(WiFiListActivity target, View source) {
        this.target = target;

        target.wifiList = Utils.findRequiredViewAsType(source, R.id.b7i, "field 'wifiList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiList = null;
    }
}
