/*
 * Binds the views of BaseCommonLightActivity's inflated layout to its fields and sends clicks on
 * ten views to the one onViewClicked(View) handler, which tells them apart by the clicked view's
 * id. The constructor must run after the layout exists, because each lookup throws when an id is
 * missing from source or a view has the wrong class. Each clickable view is also kept in a private
 * field so that unbind() can detach its listener. unbind() clears both the activity's view fields
 * and these references, and it can run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class BaseCommonLightActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind() sets it to null; unbind() checks for that null to catch a
     * second call.
     */
    private BaseCommonLightActivity target;
    /**
     * These ten fields hold the views that were given a listener, one per clickable id, and are
     * used only so unbind() can remove those listeners.
     */
    private View viewSet;
    private View viewColorful;
    private View viewScene;
    private View viewRhythm;
    private View viewTask;
    private View viewCountdown;
    private View viewSwitch;
    private View viewApply;
    private View viewAddTiming;
    private View viewClickArea;

    @UiThread
    public BaseCommonLightActivity_ViewBinding(BaseCommonLightActivity target, View source) {
        this.target = target;

        // Each description string, such as "field 'tvDeviceName'", appears only in the exception
        // message when the view is missing or has the wrong type.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        View view;
        // A view that is both a field and a click target is looked up once as a plain View and
        // then cast, so a wrong type is reported apart from a missing id.
        view = Utils.findRequiredView(source, R.id.a07, "field 'ivSet' and method 'onViewClicked'");
        target.ivSet = Utils.castView(view, R.id.a07, "field 'ivSet'", ImageView.class);
        viewSet = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked once. The clicked View is passed
        // on, which lets the handler switch on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.r6, "field 'flContainer'", FrameLayout.class);
        target.ivManual = Utils.findRequiredViewAsType(source, R.id.yx, "field 'ivManual'", ImageView.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.ah2, "field 'rlColorful' and method 'onViewClicked'");
        target.rlColorful = Utils.castView(view2, R.id.ah2, "field 'rlColorful'", RelativeLayout.class);
        viewColorful = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivScene = Utils.findRequiredViewAsType(source, R.id.zv, "field 'ivScene'", ImageView.class);
        View view3;
        view3 = Utils.findRequiredView(source, R.id.aj_, "field 'rlScene' and method 'onViewClicked'");
        target.rlScene = Utils.castView(view3, R.id.aj_, "field 'rlScene'", RelativeLayout.class);
        viewScene = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivRhythm = Utils.findRequiredViewAsType(source, R.id.zo, "field 'ivRhythm'", ImageView.class);
        View view4;
        view4 = Utils.findRequiredView(source, R.id.aj3, "field 'rlRhythm' and method 'onViewClicked'");
        target.rlRhythm = Utils.castView(view4, R.id.aj3, "field 'rlRhythm'", RelativeLayout.class);
        viewRhythm = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivTiming = Utils.findRequiredViewAsType(source, R.id.a0z, "field 'ivTiming'", ImageView.class);
        View view5;
        view5 = Utils.findRequiredView(source, R.id.ajs, "field 'rlTask' and method 'onViewClicked'");
        target.rlTask = Utils.castView(view5, R.id.ajs, "field 'rlTask'", RelativeLayout.class);
        viewTask = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCountdown = Utils.findRequiredViewAsType(source, R.id.x2, "field 'ivCountdown'", ImageView.class);
        View view6;
        view6 = Utils.findRequiredView(source, R.id.ah5, "field 'rlCountdown' and method 'onViewClicked'");
        target.rlCountdown = Utils.castView(view6, R.id.ah5, "field 'rlCountdown'", RelativeLayout.class);
        viewCountdown = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View viewSwitchFound;
        viewSwitchFound = Utils.findRequiredView(source, R.id.gc, "field 'butSwitch' and method 'onViewClicked'");
        target.butSwitch = Utils.castView(viewSwitchFound, R.id.gc, "field 'butSwitch'", ImageView.class);
        viewSwitch = viewSwitchFound;
        viewSwitchFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7;
        view7 = Utils.findRequiredView(source, R.id.gb, "field 'butApply' and method 'onViewClicked'");
        target.butApply = Utils.castView(view7, R.id.gb, "field 'butApply'", TextView.class);
        viewApply = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View viewAddTimingFound;
        viewAddTimingFound = Utils.findRequiredView(source, R.id.cv, "field 'addTiming' and method 'onViewClicked'");
        target.addTiming = Utils.castView(viewAddTimingFound, R.id.cv, "field 'addTiming'", ImageView.class);
        viewAddTiming = viewAddTimingFound;
        viewAddTimingFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8;
        // This id has a click handler but no field on the activity, so only the listener reference
        // is kept, for unbind().
        view8 = Utils.findRequiredView(source, R.id.eg, "method 'onViewClicked'");
        viewClickArea = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and then set to null before anything is cleared, so a repeated call
        // hits the IllegalStateException instead of clearing twice.
        BaseCommonLightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every one of these activity fields is null, so code that runs after unbind()
        // must not touch them.
        target.tvDeviceName = null;
        target.ivSet = null;
        target.hintUpdateImg = null;
        target.flContainer = null;
        target.ivManual = null;
        target.rlColorful = null;
        target.ivScene = null;
        target.rlScene = null;
        target.ivRhythm = null;
        target.rlRhythm = null;
        target.ivTiming = null;
        target.rlTask = null;
        target.ivCountdown = null;
        target.rlCountdown = null;
        target.butSwitch = null;
        target.butApply = null;
        target.addTiming = null;

        // Each anonymous listener holds the activity through the captured target, so the listener
        // is removed before the reference is dropped; a view kept alive elsewhere then no longer
        // keeps the activity alive.
        viewSet.setOnClickListener(null);
        viewSet = null;
        viewColorful.setOnClickListener(null);
        viewColorful = null;
        viewScene.setOnClickListener(null);
        viewScene = null;
        viewRhythm.setOnClickListener(null);
        viewRhythm = null;
        viewTask.setOnClickListener(null);
        viewTask = null;
        viewCountdown.setOnClickListener(null);
        viewCountdown = null;
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewApply.setOnClickListener(null);
        viewApply = null;
        viewAddTiming.setOnClickListener(null);
        viewAddTiming = null;
        viewClickArea.setOnClickListener(null);
        viewClickArea = null;
    }
}
