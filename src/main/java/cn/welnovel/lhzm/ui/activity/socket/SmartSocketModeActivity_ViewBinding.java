/*
 * Binds the socket mode screen's views to the fields of a SmartSocketModeActivity and sends clicks
 * on four of them to the activity's UIClick. The constructor finds each view by id in the given
 * source view and stores it in the activity; the safe mode, memory mode, save and back views also
 * get a click listener. Those four views are also kept here so that unbind can remove their
 * listeners. unbind clears the activity's fields and this binding's references, and throws if it
 * is called a second time.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartSocketModeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; unbind checks it for null to detect that the
     * bindings were already cleared.
     */
    private SmartSocketModeActivity activity;
    /**
     * Views with a click listener are kept here only so that unbind can detach the listener later.
     */
    private View safeModeView;
    private View memoryModeView;
    private View saveView;
    private View backView;

    @UiThread
    public SmartSocketModeActivity_ViewBinding(final SmartSocketModeActivity activity, View source) {
        this.activity = activity;
        // A required lookup throws an IllegalStateException that quotes the description string if
        // the id is missing or the view is not of the given type.
        activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        activity.ivSafeMode = Utils.findRequiredViewAsType(source, R.id.zu, "field 'ivSafeMode'", ImageView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.g0, "field 'btnSafeMode' and method 'UIClick'");
        activity.btnSafeMode = Utils.castView(view, R.id.g0, "field 'btnSafeMode'", RelativeLayout.class);
        safeModeView = view;
        // The debouncing listener drops a repeated tap that arrives while an earlier click is
        // still being handled, so UIClick is not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.UIClick(v);
            }
        });
        activity.tvSafeModeDesc = Utils.findRequiredViewAsType(source, R.id.b2c, "field 'tvSafeModeDesc'", TextView.class);
        activity.ivMemoryMode = Utils.findRequiredViewAsType(source, R.id.yy, "field 'ivMemoryMode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ft, "field 'btnMemoryMode' and method 'UIClick'");
        activity.btnMemoryMode = Utils.castView(view, R.id.ft, "field 'btnMemoryMode'", RelativeLayout.class);
        memoryModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.UIClick(v);
            }
        });
        activity.tvMemoryModeDesc = Utils.findRequiredViewAsType(source, R.id.b03, "field 'tvMemoryModeDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.akx, "field 'saveBtn' and method 'UIClick'");
        activity.saveBtn = Utils.castView(view, R.id.akx, "field 'saveBtn'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.UIClick(v);
            }
        });
        // The back view is bound only for its click, so it has no activity field, and unbind only
        // removes its listener.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so that the field can be nulled first while the copy is still used
        // to clear the activity's views.
        SmartSocketModeActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.toolbarTitle = null;
            activity.ivSafeMode = null;
            activity.btnSafeMode = null;
            activity.tvSafeModeDesc = null;
            activity.ivMemoryMode = null;
            activity.btnMemoryMode = null;
            activity.tvMemoryModeDesc = null;
            activity.saveBtn = null;
            // The listeners are removed before the references are dropped, so the views no longer
            // hold the anonymous listeners, which refer to the activity.
            this.safeModeView.setOnClickListener((View.OnClickListener)null);
            this.safeModeView = null;
            this.memoryModeView.setOnClickListener((View.OnClickListener)null);
            this.memoryModeView = null;
            this.saveView.setOnClickListener((View.OnClickListener)null);
            this.saveView = null;
            this.backView.setOnClickListener((View.OnClickListener)null);
            this.backView = null;
        }
    }
}
