/*
 * Shows whether a purchase was paid, with the amount shown only when it was. The back button
 * closes this screen and, after a payment, GooglePayActivity as well.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

/**
 * 支付结果 of a Google Play purchase made on GooglePayActivity: paid or not, and the amount.
 */
public class PayResultActivity extends BaseActivity {
    @BindView(R.id.b11)
    TextView mTvPayResult;
    @BindView(R.id.b12)
    TextView mTvPayResultMoney;
    @BindView(R.id.fi)
    Button mBtnBack;

    private boolean paid;
    private String money;

    @Override
    protected int getViewId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        paid = bundle.getBoolean("pay_result");
        money = bundle.getString("pay_money");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a8h);
        mTvPayResult.setText(paid ? R.string.a8m : R.string.aar);
        // A missing pay_money extra shows as empty text rather than null.
        mTvPayResultMoney.setText(money == null ? "" : money);
        mTvPayResultMoney.setVisibility(paid ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.fi})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fi) {
            // After a purchase the package screen has nothing left to do.
            if (paid) {
                // This happens only after a payment. On failure GooglePayActivity stays underneath
                // so the user can try again.
                ActivityStack.getInstance().finishActivitiesOfClass(GooglePayActivity.class);
            }
            finish();
        }
    }
}
