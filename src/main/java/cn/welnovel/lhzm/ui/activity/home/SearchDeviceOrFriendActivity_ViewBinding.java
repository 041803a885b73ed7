/*
 * Connects SearchDeviceOrFriendActivity's annotated fields to views looked up by id in source, and
 * fails if a required view is missing or of the wrong type. The search text and the confirm view
 * both send clicks to onViewClicked through debouncing listeners, so the activity switches on the
 * view id. unbind clears every field and both listeners, and it may run once.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.widget.ClearEditText;

public class SearchDeviceOrFriendActivity_ViewBinding implements Unbinder {
    private SearchDeviceOrFriendActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the fields are
     * cleared.
     */
    private View tvSearchView;

    private View confirmView;

    @UiThread
    public SearchDeviceOrFriendActivity_ViewBinding(final SearchDeviceOrFriendActivity target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
        target.etSno = Utils.findRequiredViewAsType(source, R.id.q1, "field 'etSno'", ClearEditText.class);
        // The search view is found once and serves as both the tvSearch field and a click source.
        view = Utils.findRequiredView(source, R.id.b2p, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.b2p, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.xi, "field 'ivDevicePic'", SimpleDraweeView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.n5, "field 'deviceName'", TextView.class);
        // Confirm is wired the same way; onViewClicked tells the two apart by id.
        view = Utils.findRequiredView(source, R.id.ko, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.ko, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.searchSuccess = Utils.findRequiredViewAsType(source, R.id.alz, "field 'searchSuccess'", LinearLayout.class);
        target.tvResultTip = Utils.findRequiredViewAsType(source, R.id.b1w, "field 'tvResultTip'", TextView.class);
        target.searchFail = Utils.findRequiredViewAsType(source, R.id.aly, "field 'searchFail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDeviceOrFriendActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etSno = null;
        target.tvSearch = null;
        target.ivDevicePic = null;
        target.deviceName = null;
        target.confirm = null;
        target.searchSuccess = null;
        target.tvResultTip = null;
        target.searchFail = null;

        // Listeners are detached so the views no longer hold the activity through them.
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
