/*
 * Butter Knife view binding for WiFiLightSetActivity. The constructor finds each needed view in
 * the inflated layout, assigns it to the activity's field and attaches a debouncing click listener
 * that forwards to UIClick. Views that only carry a click handler are kept in fields here so
 * unbind can detach their listeners. unbind clears the activity's view fields and every listener,
 * and a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the activity plus one reference per clickable view; those references exist so unbind can
 * remove the listeners.
 */
public class WiFiLightSetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private WiFiLightSetActivity target;
    private View viewDeviceInfo;
    private View viewDeviceUpdate;
    private View viewRemoveDevice;
    private View viewGroupManage;
    private View viewPowerState;
    private View viewDeviceName;
    private View viewBack;
    private View viewTimeZone;

    @UiThread
    public WiFiLightSetActivity_ViewBinding(final WiFiLightSetActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.tz, "field 'hintUpdateImg'", ImageView.class);
        // Views that are both activity fields and click targets are found once, cast to
        // RelativeLayout, stored and then given the listener.
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.ah8, "field 'rlDeviceInfoBtn' and method 'UIClick'");
        target.rlDeviceInfoBtn = Utils.castView(view, com.hle.mankasmart.R.id.ah8, "field 'rlDeviceInfoBtn'", RelativeLayout.class);
        viewDeviceInfo = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, so a fast double tap
        // reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.a3w, "field 'llDeviceUpdateBtn' and method 'UIClick'");
        target.llDeviceUpdateBtn = Utils.castView(view, com.hle.mankasmart.R.id.a3w, "field 'llDeviceUpdateBtn'", RelativeLayout.class);
        viewDeviceUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.afr, "field 'removeDeviceBtn' and method 'UIClick'");
        target.removeDeviceBtn = Utils.castView(view, com.hle.mankasmart.R.id.afr, "field 'removeDeviceBtn'", RelativeLayout.class);
        viewRemoveDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.tc, "field 'groupManage' and method 'UIClick'");
        target.groupManage = Utils.castView(view, com.hle.mankasmart.R.id.tc, "field 'groupManage'", RelativeLayout.class);
        viewGroupManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvGroupManage = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.ayt, "field 'tvGroupManage'", TextView.class);
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.adp, "field 'powerState' and method 'UIClick'");
        target.powerState = Utils.castView(view, com.hle.mankasmart.R.id.adp, "field 'powerState'", RelativeLayout.class);
        viewPowerState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvTimeZoneName = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.b3y, "field 'tvTimeZoneName'", TextView.class);
        // The name row, back button and time zone row have no field in the activity, so only the
        // listener is attached.
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.ah9, "method 'UIClick'");
        viewDeviceName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.au5, "method 'UIClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.aju, "method 'UIClick'");
        viewTimeZone = view;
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
        WiFiLightSetActivity target = this.target;
        // target is copied and then set to null before anything else, so a second unbind finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so it no longer holds the views.
        target.toolbarTitle = null;
        target.tvDeviceName = null;
        target.hintUpdateImg = null;
        target.rlDeviceInfoBtn = null;
        target.llDeviceUpdateBtn = null;
        target.removeDeviceBtn = null;
        target.groupManage = null;
        target.tvGroupManage = null;
        target.powerState = null;
        target.tvTimeZoneName = null;

        // Each stored view has its listener removed, since the listener captured the activity, and
        // then the reference is dropped.
        viewDeviceInfo.setOnClickListener(null);
        viewDeviceInfo = null;
        viewDeviceUpdate.setOnClickListener(null);
        viewDeviceUpdate = null;
        viewRemoveDevice.setOnClickListener(null);
        viewRemoveDevice = null;
        viewGroupManage.setOnClickListener(null);
        viewGroupManage = null;
        viewPowerState.setOnClickListener(null);
        viewPowerState = null;
        viewDeviceName.setOnClickListener(null);
        viewDeviceName = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTimeZone.setOnClickListener(null);
        viewTimeZone = null;
    }
}
