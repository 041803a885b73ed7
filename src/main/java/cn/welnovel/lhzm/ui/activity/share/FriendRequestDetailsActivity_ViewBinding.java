/*
 * Binds the friend-request details screen's views from a root view onto
 * FriendRequestDetailsActivity fields and sends taps on three views to its UIClick method. The
 * constructor finds each view by id, casts it to its field's type and stores it on the activity.
 * It also keeps the clickable views so that unbind can detach their listeners and clear the same
 * fields, once only.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.SelectableRoundedImageView;

public class FriendRequestDetailsActivity_ViewBinding implements Unbinder {
    private FriendRequestDetailsActivity target;
    /**
     * The three clickable views are held only so unbind can remove their listeners. The toolbar
     * back view has no activity field at all.
     */
    private View refuseAddBtnView;
    private View approvedBtnView;
    private View toolbarBackView;

    @UiThread
    public FriendRequestDetailsActivity_ViewBinding(final FriendRequestDetailsActivity friendRequestDetailsActivity, View view) {
        this.target = friendRequestDetailsActivity;
        friendRequestDetailsActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.au7, "field 'toolbarTitle'", TextView.class);
        friendRequestDetailsActivity.ivUserAvatar = Utils.findRequiredViewAsType(view, R.id.a1c, "field 'ivUserAvatar'", SelectableRoundedImageView.class);
        friendRequestDetailsActivity.tvUserName = Utils.findRequiredViewAsType(view, R.id.b4v, "field 'tvUserName'", TextView.class);
        friendRequestDetailsActivity.tvDetails = Utils.findRequiredViewAsType(view, R.id.ax0, "field 'tvDetails'", TextView.class);
        // The approve button is both a field and a click target, so it is found as a plain View,
        // kept, and then cast. The description text names the field and method for the error
        // raised when the id is absent.
        View findRequiredView = Utils.findRequiredView(view, R.id.dr, "field 'approvedBtn' and method 'UIClick'");
        friendRequestDetailsActivity.approvedBtn = Utils.castView(findRequiredView, R.id.dr, "field 'approvedBtn'", RelativeLayout.class);
        this.approvedBtnView = findRequiredView;
        // Each listener passes the tapped view on, so UIClick tells the three targets apart by the
        // view's id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                friendRequestDetailsActivity.UIClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.afl, "field 'refuseAddBtn' and method 'UIClick'");
        friendRequestDetailsActivity.refuseAddBtn = Utils.castView(findRequiredView2, R.id.afl, "field 'refuseAddBtn'", RelativeLayout.class);
        this.refuseAddBtnView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                friendRequestDetailsActivity.UIClick(view2);
            }
        });
        // Bound for its click only, so no cast and no activity field are needed.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.au5, "method 'UIClick'");
        this.toolbarBackView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                friendRequestDetailsActivity.UIClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendRequestDetailsActivity friendRequestDetailsActivity = this.target;
        // A second unbind throws because the target was nulled on the first call.
        if (friendRequestDetailsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        friendRequestDetailsActivity.toolbarTitle = null;
        friendRequestDetailsActivity.ivUserAvatar = null;
        friendRequestDetailsActivity.tvUserName = null;
        friendRequestDetailsActivity.tvDetails = null;
        friendRequestDetailsActivity.approvedBtn = null;
        friendRequestDetailsActivity.refuseAddBtn = null;
        // Listeners are removed so the bound views stop holding the activity through their
        // anonymous listeners.
        this.approvedBtnView.setOnClickListener(null);
        this.approvedBtnView = null;
        this.refuseAddBtnView.setOnClickListener(null);
        this.refuseAddBtnView = null;
        this.toolbarBackView.setOnClickListener(null);
        this.toolbarBackView = null;
    }
}
