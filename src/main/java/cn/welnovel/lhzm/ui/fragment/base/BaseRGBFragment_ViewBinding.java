/*
 * Connects a BaseRGBFragment's annotated view fields to views found in its inflated layout and
 * sends clicks on the pick-color image to the fragment's onViewClicked. The constructor does every
 * lookup and installs the listener. unbind undoes both. It works once per binding, and a second
 * call throws.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.colorpicker.ColorPickerView;

import com.hle.mankasmart.R;

public class BaseRGBFragment_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, so a null value here marks a binding that has already been
     * cleared.
     */
    private BaseRGBFragment target;
    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View viewPickColor;

    @UiThread
    public BaseRGBFragment_ViewBinding(final BaseRGBFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks this id. The description string is used in
        // that error message.
        View view = Utils.findRequiredView(source, R.id.z8, "field 'ivPickColor' and method 'onViewClicked'");
        target.ivPickColor = Utils.castView(view, R.id.z8, "field 'ivPickColor'", ImageView.class);
        viewPickColor = view;
        // The debouncing listener suppresses rapid repeated taps, so a quick double tap does not
        // call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.colorBlockListViewFix = Utils.findRequiredViewAsType(source, R.id.ka, "field 'colorBlockListViewFix'", ColorBlockListView.class);
        target.colorBlockListViewVary = Utils.findRequiredViewAsType(source, R.id.kb, "field 'colorBlockListViewVary'", ColorBlockListView.class);
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.kd, "field 'colorPickerView'", ColorPickerView.class);
        target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
        target.bottomModule = Utils.findRequiredViewAsType(source, R.id.ex, "field 'bottomModule'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.a3i, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copy to a local first so the field can be cleared before the target's fields are nulled.
        // A repeated unbind then fails on the null check.
        BaseRGBFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivPickColor = null;
        target.colorBlockListViewFix = null;
        target.colorBlockListViewVary = null;
        target.colorPickerView = null;
        target.seekbarBrig = null;
        target.bottomModule = null;
        target.llContent = null;
        // Detaching the listener drops the anonymous class's reference to the fragment, so the
        // view no longer keeps it alive.
        this.viewPickColor.setOnClickListener(null);
        this.viewPickColor = null;
    }
}
