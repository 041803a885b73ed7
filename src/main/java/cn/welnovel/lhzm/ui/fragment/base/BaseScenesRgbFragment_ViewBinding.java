/*
 * Binds BaseScenesRgbFragment's colour picker and brightness bar from the given view, and the
 * constructor throws if either id is missing or has the wrong type. unbind clears both fields.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LinearColorPicker;

import com.hle.mankasmart.R;

public class BaseScenesRgbFragment_ViewBinding implements Unbinder {
    private BaseScenesRgbFragment target;

    @UiThread
    public BaseScenesRgbFragment_ViewBinding(BaseScenesRgbFragment target, View source) {
        this.target = target;

        target.colorPiclerRgb = Utils.findRequiredViewAsType(source, R.id.kf, "field 'colorPiclerRgb'", LinearColorPicker.class);
        target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseScenesRgbFragment target = this.target;
        // target is cleared on the first call, so any later unbind throws IllegalStateException
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorPiclerRgb = null;
        target.seekbarBrig = null;
    }
}
