/*
 * Binds the avatar, nickname and code-image views from the layout into MyQRCodeActivity's fields
 * by id, with Butter Knife failing the lookup if a view is missing or has the wrong type.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SquareImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
    private MyQRCodeActivity target;

    @UiThread
    public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
        this.target = target;
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.w0, "field 'mIvAvatar'", SimpleDraweeView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.b0j, "field 'mTvNickname'", TextView.class);
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.wu, "field 'mIvCode'", SquareImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQRCodeActivity target = this.target;
        // A second unbind throws. The target reference is cleared first, then each bound field is
        // nulled so the activity stops holding the views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mIvCode = null;
    }
}
