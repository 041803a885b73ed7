/*
 * Connects CameraStartupActivity to its layout. It stores the toolbar title in the activity's
 * field and routes clicks from three buttons to the activity's single UIClick method: back, camera
 * reset and Wi-Fi configuration. UIClick then tells them apart by view id. unbind clears the field
 * and removes each listener, and it may run only once.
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

public class CameraStartupActivity_ViewBinding implements Unbinder {
    private CameraStartupActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener.
     */
    private View backView;
    private View resetCameraView;
    private View configureWifiView;

    @UiThread
    public CameraStartupActivity_ViewBinding(final CameraStartupActivity target, View source) {
        this.target = target;

        // One variable is reused for each view in turn; its value is saved to the matching field
        // before the next lookup.
        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        // All three buttons share the same debouncing pattern, which drops rapid repeat taps
        // before UIClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hb, "method 'UIClick'");
        resetCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.km, "method 'UIClick'");
        configureWifiView = view;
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
        CameraStartupActivity target = this.target;
        // Calling unbind twice throws, since target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        // Removing the listeners keeps the detached views from calling back into a destroyed
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        resetCameraView.setOnClickListener(null);
        resetCameraView = null;
        configureWifiView.setOnClickListener(null);
        configureWifiView = null;
    }
}
