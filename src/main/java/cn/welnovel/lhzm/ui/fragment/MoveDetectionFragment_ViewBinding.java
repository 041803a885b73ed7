/*
 * Binds views from an inflated layout into a MoveDetectionFragment's fields and sends clicks from
 * three of them to the fragment's UIClick method. The constructor looks up each view by id, casts
 * it to the field's type, and attaches a debouncing click listener where a click handler is
 * wanted. The three clickable views are also kept in this class, so unbind can detach their
 * listeners after it has nulled the fragment's fields. unbind can run only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.dropdownview.DropdownButton;
import cn.welnovel.lhzm.widget.dropdownview.DropdownListView;

import com.hle.mankasmart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoveDetectionFragment_ViewBinding implements Unbinder {
    private MoveDetectionFragment target;

    /**
     * Each clickable view is held here so unbind can still reach it after the target's fields are
     * nulled; the R.id.k1 view has no field on the target at all.
     */
    private View viewMoveDateBtn;

    @UiThread
    public MoveDetectionFragment_ViewBinding(final MoveDetectionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and puts the description
        // string into the error message.
        view = Utils.findRequiredView(source, R.id.a_v, "field 'moveDateBtn' and method 'UIClick'");
        target.moveDateBtn = Utils.castView(view, R.id.a_v, "field 'moveDateBtn'", DropdownButton.class);
        viewMoveDateBtn = view;
        // Every click listener forwards to the same UIClick method, which has to tell the views
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.moveDetectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_x, "field 'moveDetectionRecyclerView'", RecyclerView.class);
        target.deviceRefresh = Utils.findRequiredViewAsType(source, R.id.n9, "field 'deviceRefresh'", SmartRefreshLayout.class);
        target.mask = Utils.findRequiredView(source, R.id.a8u, "field 'mask'");
        target.dropdownCalendarView = Utils.findRequiredViewAsType(source, R.id.nx, "field 'dropdownCalendarView'", DropdownListView.class);
        view = Utils.findRequiredView(source, R.id.b1m, "field 'tvRemainingTime' and method 'UIClick'");
        target.tvRemainingTime = Utils.castView(view, R.id.b1m, "field 'tvRemainingTime'", TextView.class);
        viewRemainingTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.rlCloudServiceRemainingTimeHint = Utils.findRequiredViewAsType(source, R.id.agz, "field 'rlCloudServiceRemainingTimeHint'", RelativeLayout.class);
        // This view has no fragment field, so viewK1 is its only reference and the only way to
        // clear its listener later.
        view = Utils.findRequiredView(source, R.id.k1, "method 'UIClick'");
        viewK1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    private View viewRemainingTime;

    private View viewK1;

    @Override
    @CallSuper
    public void unbind() {
        MoveDetectionFragment target = this.target;
        // A second unbind call fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moveDateBtn = null;
        target.moveDetectionRecyclerView = null;
        target.deviceRefresh = null;
        target.mask = null;
        target.dropdownCalendarView = null;
        target.tvRemainingTime = null;
        target.rlCloudServiceRemainingTimeHint = null;

        // Clearing the listeners drops the anonymous classes, and with them their captured
        // reference to the fragment.
        viewMoveDateBtn.setOnClickListener(null);
        viewMoveDateBtn = null;
        viewRemainingTime.setOnClickListener(null);
        viewRemainingTime = null;
        viewK1.setOnClickListener(null);
        viewK1 = null;
    }
}
