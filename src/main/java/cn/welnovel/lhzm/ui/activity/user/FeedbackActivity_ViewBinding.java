/*
 * Binds FeedbackActivity's content field and picture grid by id from the source view and sends
 * clicks on the submit view to onViewClicked. unbind, allowed only once, clears those fields and
 * removes the listener kept in viewSubmit.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.NGridView;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View viewSubmit;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.ph, "field 'mEtContent'", EditText.class);
        target.mGvPic = Utils.findRequiredViewAsType(source, R.id.tr, "field 'mGvPic'", NGridView.class);
        // The submit view has no field in the activity, so viewSubmit is the only reference used
        // to detach its listener.
        view = Utils.findRequiredView(source, R.id.g6, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtContent = null;
        target.mGvPic = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
