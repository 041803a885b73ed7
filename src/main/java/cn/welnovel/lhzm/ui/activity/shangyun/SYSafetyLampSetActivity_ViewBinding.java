/*
 * Binds SYSafetyLampSetActivity to its inflated layout. The constructor looks up each view by id
 * inside source and stores it in the activity's fields. Clickable views get a debounced listener
 * that forwards every click to target.UIClick, so the activity tells the buttons apart by view id.
 * A reference to each clickable view is kept here, including views that have no field in the
 * activity, so that unbind can detach the listeners later. The constructor runs on the UI thread
 * before the activity uses its bound fields, and unbind may be called only once after it.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SYSafetyLampSetActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private SYSafetyLampSetActivity target;

    /**
     * Every view that gets a click listener is held here so unbind can clear it. The last six are
     * click targets only and have no matching field in the activity.
     */
    private View viewCameraSetBtn;
    private View viewAreaMotionDetectionBtn;
    private View viewInfoPushSetBtn;
    private View viewBack;
    private View viewN6;
    private View viewRq;
    private View viewN0;
    private View viewQu;
    private View viewAfr;

    @UiThread
    public SYSafetyLampSetActivity_ViewBinding(final SYSafetyLampSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when no view with this id exists in source, or when the
        // view is not of the given class. The quoted text only names the field in that error
        // message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.b1i, "field 'tvPushTime'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.tvSdcardStatus = Utils.findRequiredViewAsType(source, R.id.b2n, "field 'tvSdcardStatus'", TextView.class);
        target.firmwareUpgrade = Utils.findRequiredView(source, R.id.qt, "field 'firmwareUpgrade'");
        // A view that is both a field and a click target is looked up once as a plain View and
        // then cast for the field. The uncast reference is kept for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.ha, "field 'cameraSetBtn' and method 'UIClick'");
        target.cameraSetBtn = Utils.castView(view, R.id.ha, "field 'cameraSetBtn'", RelativeLayout.class);
        viewCameraSetBtn = view;
        // ButterKnife's DebouncingOnClickListener ignores a repeat click that arrives before the
        // main thread posts its next frame, so a quick double tap reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.line1 = Utils.findRequiredView(source, butterknife.R.id.line1, "field 'line1'");
        view = Utils.findRequiredView(source, R.id.du, "field 'areaMotionDetectionBtn' and method 'UIClick'");
        target.areaMotionDetectionBtn = Utils.castView(view, R.id.du, "field 'areaMotionDetectionBtn'", RelativeLayout.class);
        viewAreaMotionDetectionBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.line2 = Utils.findRequiredView(source, R.id.a2d, "field 'line2'");
        view = Utils.findRequiredView(source, R.id.vc, "field 'infoPushSetBtn' and method 'UIClick'");
        target.infoPushSetBtn = Utils.castView(view, R.id.vc, "field 'infoPushSetBtn'", RelativeLayout.class);
        viewInfoPushSetBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.line3 = Utils.findRequiredView(source, butterknife.R.id.line3, "field 'line3'");
        target.llyDeviceOnlineShow = Utils.findRequiredViewAsType(source, R.id.a77, "field 'llyDeviceOnlineShow'", LinearLayout.class);
        target.tvDeviceNotOnlineHint = Utils.findRequiredViewAsType(source, R.id.axd, "field 'tvDeviceNotOnlineHint'", TextView.class);
        target.tvDeviceConnectWifi = Utils.findRequiredViewAsType(source, R.id.ax4, "field 'tvDeviceConnectWifi'", TextView.class);
        // Only the listener is wired here because the activity has no field for this view.
        // viewBack is the only reference unbind has to it.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.n6, "method 'UIClick'");
        viewN6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rq, "method 'UIClick'");
        viewRq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.n0, "method 'UIClick'");
        viewN0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qu, "method 'UIClick'");
        viewQu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.afr, "method 'UIClick'");
        viewAfr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    /**
     * Nulls every activity field that the constructor set, so the activity no longer holds its
     * views after unbinding.
     */
    @CallSuper
    @Override
    public void unbind() {
        SYSafetyLampSetActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvPushTime = null;
        target.tvDeviceName = null;
        target.tvSdcardStatus = null;
        target.firmwareUpgrade = null;
        target.cameraSetBtn = null;
        target.line1 = null;
        target.areaMotionDetectionBtn = null;
        target.line2 = null;
        target.infoPushSetBtn = null;
        target.line3 = null;
        target.llyDeviceOnlineShow = null;
        target.tvDeviceNotOnlineHint = null;
        target.tvDeviceConnectWifi = null;

        // Each anonymous listener captures target, so leaving a listener in place would keep the
        // activity reachable from its views. Every kept view reference is cleared after its
        // listener is removed.
        viewCameraSetBtn.setOnClickListener(null);
        viewCameraSetBtn = null;
        viewAreaMotionDetectionBtn.setOnClickListener(null);
        viewAreaMotionDetectionBtn = null;
        viewInfoPushSetBtn.setOnClickListener(null);
        viewInfoPushSetBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewN6.setOnClickListener(null);
        viewN6 = null;
        viewRq.setOnClickListener(null);
        viewRq = null;
        viewN0.setOnClickListener(null);
        viewN0 = null;
        viewQu.setOnClickListener(null);
        viewQu = null;
        viewAfr.setOnClickListener(null);
        viewAfr = null;
    }
}
