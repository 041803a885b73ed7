/*
 * Connects a CameraBroadCastActivity to its inflated layout. The constructor finds each required
 * view by id in source and stores it in the activity's fields. It also routes clicks on two of
 * those views to the activity's UIClick. unbind undoes all of this. The binding keeps its own
 * references to the clickable views so that unbind can detach their listeners later, and unbind
 * may run only once.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraBroadCastActivity_ViewBinding implements Unbinder {
    /**
     * Also acts as the bound flag: it is non-null from construction until the first unbind.
     */
    private CameraBroadCastActivity target;

    private View toolbarRightView;
    private View toolbarBackView;

    @UiThread
    public CameraBroadCastActivity_ViewBinding(final CameraBroadCastActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is missing from source or the view is not a TextView, so a layout change fails here at
        // once rather than as a later null pointer.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a quick double tap calls UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.n8, "field 'deviceRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraBroadCastActivity target = this.target;
        // Reading target into a local and then clearing the field makes a second unbind throw
        // instead of detaching listeners from views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.deviceRecyclerView = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
