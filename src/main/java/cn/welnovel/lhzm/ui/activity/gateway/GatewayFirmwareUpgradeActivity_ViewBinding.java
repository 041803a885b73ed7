/*
 * Connects the firmware upgrade screen's views to GatewayFirmwareUpgradeActivity and sends clicks
 * on three views to its UIClick method. The constructor finds each view, stores it on the activity
 * and attaches click listeners that ignore rapid repeats. unbind undoes this and may run only
 * once, because a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class GatewayFirmwareUpgradeActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field first, so a null target means the bindings have already been
     * released.
     */
    private GatewayFirmwareUpgradeActivity target;
    private View upgradeButView;
    private View reUpgradeBtnView;
    /**
     * Keeps the view with id w8, which has a click handler but no field on the activity, so that
     * unbind can still detach its listener.
     */
    private View clickOnlyView;

    @UiThread
    public GatewayFirmwareUpgradeActivity_ViewBinding(final GatewayFirmwareUpgradeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view has a different
        // type, so the layout must contain every one of these views.
        target.iconUpgrade = Utils.findRequiredViewAsType(source, R.id.ul, "field 'iconUpgrade'", ImageView.class);
        target.iconUpgrading = Utils.findRequiredViewAsType(source, R.id.um, "field 'iconUpgrading'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.b38, "field 'tvStatus'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.awz, "field 'tvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b5r, "field 'upgradeBut' and method 'UIClick'");
        target.upgradeBut = Utils.castView(view, R.id.b5r, "field 'upgradeBut'", TextView.class);
        upgradeButView = view;
        // All three listeners call the same UIClick, which tells the views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.af6, "field 'reUpgradeBtn' and method 'UIClick'");
        target.reUpgradeBtn = Utils.castView(view, R.id.af6, "field 'reUpgradeBtn'", TextView.class);
        reUpgradeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.w8, "method 'UIClick'");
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
        GatewayFirmwareUpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconUpgrade = null;
        target.iconUpgrading = null;
        target.tvStatus = null;
        target.tvDescription = null;
        target.upgradeBut = null;
        target.reUpgradeBtn = null;

        // Each anonymous listener holds the activity, so removing the listeners stops the views
        // from keeping it reachable after unbind.
        upgradeButView.setOnClickListener(null);
        upgradeButView = null;
        reUpgradeBtnView.setOnClickListener(null);
        reUpgradeBtnView = null;
        clickOnlyView.setOnClickListener(null);
        clickOnlyView = null;
    }
}
