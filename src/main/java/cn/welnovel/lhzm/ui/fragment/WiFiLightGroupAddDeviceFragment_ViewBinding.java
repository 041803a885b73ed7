/*
 * Binds WiFiLightGroupAddDeviceFragment's device list and add button from an inflated layout, and
 * routes add-button taps to UIClick through a debouncing listener. Utils fails if either required
 * view is missing or has the wrong type. unbind clears both fields and the listener, and it may be
 * called only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class WiFiLightGroupAddDeviceFragment_ViewBinding implements Unbinder {
    private WiFiLightGroupAddDeviceFragment target;

    private View addBtnView;

    @UiThread
    public WiFiLightGroupAddDeviceFragment_ViewBinding(final WiFiLightGroupAddDeviceFragment target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cj, "field 'addBtn' and method 'UIClick'");
        target.addBtn = Utils.castView(view, R.id.cj, "field 'addBtn'", TextView.class);
        // Stored so unbind can still reach the button after target.addBtn is nulled.
        addBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.UIClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiLightGroupAddDeviceFragment target = this.target;
        // Throws on a repeat call because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.addBtn = null;

        // Detaching the listener drops the anonymous class's reference to the fragment.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
    }
}
