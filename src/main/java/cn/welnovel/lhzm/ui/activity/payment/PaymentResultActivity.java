/*
 * Shows the outcome of either adding a device or a payment, chosen by a flag read from the launch
 * bundle, and closes itself after a short countdown. init sets the icon, title, countdown text and
 * continue-button visibility from that flag, then schedules countdownRunnable on a Handler. Each
 * run lowers the counter and reposts itself until the counter reaches zero, then takes one of two
 * exit paths. The continue button takes the payment exit early and cancels the timer first, and
 * onDestroy removes any pending run.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.event.ContinuePaymentEvent;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 */
public class PaymentResultActivity extends BaseActivity {
    @BindView(R.id.zn)
    ImageView ivResult;
    @BindView(R.id.b1t)
    TextView tvResult;
    // 继续支付
    @BindView(R.id.l6)
    TextView continuePayment;
    // 支付-标识 true-添加设备成功,false-支付成功
    private boolean addDeviceResult;

    @BindView(R.id.awk)
    TextView tvCountdown;
    //Handler 对象，用于处理倒计时
    private Handler handler = new Handler();
    //倒计时计
    private int countdownSeconds = 3;
    // 倒计时 Runnable任务
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 3: init shows 3; the runs at about 1, 2 and 3 seconds show 2, 1 and 0;
            // the run at about 4 seconds finds 0 and exits, so the screen stays about four
            // seconds.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                //更新 TextView 显示的倒计时
                tvCountdown.setText(TextUtil.fromHtml(String.format(getResources().getString(
                        addDeviceResult ? R.string.aau : R.string.aav), countdownSeconds)));

                // 延迟1秒再次执行
                handler.postDelayed(this, 1000);
            } else {
                //倒计时结束,结束倒计时任务
                handler.removeCallbacks(countdownRunnable);
                // The flag that picked the texts in init also picks the exit.
                if (addDeviceResult) {
                    returnToDeviceSearch();
                } else {
                    finishWithContinuePayment();
                }
            }
        }
    };

    /**
     * 支付关闭页面，通知刷新和关闭目前页面
     */
    private void finishWithContinuePayment() {
        // Subscribers to ContinuePaymentEvent are notified first, then every open instance of this
        // screen is finished through ActivityStack.
        EventBus.getDefault().post(new ContinuePaymentEvent());
        ActivityStack.getInstance().finishActivitiesOfClass(PaymentResultActivity.class);
    }

    /**
     * finish所有当前页面，返回到搜索添加设备页面
     */
    private void returnToDeviceSearch() {
        // Finishes the package list, order payment, device search and result screens in that
        // order.
        ActivityStack.getInstance().finishActivitiesOfClass(CloudSetmealListActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(OrderPaymentPageActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(PaymentResultActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // addDeviceResult is assigned only in onGetBundle, so it must already be read when this
        // runs.
        ivResult.setImageResource(addDeviceResult ? R.mipmap.ad : R.mipmap.ex);
        tvResult.setText(getResources().getString(addDeviceResult ? R.string.a8m : R.string.aar));
        continuePayment.setVisibility(addDeviceResult ? View.GONE : View.VISIBLE);
        tvCountdown.setText(TextUtil.fromHtml(String.format(getResources().getString(
                addDeviceResult ? R.string.aau : R.string.aav), countdownSeconds)));
        //发送初始倒计时
        handler.postDelayed(countdownRunnable, 1000);
    }


    @Override
    public void onDestroy() {
        // Without this, a pending run could fire after destruction, write to tvCountdown and run
        // an exit path again.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected int getViewId() {
        return R.layout.di;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key yields false, which selects the payment-result texts and the
        // continue-payment exit.
        addDeviceResult = bundle.getBoolean("bundle_key_add_devie_result");

    }


    @OnClick({R.id.l6})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.l6) {
            //取消倒计时任务
            handler.removeCallbacks(countdownRunnable);
            // Reachable only on the payment path, since init hides this button when
            // addDeviceResult is true.
            finishWithContinuePayment();
        }
    }
}
