/*
 * Binds the device-naming screen's list and both buttons to ModifyDeviceNameActivity, and removes
 * them on unbind. The next button and the done button both call onViewClicked, which switches on
 * the view id, so the ids bound here must match the cases there. The binding keeps both button
 * views so that unbind can detach their listeners.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ModifyDeviceNameActivity_ViewBinding implements Unbinder {
    private ModifyDeviceNameActivity target;

    private View nextView;

    private View doneView;

    /**
     * Utils.findRequiredView throws if any of the three ids is missing. Clicks pass through
     * DebouncingOnClickListener, so quick repeats are dropped.
     */
    @UiThread
    public ModifyDeviceNameActivity_ViewBinding(final ModifyDeviceNameActivity target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.aau, "method 'onViewClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.w9, "method 'onViewClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears the list field and detaches both listeners; a second call throws because target is
     * already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ModifyDeviceNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;

        nextView.setOnClickListener(null);
        nextView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
