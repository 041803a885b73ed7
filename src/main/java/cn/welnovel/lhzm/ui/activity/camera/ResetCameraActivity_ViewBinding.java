/*
 * Binds ResetCameraActivity's step texts, step images and next row from the inflated layout, and
 * routes clicks on the next button into onViewClicked. unbind clears the fields and detaches the
 * listener, and a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Keeps the target until unbind so the click listener can forward to it.
 */
public class ResetCameraActivity_ViewBinding implements Unbinder {
    private ResetCameraActivity target;

    /**
     * The next button has no field on the activity, so this is the only reference unbind can use
     * to detach its listener.
     */
    private View viewNext;

    /**
     * Each field lookup throws if its id is missing from the layout.
     */
    @UiThread
    public ResetCameraActivity_ViewBinding(ResetCameraActivity target, View source) {
        this.target = target;

        View view;
        target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.b39, "field 'tvStep1'", TextView.class);
        target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.b3_, "field 'tvStep2'", TextView.class);
        target.ivStep1 = Utils.findRequiredViewAsType(source, R.id.a0k, "field 'ivStep1'", ImageView.class);
        target.ivStep2 = Utils.findRequiredViewAsType(source, R.id.a0l, "field 'ivStep2'", ImageView.class);
        target.llyNext = Utils.findRequiredViewAsType(source, R.id.a7l, "field 'llyNext'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.aau, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The target is nulled before the fields, so a repeat call fails at the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        ResetCameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStep1 = null;
        target.tvStep2 = null;
        target.ivStep1 = null;
        target.ivStep2 = null;
        target.llyNext = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
