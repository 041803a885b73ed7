/*
 * Wires a CameraPlayVerticalControlView to its inflated layout. The constructor looks up each
 * required view by id, stores it in the target's fields and attaches listeners that forward to
 * UIClick, UIClickIntercept or speakerTouch. It keeps every view that has a listener in a private
 * field of its own. unbind reverses this, nulling the target's fields and detaching every
 * listener, and may run only once per binding. The camera-mode, record and screenshot buttons get
 * fields but no listener here, because the target subscribes throttled click streams to them
 * itself.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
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

public class CameraPlayVerticalControlView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    private CameraPlayVerticalControlView target;

    /**
     * Views with a listener are kept here so unbind can remove the listener after the target's
     * fields are cleared; backView and callActionView have no target field at all.
     */
    private View fullAudioBtnView;
    private View fullCallBtnView;
    private View fullSpeakerBtnView;
    private View fullAlarmBtnView;
    private View fullIvRecordDoneShowView;
    private View fullIvScreenshotDoneShowView;
    private View backView;
    private View fullRlSharpnessBtnView;
    private View fullChronometerView;
    private View fullTvCallHintView;
    private View callActionView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CameraPlayVerticalControlView_ViewBinding(CameraPlayVerticalControlView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is absent or the
        // view has another type, so a layout mismatch shows up at bind time rather than as a later
        // null.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);

        View view;
        // findRequiredView followed by castView lets the same view be stored both as a typed
        // target field and as a plain View for listener removal.
        view = Utils.findRequiredView(source, R.id.rz, "field 'fullAudioBtn' and method 'UIClick'");
        target.fullAudioBtn = Utils.castView(view, R.id.rz, "field 'fullAudioBtn'", ImageView.class);
        fullAudioBtnView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has finished; this is separate from the 2-second throttle the target applies to
        // its own streams.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        target.fullCameraModeBtn = Utils.findRequiredViewAsType(source, R.id.s3, "field 'fullCameraModeBtn'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.s2, "field 'fullCallBtn' and method 'UIClickIntercept'");
        target.fullCallBtn = Utils.castView(view, R.id.s2, "field 'fullCallBtn'", ImageView.class);
        fullCallBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });

        // The speaker gets a touch listener rather than a click listener, so both press and
        // release reach speakerTouch, whose return value is passed back unchanged.
        view = Utils.findRequiredView(source, R.id.sd, "field 'fullSpeakerBtn' and method 'speakerTouch'");
        target.fullSpeakerBtn = Utils.castView(view, R.id.sd, "field 'fullSpeakerBtn'", ImageView.class);
        fullSpeakerBtnView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.speakerTouch(v, event);
            }
        });

        target.verticalTopLayout = Utils.findRequiredViewAsType(source, R.id.b6a, "field 'verticalTopLayout'", RelativeLayout.class);

        target.fullRecordBtn = Utils.findRequiredViewAsType(source, R.id.s_, "field 'fullRecordBtn'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ry, "field 'fullAlarmBtn' and method 'UIClickIntercept'");
        target.fullAlarmBtn = Utils.castView(view, R.id.ry, "field 'fullAlarmBtn'", ImageView.class);
        fullAlarmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });

        target.fullScreenshotBtn = Utils.findRequiredViewAsType(source, R.id.sc, "field 'fullScreenshotBtn'", ImageView.class);
        target.fullIvScreenshotLoading = Utils.findRequiredViewAsType(source, R.id.s8, "field 'fullIvScreenshotLoading'", ImageView.class);

        // Both preview images route to UIClick, which sends them into the album flow.
        view = Utils.findRequiredView(source, R.id.s7, "field 'fullIvScreenshotDoneShow' and method 'UIClick'");
        target.fullIvScreenshotDoneShow = Utils.castView(view, R.id.s7, "field 'fullIvScreenshotDoneShow'", ImageView.class);
        fullIvScreenshotDoneShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.s6, "field 'fullIvRecordDoneShow' and method 'UIClick'");
        target.fullIvRecordDoneShow = Utils.castView(view, R.id.s6, "field 'fullIvRecordDoneShow'", ImageView.class);
        fullIvRecordDoneShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        target.verticalRightLayout = Utils.findRequiredViewAsType(source, R.id.b6_, "field 'verticalRightLayout'", RelativeLayout.class);

        target.fullTvSharpness = Utils.findRequiredViewAsType(source, R.id.sf, "field 'fullTvSharpness'", TextView.class);
        target.fullIvSharpness = Utils.findRequiredViewAsType(source, R.id.s9, "field 'fullIvSharpness'", ImageView.class);
        target.fullTvSpeed = Utils.findRequiredViewAsType(source, R.id.sg, "field 'fullTvSpeed'", TextView.class);

        // The sharpness row goes to UIClick, so it skips the permission check.
        view = Utils.findRequiredView(source, R.id.sa, "field 'fullRlSharpnessBtn' and method 'UIClick'");
        target.fullRlSharpnessBtn = Utils.castView(view, R.id.sa, "field 'fullRlSharpnessBtn'", LinearLayout.class);
        fullRlSharpnessBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        target.verticalBottomLayout = Utils.findRequiredViewAsType(source, R.id.b69, "field 'verticalBottomLayout'", LinearLayout.class);

        // The chronometer and call hint are made clickable and go through the permission-checked
        // UIClickIntercept.
        view = Utils.findRequiredView(source, R.id.s4, "field 'fullChronometer' and method 'UIClickIntercept'");
        target.fullChronometer = Utils.castView(view, R.id.s4, "field 'fullChronometer'", Chronometer.class);
        fullChronometerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.se, "field 'fullTvCallHint' and method 'UIClickIntercept'");
        target.fullTvCallHint = Utils.castView(view, R.id.se, "field 'fullTvCallHint'", TextView.class);
        fullTvCallHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClickIntercept(v);
            }
        });

        target.llyCallLayout = Utils.findRequiredViewAsType(source, R.id.a6x, "field 'llyCallLayout'", LinearLayout.class);

        // s0 and y1 are looked up only for their listeners; findRequiredView still fails if either
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.s0, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.y1, "method 'UIClickIntercept'");
        callActionView = view;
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
        CameraPlayVerticalControlView target = this.target;
        // A second unbind throws instead of running on already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so any later call to unbind throws even if a step below
        // fails.
        this.target = null;

        // Nulling the fields drops the target's references to the bound views.
        target.tvDeviceName = null;

        target.fullAudioBtn = null;
        target.fullCameraModeBtn = null;
        target.fullCallBtn = null;
        target.fullSpeakerBtn = null;
        target.verticalTopLayout = null;
        target.fullRecordBtn = null;
        target.fullAlarmBtn = null;
        target.fullScreenshotBtn = null;
        target.fullIvScreenshotLoading = null;
        target.fullIvScreenshotDoneShow = null;
        target.fullIvRecordDoneShow = null;
        target.verticalRightLayout = null;
        target.fullTvSharpness = null;
        target.fullIvSharpness = null;
        target.fullTvSpeed = null;
        target.fullRlSharpnessBtn = null;
        target.verticalBottomLayout = null;
        target.fullChronometer = null;
        target.fullTvCallHint = null;
        target.llyCallLayout = null;

        // Listeners are removed through the saved View fields, because the target's copies were
        // just nulled; the speaker loses its touch listener rather than a click listener.
        fullAudioBtnView.setOnClickListener(null);
        fullAudioBtnView = null;
        fullCallBtnView.setOnClickListener(null);
        fullCallBtnView = null;
        fullSpeakerBtnView.setOnTouchListener(null);
        fullSpeakerBtnView = null;
        fullAlarmBtnView.setOnClickListener(null);
        fullAlarmBtnView = null;
        fullIvScreenshotDoneShowView.setOnClickListener(null);
        fullIvScreenshotDoneShowView = null;
        fullIvRecordDoneShowView.setOnClickListener(null);
        fullIvRecordDoneShowView = null;
        fullRlSharpnessBtnView.setOnClickListener(null);
        fullRlSharpnessBtnView = null;
        fullChronometerView.setOnClickListener(null);
        fullChronometerView = null;
        fullTvCallHintView.setOnClickListener(null);
        fullTvCallHintView = null;
        backView.setOnClickListener(null);
        backView = null;
        callActionView.setOnClickListener(null);
        callActionView = null;
    }
}
