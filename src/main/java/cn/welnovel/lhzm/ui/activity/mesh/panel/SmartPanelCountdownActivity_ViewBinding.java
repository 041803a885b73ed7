/*
 * Connects SmartPanelCountdownActivity's @BindView fields and its UIClick handler to the inflated
 * layout through ButterKnife. The constructor fills four view fields. The countdown button id is
 * used both as a field and as a click source, so one lookup feeds both. Both click listeners are
 * debounced and forward to UIClick, which branches on the view id. unbind clears the fields and
 * listeners and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelCountdownActivity_ViewBinding implements Unbinder {
    private SmartPanelCountdownActivity target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View setCountDownBtnView;
    private View backView;

    @UiThread
    public SmartPanelCountdownActivity_ViewBinding(final SmartPanelCountdownActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.n8, "field 'deviceRecyclerView'", RecyclerView.class);
        target.tvCountDownTime = Utils.findRequiredViewAsType(source, R.id.awj, "field 'tvCountDownTime'", TextView.class);
        // One lookup serves both the setCountDownBtn field and the click listener; castView then
        // checks that the view is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.anh, "field 'setCountDownBtn' and method 'UIClick'");
        target.setCountDownBtn = Utils.castView(view, R.id.anh, "field 'setCountDownBtn'", RelativeLayout.class);
        setCountDownBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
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
        SmartPanelCountdownActivity target = this.target;
        // Thrown on a repeated unbind, since the first call nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.deviceRecyclerView = null;
        target.tvCountDownTime = null;
        target.setCountDownBtn = null;

        setCountDownBtnView.setOnClickListener(null);
        setCountDownBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
