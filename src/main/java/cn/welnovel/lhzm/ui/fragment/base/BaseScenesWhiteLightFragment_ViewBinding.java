/*
 * Binds BaseScenesWhiteLightFragment's brightness bar into seekbarBrig and throws if the view is
 * missing. unbind clears the field, and a second unbind throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;

import com.hle.mankasmart.R;

public class BaseScenesWhiteLightFragment_ViewBinding implements Unbinder {
    private BaseScenesWhiteLightFragment target;

    @UiThread
    public BaseScenesWhiteLightFragment_ViewBinding(BaseScenesWhiteLightFragment target, View source) {
        this.target = target;

        target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseScenesWhiteLightFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekbarBrig = null;
    }
}
