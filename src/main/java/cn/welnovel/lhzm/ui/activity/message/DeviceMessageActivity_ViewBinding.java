/*
 * Binds DeviceMessageActivity's title, refresh layout and message list into its fields and routes
 * the back view's clicks to UIClick. unbind nulls those three fields and removes the listener. Any
 * required view that is missing or of the wrong type fails during construction, and a second
 * unbind throws.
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

public class DeviceMessageActivity_ViewBinding implements Unbinder {
    private DeviceMessageActivity target;

    @UiThread
    public DeviceMessageActivity_ViewBinding(DeviceMessageActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.anz, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.deviceMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.any, "field 'deviceMsgRecyclerView'", RecyclerView.class);
        // The back view has no field in the activity, so it is kept here only for unbind.
        View view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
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
        DeviceMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.smartRefreshLayout = null;
        target.deviceMsgRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Non-null only between the constructor and unbind.
     */
    private View backView;
}
