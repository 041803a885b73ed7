/*
 * Wires RemoteControlConfigureSceneActivity to its layout. Each annotated field is looked up by id
 * and type in the source view. Clicks on cancel and confirm are routed to the activity's
 * onViewClick. unbind clears the fields and listeners and can run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class RemoteControlConfigureSceneActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RemoteControlConfigureSceneActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View cancelPageView;
    private View btnConfirmView;

    @UiThread
    public RemoteControlConfigureSceneActivity_ViewBinding(final RemoteControlConfigureSceneActivity target, View source) {
        this.target = target;

        target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
        target.tvStep = Utils.findRequiredViewAsType(source, R.id.apx, "field 'tvStep'", TextView.class);
        target.scene1 = Utils.findRequiredViewAsType(source, R.id.al8, "field 'scene1'", TextView.class);
        target.scene2 = Utils.findRequiredViewAsType(source, R.id.al9, "field 'scene2'", TextView.class);
        target.scene3 = Utils.findRequiredViewAsType(source, R.id.al_, "field 'scene3'", TextView.class);
        target.scene4 = Utils.findRequiredViewAsType(source, R.id.ala, "field 'scene4'", TextView.class);
        // Looked up once as a plain View for the listener, then cast to TextView for the field.
        cancelPageView = Utils.findRequiredView(source, R.id.hj, "field 'cancelPage' and method 'onViewClick'");
        target.cancelPage = Utils.castView(cancelPageView, R.id.hj, "field 'cancelPage'", TextView.class);
        // DebouncingOnClickListener ignores a further click that arrives while a previous one is
        // still being dispatched, so one tap cannot run onViewClick twice.
        cancelPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.stepHint = Utils.findRequiredViewAsType(source, R.id.apy, "field 'stepHint'", TextView.class);
        target.rlHint = Utils.findRequiredViewAsType(source, R.id.ahv, "field 'rlHint'", RelativeLayout.class);
        btnConfirmView = Utils.findRequiredView(source, R.id.fo, "field 'btnConfirm' and method 'onViewClick'");
        target.btnConfirm = Utils.castView(btnConfirmView, R.id.fo, "field 'btnConfirm'", TextView.class);
        btnConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });

    }

    /**
     * A second call throws, because target is already null.
     */
    @CallSuper
    @Override
    public void unbind() {
        RemoteControlConfigureSceneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity stops holding view references after unbind.
        target.tvRight = null;
        target.tvStep = null;
        target.scene1 = null;
        target.scene2 = null;
        target.scene3 = null;
        target.scene4 = null;
        target.cancelPage = null;
        target.stepHint = null;
        target.rlHint = null;
        target.btnConfirm = null;

        // Listeners are removed so the views no longer call into the activity.
        cancelPageView.setOnClickListener(null);
        cancelPageView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;

    }
}
