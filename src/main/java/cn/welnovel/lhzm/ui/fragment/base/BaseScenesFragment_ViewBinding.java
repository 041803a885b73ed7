/*
 * Connects BaseScenesFragment to its layout with ButterKnife. The constructor finds the four bound
 * views in source, stores them in the fragment's fields, and routes debounced clicks on R.id.b1r
 * to onViewClicked. unbind reverses all of this and may run only once.
 */
package cn.welnovel.lhzm.ui.fragment.base;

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

public class BaseScenesFragment_ViewBinding implements Unbinder {
    private BaseScenesFragment target;
    private View clickView;

    @UiThread
    public BaseScenesFragment_ViewBinding(final BaseScenesFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is absent or of another
        // type, so the layout must contain all four ids.
        target.rcScenes = Utils.findRequiredViewAsType(source, R.id.rc_scenes, "field 'rcScenes'", RecyclerView.class);
        target.rlFailed = Utils.findRequiredViewAsType(source, R.id.ahj, "field 'rlFailed'", RelativeLayout.class);
        target.scenesName = Utils.findRequiredViewAsType(source, R.id.alg, "field 'scenesName'", TextView.class);
        target.scenesContent = Utils.findRequiredViewAsType(source, R.id.alf, "field 'scenesContent'", TextView.class);
        View view;
        // Kept in clickView so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.b1r, "method 'onViewClicked'");
        clickView = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
        // so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseScenesFragment target = this.target;
        // target is cleared by the first call, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcScenes = null;
        target.rlFailed = null;
        target.scenesName = null;
        target.scenesContent = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
