/*
 * Connects GatewaySetupActivity's views and sends clicks on six of them to its single UIClick
 * method, which switches on the view id. The constructor looks up ten fields plus the popup-menu
 * trigger, and it requires each view to exist with the expected type. It attaches a click listener
 * that ignores rapid repeats to every clickable one. unbind clears the fields and listeners and
 * may run only once.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

public class GatewaySetupActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field first, so finding it null on a later call shows the bindings are
     * gone and makes that call throw.
     */
    private GatewaySetupActivity target;
    private View deviceNameBtnView;
    private View deviceInfoBtnView;
    private View timeZoneBtnView;
    private View indicatorSwitchView;
    private View deviceUpdateBtnView;
    /**
     * Keeps the afr view, which only opens the popup menu and has no activity field, so its
     * listener can still be removed in unbind.
     */
    private View clickOnlyView;

    @UiThread
    public GatewaySetupActivity_ViewBinding(final GatewaySetupActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout without any of these views fails here rather than later in the activity.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ah9, "field 'rlDeviceNameBtn' and method 'UIClick'");
        target.rlDeviceNameBtn = Utils.castView(view, R.id.ah9, "field 'rlDeviceNameBtn'", RelativeLayout.class);
        deviceNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ah8, "field 'rlDeviceInfoBtn' and method 'UIClick'");
        target.rlDeviceInfoBtn = Utils.castView(view, R.id.ah8, "field 'rlDeviceInfoBtn'", RelativeLayout.class);
        deviceInfoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvTimeZoneName = Utils.findRequiredViewAsType(source, R.id.b3y, "field 'tvTimeZoneName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aju, "field 'rlTimeZoneBtn' and method 'UIClick'");
        target.rlTimeZoneBtn = Utils.castView(view, R.id.aju, "field 'rlTimeZoneBtn'", RelativeLayout.class);
        timeZoneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The indicator switch is both a stored field and a click target. A click goes to UIClick,
        // which starts its loading state and sends the toggled value.
        view = Utils.findRequiredView(source, R.id.v_, "field 'indicatorSwitch' and method 'UIClick'");
        target.indicatorSwitch = Utils.castView(view, R.id.v_, "field 'indicatorSwitch'", SettingDeviceButton.class);
        indicatorSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // These three views are only stored for the activity to update. Clicks on them are not
        // handled here.
        target.rlIndicatorBtn = Utils.findRequiredViewAsType(source, R.id.ahx, "field 'rlIndicatorBtn'", RelativeLayout.class);
        target.ivUpgradeArrowRight = Utils.findRequiredViewAsType(source, R.id.a1a, "field 'ivUpgradeArrowRight'", ImageView.class);
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.a3w, "field 'llDeviceUpdateBtn' and method 'UIClick'");
        target.llDeviceUpdateBtn = Utils.castView(view, R.id.a3w, "field 'llDeviceUpdateBtn'", RelativeLayout.class);
        deviceUpdateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // This listener is what opens the popup with the device-removal action.
        view = Utils.findRequiredView(source, R.id.afr, "method 'UIClick'");
        clickOnlyView = view;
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
        GatewaySetupActivity target = this.target;
        // Prevents a second unbind, because the view fields below would already be null and
        // detaching their listeners would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so code that uses them
        // after unbind would hit null.
        target.tvDeviceName = null;
        target.rlDeviceNameBtn = null;
        target.rlDeviceInfoBtn = null;
        target.tvTimeZoneName = null;
        target.rlTimeZoneBtn = null;
        target.indicatorSwitch = null;
        target.rlIndicatorBtn = null;
        target.ivUpgradeArrowRight = null;
        target.hintUpdateImg = null;
        target.llDeviceUpdateBtn = null;

        // Each listener captures the activity, so detaching them stops the views from keeping it
        // reachable.
        deviceNameBtnView.setOnClickListener(null);
        deviceNameBtnView = null;
        deviceInfoBtnView.setOnClickListener(null);
        deviceInfoBtnView = null;
        timeZoneBtnView.setOnClickListener(null);
        timeZoneBtnView = null;
        indicatorSwitchView.setOnClickListener(null);
        indicatorSwitchView = null;
        deviceUpdateBtnView.setOnClickListener(null);
        deviceUpdateBtnView = null;
        clickOnlyView.setOnClickListener(null);
        clickOnlyView = null;
    }
}
