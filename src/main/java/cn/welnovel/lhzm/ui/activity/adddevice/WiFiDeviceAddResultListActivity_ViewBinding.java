/*
 * Binds WiFiDeviceAddResultListActivity's list, count text, guide text and next button from the
 * given view. It forwards debounced clicks on aau to onViewClicked. unbind reverses this once: it
 * clears the four fields and detaches the single listener, and it throws if called a second time.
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

public class WiFiDeviceAddResultListActivity_ViewBinding implements Unbinder {
    private WiFiDeviceAddResultListActivity target;

    private View nextView;

    @UiThread
    public WiFiDeviceAddResultListActivity_ViewBinding(final WiFiDeviceAddResultListActivity target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.tvSuccessNumber = Utils.findRequiredViewAsType(source, R.id.b3b, "field 'tvSuccessNumber'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.ayv, "field 'tvGuide'", TextView.class);
        // The string passed here names both the field and the method in the error thrown when aau
        // is missing.
        view = Utils.findRequiredView(source, R.id.aau, "field 'next' and method 'onViewClicked'");
        target.next = Utils.castView(view, R.id.aau, "field 'next'", TextView.class);
        // nextView is the same view as target.next. It is kept here so the listener can still be
        // cleared after unbind has nulled the activity's field.
        nextView = view;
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
        WiFiDeviceAddResultListActivity target = this.target;
        // Guards against a second unbind; the first one leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.tvSuccessNumber = null;
        target.tvGuide = null;
        target.next = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
