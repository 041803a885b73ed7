/*
 * Binds AcceptShareActivity to its layout. Each view field is looked up by id in source. The
 * accept, reject and back views get debounced listeners that all forward to target.UIClick, which
 * switches on the view id. The three clicked views are also kept here so that unbind can remove
 * their listeners. unbind then nulls every field and throws if it is called a second time.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.SelectableRoundedImageView;

public class AcceptShareActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a later unbind call sees null and throws IllegalStateException.
     */
    private AcceptShareActivity target;

    private View viewAcceptSharingBtn;
    private View viewRejectShareBtn;
    /**
     * The back view has no field in the activity, so this is the only reference unbind has for
     * removing its listener.
     */
    private View viewBack;

    @UiThread
    public AcceptShareActivity_ViewBinding(final AcceptShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view is of
        // another class. The quoted text is used only in that error message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.a1c, "field 'ivUserAvatar'", SelectableRoundedImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.b4v, "field 'tvUserName'", TextView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.ay9, "field 'tvFamilyName'", TextView.class);
        target.tvValidityPeriod = Utils.findRequiredViewAsType(source, R.id.b50, "field 'tvValidityPeriod'", TextView.class);
        target.tvPermission = Utils.findRequiredViewAsType(source, R.id.b13, "field 'tvPermission'", TextView.class);
        target.tvDeviceNumber = Utils.findRequiredViewAsType(source, R.id.axf, "field 'tvDeviceNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aw, "field 'acceptSharingBtn' and method 'UIClick'");
        target.acceptSharingBtn = Utils.castView(view, R.id.aw, "field 'acceptSharingBtn'", RelativeLayout.class);
        viewAcceptSharingBtn = view;
        // The debouncing listener ignores a repeat click until the main thread's next frame, which
        // keeps a fast double tap from calling UIClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.afm, "field 'rejectShareBtn' and method 'UIClick'");
        target.rejectShareBtn = Utils.castView(view, R.id.afm, "field 'rejectShareBtn'", RelativeLayout.class);
        viewRejectShareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AcceptShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.ivUserAvatar = null;
        target.tvUserName = null;
        target.tvFamilyName = null;
        target.tvValidityPeriod = null;
        target.tvPermission = null;
        target.tvDeviceNumber = null;
        target.acceptSharingBtn = null;
        target.rejectShareBtn = null;

        // Each anonymous listener holds target, so clearing the listeners stops the views from
        // keeping the activity reachable after unbinding.
        viewAcceptSharingBtn.setOnClickListener(null);
        viewAcceptSharingBtn = null;
        viewRejectShareBtn.setOnClickListener(null);
        viewRejectShareBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
