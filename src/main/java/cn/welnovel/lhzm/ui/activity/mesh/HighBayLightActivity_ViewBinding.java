/*
 * Binds HighBayLightActivity's views in the way Butter Knife does. The constructor fills eleven
 * activity fields: four MeshModeView items, the status and device texts, the lamp image, its
 * background layout and the update image. One further view sends debounced clicks to the
 * activity's UIClick method. unbind clears those fields, removes the listener and can run only
 * once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.MeshModeView;

import com.hle.mankasmart.R;

public class HighBayLightActivity_ViewBinding implements Unbinder {
    private HighBayLightActivity target;

    /**
     * This is the only clickable view; it is kept so unbind can remove its listener.
     */
    private View viewUiClick;

    @UiThread
    public HighBayLightActivity_ViewBinding(final HighBayLightActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the named class,
        // and the message names the field.
        target.modeViewAuto = Utils.findRequiredViewAsType(source, R.id.a__, "field 'modeViewAuto'", MeshModeView.class);
        target.modeViewManual = Utils.findRequiredViewAsType(source, R.id.a_a, "field 'modeViewManual'", MeshModeView.class);
        target.modeViewMicro = Utils.findRequiredViewAsType(source, R.id.a_b, "field 'modeViewMicro'", MeshModeView.class);
        target.modeViewTimer = Utils.findRequiredViewAsType(source, R.id.a_c, "field 'modeViewTimer'", MeshModeView.class);
        target.tvInductorLampStatus2 = Utils.findRequiredViewAsType(source, R.id.azd, "field 'tvInductorLampStatus2'", TextView.class);
        target.tvInductorLampStatus = Utils.findRequiredViewAsType(source, R.id.azc, "field 'tvInductorLampStatus'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.ivInductorLamp = Utils.findRequiredViewAsType(source, R.id.yg, "field 'ivInductorLamp'", ImageView.class);
        target.llyInductorLampBg = Utils.findRequiredViewAsType(source, R.id.a7b, "field 'llyInductorLampBg'", LinearLayout.class);
        target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.axj, "field 'tvDeviceTime'", TextView.class);
        target.updateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'updateImg'", ImageView.class);
        // Only this view gets a click listener; none of the eleven bound fields above gets one.
        view = Utils.findRequiredView(source, R.id.z1, "method 'UIClick'");
        viewUiClick = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread has run, so a quick double tap calls UIClick once.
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
        HighBayLightActivity target = this.target;
        // A repeated unbind fails here instead of running into the null listener view below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeViewAuto = null;
        target.modeViewManual = null;
        target.modeViewMicro = null;
        target.modeViewTimer = null;
        target.tvInductorLampStatus2 = null;
        target.tvInductorLampStatus = null;
        target.tvDeviceName = null;
        target.ivInductorLamp = null;
        target.llyInductorLampBg = null;
        target.tvDeviceTime = null;
        target.updateImg = null;

        // The listener holds the activity, so it is removed before the view reference is dropped.
        viewUiClick.setOnClickListener(null);
        viewUiClick = null;
    }
}
