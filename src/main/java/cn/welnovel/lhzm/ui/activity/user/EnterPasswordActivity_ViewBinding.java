/*
 * Fills the EnterPasswordActivity's two PasswordEditText fields, a TextView and two
 * RelativeLayouts with views found by id under the source view. It also routes clicks on that
 * TextView and on one further view to the activity's onViewClicked. The constructor binds
 * everything up front and throws if an id is missing or has the wrong type. unbind undoes this
 * once, clearing the activity's fields and removing both click listeners.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.PasswordEditText;

public class EnterPasswordActivity_ViewBinding implements Unbinder {
    private EnterPasswordActivity target;

    private View viewClickTarget;
    private View viewBtnRegister;

    @UiThread
    public EnterPasswordActivity_ViewBinding(final EnterPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.etFirstPwd = Utils.findRequiredViewAsType(source, R.id.pk, "field 'etFirstPwd'", PasswordEditText.class);
        target.etSecondPwd = Utils.findRequiredViewAsType(source, R.id.py, "field 'etSecondPwd'", PasswordEditText.class);
        // This one view is both cast into the btnRegister field and given the click listener, so
        // it is looked up once and kept in viewBtnRegister for unbind.
        view = Utils.findRequiredView(source, R.id.fy, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.fy, "field 'btnRegister'", TextView.class);
        viewBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlResultSuccess = Utils.findRequiredViewAsType(source, R.id.aj2, "field 'rlResultSuccess'", RelativeLayout.class);
        target.rlResultFailed = Utils.findRequiredViewAsType(source, R.id.aj1, "field 'rlResultFailed'", RelativeLayout.class);
        // This view gets only a click handler and no activity field, so viewClickTarget is its
        // only reference, needed later to detach the listener.
        view = Utils.findRequiredView(source, R.id.aca, "method 'onViewClicked'");
        viewClickTarget = view;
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
        EnterPasswordActivity target = this.target;
        // A second unbind throws, because the first call nulls target before clearing anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFirstPwd = null;
        target.etSecondPwd = null;
        target.btnRegister = null;
        target.rlResultSuccess = null;
        target.rlResultFailed = null;

        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
        viewClickTarget.setOnClickListener(null);
        viewClickTarget = null;
    }
}
