/*
 * Connects a CameraPlayControlView to the views inside a given root using ButterKnife. The
 * constructor looks up each view by resource id and stores it in the target's field. It also
 * attaches listeners that forward taps to the target's UIClick or UIClickIntercept, and raw
 * touches on the speaker button to speakerTouch. The views that carry listeners are also kept in
 * this object so that unbind can detach those listeners later. Construction has to happen on the
 * UI thread, once the root contains every required id. unbind may run only once, and afterwards
 * all of the target's bound fields are null.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPlayControlView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and then relies on that null
     * to reject a second call.
     */
    private CameraPlayControlView target;

    /**
     * Views that received a listener are saved here as well, because unbind clears the target's
     * fields first and still needs these references to detach the listeners afterwards.
     */
    private View audioBtnView;
    private View speakerBtnView;
    private View llCallBtnView;
    private View llCloudServiceBtnView;
    private View llSleepBtnView;
    private View llLightModeBtnView;
    private View llAlarmBtnView;
    private View llDetectionBtnView;

    /**
     * Each required lookup throws IllegalStateException naming the field when the id is absent,
     * and castView throws when the view has another class. A layout missing one of these ids
     * therefore fails here instead of leaving a null field to crash later. The quoted description
     * strings only feed those error messages.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CameraPlayControlView_ViewBinding(CameraPlayControlView target, View source) {
        this.target = target;

        View view;
        // audioBtn gets a debounced click listener: DebouncingOnClickListener drops clicks that
        // arrive before its re-enable post runs on the main thread, so a rapid double tap reaches
        // UIClick once.
        view = Utils.findRequiredView(source, R.id.dy, "field 'audioBtn' and method 'UIClick'");
        target.audioBtn = Utils.castView(view, R.id.dy, "field 'audioBtn'", ImageView.class);
        audioBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aow, "field 'speakerBtn' and method 'speakerTouch'");
        target.speakerBtn = Utils.castView(view, R.id.aow, "field 'speakerBtn'", ImageView.class);
        speakerBtnView = view;
        // Touches are not debounced: every MotionEvent of a gesture, including down, move and up,
        // goes to speakerTouch. Its return value tells Android whether the listener consumed the
        // event; when it returns false, the view's own onTouchEvent handles that event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.speakerTouch(v, event);
            }
        });
        // From here on, most views are only looked up and stored, with no listener.
        // view_detection_hint is kept as a plain View, so any View subclass in the layout
        // satisfies it.
        target.cameraModeBtn = Utils.findRequiredViewAsType(source, R.id.h4, "field 'cameraModeBtn'", ImageView.class);
        target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.zy, "field 'ivScreenshot'", ImageView.class);
        target.ivScreenshotLoading = Utils.findRequiredViewAsType(source, R.id.zz, "field 'ivScreenshotLoading'", ImageView.class);
        target.tvScreenshot = Utils.findRequiredViewAsType(source, R.id.b2h, "field 'tvScreenshot'", TextView.class);
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.zd, "field 'ivRecord'", ImageView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.b1k, "field 'tvRecord'", TextView.class);
        target.llRecordBtn = Utils.findRequiredViewAsType(source, R.id.a5k, "field 'llRecordBtn'", LinearLayout.class);
        target.ivCall = Utils.findRequiredViewAsType(source, R.id.wc, "field 'ivCall'", ImageView.class);
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.avj, "field 'tvCall'", TextView.class);
        target.ivCloudService = Utils.findRequiredViewAsType(source, R.id.wt, "field 'ivCloudService'", ImageView.class);
        target.tvCloudService = Utils.findRequiredViewAsType(source, R.id.aw1, "field 'tvCloudService'", TextView.class);
        target.ivSleep = Utils.findRequiredViewAsType(source, R.id.a0a, "field 'ivSleep'", ImageView.class);
        target.tvSleep = Utils.findRequiredViewAsType(source, R.id.b30, "field 'tvSleep'", TextView.class);
        target.ivLightMode = Utils.findRequiredViewAsType(source, R.id.yn, "field 'ivLightMode'", ImageView.class);
        target.tvLightMode = Utils.findRequiredViewAsType(source, R.id.azm, "field 'tvLightMode'", TextView.class);
        target.view_detection_hint = Utils.findRequiredView(source, R.id.b6i, "field 'view_detection_hint'");
        target.llScreenshotBtn = Utils.findRequiredViewAsType(source, R.id.a5r, "field 'llScreenshotBtn'", LinearLayout.class);
        // Six ll*Btn layouts all route their clicks to the same UIClickIntercept, so the clicked
        // view passed in is the only thing that distinguishes the source.
        view = Utils.findRequiredView(source, R.id.a38, "field 'llCallBtn' and method 'UIClickIntercept'");
        target.llCallBtn = Utils.castView(view, R.id.a38, "field 'llCallBtn'", LinearLayout.class);
        llCallBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3e, "field 'llCloudServiceBtn' and method 'UIClickIntercept'");
        target.llCloudServiceBtn = Utils.castView(view, R.id.a3e, "field 'llCloudServiceBtn'", LinearLayout.class);
        llCloudServiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5w, "field 'llSleepBtn' and method 'UIClickIntercept'");
        target.llSleepBtn = Utils.castView(view, R.id.a5w, "field 'llSleepBtn'", LinearLayout.class);
        llSleepBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a4v, "field 'llLightModeBtn' and method 'UIClickIntercept'");
        target.llLightModeBtn = Utils.castView(view, R.id.a4v, "field 'llLightModeBtn'", LinearLayout.class);
        llLightModeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a2u, "field 'llAlarmBtn' and method 'UIClickIntercept'");
        target.llAlarmBtn = Utils.castView(view, R.id.a2u, "field 'llAlarmBtn'", LinearLayout.class);
        llAlarmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3o, "field 'llDetectionBtn' and method 'UIClickIntercept'");
        target.llDetectionBtn = Utils.castView(view, R.id.a3o, "field 'llDetectionBtn'", LinearLayout.class);
        llDetectionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audioBtn = null;
        target.speakerBtn = null;
        target.cameraModeBtn = null;
        target.ivScreenshot = null;
        target.ivScreenshotLoading = null;
        target.tvScreenshot = null;
        target.ivRecord = null;
        target.tvRecord = null;
        target.llRecordBtn = null;
        target.ivCall = null;
        target.tvCall = null;
        target.ivCloudService = null;
        target.tvCloudService = null;
        target.ivSleep = null;
        target.tvSleep = null;
        target.ivLightMode = null;
        target.tvLightMode = null;
        target.view_detection_hint = null;
        target.llScreenshotBtn = null;
        target.llCallBtn = null;
        target.llCloudServiceBtn = null;
        target.llSleepBtn = null;
        target.llLightModeBtn = null;
        target.llAlarmBtn = null;
        target.llDetectionBtn = null;

        // Removing the listeners drops the anonymous objects that hold the target. Views that
        // outlive this binding then no longer keep the target reachable.
        audioBtnView.setOnClickListener(null);
        audioBtnView = null;
        speakerBtnView.setOnTouchListener(null);
        speakerBtnView = null;
        llCallBtnView.setOnClickListener(null);
        llCallBtnView = null;
        llCloudServiceBtnView.setOnClickListener(null);
        llCloudServiceBtnView = null;
        llSleepBtnView.setOnClickListener(null);
        llSleepBtnView = null;
        llLightModeBtnView.setOnClickListener(null);
        llLightModeBtnView = null;
        llAlarmBtnView.setOnClickListener(null);
        llAlarmBtnView = null;
        llDetectionBtnView.setOnClickListener(null);
        llDetectionBtnView = null;
    }

}
