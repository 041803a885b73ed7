/*
 * Binds CameraPowerActivity's title text and sends clicks on au5, aaw and aav to UIClick through
 * debouncing listeners. Only the title is stored on the activity. The three clickable views are
 * held here only so unbind can remove their listeners. unbind runs once; a second call throws
 * IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPowerActivity_ViewBinding implements Unbinder {
    private CameraPowerActivity target;

    private View backView;
    private View powerHelpView;
    private View startupView;

    @UiThread
    public CameraPowerActivity_ViewBinding(final CameraPowerActivity target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if au7 is absent or is not a TextView.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // The back view has no field on the activity; it is kept only in backView.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aaw, "method 'UIClick'");
        powerHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aav, "method 'UIClick'");
        startupView = view;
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
        CameraPowerActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        // Each listener is cleared before its reference is dropped, so these views stop calling
        // into the released activity.
        backView.setOnClickListener(null);
        backView = null;
        powerHelpView.setOnClickListener(null);
        powerHelpView = null;
        startupView.setOnClickListener(null);
        startupView = null;
    }
}
