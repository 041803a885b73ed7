/*
 * Binds thirteen fields of a ConfigurePromptActivity from its layout and routes clicks on the back
 * icon and the confirm button to UIClick through debouncing listeners. The constructor runs every
 * lookup at once; unbind, allowed once, nulls the target's fields and then detaches both
 * listeners.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ConfigurePromptActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: unbind checks it for null and then clears it.
     */
    private ConfigurePromptActivity target;

    private View viewToolbarBack;
    private View viewConfirmFlashingBtn;

    @UiThread
    public ConfigurePromptActivity_ViewBinding(final ConfigurePromptActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the layout has no view with id au5, so a missing view
        // fails here rather than later in init.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing listener drops a second tap while the first is being handled, so finish
        // or startActivity is not triggered twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvConfigureHint1 = Utils.findRequiredViewAsType(source, R.id.aw7, "field 'tvConfigureHint1'", TextView.class);
        target.tvConfigureStep1 = Utils.findRequiredViewAsType(source, R.id.aw8, "field 'tvConfigureStep1'", TextView.class);
        target.tvConfigureStep2 = Utils.findRequiredViewAsType(source, R.id.aw9, "field 'tvConfigureStep2'", TextView.class);
        target.tvConfigureStep3 = Utils.findRequiredViewAsType(source, R.id.aw_, "field 'tvConfigureStep3'", TextView.class);
        // tvConfigureStep4 and its container llyConfigureStep4 are both required even though the
        // activity hides the row in mode 0, so the layout must always contain them.
        target.tvConfigureStep4 = Utils.findRequiredViewAsType(source, R.id.awa, "field 'tvConfigureStep4'", TextView.class);
        target.llyConfigureStep4 = Utils.findRequiredViewAsType(source, R.id.a6z, "field 'llyConfigureStep4'", LinearLayout.class);
        // Because confirmFlashingBtn is bound with a listener, its text is changed in init while
        // clicks keep working through this listener.
        view = Utils.findRequiredView(source, R.id.ks, "field 'confirmFlashingBtn' and method 'UIClick'");
        target.confirmFlashingBtn = Utils.castView(view, R.id.ks, "field 'confirmFlashingBtn'", TextView.class);
        viewConfirmFlashingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.promptIcon1 = Utils.findRequiredViewAsType(source, R.id.ae8, "field 'promptIcon1'", ImageView.class);
        target.promptIcon2 = Utils.findRequiredViewAsType(source, R.id.ae9, "field 'promptIcon2'", ImageView.class);
        target.promptIcon3 = Utils.findRequiredViewAsType(source, R.id.ae_, "field 'promptIcon3'", ImageView.class);
        target.promptIcon4 = Utils.findRequiredViewAsType(source, R.id.aea, "field 'promptIcon4'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigurePromptActivity target = this.target;
        // Calling unbind twice throws rather than silently passing, since the target reference is
        // gone after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.tvConfigureHint1 = null;
        target.tvConfigureStep1 = null;
        target.tvConfigureStep2 = null;
        target.tvConfigureStep3 = null;
        target.tvConfigureStep4 = null;
        target.llyConfigureStep4 = null;
        target.confirmFlashingBtn = null;
        target.promptIcon1 = null;
        target.promptIcon2 = null;
        target.promptIcon3 = null;
        target.promptIcon4 = null;

        // Clears the listeners after the fields, through the saved view references; the anonymous
        // listeners capture the activity and would otherwise keep it alive.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewConfirmFlashingBtn.setOnClickListener(null);
        viewConfirmFlashingBtn = null;
    }
}
