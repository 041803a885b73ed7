/*
 * Binds the scan screen's views into MeshDeviceScanActivity and routes the retry and close clicks
 * to its onViewClick. Every lookup is required, so a missing id throws when the constructor runs.
 * The clickable views are kept in fields so that unbind can remove their listeners as well as null
 * the activity fields.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshDeviceScanActivity_ViewBinding implements Unbinder {
    private MeshDeviceScanActivity target;

    /**
     * These references exist only so that unbind can take the click listeners off these views.
     */
    private View searchAgainView;
    private View closeView;

    /**
     * target is final because the anonymous listeners capture it and forward clicks to it.
     */
    @UiThread
    public MeshDeviceScanActivity_ViewBinding(final MeshDeviceScanActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
        target.animLoading = Utils.findRequiredViewAsType(source, R.id.dl, "field 'animLoading'", ImageView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.ajc, "field 'rlSearch'", RelativeLayout.class);
        target.rlFailed = Utils.findRequiredViewAsType(source, R.id.ahj, "field 'rlFailed'", RelativeLayout.class);
        target.searchFailed = Utils.findRequiredViewAsType(source, R.id.am9, "field 'searchFailed'", TextView.class);
        target.connectionGuide = Utils.findRequiredViewAsType(source, R.id.ky, "field 'connectionGuide'", TextView.class);
        target.searchRestart = Utils.findRequiredViewAsType(source, R.id.amc, "field 'searchRestart'", TextView.class);
        // The retry view is looked up only as a plain View, because the activity has no field for
        // it, only the click method.
        view = Utils.findRequiredView(source, R.id.am0, "method 'onViewClick'");
        searchAgainView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap cannot start two scans at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The close view is wired the same way; onViewClick tells the two views apart by their id.
        view = Utils.findRequiredView(source, R.id.aca, "method 'onViewClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceScanActivity target = this.target;
        // Throws on a second unbind, the same as the other bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.animLoading = null;
        target.rlSearch = null;
        target.rlFailed = null;
        target.searchFailed = null;
        target.connectionGuide = null;
        target.searchRestart = null;

        // Listeners are removed before the references are dropped, so later taps on the detached
        // views do nothing.
        searchAgainView.setOnClickListener(null);
        searchAgainView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
