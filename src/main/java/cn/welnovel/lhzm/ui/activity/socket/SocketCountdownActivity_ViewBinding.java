/*
 * Binds SocketCountdownActivity's tab layout and pager by id and sends clicks on the back button
 * to UIClick through a listener that drops rapid repeat clicks. unbind clears those fields and the
 * listener, and a second call throws because target is already null.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;

public class SocketCountdownActivity_ViewBinding implements Unbinder {
    private SocketCountdownActivity target;

    /**
     * Held only so unbind can remove the back button's listener; the activity has no field for
     * this view.
     */
    private View backBtnView;

    @UiThread
    public SocketCountdownActivity_ViewBinding(final SocketCountdownActivity target, View source) {
        this.target = target;

        View view;
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.ar9, "field 'tabTitle'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.b6y, "field 'viewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocketCountdownActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabTitle = null;
        target.viewpager = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
