/*
 * Fills SmartSocketInfoActivity's six text fields from views found by id in the source view, and
 * sends clicks on the back view to UIClick. A missing or wrongly typed view makes the constructor
 * throw, so the layout must contain every one of them. unbind clears the fields and the one stored
 * click listener, and throws if called a second time.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartSocketInfoActivity_ViewBinding implements Unbinder {
    private SmartSocketInfoActivity target;

    private View view2131298399;

    @UiThread
    public SmartSocketInfoActivity_ViewBinding(final SmartSocketInfoActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.axb, "field 'tvDeviceModel'", TextView.class);
        target.tvDeviceManufacturer = Utils.findRequiredViewAsType(source, R.id.ax9, "field 'tvDeviceManufacturer'", TextView.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.ax7, "field 'tvDeviceId'", TextView.class);
        target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.ayf, "field 'tvFirmwareVersion'", TextView.class);
        target.tvDeviceMacAddress = Utils.findRequiredViewAsType(source, R.id.ax8, "field 'tvDeviceMacAddress'", TextView.class);
        // The back view is not stored on the activity. It is kept here only so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        view2131298399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartSocketInfoActivity target = this.target;
        // After the first unbind, target is null, so a repeated call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvDeviceModel = null;
        target.tvDeviceManufacturer = null;
        target.tvDeviceId = null;
        target.tvFirmwareVersion = null;
        target.tvDeviceMacAddress = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        view2131298399.setOnClickListener(null);
        view2131298399 = null;
    }
}
