/*
 * Binds ChatActivity's right icon to mIvRight and routes its clicks to onViewClicked through a
 * debouncing listener. unbind clears the field and removes the listener, and it throws if it is
 * called a second time.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        // One lookup serves both the field and the click, and the view is kept so unbind can
        // detach the listener.
        View view = Utils.findRequiredView(source, R.id.zp, "field 'mIvRight' and method 'onViewClicked'");
        target.mIvRight = Utils.castView(view, R.id.zp, "field 'mIvRight'", ImageView.class);
        mIvRightView = view;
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
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw.
        this.target = null;

        target.mIvRight = null;

        mIvRightView.setOnClickListener(null);
        mIvRightView = null;
    }

    private View mIvRightView;
}
