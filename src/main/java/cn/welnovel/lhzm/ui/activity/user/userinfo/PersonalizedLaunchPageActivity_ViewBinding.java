/*
 * Butter Knife binding for PersonalizedLaunchPageActivity: it finds the grid and the right-hand
 * text view by id, stores them in the activity's fields and routes taps on that text view to
 * click(). unbind reverses this and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class PersonalizedLaunchPageActivity_ViewBinding implements Unbinder {
    private PersonalizedLaunchPageActivity target;

    private View tvRightView;

    @UiThread
    public PersonalizedLaunchPageActivity_ViewBinding(final PersonalizedLaunchPageActivity target, View source) {
        this.target = target;

        target.rlLaunchImages = Utils.findRequiredViewAsType(source, R.id.ahz, "field 'rlLaunchImages'",
                RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'click'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // Taps go through Butter Knife's debouncing listener, which drops a click that arrives
        // while an earlier one is still pending in the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalizedLaunchPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlLaunchImages = null;
        target.tvRight = null;

        // The listener is removed as well as the fields nulled, because it holds the activity
        // through target.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
