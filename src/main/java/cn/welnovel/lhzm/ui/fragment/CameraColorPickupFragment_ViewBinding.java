/*
 * Binds CameraColorPickupFragment's texture view and colour circle from the layout in the
 * constructor, and clears both fields in unbind, which throws if called a second time.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraColorPickupFragment_ViewBinding implements Unbinder {
    private CameraColorPickupFragment target;

    @UiThread
    public CameraColorPickupFragment_ViewBinding(CameraColorPickupFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a layout missing either id fails here with an
        // IllegalStateException naming the field.
        target.textureView = Utils.findRequiredViewAsType(source, R.id.asc, "field 'textureView'", TextureView.class);
        target.circular = Utils.findRequiredView(source, R.id.jm, "field 'circular'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraColorPickupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textureView = null;
        target.circular = null;
    }
}
