/*
 * Links CloudServiceActivity's annotated fields to views found in the given source view and routes
 * two clicks to onViewClicked. A lookup fails when an id is missing or its view has a different
 * type, so the layout must contain all seven ids. unbind clears the fields and listeners once, and
 * a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CloudServiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; that null is how a repeated unbind is detected.
     */
    private CloudServiceActivity target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View tvRightView;
    private View reloadView;

    @UiThread
    public CloudServiceActivity_ViewBinding(final CloudServiceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // The listener passes the clicked view along, so onViewClicked chooses the action by its
        // id; the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.a42, "field 'llEmpty'", RelativeLayout.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.a0i, "field 'ivStatus'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.awy, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.afn, "field 'reload' and method 'onViewClicked'");
        target.reload = Utils.castView(view, R.id.afn, "field 'reload'", TextView.class);
        reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bannerPic = Utils.findRequiredViewAsType(source, R.id.eh, "field 'bannerPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this the activity's bound fields are null, so it must not touch those views again.
        this.target = null;

        target.tvRight = null;
        target.rcList = null;
        target.llEmpty = null;
        target.ivStatus = null;
        target.tvDesc = null;
        target.reload = null;
        target.bannerPic = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
