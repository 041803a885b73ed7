/*
 * Binds ValidOrderFragment's view fields from an inflated layout and routes taps on the reload
 * view to its onViewClicked handler through a debouncing listener. The constructor fills every
 * bound field, and Utils fails if a required view is absent or has the wrong type. unbind reverses
 * this by nulling the fields and detaching the listener, and it may run only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ValidOrderFragment_ViewBinding implements Unbinder {
    private ValidOrderFragment target;

    private View reloadView;

    @UiThread
    public ValidOrderFragment_ViewBinding(final ValidOrderFragment target, View source) {
        this.target = target;

        View view;
        // Fields are assigned straight into the fragment, which is why its bound fields are not
        // private.
        target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.a42, "field 'llEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.afn, "field 'reload' and method 'onViewClicked'");
        target.reload = Utils.castView(view, R.id.afn, "field 'reload'", TextView.class);
        // Kept so unbind can still reach the view and remove its listener after the fragment's
        // reload field has been nulled.
        reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.a0i, "field 'ivStatus'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.awy, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValidOrderFragment target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcList = null;
        target.llEmpty = null;
        target.reload = null;
        target.ivStatus = null;
        target.tvDesc = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
