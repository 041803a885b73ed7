/*
 * Binds the settings activity's views and clicks. The constructor looks up each view by id, stores
 * it in the activity's fields and attaches a debouncing listener that forwards the click to
 * UIClick, where the id chooses the action. The clicked views are also kept here, so unbind can
 * detach their listeners and clear the activity's fields. The binding can be used once: after
 * unbind the target is null, and a second unbind throws.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

public class SYCameraSetActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private SYCameraSetActivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove them. Four of them also fill
     * activity fields, while back, time zone, start time and end time are click targets only.
     */
    private View lightSwitchView;
    private View timingSleepSwitchView;
    private View mirrorSwitchView;
    private View reverseSwitchView;
    private View backView;
    private View timeZoneView;
    private View startTimeView;
    private View endTimeView;

    /**
     * Each required lookup fails at once if the layout lacks the id, and the message names the
     * field or method. castView also fails when the view has the wrong type. The switches are both
     * stored and clicked, so one lookup serves both.
     */
    @UiThread
    public SYCameraSetActivity_ViewBinding(final SYCameraSetActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a29, "field 'lightSwitch' and method 'UIClick'");
        target.lightSwitch = Utils.castView(view, R.id.a29, "field 'lightSwitch'", SettingDeviceButton.class);
        lightSwitchView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a fast double tap does not run UIClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.at5, "field 'timingSleepSwitch' and method 'UIClick'");
        target.timingSleepSwitch = Utils.castView(view, R.id.at5, "field 'timingSleepSwitch'", SettingDeviceButton.class);
        timingSleepSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvSdCardStorage = Utils.findRequiredViewAsType(source, R.id.b2k, "field 'tvSdCardStorage'", TextView.class);
        target.tvTimeZoneSelection = Utils.findRequiredViewAsType(source, R.id.b3z, "field 'tvTimeZoneSelection'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a9y, "field 'mirrorSwitch' and method 'UIClick'");
        target.mirrorSwitch = Utils.castView(view, R.id.a9y, "field 'mirrorSwitch'", SettingDeviceButton.class);
        mirrorSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ag6, "field 'reverseSwitch' and method 'UIClick'");
        target.reverseSwitch = Utils.castView(view, R.id.ag6, "field 'reverseSwitch'", SettingDeviceButton.class);
        reverseSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0, "field 'tvEndTime'", TextView.class);
        target.llyTimingSleep = Utils.findRequiredViewAsType(source, R.id.a7z, "field 'llyTimingSleep'", LinearLayout.class);
        // Back, time zone, start and end rows are bound for clicks only and have no matching field
        // in the activity.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.asm, "method 'UIClick'");
        timeZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ajp, "method 'UIClick'");
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ahf, "method 'UIClick'");
        endTimeView = view;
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
        SYCameraSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the work, so the next call fails the null check.
        this.target = null;

        target.toolbarTitle = null;
        target.lightSwitch = null;
        target.timingSleepSwitch = null;
        target.tvSdCardStorage = null;
        target.tvTimeZoneSelection = null;
        target.mirrorSwitch = null;
        target.reverseSwitch = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.llyTimingSleep = null;

        // Each listener is removed before its reference is dropped. The stored views are used
        // without null checks, so the constructor must have completed.
        lightSwitchView.setOnClickListener(null);
        lightSwitchView = null;
        timingSleepSwitchView.setOnClickListener(null);
        timingSleepSwitchView = null;
        mirrorSwitchView.setOnClickListener(null);
        mirrorSwitchView = null;
        reverseSwitchView.setOnClickListener(null);
        reverseSwitchView = null;
        backView.setOnClickListener(null);
        backView = null;
        timeZoneView.setOnClickListener(null);
        timeZoneView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
    }
}
