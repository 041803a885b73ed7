/*
 * Connects CameraAlbumActivity's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id and stores it in the matching activity field. For the six
 * clickable views it also installs a listener that calls onViewClicked and keeps its own reference
 * to the view. unbind reverses this by nulling the activity fields and detaching each listener,
 * and it may run only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.PhotoAlbumViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;

public class CameraAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private CameraAlbumActivity target;

    /**
     * Held separately from the activity fields so unbind can still detach listeners after those
     * fields are nulled.
     */
    private View ivShareView;
    private View ivDeleteView;
    private View tvDeleteView;
    private View tvLeftView;
    private View tvRightView;
    private View tvShareView;

    @UiThread
    public CameraAlbumActivity_ViewBinding(final CameraAlbumActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw an exception naming the field when the layout lacks the
        // id, rather than leaving the field null.
        target.viewPage = Utils.findRequiredViewAsType(source, R.id.b6s, "field 'viewPage'", PhotoAlbumViewPager.class);
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.ar9, "field 'tabTitle'", SlidingTabLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.a34, "field 'llBottom'", LinearLayout.class);
        // The description string names both the field and the method, so a lookup error says what
        // the view was needed for.
        view = Utils.findRequiredView(source, R.id.azk, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.azk, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        // Debounced so rapid repeat taps are dropped; without this, a double tap on tvRight could
        // advance mode by two steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a09, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.a09, "field 'ivShare'", ImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b2y, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.b2y, "field 'tvShare'", TextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.x5, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.x5, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.awv, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.awv, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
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
        CameraAlbumActivity target = this.target;
        // Calling unbind twice throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds these views after unbinding.
        target.viewPage = null;
        target.tabTitle = null;
        target.llBottom = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.ivShare = null;
        target.tvShare = null;
        target.ivDelete = null;
        target.tvDelete = null;
        // Listeners are removed so the views stop referencing the activity through the handler
        // closures.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
