/*
 * ButterKnife-style binding for the scene picker: the constructor looks up required views by id in
 * source, assigns them to the activity's package-private fields, and routes taps on b21 and b1r to
 * onViewClicked through debouncing listeners. unbind nulls those fields, detaches both listeners
 * and may run only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CommonLightChoonseSceneActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private CommonLightChoonseSceneActivity target;

    /**
     * Clicked views are kept so unbind can detach their listeners.
     */
    private View tvRightView;
    private View rlBackView;

    @UiThread
    public CommonLightChoonseSceneActivity_ViewBinding(final CommonLightChoonseSceneActivity target, View source) {
        this.target = target;
        target.rcScenes = Utils.findRequiredViewAsType(source, R.id.af5, "field 'rcScenes'", RecyclerView.class);

        // findRequiredView throws when the id is absent, so layout and activity must stay in step.
        View tvRightView = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(tvRightView, R.id.b21, "field 'tvRight'", TextView.class);
        this.tvRightView = tvRightView;
        tvRightView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.rlFailed = Utils.findRequiredViewAsType(source, R.id.ahj, "field 'rlFailed'", RelativeLayout.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.ahd, "field 'rlEmpty'", RelativeLayout.class);

        View rlBackView = Utils.findRequiredView(source, R.id.b1r, "method 'onViewClicked'");
        this.rlBackView = rlBackView;
        rlBackView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonLightChoonseSceneActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcScenes = null;
        target.tvRight = null;
        target.rlFailed = null;
        target.rlEmpty = null;

        // Removing the listeners stops later taps from calling into the released activity.
        tvRightView.setOnClickListener(null);
        tvRightView = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
