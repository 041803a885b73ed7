/*
 * Binds the views of a MeshMiniRemoteControlActivity layout into that activity's fields and sends
 * taps on seven of them to its onViewClick method, then undoes both in unbind. The constructor
 * finds each required view in the given root by resource id and checks its type where a typed
 * field is filled. It keeps a private reference to every view that gets a listener, because unbind
 * needs those references to detach the listeners. The activity is held in target from construction
 * until unbind, and a second unbind call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

/**
 * Implements Unbinder, so whoever created the binding can release it through one unbind call.
 */
public class MeshMiniRemoteControlActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind treats null as the sign that the
     * bindings are already cleared.
     */
    private MeshMiniRemoteControlActivity target;

    /**
     * Each of these fields holds a view that received a click listener, kept only so unbind can
     * remove that listener; views bound solely to a target field need no slot here.
     */
    private View viewNoBinding;
    private View viewAllClose;
    private View viewMore;
    private View viewO3;
    private View viewAllOpen;
    private View viewA58;
    private View viewB5f;

    /**
     * The source root must contain every id listed below: a missing view or a wrong type makes the
     * lookup throw, with the quoted description naming the field or method in the message.
     */
    @UiThread
    public MeshMiniRemoteControlActivity_ViewBinding(MeshMiniRemoteControlActivity target, View source) {
        this.target = target;

        // Reused as scratch for each view that both fills a field and takes a listener, or takes a
        // listener alone.
        View view;
        target.familyRoomName = Utils.findRequiredViewAsType(source, R.id.qm, "field 'familyRoomName'", TextView.class);
        target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.my, "field 'deviceIcon'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.aan, "field 'name'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.apv, "field 'status'", TextView.class);
        // Looked up untyped first because the same view also gets a listener; castView then checks
        // it is a LinearLayout before storing it in llNoBinding.
        view = Utils.findRequiredView(source, R.id.a59, "field 'llNoBinding' and method 'onViewClick'");
        target.llNoBinding = Utils.castView(view, R.id.a59, "field 'llNoBinding'", LinearLayout.class);
        viewNoBinding = view;
        // The debouncing listener ignores a repeat click that arrives before its posted reset
        // runs, so a quick double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener here calls the same onViewClick, so the activity must tell the
                // views apart by the id of v.
                target.onViewClick(v);
            }
        });
        target.llBinding = Utils.findRequiredViewAsType(source, R.id.a32, "field 'llBinding'", LinearLayout.class);
        target.llBrightness = Utils.findRequiredViewAsType(source, R.id.a36, "field 'llBrightness'", LinearLayout.class);
        target.llTemperature = Utils.findRequiredViewAsType(source, R.id.a68, "field 'llTemperature'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.d8, "field 'allClose' and method 'onViewClick'");
        target.allClose = Utils.castView(view, R.id.d8, "field 'allClose'", ImageView.class);
        viewAllClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.pressBrightnessLeft = Utils.findRequiredViewAsType(source, R.id.ads, "field 'pressBrightnessLeft'", RelativeLayout.class);
        target.pressBrightnessRight = Utils.findRequiredViewAsType(source, R.id.adt, "field 'pressBrightnessRight'", RelativeLayout.class);
        target.pressTemperatureLeft = Utils.findRequiredViewAsType(source, R.id.adu, "field 'pressTemperatureLeft'", RelativeLayout.class);
        target.pressTemperatureRight = Utils.findRequiredViewAsType(source, R.id.adv, "field 'pressTemperatureRight'", RelativeLayout.class);
        target.timing15 = Utils.findRequiredViewAsType(source, R.id.asv, "field 'timing15'", LinearLayout.class);
        target.nightClick = Utils.findRequiredViewAsType(source, R.id.ab1, "field 'nightClick'", LinearLayout.class);
        target.ivLightNight = Utils.findRequiredViewAsType(source, R.id.yo, "field 'ivLightNight'", ImageView.class);
        target.ivTiming15 = Utils.findRequiredViewAsType(source, R.id.a11, "field 'ivTiming15'", ImageView.class);
        target.nightInfo = Utils.findRequiredViewAsType(source, R.id.ab2, "field 'nightInfo'", TextView.class);
        target.prompt = Utils.findRequiredViewAsType(source, R.id.ae7, "field 'prompt'", TextView.class);
        // No field on target receives this view; it is kept in viewMore only so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.a_o, "method 'onViewClick'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.o3, "method 'onViewClick'");
        viewO3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.d_, "method 'onViewClick'");
        viewAllOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a58, "method 'onViewClick'");
        viewA58 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b5f, "method 'onViewClick'");
        viewB5f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    /**
     * Clears target first, then nulls every field the constructor set, then detaches each
     * listener, so the activity holds no stale views afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeshMiniRemoteControlActivity target = this.target;
        // A second unbind, or one after a failed clear, stops here instead of nulling fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting this before the field clearing makes any later unbind fail the check above, even
        // if clearing is interrupted.
        this.target = null;

        target.familyRoomName = null;
        target.deviceIcon = null;
        target.name = null;
        target.status = null;
        target.llNoBinding = null;
        target.llBinding = null;
        target.llBrightness = null;
        target.llTemperature = null;
        target.allClose = null;
        target.pressBrightnessLeft = null;
        target.pressBrightnessRight = null;
        target.pressTemperatureLeft = null;
        target.pressTemperatureRight = null;
        target.timing15 = null;
        target.nightClick = null;
        target.ivLightNight = null;
        target.ivTiming15 = null;
        target.nightInfo = null;
        target.prompt = null;

        // Removing the listeners matters because each anonymous listener captured target, so a
        // view that outlives the binding could otherwise still call into the activity.
        viewNoBinding.setOnClickListener(null);
        viewNoBinding = null;
        viewAllClose.setOnClickListener(null);
        viewAllClose = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewO3.setOnClickListener(null);
        viewO3 = null;
        viewAllOpen.setOnClickListener(null);
        viewAllOpen = null;
        viewA58.setOnClickListener(null);
        viewA58 = null;
        viewB5f.setOnClickListener(null);
        viewB5f = null;
    }
}
