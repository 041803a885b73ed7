/*
 * Connects ScanQRCodeActivity's annotated fields to views found by id in the given source, and
 * routes clicks on the tvRight view to UIClick through a debouncing listener. unbind reverses this
 * by clearing the fields and the listener, and it may run only once.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
    private ScanQRCodeActivity target;

    private View tvRightView;

    @UiThread
    public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.zp, "field 'mIvRight'", ImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.b4b, "field 'mTvTip'", TextView.class);
        // One lookup serves both the field and the click handler; the view is kept in tvRightView
        // so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'UIClick'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        tvRightView = view;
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
        ScanQRCodeActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvRight = null;
        target.mTvTip = null;
        target.tvRight = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
