/*
 * Wires a BindPhoneOrEmailActivity to its layout. Three views are only looked up and cast by id.
 * The get-code button, the confirm button and the next-step layout also get click listeners that
 * all call onViewClicked. The views with listeners are kept here so unbind can remove the
 * listeners after nulling every activity field. A missing or wrongly typed view makes construction
 * fail with the field description given in each call.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.CountDownTextView;

import com.hle.mankasmart.R;

public class BindPhoneOrEmailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the check in unbind relies on this.
     */
    private BindPhoneOrEmailActivity target;
    private View viewGetCode;
    private View viewConfirm;
    private View viewNextStep;

    @UiThread
    public BindPhoneOrEmailActivity_ViewBinding(final BindPhoneOrEmailActivity target, View source) {
        this.target = target;

        View view;
        // These three views get no listener, so no separate reference to them is kept.
        target.mTvBindTip = Utils.findRequiredViewAsType(source, R.id.avd, "field 'mTvBindTip'", TextView.class);
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mEtAccount'", EditText.class);
        target.mEtNumCode = Utils.findRequiredViewAsType(source, R.id.pr, "field 'mEtNumCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ayn, "field 'mTvGetCode' and method 'onViewClicked'");
        // The get-code view is cast to the countdown widget, so the layout must use that class at
        // this id.
        target.mTvGetCode = Utils.castView(view, R.id.ayn, "field 'mTvGetCode'", CountDownTextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.awc, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = Utils.castView(view, R.id.awc, "field 'mBtnConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a56, "field 'mLlNextStep' and method 'onViewClicked'");
        target.mLlNextStep = Utils.castView(view, R.id.a56, "field 'mLlNextStep'", LinearLayout.class);
        viewNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneOrEmailActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBindTip = null;
        target.mEtAccount = null;
        target.mEtNumCode = null;
        target.mTvGetCode = null;
        target.mBtnConfirm = null;
        target.mLlNextStep = null;

        // The anonymous listeners hold the activity, so they are detached as well as the fields
        // being cleared.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
    }
}
