/*
 * Wires DownLightTimerRepeatActivity to its layout in the way Butter Knife does. The constructor
 * looks up the seven mark images and the right title text and stores them in the activity's
 * fields. It then attaches debounced click listeners to that title text and to seven day rows, and
 * every one of these listeners calls onViewClicked. The binder keeps the clickable views so that
 * unbind can remove their listeners. After unbind it drops the activity and its views, and a
 * second call fails.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DownLightTimerRepeatActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this reference and checks it first, so the binding can be released only once.
     */
    private DownLightTimerRepeatActivity target;

    /**
     * The clickable views are kept only so unbind can remove their listeners; the activity has no
     * fields for the day rows.
     */
    private View viewRight;
    private View viewRepeat0;
    private View viewRepeat1;
    private View viewRepeat2;
    private View viewRepeat3;
    private View viewRepeat4;
    private View viewRepeat5;
    private View viewRepeat6;

    @UiThread
    public DownLightTimerRepeatActivity_ViewBinding(final DownLightTimerRepeatActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id or the view has a different type;
        // the quoted text names the field in that error.
        target.ivRepeat0 = Utils.findRequiredViewAsType(source, R.id.zg, "field 'ivRepeat0'", ImageView.class);
        target.ivRepeat1 = Utils.findRequiredViewAsType(source, R.id.zh, "field 'ivRepeat1'", ImageView.class);
        target.ivRepeat2 = Utils.findRequiredViewAsType(source, R.id.zi, "field 'ivRepeat2'", ImageView.class);
        target.ivRepeat3 = Utils.findRequiredViewAsType(source, R.id.zj, "field 'ivRepeat3'", ImageView.class);
        target.ivRepeat4 = Utils.findRequiredViewAsType(source, R.id.zk, "field 'ivRepeat4'", ImageView.class);
        target.ivRepeat5 = Utils.findRequiredViewAsType(source, R.id.zl, "field 'ivRepeat5'", ImageView.class);
        target.ivRepeat6 = Utils.findRequiredViewAsType(source, R.id.zm, "field 'ivRepeat6'", ImageView.class);
        // One lookup serves both the tvRight field and its click listener, and the type check is
        // done afterwards by the cast.
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        viewRight = view;
        // A debouncing listener ignores clicks until a re-enable posted to the main thread has
        // run, so a fast double tap reaches onViewClicked once. All eight listeners go to that one
        // method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The day rows have ids separate from the mark images, so the images are bound as fields
        // but get no listener.
        view = Utils.findRequiredView(source, R.id.air, "method 'onViewClicked'");
        viewRepeat0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ais, "method 'onViewClicked'");
        viewRepeat1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ait, "method 'onViewClicked'");
        viewRepeat2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiu, "method 'onViewClicked'");
        viewRepeat3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv, "method 'onViewClicked'");
        viewRepeat4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiw, "method 'onViewClicked'");
        viewRepeat5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aix, "method 'onViewClicked'");
        viewRepeat6 = view;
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
        DownLightTimerRepeatActivity target = this.target;
        // Refuses a second unbind instead of dereferencing null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call stops at the guard above.
        this.target = null;

        // Removes the activity's references to views from the layout it is leaving.
        target.ivRepeat0 = null;
        target.ivRepeat1 = null;
        target.ivRepeat2 = null;
        target.ivRepeat3 = null;
        target.ivRepeat4 = null;
        target.ivRepeat5 = null;
        target.ivRepeat6 = null;
        target.tvRight = null;

        // Listeners are removed before the saved views are dropped, because each listener holds a
        // reference to the activity.
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewRepeat0.setOnClickListener(null);
        viewRepeat0 = null;
        viewRepeat1.setOnClickListener(null);
        viewRepeat1 = null;
        viewRepeat2.setOnClickListener(null);
        viewRepeat2 = null;
        viewRepeat3.setOnClickListener(null);
        viewRepeat3 = null;
        viewRepeat4.setOnClickListener(null);
        viewRepeat4 = null;
        viewRepeat5.setOnClickListener(null);
        viewRepeat5 = null;
        viewRepeat6.setOnClickListener(null);
        viewRepeat6 = null;
    }
}
