/*
 * Shows whether the user has a bound phone number or email and opens the bind screen to add or
 * change it. onGetBundle supplies the mode flag and current account, init picks that mode's texts,
 * and refreshBindState switches between the not-bound and bound panels, masking the account. Both
 * buttons launch BindPhoneOrEmailActivity with request code 101. A successful result replaces
 * account, redraws the panels and sets hasChanged, which makes back navigation end through
 * finishResult.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;

public class PhoneOrEmailActivity extends BaseActivity {


    @BindView(R.id.b0m)
    TextView mTvNotBindTip;
    @BindView(R.id.fj)
    Button mBtnBind;
    @BindView(R.id.aif)
    RelativeLayout mRlNotBind;
    @BindView(R.id.avd)
    TextView mTvBindTip;
    @BindView(R.id.aut)
    TextView mTvAccount;
    @BindView(R.id.b15)
    TextView mTvPhoneTip;
    @BindView(R.id.avr)
    TextView mBtnChange;
    @BindView(R.id.aht)
    RelativeLayout mRlHadBind;
    @BindView(R.id.b16)
    TextView tvPhoneTipHas;


    /**
     * Set once a bind or change returns successfully and never cleared, so every later back press
     * ends through finishResult.
     */
    private boolean hasChanged = false;

    private boolean isEmail;
    private String account;

    @Override
    protected int getViewId() {
        return R.layout.dm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        setTitle(R.string.ez);
        // Email mode hides both phone tips; phone mode shows only the tip in the not-bound panel.
        if (isEmail) {
            mTvNotBindTip.setText(R.string.kn);
            mTvBindTip.setText(R.string.ko);
            mBtnBind.setText(R.string.ko);
            mTvPhoneTip.setVisibility(View.INVISIBLE);
            tvPhoneTipHas.setVisibility(View.INVISIBLE);
            mBtnChange.setText(R.string.kp);
        } else {
            mTvNotBindTip.setText(R.string.kj);
            mTvBindTip.setText(R.string.kk);
            mBtnBind.setText(R.string.ki);
            mTvPhoneTip.setVisibility(View.VISIBLE);
            tvPhoneTipHas.setVisibility(View.INVISIBLE);
            mBtnChange.setText(R.string.kl);
        }
        refreshBindState();

        // Sends the toolbar back icon through onBackPressed, so it gets the same hasChanged check
        // as the system back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshBindState() {
        // The empty test is left to PermissionUtils.isEmpty; an empty account shows the bind
        // prompt and hides the bound panel.
        if (PermissionUtils.isEmpty(account)) {
            mRlNotBind.setVisibility(View.VISIBLE);
            mRlHadBind.setVisibility(View.GONE);
        } else {
            if (isEmail) {
                mTvAccount.setText(account.replaceAll("(\\w?)(\\w+)(\\w)(@.+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4"));
            } else {
                // Masks the middle four of eleven consecutive digits, so "13812345678" becomes
                // "138****5678"; shorter digit runs are left unmasked.
                mTvAccount.setText(account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

            }
            mRlHadBind.setVisibility(View.VISIBLE);
            mRlNotBind.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the account and panels untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 101 is the request code that both buttons in onViewClicked use.
        if (requestCode == 101) {
            // 绑定手机/邮箱
            account = data.getStringExtra("account");
            refreshBindState();
            hasChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            finishResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing flag defaults to phone mode; init and refreshBindState read both fields, so
        // they show whatever is set here.
        isEmail = bundle.getBoolean("isEmail", false);
        account = bundle.getString("account");
    }

    @OnClick({ R.id.avc, R.id.avr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avc:
                Bundle bundle = new Bundle();
                // The first bind sends no account; the change path below also passes the current
                // one.
                bundle.putBoolean("isFirstBind", true);
                bundle.putBoolean("isEmail", isEmail);
                startForResult(bundle, 101, BindPhoneOrEmailActivity.class);
                break;

            case R.id.avr:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isFirstBind", false);
                bundle1.putBoolean("isEmail", isEmail);
                bundle1.putString("account", account);
                startForResult(bundle1, 101, BindPhoneOrEmailActivity.class);
                break;
        }
    }
}
