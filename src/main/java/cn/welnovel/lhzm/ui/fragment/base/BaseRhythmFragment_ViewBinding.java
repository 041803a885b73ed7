/*
 * Binds BaseRhythmFragment's view fields to views in its inflated layout. Four views route their
 * clicks to the fragment's single onViewClicked, which tells them apart by id. The constructor
 * performs every required lookup, so a layout missing any of these ids fails at bind time rather
 * than on first use. unbind nulls the fragment's fields, then detaches each click listener, and
 * throws if called a second time.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RhythmAnimationView;

import com.hle.mankasmart.R;

public class BaseRhythmFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks that the bindings are gone.
     */
    private BaseRhythmFragment target;
    /**
     * The four click views are kept only so unbind can remove their listeners. Three of them have
     * no matching field on the fragment.
     */
    private View viewDescription;
    private View viewControllerMode;
    private View viewPhoneMode;
    private View viewRhythmDetails;

    @UiThread
    public BaseRhythmFragment_ViewBinding(final BaseRhythmFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.z5, "field 'ivPhone'", ImageView.class);
        target.ivController = Utils.findRequiredViewAsType(source, R.id.x1, "field 'ivController'", ImageView.class);
        target.rhythmAnimation = Utils.findRequiredViewAsType(source, R.id.ag_, "field 'rhythmAnimation'", RhythmAnimationView.class);
        target.llSelector = Utils.findRequiredViewAsType(source, R.id.a5v, "field 'llSelector'", LinearLayout.class);
        target.tvRhythmicCues = Utils.findRequiredViewAsType(source, R.id.b20, "field 'tvRhythmicCues'", TextView.class);
        // This view is both a field and a click source, so it is found once, cast separately, and
        // kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.x7, "field 'ivDescription' and method 'onViewClicked'");
        target.ivDescription = Utils.castView(view, R.id.x7, "field 'ivDescription'", ImageView.class);
        viewDescription = view;
        // Debouncing keeps a rapid double tap from toggling the cue text twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHythmNumber = Utils.findRequiredViewAsType(source, R.id.aza, "field 'tvHythmNumber'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.a3i, "field 'llContent'", LinearLayout.class);
        // This id and the two after it are click-only. No fragment field receives them.
        View view2 = Utils.findRequiredView(source, R.id.a5b, "method 'onViewClicked'");
        viewControllerMode = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.a3j, "method 'onViewClicked'");
        viewPhoneMode = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.aj4, "method 'onViewClicked'");
        viewRhythmDetails = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRhythmFragment target = this.target;
        // A repeated unbind fails here instead of dereferencing the listener views, which are
        // already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivPhone = null;
        target.ivController = null;
        target.rhythmAnimation = null;
        target.llSelector = null;
        target.tvRhythmicCues = null;
        target.ivDescription = null;
        target.tvHythmNumber = null;
        target.llContent = null;
        // Removing the listeners drops the anonymous classes' references to the fragment, so the
        // views no longer keep it alive.
        this.viewDescription.setOnClickListener(null);
        this.viewDescription = null;
        this.viewControllerMode.setOnClickListener(null);
        this.viewControllerMode = null;
        this.viewPhoneMode.setOnClickListener(null);
        this.viewPhoneMode = null;
        this.viewRhythmDetails.setOnClickListener(null);
        this.viewRhythmDetails = null;
    }
}
