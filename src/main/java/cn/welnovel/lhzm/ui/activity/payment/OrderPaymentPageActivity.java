/*
 * Shows an unpaid cloud-service order for a device and lets the user pay it through one of the
 * payment channels the server lists: WeChat, Alipay, Google Play billing, Stripe or Braintree.
 * init resolves the device and package from the intent bundle, then builds the platform list,
 * fetches the unpaid order and attaches to the device connection. Every channel needs orderInfo
 * from loadPaymentOrder, because each sends its order number. Results come back through an
 * EventBus event (WeChat), an Rx callback (Alipay), onActivityResult request codes 170 and 187
 * (Stripe, Braintree) or PayHelper listeners (Google Play). Each result ends in onPaySuccess or in
 * jumpToResult(false).
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.PayPlatformAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.AliPaySignInfo;
import cn.welnovel.lhzm.bean.BrainTreeStripeAttr;
import cn.welnovel.lhzm.bean.BrainTreeStripeResult;
import cn.welnovel.lhzm.bean.CloudSetmealInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.PayPlatformList;
import cn.welnovel.lhzm.bean.PayResult;
import cn.welnovel.lhzm.bean.PaymentOrderInfo;
import cn.welnovel.lhzm.bean.QueryOrderInfo;
import cn.welnovel.lhzm.bean.WxPlaceOrderInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.UrlParamUtils;
import cn.welnovel.lhzm.event.ContinuePaymentEvent;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.event.WeChatPaymentResultsEvent;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.util.pay.Inventory;
import cn.welnovel.lhzm.util.pay.PayHelper;
import cn.welnovel.lhzm.util.pay.PayResult2;
import cn.welnovel.lhzm.util.pay.Purchase;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hle.mankasmart.R;
import com.cyvelia.paylib.Braintree.BraintreeActivity;
import com.cyvelia.paylib.config.AppConfig;
import com.cyvelia.paylib.stripe.StripeActivity;
import com.cyvelia.umenglib.UmengHelper;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 订单支付页面
 */
