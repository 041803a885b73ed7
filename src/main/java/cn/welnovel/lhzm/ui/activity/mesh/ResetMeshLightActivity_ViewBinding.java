/*
 * Wires ResetMeshLightActivity to its layout. Fields are looked up by id and type, and clicks on
 * the panel hint area and the next button go to onViewClicked. unbind clears fields and listeners
 * and may be called only once. The ivHint field is assigned here, before init sets its image.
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

import com.hle.mankasmart.R;

public class ResetMeshLightActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is what blocks a second unbind.
     */
    private ResetMeshLightActivity target;

    /**
     * Clickable views are kept so their listeners can be removed in unbind.
     */
    private View llyPanelResetView;
    private View nextPageView;

    @UiThread
    public ResetMeshLightActivity_ViewBinding(final ResetMeshLightActivity target, View source) {
        this.target = target;

        target.tvResetHint1 = Utils.findRequiredViewAsType(source, R.id.b1s, "field 'tvResetHint1'", TextView.class);
        // The panel hint layout is both a bound field and a click source, so it is found as a View
        // and then cast.
        llyPanelResetView = Utils.findRequiredView(source, R.id.a7m, "field 'llyPanelResetHint' and method 'onViewClicked'");
        target.llyPanelResetHint = Utils.castView(llyPanelResetView, R.id.a7m, "field 'llyPanelResetHint'", LinearLayout.class);
        // DebouncingOnClickListener drops a click that arrives while another is still being
        // handled.
        llyPanelResetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.resetContent = Utils.findRequiredViewAsType(source, R.id.afv, "field 'resetContent'", TextView.class);

        target.rlResetHint = Utils.findRequiredViewAsType(source, R.id.aj0, "field 'rlResetHint'", RelativeLayout.class);
        target.ivHint = Utils.findRequiredViewAsType(source, R.id.yd, "field 'ivHint'", ImageView.class);

        nextPageView = Utils.findRequiredView(source, R.id.aax, "field 'nextPage' and method 'onViewClicked'");
        target.nextPage = Utils.castView(nextPageView, R.id.aax, "field 'nextPage'", TextView.class);
        // Next is debounced too, so a double tap cannot open two scan screens.
        nextPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Throws IllegalStateException if the bindings were already cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        ResetMeshLightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so the activity holds no views after unbinding.
        target.tvResetHint1 = null;
        target.llyPanelResetHint = null;
        target.resetContent = null;
        target.rlResetHint = null;
        target.ivHint = null;
        target.nextPage = null;

        // Removing the listeners stops clicks from reaching the activity once it is unbound.
        llyPanelResetView.setOnClickListener(null);
        llyPanelResetView = null;

        nextPageView.setOnClickListener(null);
        nextPageView = null;
    }
}
