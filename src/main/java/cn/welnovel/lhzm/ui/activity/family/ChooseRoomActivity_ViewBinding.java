/*
 * Binds ChooseRoomActivity's views after inflation. The constructor finds the device picture, the
 * room list and the confirm button by id and writes them into the activity's fields. It also
 * routes confirm clicks through a debouncing listener to onViewClicked. unbind clears those fields
 * and the listener, and throws if it is called a second time.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

public class ChooseRoomActivity_ViewBinding implements Unbinder {
    private ChooseRoomActivity target;

    private View confirmBtnView;

    @UiThread
    public ChooseRoomActivity_ViewBinding(final ChooseRoomActivity target, View source) {
        this.target = target;

        View view;
        target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.xi, "field 'ivDevicePic'", SimpleDraweeView.class);
        target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
        // The confirm view is kept in a field so that unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.kp, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.kp, "field 'confirmBtn'", TextView.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseRoomActivity target = this.target;
        // The target is cleared first, so a second unbind fails at once instead of clearing views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDevicePic = null;
        target.rcList = null;
        target.confirmBtn = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
