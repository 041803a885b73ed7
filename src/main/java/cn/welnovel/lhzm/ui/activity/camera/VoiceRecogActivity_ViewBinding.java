/*
 * Binds the voice-send screen's views to fields of its activity and wires five views to the
 * activity's single onViewClicked, which tells them apart by view id. Three of those views are
 * also stored in activity fields; the back and dialog views are bound only for their clicks. The
 * constructor must run after the layout has been inflated into source, because a missing or
 * mistyped required view throws. unbind nulls the fields and detaches every listener; it may run
 * once, since a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.CircleProgress;

import com.hle.mankasmart.R;

import pl.droidsonroids.gif.GifImageView;

public class VoiceRecogActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a second unbind call throw.
     */
    private VoiceRecogActivity target;

    /**
     * Each clicked view is kept here so unbind can detach its listener whether or not the activity
     * holds the view in a field.
     */
    private View sendVoiceView;
    private View nextView;
    private View checkConnectView;
    private View backView;
    private View dialogView;

    @UiThread
    public VoiceRecogActivity_ViewBinding(final VoiceRecogActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.circle = Utils.findRequiredViewAsType(source, R.id.jl, "field 'circle'", CircleProgress.class);
        View view;
        // The description names both the field and the method, so the exception for a missing view
        // says which binding needed it.
        view = Utils.findRequiredView(source, R.id.a05, "field 'iv_send_voice_recog' and method 'onViewClicked'");
        target.iv_send_voice_recog = Utils.castView(view, R.id.a05, "field 'iv_send_voice_recog'", ImageView.class);
        sendVoiceView = view;
        // Debouncing suppresses rapid repeat taps, so a double tap on send reaches onViewClicked
        // once rather than starting playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.soundWavesGif = Utils.findRequiredViewAsType(source, R.id.aop, "field 'soundWavesGif'", GifImageView.class);
        target.clickSend = Utils.findRequiredViewAsType(source, R.id.ane, "field 'clickSend'", TextView.class);
        target.page2 = Utils.findRequiredViewAsType(source, R.id.ac_, "field 'page2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.aav, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.aav, "field 'nextBtn'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.j0, "field 'checkConnectBtn' and method 'onViewClicked'");
        target.checkConnectBtn = Utils.castView(view, R.id.j0, "field 'checkConnectBtn'", ImageView.class);
        checkConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The back and dialog views have no activity field; only this binding keeps a reference to
        // them.
        view = Utils.findRequiredView(source, R.id.au5, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Clicks here reach the activity's branch that shows its dialog.
        view = Utils.findRequiredView(source, R.id.af8, "method 'onViewClicked'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceRecogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eight view fields are cleared, so the activity must not touch them after unbind.
        target.toolbarTitle = null;
        target.circle = null;
        target.iv_send_voice_recog = null;
        target.soundWavesGif = null;
        target.clickSend = null;
        target.page2 = null;
        target.nextBtn = null;
        target.checkConnectBtn = null;

        // Listener removal uses the saved views rather than the activity fields, which were set to
        // null just above.
        sendVoiceView.setOnClickListener(null);
        sendVoiceView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        checkConnectView.setOnClickListener(null);
        checkConnectView = null;
        backView.setOnClickListener(null);
        backView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
    }
}
