package cn.welnovel.lhzm.ui.activity.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.ClearEditText;
import com.library.widget.PasswordEditText;

/**
 * Binds LoginActivity's account, password, country and agreement views, and sends clicks on the
 * forgot-password, register, country and login views to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewForget;
    private View viewRegister;
    private View viewTimeZone;
    private View viewLogin;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mEtAccount'", ClearEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.pt, "field 'mEtPassword'", PasswordEditText.class);
        target.iconTitle = Utils.findRequiredViewAsType(source, R.id.uk, "field 'iconTitle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ask, "field 'timeZone' and method 'onViewClicked'");
        target.timeZone = Utils.castView(view, R.id.ask, "field 'timeZone'", TextView.class);
        viewTimeZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.b4u, "field 'tvUserAgreement'", TextView.class);
        target.mCbRule = Utils.findRequiredViewAsType(source, R.id.cb_rule, "field 'mCbRule'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.fs, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.fs, "field 'btnLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayk, "method 'onViewClicked'");
        viewForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b1l, "method 'onViewClicked'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtAccount = null;
        target.mEtPassword = null;
        target.iconTitle = null;
        target.timeZone = null;
        target.tvUserAgreement = null;
        target.mCbRule = null;
        target.btnLogin = null;

        viewTimeZone.setOnClickListener(null);
        viewTimeZone = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewForget.setOnClickListener(null);
        viewForget = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
