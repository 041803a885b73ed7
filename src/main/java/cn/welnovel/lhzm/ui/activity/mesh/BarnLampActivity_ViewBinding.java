/*
 * Connects a BarnLampActivity to its inflated layout. The constructor finds each required view by
 * id, casts it and stores it in the activity's fields, then gives seven views debouncing click
 * listeners that all call target.UIClick. UIClick has to tell those clicks apart by the view it
 * receives. The seven clicked views are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind works once: it clears every activity field and listener, and a
 * second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

/**
 * Binds the barn lamp screen's status, mode and timer views, and routes the back, settings,
 * light-time and mode-switch clicks to UIClick.
 */
public class BarnLampActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; unbind treats null here as the sign that the
     * bindings are already cleared.
     */
    private BarnLampActivity target;

    /**
     * The views given click listeners, named after their ids and kept only so that unbind can
     * remove those listeners again.
     */
    private View viewau5;
    private View viewz1;
    private View viewaii;
    private View viewagx;
    private View viewea;
    private View viewa8p;
    private View viewa_s;

    @UiThread
    public BarnLampActivity_ViewBinding(final BarnLampActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn, just before it is stored in its own field.
        View view;
        // findRequiredViewAsType throws, naming the field, when source lacks the id or the view is
        // not of the given class. The layout must therefore contain every id bound here.
        target.ivBarnLamp = Utils.findRequiredViewAsType(source, R.id.wa, "field 'ivBarnLamp'", ImageView.class);
        target.tvAutoColorTemp = Utils.findRequiredViewAsType(source, R.id.av7, "field 'tvAutoColorTemp'", TextView.class);
        target.tvManualColorTemp = Utils.findRequiredViewAsType(source, R.id.b00, "field 'tvManualColorTemp'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.tvBarnLampTimerStatus = Utils.findRequiredViewAsType(source, R.id.avb, "field 'tvBarnLampTimerStatus'", TextView.class);
        target.tvBarnLampStatus = Utils.findRequiredViewAsType(source, R.id.ava, "field 'tvBarnLampStatus'", TextView.class);
        target.llyBarnLampBg = Utils.findRequiredViewAsType(source, R.id.a6w, "field 'llyBarnLampBg'", LinearLayout.class);
        target.llyAutoModeBg = Utils.findRequiredViewAsType(source, R.id.a6u, "field 'llyAutoModeBg'", LinearLayout.class);
        target.llyAutoModeParameter = Utils.findRequiredViewAsType(source, R.id.a6v, "field 'llyAutoModeParameter'", LinearLayout.class);
        target.llyManualModeParameter = Utils.findRequiredViewAsType(source, R.id.a7e, "field 'llyManualModeParameter'", LinearLayout.class);
        target.llyManualModeBg = Utils.findRequiredViewAsType(source, R.id.a7d, "field 'llyManualModeBg'", LinearLayout.class);
        target.llyMoreTimerModeBg = Utils.findRequiredViewAsType(source, R.id.a7j, "field 'llyMoreTimerModeBg'", LinearLayout.class);
        // These three switches are also among the clickable views bound below (ea, a8p, a_s), so
        // each one is both an activity field and a listener owner.
        target.autoModeSwitch = Utils.findRequiredViewAsType(source, R.id.ea, "field 'autoModeSwitch'", SettingDeviceButton.class);
        target.manualModeSwitch = Utils.findRequiredViewAsType(source, R.id.a8p, "field 'manualModeSwitch'", SettingDeviceButton.class);
        target.moreTimerModeSwitch = Utils.findRequiredViewAsType(source, R.id.a_s, "field 'moreTimerModeSwitch'", SettingDeviceButton.class);
        target.rlSetTimerBtn = Utils.findRequiredViewAsType(source, R.id.ajh, "field 'rlSetTimerBtn'", RelativeLayout.class);
        target.rlAutoColorTemp = Utils.findRequiredViewAsType(source, R.id.agr, "field 'rlAutoColorTemp'", SeekBarRelativeLayout.class);
        target.rlAutoBrightness = Utils.findRequiredViewAsType(source, R.id.agq, "field 'rlAutoBrightness'", SeekBarRelativeLayout.class);
        target.rlManualModeItemBg = Utils.findRequiredViewAsType(source, R.id.ai_, "field 'rlManualModeItemBg'", RelativeLayout.class);
        target.rlAutoModeItemBg = Utils.findRequiredViewAsType(source, R.id.ags, "field 'rlAutoModeItemBg'", RelativeLayout.class);
        target.rlMoreTimerMode = Utils.findRequiredViewAsType(source, R.id.aic, "field 'rlMoreTimerMode'", RelativeLayout.class);
        target.rlManualColorTemp = Utils.findRequiredViewAsType(source, R.id.ai9, "field 'rlManualColorTemp'", SeekBarRelativeLayout.class);
        target.rlManualBrightness = Utils.findRequiredViewAsType(source, R.id.ai5, "field 'rlManualBrightness'", SeekBarRelativeLayout.class);
        target.tvOpenLightTime = Utils.findRequiredViewAsType(source, R.id.b0s, "field 'tvOpenLightTime'", TextView.class);
        target.tvCloseLightTime = Utils.findRequiredViewAsType(source, R.id.avu, "field 'tvCloseLightTime'", TextView.class);
        // The open and close light-time buttons share ids aii and agx with two of the clickable
        // views below.
        target.rlOpenLightBtn = Utils.findRequiredViewAsType(source, R.id.aii, "field 'rlOpenLightBtn'", RelativeLayout.class);
        target.rlCloseLightBtn = Utils.findRequiredViewAsType(source, R.id.agx, "field 'rlCloseLightBtn'", RelativeLayout.class);
        target.moreTimerRecycleView = Utils.findRequiredViewAsType(source, R.id.a_t, "field 'moreTimerRecycleView'", RecyclerView.class);
        target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.axj, "field 'tvDeviceTime'", TextView.class);
        target.tvDialogProgress = Utils.findRequiredViewAsType(source, R.id.axl, "field 'tvDialogProgress'", TextView.class);
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
        // From here on, each block finds a view without a type cast, stores it and attaches a
        // listener that forwards to UIClick. ButterKnife's DebouncingOnClickListener drops further
        // clicks, on any view using it, until the main thread has run once more, so a quick double
        // tap calls UIClick only once.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        viewau5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's final target parameter rather than the
                // field, so clearing the field in unbind does not stop it. Removing the listener
                // does.
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.z1, "method 'UIClick'");
        viewz1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The light-time buttons get their click routing here, besides being bound as fields
        // above.
        view = Utils.findRequiredView(source, R.id.aii, "method 'UIClick'");
        viewaii = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.agx, "method 'UIClick'");
        viewagx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The three mode switches route clicks as well, so UIClick must handle ea, a8p and a_s as
        // well as au5, z1, aii and agx.
        view = Utils.findRequiredView(source, R.id.ea, "method 'UIClick'");
        viewea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a8p, "method 'UIClick'");
        viewa8p = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_s, "method 'UIClick'");
        viewa_s = view;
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
        // The field is copied to a local so that the check and the clearing below act on the same
        // value.
        BarnLampActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before anything else means any later call fails at the check above.
        this.target = null;

        // The activity fields are nulled so the activity no longer refers to the views of this
        // layout.
        target.ivBarnLamp = null;
        target.tvAutoColorTemp = null;
        target.tvManualColorTemp = null;
        target.tvDeviceName = null;
        target.tvBarnLampTimerStatus = null;
        target.tvBarnLampStatus = null;
        target.llyBarnLampBg = null;
        target.llyAutoModeBg = null;
        target.llyAutoModeParameter = null;
        target.llyManualModeParameter = null;
        target.llyManualModeBg = null;
        target.llyMoreTimerModeBg = null;
        target.autoModeSwitch = null;
        target.manualModeSwitch = null;
        target.moreTimerModeSwitch = null;
        target.rlSetTimerBtn = null;
        target.rlAutoColorTemp = null;
        target.rlAutoBrightness = null;
        target.rlManualModeItemBg = null;
        target.rlAutoModeItemBg = null;
        target.rlMoreTimerMode = null;
        target.rlManualColorTemp = null;
        target.rlManualBrightness = null;
        target.tvOpenLightTime = null;
        target.tvCloseLightTime = null;
        target.rlOpenLightBtn = null;
        target.rlCloseLightBtn = null;
        target.moreTimerRecycleView = null;
        target.tvDeviceTime = null;
        target.tvDialogProgress = null;
        target.hintUpdateImg = null;

        // Each listener is removed before its reference is dropped; otherwise clicks on these
        // views would keep reaching UIClick after unbind.
        viewau5.setOnClickListener(null);
        viewau5 = null;
        viewz1.setOnClickListener(null);
        viewz1 = null;
        viewaii.setOnClickListener(null);
        viewaii = null;
        viewagx.setOnClickListener(null);
        viewagx = null;
        viewea.setOnClickListener(null);
        viewea = null;
        viewa8p.setOnClickListener(null);
        viewa8p = null;
        viewa_s.setOnClickListener(null);
        viewa_s = null;
    }
}
