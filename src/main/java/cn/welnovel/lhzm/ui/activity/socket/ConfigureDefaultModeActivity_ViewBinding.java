/*
 * Binds the views of a ConfigureDefaultModeActivity from a source view hierarchy into seven of its
 * fields and routes clicks on four of them to its UIClick method through debouncing listeners. The
 * constructor does all lookups at once, and unbind undoes them: it clears the target's fields,
 * detaches the listeners and drops the references. unbind may run only once after construction,
 * because it uses the nulled target as its "already cleared" marker.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ConfigureDefaultModeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings were already
     * released.
     */
    private ConfigureDefaultModeActivity target;

    /**
     * Clickable views are kept here as well as in the target so that unbind can still remove their
     * listeners after the target's fields have been cleared.
     */
    private View viewToolbarBack;
    private View viewToolbarRight;
    private View viewLightNotFlashingBtn;
    private View viewNextStepBtn;

    @UiThread
    public ConfigureDefaultModeActivity_ViewBinding(final ConfigureDefaultModeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this description if the layout has no
        // view with this id, so a layout change shows up at binding time rather than as a later
        // null.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // dispatched, so a double tap reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // Views with no click handler are looked up and cast in one step, so no separate reference
        // is kept for them.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        viewToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a28, "field 'lightNotFlashingBtn' and method 'UIClick'");
        target.lightNotFlashingBtn = Utils.castView(view, R.id.a28, "field 'lightNotFlashingBtn'", TextView.class);
        viewLightNotFlashingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aay, "field 'nextStepBtn' and method 'UIClick'");
        target.nextStepBtn = Utils.castView(view, R.id.aay, "field 'nextStepBtn'", TextView.class);
        viewNextStepBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.b1e, "field 'tvPrompt'", TextView.class);
        target.titleIcon = Utils.findRequiredViewAsType(source, R.id.atf, "field 'titleIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigureDefaultModeActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target is null after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.lightNotFlashingBtn = null;
        target.nextStepBtn = null;
        target.tvPrompt = null;
        target.titleIcon = null;

        // Removing the listener matters because each anonymous listener holds the activity;
        // otherwise the views would keep it reachable after unbinding.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;
        viewLightNotFlashingBtn.setOnClickListener(null);
        viewLightNotFlashingBtn = null;
        viewNextStepBtn.setOnClickListener(null);
        viewNextStepBtn = null;
    }
}
