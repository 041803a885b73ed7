/*
 * Connects TimeZoneChooseActivity to its layout. It looks up five required views by ID and stores
 * them in the activity's fields. Clicks on the back and right toolbar views are routed to UIClick.
 * unbind then clears those fields and detaches both listeners, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class TimeZoneChooseActivity_ViewBinding implements Unbinder {
    private TimeZoneChooseActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View toolbarBackView;
    private View toolbarRightView;

    @UiThread
    public TimeZoneChooseActivity_ViewBinding(final TimeZoneChooseActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if the ID is absent from the inflated layout, naming the
        // field in the message.
        target.timeZoneRecyclerView = Utils.findRequiredViewAsType(source, R.id.asl, "field 'timeZoneRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Back and right toolbar views both forward to UIClick, which tells them apart by ID; the
        // debouncing listener ignores repeated clicks arriving in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });

        target.description = Utils.findRequiredViewAsType(source, R.id.mo, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeZoneChooseActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeZoneRecyclerView = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.description = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
