/*
 * Connects CreateWiFiLightGroupActivity to its layout. The constructor looks up the title and
 * right-hand toolbar views in source and stores them on the target. Clicks on the right-hand view
 * and on the back view go to UIClick through debouncing listeners. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CreateWiFiLightGroupActivity_ViewBinding implements Unbinder {
    private CreateWiFiLightGroupActivity target;

    private View toolbarRightView;
    private View backView;

    @UiThread
    public CreateWiFiLightGroupActivity_ViewBinding(CreateWiFiLightGroupActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // The right-hand view is both a field and a click target, so it is found once and kept in
        // toolbarRightView for unbind.
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CreateWiFiLightGroupActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRight = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
