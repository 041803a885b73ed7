/*
 * Binds the search page's two tab labels and its ViewPager into the activity, and routes clicks on
 * both tabs and on the scan view to onViewClicked. Each view given a listener is kept in a field
 * so unbind can remove that listener. Unbind also nulls the activity fields and throws if called
 * twice.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
    private SearchDeviceActivity target;

    private View viewAutoAdd;
    private View viewManualAdd;
    private View viewScanQrCode;

    @UiThread
    public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Each tab view is both a field and a click source, so it is looked up once and then cast
        // separately.
        view = Utils.findRequiredView(source, R.id.e3, "field 'autoAdd' and method 'onViewClicked'");
        target.autoAdd = Utils.castView(view, R.id.e3, "field 'autoAdd'", TextView.class);
        viewAutoAdd = view;
        // A click that follows another too quickly is ignored by DebouncingOnClickListener, so
        // rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a8k, "field 'manualAdd' and method 'onViewClicked'");
        target.manualAdd = Utils.castView(view, R.id.a8k, "field 'manualAdd'", TextView.class);
        viewManualAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewpage = Utils.findRequiredViewAsType(source, R.id.b6x, "field 'viewpage'", ViewPager.class);
        // The scan view has no field in the activity; it is kept here only so its listener can be
        // removed later.
        view = Utils.findRequiredView(source, R.id.al4, "method 'onViewClicked'");
        viewScanQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoAdd = null;
        target.manualAdd = null;
        target.viewpage = null;

        // Listeners are removed so these views no longer reference the activity after unbind.
        viewAutoAdd.setOnClickListener(null);
        viewAutoAdd = null;
        viewManualAdd.setOnClickListener(null);
        viewManualAdd = null;
        viewScanQrCode.setOnClickListener(null);
        viewScanQrCode = null;
    }
}
