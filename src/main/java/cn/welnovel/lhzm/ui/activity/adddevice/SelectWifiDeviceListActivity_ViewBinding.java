/*
 * Connects SelectWifiDeviceListActivity to its inflated layout. The constructor looks up each
 * required view by id, writes it into the activity's fields, and sends clicks on au6, au1 and au5
 * to onViewClicked through debouncing listeners. The clickable views are also kept in fields here,
 * so unbind can detach their listeners later. unbind clears both the activity's view fields and
 * those listeners, and it may be called only once.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SelectWifiDeviceListActivity_ViewBinding implements Unbinder {
    private SelectWifiDeviceListActivity target;

    private View toolbarRightView;
    private View toConnectView;
    private View backView;

    @UiThread
    public SelectWifiDeviceListActivity_ViewBinding(final SelectWifiDeviceListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'onViewClicked'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.au1, "field 'toConnect' and method 'onViewClicked'");
        target.toConnect = Utils.castView(view, R.id.au1, "field 'toConnect'", TextView.class);
        toConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // au5 is bound only for its click, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.au5, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectWifiDeviceListActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toConnect = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds an
        // anonymous listener that points at the activity.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        toConnectView.setOnClickListener(null);
        toConnectView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
