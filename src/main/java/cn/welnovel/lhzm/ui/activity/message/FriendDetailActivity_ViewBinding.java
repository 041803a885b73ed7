/*
 * Wires FriendDetailActivity's eight view fields by id and routes clicks on four views (avatar,
 * send button, tvRight and the aiq view) to onViewClicked through debouncing listeners. Each
 * clickable view is stored so unbind can detach its listener. unbind nulls the fields, can run
 * only once, and throws if called again.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.SelectableRoundedImageView;

public class FriendDetailActivity_ViewBinding implements Unbinder {
    private FriendDetailActivity target;
    /**
     * These four references exist only so unbind can remove the click listeners set in the
     * constructor.
     */
    private View sendButtonView;
    private View avatarView;
    private View remarkView;
    private View rightView;

    @UiThread
    public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.zp, "field 'mIvRight'", ImageView.class);
        // One lookup serves both the field and the click: the found view is cast for mIvAvatar and
        // also given the listener.
        view = Utils.findRequiredView(source, R.id.vz, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.vz, "field 'mIvAvatar'", SelectableRoundedImageView.class);
        avatarView = view;
        // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.b0j, "field 'mTvNickname'", TextView.class);
        target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.b1n, "field 'mTvRemarks'", TextView.class);
        view = Utils.findRequiredView(source, R.id.g3, "field 'mBtnSend' and method 'onViewClicked'");
        target.mBtnSend = Utils.castView(view, R.id.g3, "field 'mBtnSend'", Button.class);
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.b14, "field 'tvPhoneNumber'", TextView.class);
        target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.axx, "field 'tvEmailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The aiq view gets a click listener but no field, because the activity binds it only
        // through @OnClick.
        view = Utils.findRequiredView(source, R.id.aiq, "method 'onViewClicked'");
        remarkView = view;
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
        FriendDetailActivity target = this.target;
        // target is cleared first, so a second unbind fails with IllegalStateException instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvRight = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mTvRemarks = null;
        target.mBtnSend = null;
        target.tvPhoneNumber = null;
        target.tvEmailAddress = null;
        target.tvRight = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the released activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
    }
}
