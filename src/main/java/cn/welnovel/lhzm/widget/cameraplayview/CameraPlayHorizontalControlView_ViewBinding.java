/*
 * Connects a CameraPlayHorizontalControlView to the views in a given root with ButterKnife. It
 * fills the target's view fields by id and gives five views a debounced click listener that calls
 * the target's UIClick. backBtnView, safetyLampSetBtnView and doneBtnView have no field on the
 * target; only this object holds them, so that unbind can later remove their listeners. unbind
 * nulls the target's fields, detaches every listener and may run only once.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPlayHorizontalControlView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null so that a second unbind
     * throws.
     */
    private CameraPlayHorizontalControlView target;

    private View rlSharpnessBtnView;
    private View fullScreenLandBtnView;
    /**
     * These three listener-only views have no field on the target, so these references are the
     * only way unbind can reach them.
     */
    private View backBtnView;
    private View safetyLampSetBtnView;
    private View doneBtnView;

    /**
     * Each lookup throws IllegalStateException with the quoted description if the id is missing,
     * and castView throws if the view has another class. An incomplete layout therefore fails at
     * binding time.
     */
    @UiThread
    public CameraPlayHorizontalControlView_ViewBinding(CameraPlayHorizontalControlView target, View source) {
        this.target = target;

        View view;
        target.ivUpdateHint = Utils.findRequiredViewAsType(source, R.id.a19, "field 'ivUpdateHint'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.horizontalTopLayout = Utils.findRequiredViewAsType(source, R.id.ua, "field 'horizontalTopLayout'", RelativeLayout.class);
        target.tvSharpness = Utils.findRequiredViewAsType(source, R.id.b2z, "field 'tvSharpness'", TextView.class);
        target.ivSharpness = Utils.findRequiredViewAsType(source, R.id.a0_, "field 'ivSharpness'", ImageView.class);
        // UIClick tells its five sources apart by view id, so each listener simply passes the
        // clicked view through. The debouncing drops clicks that arrive before the previous
        // click's re-enable post has run.
        view = Utils.findRequiredView(source, R.id.ajm, "field 'rlSharpnessBtn' and method 'UIClick'");
        target.rlSharpnessBtn = Utils.castView(view, R.id.ajm, "field 'rlSharpnessBtn'", LinearLayout.class);
        rlSharpnessBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.b32, "field 'tvSpeed'", TextView.class);
        target.horizontalBottomLayout = Utils.findRequiredViewAsType(source, R.id.u_, "field 'horizontalBottomLayout'", LinearLayout.class);
        target.ivScreenshotShow = Utils.findRequiredViewAsType(source, R.id.a00, "field 'ivScreenshotShow'", ImageView.class);
        target.tvScreenshotHint = Utils.findRequiredViewAsType(source, R.id.b2i, "field 'tvScreenshotHint'", TextView.class);
        target.layoutScreenshotHint = Utils.findRequiredViewAsType(source, R.id.a21, "field 'layoutScreenshotHint'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sb, "field 'fullScreenLandBtn' and method 'UIClick'");
        target.fullScreenLandBtn = Utils.castView(view, R.id.sb, "field 'fullScreenLandBtn'", ImageView.class);
        fullScreenLandBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.ivWifiStrength = Utils.findRequiredViewAsType(source, R.id.a1h, "field 'ivWifiStrength'", ImageView.class);
        // Looked up only to attach a listener; the description names just the method because no
        // field receives this view.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.au6, "method 'UIClick'");
        safetyLampSetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.au0, "method 'UIClick'");
        doneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayHorizontalControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUpdateHint = null;
        target.tvDeviceName = null;
        target.horizontalTopLayout = null;
        target.tvSharpness = null;
        target.ivSharpness = null;
        target.rlSharpnessBtn = null;
        target.tvSpeed = null;
        target.horizontalBottomLayout = null;
        target.ivScreenshotShow = null;
        target.tvScreenshotHint = null;
        target.layoutScreenshotHint = null;
        target.fullScreenLandBtn = null;
        target.ivWifiStrength = null;

        rlSharpnessBtnView.setOnClickListener(null);
        rlSharpnessBtnView = null;
        fullScreenLandBtnView.setOnClickListener(null);
        fullScreenLandBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        safetyLampSetBtnView.setOnClickListener(null);
        safetyLampSetBtnView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
    }

}
