/*
 * Connects a SocketCountdownFragment to the views of its layout, routes clicks on three of them to
 * the fragment's UIClick method, and undoes both on unbind. The constructor looks up each view by
 * id in the given root and fills the matching fragment field. It keeps the three clickable views
 * in its own fields so unbind can detach their listeners. unbind clears the fragment's fields and
 * those listeners, and it may run only once per binding.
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

public class SocketCountdownFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which is how a second unbind call is detected.
     */
    private SocketCountdownFragment target;
    /**
     * Clickable views are kept apart from the typed fragment fields so their listeners can still
     * be removed after the fragment fields are nulled.
     */
    private View viewOpenCheckBox;
    private View viewCloseCheckBox;
    private View viewStartTime;

    @UiThread
    public SocketCountdownFragment_ViewBinding(final SocketCountdownFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted string names the field in that error.
        target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.uc, "field 'hourWheelView'", WheelView.class);
        target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.a9w, "field 'minuteWheelView'", WheelView.class);
        target.llySelectTime = Utils.findRequiredViewAsType(source, R.id.a7t, "field 'llySelectTime'", LinearLayout.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.l_, "field 'countdownView'", CountdownView.class);
        target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.axh, "field 'tvDeviceStatus'", TextView.class);
        // Looked up untyped first and then cast, so one reference serves both as the fragment's
        // CheckBox field and as the holder of the click listener.
        viewOpenCheckBox = Utils.findRequiredView(source, R.id.abp, "field 'openCheckBox' and method 'UIClick'");
        target.openCheckBox = Utils.castView(viewOpenCheckBox, R.id.abp, "field 'openCheckBox'", CheckBox.class);
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap reaches UIClick once.
        viewOpenCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        viewCloseCheckBox = Utils.findRequiredView(source, R.id.k0, "field 'closeCheckBox' and method 'UIClick'");
        target.closeCheckBox = Utils.castView(viewCloseCheckBox, R.id.k0, "field 'closeCheckBox'", CheckBox.class);
        viewCloseCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        viewStartTime = Utils.findRequiredView(source, R.id.a0h, "field 'ivStartTime' and method 'UIClick'");
        target.ivStartTime = Utils.castView(viewStartTime, R.id.a0h, "field 'ivStartTime'", ImageView.class);
        viewStartTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'tvStartTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocketCountdownFragment target = this.target;
        // A second unbind fails here instead of silently nulling fields that are already cleared.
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

        // Listeners are removed because the anonymous listener classes hold the fragment, which
        // would otherwise stay reachable from the views.
        viewOpenCheckBox.setOnClickListener(null);
        viewOpenCheckBox = null;
        viewCloseCheckBox.setOnClickListener(null);
        viewCloseCheckBox = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
    }
}
