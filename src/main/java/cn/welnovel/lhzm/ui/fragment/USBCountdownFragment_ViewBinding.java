/*
 * Connects USBCountdownFragment to its inflated layout: the constructor looks up each annotated
 * view by id, checks its type, stores it in the fragment and wires the two check boxes and the
 * start image to UIClick. unbind reverses this and may run only once, after the constructor.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.WheelView;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;

public class USBCountdownFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    private USBCountdownFragment target;

    /**
     * Clickable views kept so unbind can remove their listeners after the fragment fields are
     * cleared.
     */
    private View viewCloseCheckBox;
    private View viewOpenCheckBox;
    private View viewStartTime;

    @UiThread
    public USBCountdownFragment_ViewBinding(final USBCountdownFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.uc, "field 'hourWheelView'", WheelView.class);
        target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.a9w, "field 'minuteWheelView'", WheelView.class);
        target.llySelectTime = Utils.findRequiredViewAsType(source, R.id.a7t, "field 'llySelectTime'", LinearLayout.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.l_, "field 'countdownView'", CountdownView.class);
        target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.axh, "field 'tvDeviceStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.abp, "field 'openCheckBox' and method 'UIClick'");
        target.openCheckBox = Utils.castView(view, R.id.abp, "field 'openCheckBox'", CheckBox.class);
        viewOpenCheckBox = view;
        // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a
        // fast double tap does not call UIClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.k0, "field 'closeCheckBox' and method 'UIClick'");
        target.closeCheckBox = Utils.castView(view, R.id.k0, "field 'closeCheckBox'", CheckBox.class);
        viewCloseCheckBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a0h, "field 'ivStartTime' and method 'UIClick'");
        target.ivStartTime = Utils.castView(view, R.id.a0h, "field 'ivStartTime'", ImageView.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'tvStartTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        USBCountdownFragment target = this.target;
        // A second call throws instead of failing later on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hourWheelView = null;
        target.minuteWheelView = null;
        target.llySelectTime = null;
        target.countdownView = null;
        target.tvDeviceStatus = null;
        target.openCheckBox = null;
        target.closeCheckBox = null;
        target.ivStartTime = null;
        target.tvStartTime = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // click callbacks.
        viewOpenCheckBox.setOnClickListener(null);
        viewOpenCheckBox = null;
        viewCloseCheckBox.setOnClickListener(null);
        viewCloseCheckBox = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
    }
}
