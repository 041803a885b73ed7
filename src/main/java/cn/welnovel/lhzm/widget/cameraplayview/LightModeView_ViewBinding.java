/*
 * Binds LightModeView's fourteen view fields to views under a source view and sends taps on the
 * open-time and close-time buttons to UIClick. The constructor looks up each view by id and throws
 * if one is missing or of the wrong type; unbind nulls the same fields and removes both click
 * listeners, and works only once per binding.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.jaygoo.widget.RangeSeekBar;

public class LightModeView_ViewBinding implements Unbinder {
    private LightModeView target;

    /**
     * Held so unbind can remove the listeners after the target's fields are already nulled.
     */
    private View openLightBtnClickView;
    private View closeLightBtnClickView;

    @UiThread
    public LightModeView_ViewBinding(final LightModeView target, View source) {
        this.target = target;

        target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.b0t, "field 'tvOpenTime'", TextView.class);
        // The button is fetched once and serves both as a field and as a click source; castView
        // checks that it is a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.aii, "field 'rlOpenLightBtn' and method 'UIClick'");
        target.rlOpenLightBtn = Utils.castView(view, R.id.aii, "field 'rlOpenLightBtn'", RelativeLayout.class);
        openLightBtnClickView = view;
        // Both buttons share UIClick, which switches on the clicked id; the debouncing listener
        // drops repeat taps that come before it re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.avv, "field 'tvCloseTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agx, "field 'rlCloseLightBtn' and method 'UIClick'");
        target.rlCloseLightBtn = Utils.castView(view, R.id.agx, "field 'rlCloseLightBtn'", RelativeLayout.class);
        closeLightBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.f7, "field 'brightnessSeekBar'", RangeSeekBar.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.avg, "field 'tvBrightness'", TextView.class);
        target.colorTempSeekBar = Utils.findRequiredViewAsType(source, R.id.kh, "field 'colorTempSeekBar'", SeekBar.class);
        target.tvColorTemp = Utils.findRequiredViewAsType(source, R.id.aw4, "field 'tvColorTemp'", TextView.class);

        target.delayTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.mi, "field 'delayTimeSeekBar'", SeekBar.class);
        target.tvDelayTime = Utils.findRequiredViewAsType(source, R.id.awu, "field 'tvDelayTime'", TextView.class);

        // line1 and line2 are bound as plain View, so no type check is made on them.
        target.line1 = Utils.findRequiredView(source, butterknife.R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.a2d, "field 'line2'");

        target.delayTimeHint = Utils.findRequiredViewAsType(source, R.id.mh, "field 'delayTimeHint'", TextView.class);
        target.llDelayTime = Utils.findRequiredViewAsType(source, R.id.a3n, "field 'llDelayTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightModeView target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOpenTime = null;
        target.rlOpenLightBtn = null;
        target.tvCloseTime = null;
        target.rlCloseLightBtn = null;
        target.brightnessSeekBar = null;
        target.tvBrightness = null;
        target.colorTempSeekBar = null;
        target.tvColorTemp = null;
        target.delayTimeSeekBar = null;
        target.tvDelayTime = null;
        target.line1 = null;
        target.line2 = null;
        target.delayTimeHint = null;
        target.llDelayTime = null;

        // Detaching the listeners drops the anonymous classes' hold on the target.
        openLightBtnClickView.setOnClickListener(null);
        openLightBtnClickView = null;

        closeLightBtnClickView.setOnClickListener(null);
        closeLightBtnClickView = null;
    }
}
