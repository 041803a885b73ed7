/*
 * Wires a HobbyActivity to its layout. The hobby field is looked up and cast by id, and the
 * right-hand title view also gets a click listener that calls onViewClicked. unbind can run once;
 * it nulls both fields and detaches that listener.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class HobbyActivity_ViewBinding implements Unbinder {
    private HobbyActivity target;
    private View viewRight;

    @UiThread
    public HobbyActivity_ViewBinding(final HobbyActivity target, View source) {
        this.target = target;

        View view;
        // Only looked up; it has no listener, so no separate reference to it is kept.
        target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.pm, "field 'mEtHobby'", EditText.class);
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        viewRight = view;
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
        HobbyActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtHobby = null;
        target.tvRight = null;

        // The listener holds the activity, so it is removed before the last reference to the view
        // is dropped.
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
