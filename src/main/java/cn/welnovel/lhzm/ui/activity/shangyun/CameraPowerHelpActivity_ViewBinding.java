/*
 * Connects a CameraPowerHelpActivity to its layout by looking up the required title view and
 * setting a debounced click listener on au5 that calls UIClick. UIClick in turn goes back. The
 * clickable view is kept so that unbind can remove the listener, and unbind clears the title
 * field.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPowerHelpActivity_ViewBinding implements Unbinder {
    private CameraPowerHelpActivity target;

    private View toolbarBackView;

    @UiThread
    public CameraPowerHelpActivity_ViewBinding(final CameraPowerHelpActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        toolbarBackView = view;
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
        CameraPowerHelpActivity target = this.target;
        // A null target means unbind already ran; throwing here stops a second call from touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
