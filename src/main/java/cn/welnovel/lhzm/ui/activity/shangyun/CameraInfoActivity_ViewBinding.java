/*
 * Connects a CameraInfoActivity to its layout. The constructor looks up eight required text views
 * by id and assigns them to the activity's fields, so a missing or wrongly typed view throws at
 * once with the quoted field name. The toolbar item au5 is wired to UIClick, which the activity
 * turns into onBackPressed. unbind clears the fields and that one listener and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraInfoActivity_ViewBinding implements Unbinder {
    private CameraInfoActivity target;

    /**
     * Only this view carries a listener, so it is the only view reference the binding keeps for
     * itself.
     */
    private View toolbarBackView;

    @UiThread
    public CameraInfoActivity_ViewBinding(final CameraInfoActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.axb, "field 'tvDeviceModel'", TextView.class);
        target.tvDeviceManufacturer = Utils.findRequiredViewAsType(source, R.id.ax9, "field 'tvDeviceManufacturer'", TextView.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.ax7, "field 'tvDeviceId'", TextView.class);
        target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.ayf, "field 'tvFirmwareVersion'", TextView.class);
        target.tvDeviceWifiMacAddress = Utils.findRequiredViewAsType(source, R.id.axk, "field 'tvDeviceWifiMacAddress'", TextView.class);
        target.tvHlCode = Utils.findRequiredViewAsType(source, R.id.az5, "field 'tvHlCode'", TextView.class);
        target.tvCct = Utils.findRequiredViewAsType(source, R.id.avp, "field 'tvCct'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        toolbarBackView = view;
        // The debouncing listener swallows a second tap that arrives before the first has been
        // handled, so back runs once per quick double tap.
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
        CameraInfoActivity target = this.target;
        // Clearing target after copying it makes any later unbind throw instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvDeviceModel = null;
        target.tvDeviceManufacturer = null;
        target.tvDeviceId = null;
        target.tvFirmwareVersion = null;
        target.tvDeviceWifiMacAddress = null;
        target.tvHlCode = null;
        target.tvCct = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
