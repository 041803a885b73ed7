/*
 * Binds the remote-control screen of a MeshRemoteControlActivity into its fields, including a
 * RemoteControlCircleView, four scene texts, four RemoteGroupButton views and the night and timing
 * views. Taps on two views go to the activity's onViewClick. All other views, allOpen and allClose
 * among them, are only assigned, and this class attaches no listener to them. That differs from
 * the mini remote binding, which routes allOpen and allClose to onViewClick. Unbind clears target,
 * nulls all twenty-three fields, then detaches both listeners; a second call throws
 * IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RemoteControlCircleView;
import cn.welnovel.lhzm.widget.RemoteGroupButton;

import com.hle.mankasmart.R;

public class MeshRemoteControlActivity_ViewBinding implements Unbinder{
    private MeshRemoteControlActivity target;
    private View viewMore;
    /**
     * Holds the second clickable view, which no field on target receives; it is kept only so
     * unbind can remove its listener.
     */
    private View viewMo;

    @UiThread
    public MeshRemoteControlActivity_ViewBinding(MeshRemoteControlActivity target, View source) {
        this.target = target;

        // The typed lookup casts to the custom widget class, so a layout whose view at this id is
        // another type fails at bind time rather than at first use.
        target.circleBut = Utils.findRequiredViewAsType(source, R.id.jn, "field 'circleBut'", RemoteControlCircleView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        View view;
        // Fetched untyped because the view both fills target.more and takes a listener; castView
        // then checks it is an ImageView.
        view = Utils.findRequiredView(source, R.id.a_o, "field 'more' and method 'onViewClick'");
        target.more = Utils.castView(view, R.id.a_o, "field 'more'", ImageView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Here these two are bound as plain fields with no listener, so taps on them do not reach
        // onViewClick through this binding.
        target.allOpen = Utils.findRequiredViewAsType(source, R.id.d_, "field 'allOpen'", ImageView.class);
        target.allClose = Utils.findRequiredViewAsType(source, R.id.d8, "field 'allClose'", ImageView.class);
        target.scene1 = Utils.findRequiredViewAsType(source, R.id.al8, "field 'scene1'", TextView.class);
        target.scene2 = Utils.findRequiredViewAsType(source, R.id.al9, "field 'scene2'", TextView.class);
        target.scene3 = Utils.findRequiredViewAsType(source, R.id.al_, "field 'scene3'", TextView.class);
        target.scene4 = Utils.findRequiredViewAsType(source, R.id.ala, "field 'scene4'", TextView.class);
        // The four group buttons are bound by type only, so each layout id must hold a
        // RemoteGroupButton or binding throws.
        target.settingGroup1 = Utils.findRequiredViewAsType(source, R.id.anq, "field 'settingGroup1'", RemoteGroupButton.class);
        target.settingGroup2 = Utils.findRequiredViewAsType(source, R.id.anr, "field 'settingGroup2'", RemoteGroupButton.class);
        target.settingGroup3 = Utils.findRequiredViewAsType(source, R.id.ans, "field 'settingGroup3'", RemoteGroupButton.class);
        target.settingGroup4 = Utils.findRequiredViewAsType(source, R.id.ant, "field 'settingGroup4'", RemoteGroupButton.class);
        target.ivLightNight = Utils.findRequiredViewAsType(source, R.id.yo, "field 'ivLightNight'", ImageView.class);
        target.night = Utils.findRequiredViewAsType(source, R.id.ab0, "field 'night'", LinearLayout.class);
        target.ivTiming15 = Utils.findRequiredViewAsType(source, R.id.a11, "field 'ivTiming15'", ImageView.class);
        target.timing15 = Utils.findRequiredViewAsType(source, R.id.asv, "field 'timing15'", LinearLayout.class);
        target.ivTiming30 = Utils.findRequiredViewAsType(source, R.id.a14, "field 'ivTiming30'", ImageView.class);
        target.timing30 = Utils.findRequiredViewAsType(source, R.id.asy, "field 'timing30'", LinearLayout.class);
        target.prompt = Utils.findRequiredViewAsType(source, R.id.ae7, "field 'prompt'", TextView.class);
        target.tvTiming15 = Utils.findRequiredViewAsType(source, R.id.b47, "field 'tvTiming15'", TextView.class);
        target.tvTiming30 = Utils.findRequiredViewAsType(source, R.id.b4_, "field 'tvTiming30'", TextView.class);
        // The scratch variable is reused for this view, which gets a listener but no field on
        // target.
        view = Utils.findRequiredView(source, R.id.mo, "method 'onViewClick'");
        viewMo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners share onViewClick, so the activity tells them apart by the id of
                // v.
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshRemoteControlActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind fails the check above.
        this.target = null;

        target.circleBut = null;
        target.ivBack = null;
        target.title = null;
        target.more = null;
        target.allOpen = null;
        target.allClose = null;
        target.scene1 = null;
        target.scene2 = null;
        target.scene3 = null;
        target.scene4 = null;
        target.settingGroup1 = null;
        target.settingGroup2 = null;
        target.settingGroup3 = null;
        target.settingGroup4 = null;
        target.ivLightNight = null;
        target.night = null;
        target.ivTiming15 = null;
        target.timing15 = null;
        target.ivTiming30 = null;
        target.timing30 = null;
        target.prompt = null;
        target.tvTiming15 = null;
        target.tvTiming30 = null;

        // Detaching both listeners drops their captured target, so a view that outlives the
        // binding can no longer call into the activity.
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewMo.setOnClickListener(null);
        viewMo = null;
    }
}