public class OrderPaymentPageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * ButterKnife binds these views; showOrderInfo fills the icon, name, package, period and
     * amount once the unpaid order arrives.
     */
    @BindView(R.id.my)
    ImageView deviceIcon;
    @BindView(R.id.n5)
    TextView deviceName;
    @BindView(R.id.anj)
    TextView setmealName;
    @BindView(R.id.ann)
    TextView setmealTime;
    @BindView(R.id.acr)
    TextView paymentAmount;
    @BindView(R.id.afi)
    RecyclerView recyclerView;
    @BindView(R.id.kt)
    TextView confirmPayment;
    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.a7b)
    LinearLayout llyInductorLampBg;
    @BindView(R.id.ajy)
    LinearLayout rlTop;
    @BindView(R.id.b4e)
    TextView tvTitle;

    /**
     * Created in sortPlatforms only when the server lists a platform with pay mark "4"; while it
     * is null, startWeChatPay returns without doing anything.
     */
    private IWXAPI wxApi;
    private RequestApi requestApi = Http.http.createApi(RequestApi.class);
    /**
     * Read from the "device_code" bundle key; used to look up the device and sent in
     * PaymentSuccessEvent.
     */
    private String deviceCode;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Comes from the "check_cloud_setmeal" bundle key; if it is null, init stops before any list,
     * order or connection is set up.
     */
    private CloudSetmealInfo.CloudSetmeal cloudSetmeal;
    /**
     * Used for devices whose series category is not 12; shangyunDevice below is used for category
     * 12. Only one of the two is set by initDeviceConnection.
     */
    private CameraChannel deviceConnection;
    private CameraController shangyunDevice;
    /**
     * Created in initRecyclerView and held by the adapter as the same instance, so
     * loadPayPlatforms can add to it and then just notify the adapter.
     */
    private ArrayList<PayPlatformList.Platform> platforms;
    private PayPlatformAdapter platformAdapter;
    /**
     * Set by sortPlatforms from the server's default flag or by onItemClick; startPay does nothing
     * while it is null.
     */
    private PayPlatformList.Platform selectedPlatform;
    /**
     * The unpaid order from loadPaymentOrder; null until that request returns a not-paid order.
     */
    private PaymentOrderInfo.OrderInfo orderInfo;
    /**
     * Click guard for the confirm button, cleared by a delayed runnable 3000 ms after each
     * accepted tap.
     */
    private boolean paying = false;
    private Handler handler = new Handler();

    //google支付相关start
    private PayHelper payHelper;
    /**
     * True only while an already-owned purchase is being consumed before a new one, so that
     * consumeListener knows to launch the purchase flow afterwards.
     */
    private boolean purchasing;

    //google支付相关end

    private CameraChannel.OnDataReceivedListener iotcListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel mClient, int avChannel, byte[] data) {

            switch (avChannel) {
                case 2:
                    Logger.d("", new Object[0]);
                    break;
                case 8245: {
                    Logger.d("--购买云服务同步设备端成功--" + data.length, new Object[0]);
                    LogUtil.logError("OrderPaymentPageActivity--购买云服务同步设备端成功--" + data.length);
                    break;
                }
            }

        }
    };

    /**
     * An empty list returns early, leaving no selected platform, so the confirm button then does
     * nothing. Failures are ignored. sortPlatforms runs before the adapter refresh so the checked
     * state and order are already set.
     */
    private void loadPayPlatforms() {
        requestApi.getPayPlatformList("1.3.6").enqueue(new CallBack<PayPlatformList>() {
            @Override
            public void success(PayPlatformList result) {
                ArrayList<PayPlatformList.Platform> data = result.getPayPlatformList();
                if (data.isEmpty()) {
                    return;
                }
                platforms.addAll(data);
                sortPlatforms();
                if (platformAdapter != null) platformAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int errorcode) {

            }
        });
    }

    //查询已购商品回调
    private PayHelper.QueryInventoryListener inventoryListener = new PayHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(PayResult2 result, Inventory inventory) {
            dismissLoading();
            LogUtil.logError("--mGotInventoryListener--result.isSuccess() = " + result.isSuccess());
            if (payHelper == null) return;
            if (result.isSuccess()) {
                Purchase purchase = inventory.getPurchase(cloudSetmeal.getPayProductCode());
                if (purchase != null) {
                    purchasing = true;
                    LogUtil.logError("===查询需要消耗的商品之后执行消耗操作");
                    try {
                        payHelper.consumeAsync(inventory.getPurchase(cloudSetmeal.getPayProductCode()), consumeListener);
                    } catch (PayHelper.IabException e) {
                        e.printStackTrace();
                    }
                } else {
                    consumePurchase();
                }

            } else {
                LogUtil.logError("");
                jumpToResult(false);
            }
        }
    };

    /**
     * Takes the purchase's original JSON and signature and sends them to the server for
     * verification under the order number. If either is empty, or the order number is empty, it
     * returns with no result screen.
     */
    private PayHelper.PurchaseListener purchaseListener = new PayHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(PayResult2 result, Purchase purchase) {

            if (payHelper == null) return;
            if (result.isSuccess() && purchase != null) {
                LogUtil.logError("");
                String data = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                if (TextUtil.isEmpty(data) || TextUtil.isEmpty(signature) || TextUtil.isEmpty(orderInfo.getOrderNo())) {
                    return;
                }
                // Builds a body such as {"data":"<purchase json>","signData":"<signature>"} for
                // paySuccessRequest.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("data", data);
                jsonObject.addProperty("signData", signature);
                String param = jsonObject.toString();
                paySuccessRequest(orderInfo.getOrderNo(), param, purchase);
            } else {
                LogUtil.logError("");
                jumpToResult(false);
            }
        }
    };

    /**
     * Runs after both kinds of consume: of an old purchase found in the inventory, and of the new
     * purchase after the server has verified it. The purchase flow is launched only when
     * purchasing is true, which holds only on the inventory path. Appending "" lets the product
     * code be compared with the SKU string.
     */
    private PayHelper.ConsumeListener consumeListener = new PayHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, PayResult2 result) {
            if (payHelper == null) return;
            if (result.isSuccess()) {
                if (purchase.getSku().equals(cloudSetmeal.getPayProductCode() + "")) {
                    LogUtil.logError("");
                    if (purchasing) {
                        consumePurchase();
                    }
                }
            } else {
                LogUtil.logError("");
                jumpToResult(false);
            }
        }
    };

    /**
     * Each Google Play attempt creates a new PayHelper. The loading dialog is capped at 10 * 1000
     * = 10000 ms. Setup is followed by an inventory query. On a failed setup, response codes 3 and
     * 2 each show their own toast, and any other code shows nothing.
     */
    private void initPayHelper() {
        showLoading(10 * 1000);
        LogUtil.logError("");
        payHelper = new PayHelper(this, "");
        payHelper.setDebugLogEnabled(true);
        payHelper.startSetup(new PayHelper.SetupListener() {
            @Override
            public void onSetupFinished(PayResult2 result) {

                LogUtil.logError("-onIabSetupFinished-" + result.isSuccess() + "-" + result.getResponse() + "-" + result.getMessage());

                if (result.isSuccess()) {
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    try {
                        payHelper.queryInventoryAsync(inventoryListener);
                    } catch (PayHelper.IabException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissLoading();
                    if (result.getResponse() == 3) {
                        showToast(R.string.aar);
                    } else if (result.getResponse() == 2) {
                        showToast(R.string.sk);
                    }
                }
            }
        });
    }

    /**
     * Walks the list, skipping null entries. Every platform with isDefault == 1 is checked and
     * selected, so the last such one wins. Each platform's SDK is set up from its pay mark. The
     * list is then rotated by the default's index: with [A,B,C] and the default at index 1,
     * Collections.rotate gives [C,A,B]. A default at index 0 leaves the order unchanged.
     */
    private void sortPlatforms() {
        int checkPosition = 0;
        for (int i = 0; i < platforms.size(); i++) {
            PayPlatformList.Platform platform = platforms.get(i);
            if (platform == null) continue;
            if (platform.getIsDefault() == 1) {
                checkPosition = i;
                platform.setChecked(true);
                selectedPlatform = platform;
            }

            if ("4".equals(platform.getPayMark())) {
                wxApi = WXAPIFactory.createWXAPI(this, "");
                wxApi.registerApp("");
            } else if ("3".equals(platform.getPayMark())) {
                //支付宝无需初始化
            } else if ("6".equals(platform.getPayMark())) {
                //stripe支付初始化
                AppConfig.init(this, false, "");
            }

        }
        if (checkPosition > 0) {
            Collections.rotate(platforms, checkPosition);
        }
    }

    /**
     * Must run before loadPayPlatforms, because this is where platforms is created; the adapter
     * and the activity share that list.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        platforms = new ArrayList<>();
        platformAdapter = new PayPlatformAdapter(platforms);
        recyclerView.setAdapter(platformAdapter);
        platformAdapter.setOnItemClickListener(this);
    }

    /**
     * Clears purchasing before launching, so that consuming this new purchase after server
     * verification does not start another flow. The order number goes in as the purchase payload.
     * Request code 10001 comes back through onActivityResult to payHelper.handleActivityResult.
     */
    private void consumePurchase() {
        purchasing = false;
        try {
            String payToken = orderInfo.getOrderNo();
            payHelper.launchPurchaseFlow(this, cloudSetmeal.getPayProductCode(), 10001, purchaseListener, payToken);
        } catch (PayHelper.IabException e) {
            e.printStackTrace();
        }
    }

    /**
     * loadDevice depends on deviceCode, which onGetBundle sets. If either the package or the
     * device is missing, nothing further is set up, and startPay can never run because
     * selectedPlatform stays null.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a8h);

        loadDevice();

        if (cloudSetmeal == null || deviceInfo == null) return;
        initRecyclerView();
        loadPayPlatforms();
        loadPaymentOrder();
        initDeviceConnection();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceCode = bundle.getString("device_code");
        cloudSetmeal = (CloudSetmealInfo.CloudSetmeal) bundle.getSerializable("check_cloud_setmeal");
    }

    /**
     * Clears the data listener only while it is still this screen's listener, so a listener set by
     * another screen stays in place.
     */
    @Override
    public void onDestroy() {
        if (deviceConnection != null && deviceConnection.dataListener == iotcListener) {
            deviceConnection.setDataListener(null);
        }
        super.onDestroy();
    }

    /**
     * Series category 12 takes the shangyunDevice API. Other devices take the shared controller,
     * and only when its session is connected. The listener is then invoked at once with channel 2
     * and null data, which iotcListener accepts because its case 2 does not read the data.
     */
    private void initDeviceConnection() {
        if (deviceInfo.getSeriesCategory() == 12) {
            shangyunDevice = MyApplication.getInstance().getShangyunApi();

        } else {
            deviceConnection = MyApplication.getInstance().getController();
            if (deviceConnection == null || !deviceConnection.isSessionConnected())
                return;

            deviceConnection.registerIOTCListener(deviceConnection.listener);
            deviceConnection.setDataListener(iotcListener);
            if (deviceConnection.dataListener != null) {
                deviceConnection.dataListener.onDataReceived(deviceConnection, 2, null);
            }


        }
    }

    /**
     * orderInfo is set only when the response carries a not-paid order. Otherwise it stays null,
     * and startPay shows the failure toast.
     */
    private void loadPaymentOrder() {
        requestApi.getPaymentOrderInfo(Http.getUserCode(), deviceInfo.getDeviceCode(), cloudSetmeal.getPackagePriceId())
                .enqueue(new CallBack<PaymentOrderInfo>() {
                    @Override
                    public void success(PaymentOrderInfo result) {
                        if (result.getNotPayOrder() != null) {
                            orderInfo = result.getNotPayOrder();
                            showOrderInfo(orderInfo);
                        }

                    }

                    @Override
                    public void fail(int errorcode) {
                        ErrorToastUtils.handleErrorCode(mContext, errorcode);
                    }
                });
    }

    /**
     * A second tap within 3000 ms of an accepted one is ignored, whatever the outcome of the
     * first. startPay clears the guard early when there is no order yet.
     */
    @OnClick({R.id.kt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kt:
                if (paying) return;
                paying = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paying = false;
                    }
                }, 3000);

                startPay();
                break;
        }
    }

    /**
     * Maps the server's pay mark to an internal code and then dispatches on that code. For
     * example, "6" becomes 3, which calls startStripePay. An unknown mark leaves -1, so nothing
     * happens. Google Play starts with initPayHelper, because billing setup and the inventory
     * check come before the purchase.
     */
    private void startPay() {
        if (selectedPlatform == null) return;
        if (orderInfo == null) {
            paying = false;
            showToast(R.string.aar);
            return;
        }
        int platform = -1;
        switch (selectedPlatform.getPayMark()) {
            case "2"://google play
                platform = 2;
                break;
            case "3"://alipay
                platform = 1;
                break;
            case "4"://wxpay
                platform = 0;
                break;
            case "5"://braintree
                platform = 4;
                break;
            case "6"://stripe
                platform = 3;
                break;
        }
        switch (platform) {
            case 0:
                startWeChatPay();
                break;
            case 1:
                startAliPay();
                break;
            case 2:
                initPayHelper();
                break;
            case 3:
                startStripePay();
                break;
            case 4:
                startBraintreePay();
                break;
        }

    }

    /**
     * Requests the Stripe client secret with type 2, the same type checkBraintreeResult later
     * sends for Stripe. StripeActivity's result comes back under request code 170.
     */
    private void startStripePay() {
        showLoading();
        requestApi.getBrainTreeStripeAttr(Http.getUserCode(), orderInfo.getOrderNo(), 2)
                .enqueue(new CallBack<BrainTreeStripeAttr>() {
                    @Override
                    public void success(BrainTreeStripeAttr result) {
                        String clientSecret = result.getAttrValue();
                        Intent intent = new Intent(mContext, StripeActivity.class);
                        intent.putExtra("clientSecret", clientSecret);
                        intent.putExtra("order_des", orderInfo.getPackageName());
                        startActivityForResult(intent, 170);
                    }

                    @Override
                    public void fail(int errorcode) {
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, errorcode);
                    }
                });
    }

    /**
     * Needs wxApi (present only when a WeChat platform was listed) and an installed WeChat app.
     * The server's unified order supplies the signed fields for sendWeChatRequest. If that call
     * fails, every open instance of this activity is finished. The payment outcome arrives later
     * as a WeChatPaymentResultsEvent.
     */
    private void startWeChatPay() {
        if (wxApi == null) return;
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.aaa);
            return;
        }

        // 请求下单功能
        requestApi.unifiedorder(Http.getUserCode(), orderInfo.getOrderNo(), "").enqueue(new CallBack<WxPlaceOrderInfo>() {
            @Override
            public void success(WxPlaceOrderInfo result) {
                if (result != null) {
                    sendWeChatRequest(result);
                }
            }

            @Override
            public void fail(int errorcode) {
                showToast(R.string.aar);
                ActivityStack.getInstance().finishActivitiesOfClass(OrderPaymentPageActivity.class);
            }
        });
    }

    /**
     * Alipay first needs a server-signed order string; requestAliPaySign builds it and passes it
     * to payByAlipay.
     */
    private void startAliPay() {
        // 支付宝 签名请求
        requestAliPaySign();
    }

    /**
     * Runs after the Alipay SDK reports success. Any successful response is treated as paid,
     * because the QueryOrderInfo content is not inspected.
     */
    private void queryOrder() {
        // 请求查询订单状态
        requestApi.query4PublicKey(Http.getUserCode(), orderInfo.getOrderNo(), "").enqueue(new CallBack<QueryOrderInfo>() {
            @Override
            public void success(QueryOrderInfo result) {
                showToast(R.string.a8m);

                onPaySuccess();
            }

            @Override
            public void fail(int errorcode) {
                ErrorToastUtils.handleErrorCode(mContext, errorcode);
            }
        });
    }

    /**
     * Same flow as Stripe but with type 1, request code 187 and no transition animation.
     */
    private void startBraintreePay() {
        showLoading();
        requestApi.getBrainTreeStripeAttr(Http.getUserCode(), orderInfo.getOrderNo(), 1)
                .enqueue(new CallBack<BrainTreeStripeAttr>() {
                    @Override
                    public void success(BrainTreeStripeAttr result) {
                        String clientToken = result.getAttrValue();
                        Intent intent = new Intent(mContext, BraintreeActivity.class);
                        intent.putExtra("clientToken", clientToken);
                        intent.putExtra("order_des", orderInfo.getPackageName());
                        startActivityForResult(intent, 187);
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void fail(int errorcode) {
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, errorcode);
                    }
                });
    }

    /**
     * Looks the device up by its code first, then falls back to the application's current device.
     * If both give null, init stops early.
     */
    public void loadDevice() {
        if (!TextUtil.isEmpty(deviceCode)) {
            deviceInfo = DeviceHelper.getDeviceByCode(deviceCode);
        }

        if (deviceInfo == null) {
            deviceInfo = MyApplication.getInstance().getDeviceInfo();
        }
    }

    /**
     * Only errCode 0 and -1 are handled; any other code leaves the user on this page with no
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPaymentResultsEvent(WeChatPaymentResultsEvent resultsEvent) {
        if (resultsEvent.resp == null) return;
        LogUtil.logError("OrderPaymentPageActivityWeChatPaymentResultsEvent—" + resultsEvent.resp.errCode);

        switch (resultsEvent.resp.errCode) {
            case 0://支付成功
                onPaySuccess();
                break;
            case -1://支付失败
                showToast(R.string.aar);
                jumpToResult(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void continuePaymentEvent(ContinuePaymentEvent continuePaymentEvent) {
    }

    /**
     * The shared last step of every successful channel. It records the purchase with the analytics
     * helper, opens the success screen, marks the device as having a purchase and posts
     * PaymentSuccessEvent. It then notifies the camera: category 12 devices get sendRequest61499
     * when connected, and other devices get requestSdCardStatus through the controller.
     */
    private void onPaySuccess() {
        UmengHelper.trackBuyCloudSuccess(cloudSetmeal.getPackagePriceId());

        jumpToResult(true);

        deviceInfo.setUserBuyOrder(1);
        //购买成功，通知摄像头同步服务端云服务状态
        EventBus.getDefault().post(new PaymentSuccessEvent(deviceCode));
        if (deviceInfo != null && deviceInfo.getSeriesCategory() == 12) {
            if (shangyunDevice != null && shangyunDevice.isConnected()) {
                LogUtil.logDebug("");
                shangyunDevice.sendRequest61499();
            } else {
                LogUtil.logDebug("OrderDetailsActivity---设备不在线----");
            }
        } else if (deviceConnection != null) {
            LogUtil.logDebug("");
            deviceConnection.requestSdCardStatus();
        }
    }

    /**
     * PayTask.payV2 blocks while the Alipay screen is shown, so the map step runs on the io
     * scheduler and the result is handled on the main thread. Success goes on to queryOrder for
     * server confirmation. A cancel leaves the page as it is, and every other status opens the
     * failure screen.
     */
    private void payByAlipay(final String payInfo) {
        // Rxjava 方式进行异步支付
        Observable.just(payInfo).observeOn(Schedulers.io()).map(new Func1<String, PayResult>() {
            @Override
            public PayResult call(String input) {
                PayTask alipay = new PayTask(OrderPaymentPageActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                LogUtil.logError("OrderPaymentPageActivity" + result.toString());
                return new PayResult(result);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        LogUtil.logError("OrderPaymentPageActivity----payResult：" + payResult);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 9000：支付成功，6001：用户取消
                        if (TextUtils.equals(resultStatus, "9000")) {
                            queryOrder();
                        } else if (!TextUtils.equals(resultStatus, "6001")) {
                            jumpToResult(false);
                        }
                    }
                });
    }

    /**
     * The result screen reads the outcome from the "bundle_key_add_devie_result" key.
     */
    private void jumpToResult(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_add_devie_result", result);
        startActivity(bundle, PaymentResultActivity.class);
    }

    /**
     * RecyclerView item点中时回调
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        Object item = adapter.getItem(i);
        if (item == null) return;
        PayPlatformList.Platform temp = (PayPlatformList.Platform) item;
        for (PayPlatformList.Platform platform : platforms) {
            if (temp.equals(platform)) {
                platform.setChecked(true);
                selectedPlatform = temp;
            } else {
                platform.setChecked(false);
            }
        }
        if (platformAdapter != null)
            platformAdapter.notifyDataSetChanged();
    }


    /**
     * 获取到订单支付信息，展示给用户
     *
     * @param orderInfo 当前购买的订单
     */
    private void showOrderInfo(PaymentOrderInfo.OrderInfo orderInfo) {
        if (!TextUtil.isEmpty(orderInfo.getDeviceLogo()))
            Glide.with(mContext).load(orderInfo.getDeviceLogo()).into(deviceIcon);
        if (!TextUtil.isEmpty(orderInfo.getDeviceName()))
            deviceName.setText(getResources().getString(R.string.a88) + ":" + orderInfo.getDeviceName());
        if (!TextUtil.isEmpty(orderInfo.getPackageName()))
            setmealName.setText(getResources().getString(R.string.aas) + orderInfo.getPackageName());

        if (!TextUtil.isEmpty(orderInfo.getOrderStartTime())
                && !TextUtil.isEmpty(orderInfo.getOrderEndTime())) {
            String timeStr = DateUtils.formatDate(Long.parseLong(orderInfo.getOrderStartTime()))
                    + "-" + DateUtils.formatDate(Long.parseLong(orderInfo.getOrderEndTime()));
            setmealTime.setText(getResources().getString(R.string.a8j) + timeStr);
        }

        paymentAmount.setText(cloudSetmeal.getPriceUnit() + orderInfo.getDiscountPrice());
        paymentAmount.setVisibility(View.VISIBLE);
    }

    // 发起微信支付请求
    private void sendWeChatRequest(WxPlaceOrderInfo info) {
        try {
            PayReq request = new PayReq();
            request.appId = info.getAppid();
            request.partnerId = info.getPartnerid();
            request.prepayId = info.getPrepayid();
            request.nonceStr = info.getNoncestr();
            request.timeStamp = info.getTimestamp();
            request.packageValue = info.packageValue;
            request.sign = info.getSign();
            boolean isSuccess = wxApi.sendReq(request);
            LogUtil.logError("-----wx sendReq-----" + isSuccess);
        } catch (Exception e) {
            showToast(R.string.aar);
        }
    }

    //google play 购买成功后，向服务器进行校验
    private void paySuccessRequest(String payToken, String param, final Purchase purchase) {

        showLoading();
        requestApi.paySuccess(Http.getUserCode(), payToken,
                param).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                if (isFinishing()) return;
                dismissLoading();
                if (purchase.getSku().equals(cloudSetmeal.getPayProductCode() + "")) {
                    try {
                        payHelper.consumeAsync(purchase, consumeListener);
                    } catch (PayHelper.IabException e) {
                        e.printStackTrace();
                    }

                }
                onPaySuccess();
            }

            @Override
            public void fail(int errorcode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorcode);
            }
        });
    }

    /**
     * Request codes 170 and 187 belong to the Stripe and Braintree screens. Any other code goes to
     * payHelper, but only once a Google Play attempt has created it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (170 == requestCode || 187 == requestCode) {
            handlePayActivityResult(requestCode, resultCode, data);
        } else if (payHelper != null) {
            if (!payHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only result codes 200 and 500 are handled. Any other code, such as the user backing out,
     * leaves this page with no result screen.
     */
    private void handlePayActivityResult(int requestCode, int resultCode, Intent data) {
        if (170 == requestCode) {
            switch (resultCode) {
                case 200://stripe支付成功
                    checkBraintreeResult(data, 2);
                    break;
                case 500://stripe支付失败
                    jumpToResult(false);
                    break;
            }
        } else if (187 == requestCode) {
            switch (resultCode) {
                case 200://braintree支付成功
                    checkBraintreeResult(data, 1);
                    break;
                case 500://braintree支付失败
                    jumpToResult(false);
                    break;
            }
        }
    }

    /**
     * Shared by both card channels: payType 1 is Braintree and payType 2 is Stripe. The "info"
     * extra from the payment screen goes to the server, and its isPayResult decides between
     * success and failure. A failed request only hides the loading dialog.
     */
    private void checkBraintreeResult(Intent data, int payType) {
        showLoading();
        String info = data.getStringExtra("info");
        requestApi.checkBrainTreeStripe(Http.getUserCode(), orderInfo.getOrderNo(), payType, info)
                .enqueue(new CallBack<BrainTreeStripeResult>() {
                    @Override
                    public void success(BrainTreeStripeResult result) {
                        if (result.isPayResult()) {
                            onPaySuccess();
                        } else {
                            jumpToResult(false);
                        }
                        dismissLoading();
                    }

                    @Override
                    public void fail(int errorcode) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds the Alipay order string from the eight signed fields the server returns, then appends
     * the sign parameter. The local orderInfo string shadows the field of the same name. An empty
     * sign or a failed request does nothing, and no result screen is shown.
     */
    private void requestAliPaySign() {
        requestApi.getSign4PublicKey(Http.getUserCode(), orderInfo.getOrderNo(), "")
                .enqueue(new CallBack<AliPaySignInfo>() {
                    @Override
                    public void success(AliPaySignInfo result) {
                        String sign = result.getSign();
                        if (!TextUtil.isEmpty(sign)) {
                            Map<String, String> temp = new HashMap<>();
                            temp.put("app_id", result.getApp_id());
                            temp.put("biz_content", result.getBiz_content());
                            temp.put("charset", result.getCharset());
                            temp.put("method", result.getMethod());
                            temp.put("notify_url", result.getNotify_url());
                            temp.put("sign_type", result.getSign_type());
                            temp.put("timestamp", result.getTimestamp());
                            temp.put("version", result.getVersion());
                            String orderInfo = UrlParamUtils.buildQueryString(temp);
                            String tailorSign = UrlParamUtils.buildSignParam(sign);
                            orderInfo += tailorSign;
                            LogUtil.logError("----orderInfo2----" + orderInfo);
                            payByAlipay(orderInfo);
                        }
                    }

                    @Override
                    public void fail(int errorcode) {

                    }
                });
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int getViewId() {
        return R.layout.dg;
    }
}
