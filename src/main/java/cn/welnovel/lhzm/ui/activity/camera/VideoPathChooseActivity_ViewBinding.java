/*
 * Binds the video-path screen's views to fields of its activity and sends clicks on the two row
 * layouts to the activity's onViewClicked, which tells them apart by view id. The constructor must
 * run after the layout has been inflated into source, because each lookup throws if a required
 * view is missing or has the wrong type. unbind reverses every step and may run only once, since a
 * second call finds target null and throws.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RoundCornerProgressBar;

import com.hle.mankasmart.R;

public class VideoPathChooseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the bindings as already released.
     */
    private VideoPathChooseActivity target;

    /**
     * Kept apart from target.mLlSd so unbind can still remove the click listener after the
     * activity's field has been set to null.
     */
    private View llSdView;
    private View llCloudView;

    @UiThread
    public VideoPathChooseActivity_ViewBinding(final VideoPathChooseActivity target, View source) {
        this.target = target;

        target.mIvSd = Utils.findRequiredViewAsType(source, R.id.a01, "field 'mIvSd'", ImageView.class);
        target.mPbSd = Utils.findRequiredViewAsType(source, R.id.acx, "field 'mPbSd'", RoundCornerProgressBar.class);
        target.mTvSdStorage = Utils.findRequiredViewAsType(source, R.id.b2m, "field 'mTvSdStorage'", TextView.class);
        target.mTvSd = Utils.findRequiredViewAsType(source, R.id.b2j, "field 'mTvSd'", TextView.class);
        View view;
        // A single lookup serves both the field and the click handler, so the same view object is
        // cast, stored and wired; the description string names both, so a missing view reports
        // which binding needed it.
        view = Utils.findRequiredView(source, R.id.a5s, "field 'mLlSd' and method 'onViewClicked'");
        target.mLlSd = Utils.castView(view, R.id.a5s, "field 'mLlSd'", LinearLayout.class);
        llSdView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap on the row reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mIvCloud = Utils.findRequiredViewAsType(source, R.id.ws, "field 'mIvCloud'", ImageView.class);
        target.mTvCloud = Utils.findRequiredViewAsType(source, R.id.aw0, "field 'mTvCloud'", TextView.class);
        target.mPbCloud = Utils.findRequiredViewAsType(source, R.id.act, "field 'mPbCloud'", RoundCornerProgressBar.class);
        target.mTvCloudStorage = Utils.findRequiredViewAsType(source, R.id.aw2, "field 'mTvCloudStorage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a3d, "field 'mLlCloud' and method 'onViewClicked'");
        target.mLlCloud = Utils.castView(view, R.id.a3d, "field 'mLlCloud'", LinearLayout.class);
        llCloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Bound as a plain View, so no type check is made.
        target.mVLine2 = Utils.findRequiredView(source, R.id.b61, "field 'mVLine2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPathChooseActivity target = this.target;
        // Guards against a second unbind, which would otherwise null the fields again and fail on
        // the saved views already cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSd = null;
        target.mPbSd = null;
        target.mTvSdStorage = null;
        target.mTvSd = null;
        target.mLlSd = null;
        target.mIvCloud = null;
        target.mTvCloud = null;
        target.mPbCloud = null;
        target.mTvCloudStorage = null;
        target.mLlCloud = null;
        target.mVLine2 = null;

        // Listeners are removed through the saved view references, which are still set here
        // because only the activity's fields were cleared above.
        llSdView.setOnClickListener(null);
        llSdView = null;
        llCloudView.setOnClickListener(null);
        llCloudView = null;
    }
}
