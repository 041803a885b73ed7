/*
 * Binds the views of a BaseModeView layout to its fields and routes clicks on the two time buttons
 * to UIClick; unbind reverses every binding. Each lookup requires its view, so a layout missing
 * one of these ids fails during construction.
 */
package cn.welnovel.lhzm.widget.InductorLampView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;

import com.hle.mankasmart.R;

public class BaseModeView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw IllegalStateException.
     */
    private BaseModeView target;

    /**
     * The two button views are kept here so unbind can remove their click listeners after the
     * target's fields are set to null.
     */
    private View openLightBtnView;
    private View closeLightBtnView;

    @UiThread
    public BaseModeView_ViewBinding(final BaseModeView target, View source) {
        this.target = target;

        View view;
        target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.b0t, "field 'tvOpenTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aii, "field 'rlOpenLightBtn' and method 'UIClick'");
        // castView checks that the found view is a RelativeLayout before it is stored.
        target.rlOpenLightBtn = Utils.castView(view, R.id.aii, "field 'rlOpenLightBtn'", RelativeLayout.class);
        openLightBtnView = view;
        // The debouncing listener ignores clicks arriving in quick succession, so one burst of
        // taps reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.avv, "field 'tvCloseTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agx, "field 'rlCloseLightBtn' and method 'UIClick'");
        target.rlCloseLightBtn = Utils.castView(view, R.id.agx, "field 'rlCloseLightBtn'", RelativeLayout.class);
        closeLightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        target.tvDelayTime = Utils.findRequiredViewAsType(source, R.id.awu, "field 'tvDelayTime'", TextView.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.avg, "field 'tvBrightness'", TextView.class);
        target.tvColorTemp = Utils.findRequiredViewAsType(source, R.id.aw4, "field 'tvColorTemp'", TextView.class);
        target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.mi, "field 'delaySeekBar'", SeekBarRelativeLayout.class);
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.f7, "field 'brightnessSeekBar'", SeekBarRelativeLayout.class);
        target.colorTempSeekBar = Utils.findRequiredViewAsType(source, R.id.kh, "field 'colorTempSeekBar'", SeekBarRelativeLayout.class);
    }

    /**
     * Sets every bound field to null and detaches both click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseModeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOpenTime = null;
        target.rlOpenLightBtn = null;
        target.tvCloseTime = null;
        target.rlCloseLightBtn = null;
        target.tvDelayTime = null;
        target.tvBrightness = null;
        target.tvColorTemp = null;
        target.delaySeekBar = null;
        target.brightnessSeekBar = null;
        target.colorTempSeekBar = null;

        openLightBtnView.setOnClickListener(null);
        openLightBtnView = null;
        closeLightBtnView.setOnClickListener(null);
        closeLightBtnView = null;
    }
}
