/*
 * Runs the purchase of a cloud package for one device. loadPackages groups the server's packages
 * into the shared groups list that the adapter shows and preselects the first one; selectPackage
 * keeps selectedPackage and the check flags in step. buy asks the server for an order,
 * startGooglePlay sets up billing and launches the purchase for the order's product, and
 * purchaseListener sends the store's purchase data to paySuccess. Every ending, including every
 * failure, opens PayResultActivity through showResult.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.welnovel.lhzm.adapter.CommodityOrderPayListAdapter;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.CloudPackageListInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.PackCloudPackageListInfo;
import cn.welnovel.lhzm.bean.PayOrderInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.pay.PayHelper;
import cn.welnovel.lhzm.util.pay.PayResult2;
import cn.welnovel.lhzm.util.pay.Purchase;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

/**
 * Google Play 购买云服务: the packages of the user-order service (getCloudPackage) grouped by cycle
 * days, one picked (CommodityOrderPayListAdapter calls selectPackage), then an order for the device
 * ("device_code"), bought through Google Play billing (PayHelper) and reported to the server
 * (paySuccess), which decides whether it is paid. The outcome shows on PayResultActivity.
 */
public class GooglePayActivity extends BaseActivity {

    private final UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * CommodityOrderPayListAdapter holds this same list, so loadPackages and selectPackage change
     * it in place and then notify the adapter.
     */
    private final List<PackCloudPackageListInfo> groups = new ArrayList<>();
    private CommodityOrderPayListAdapter adapter;
    /**
     * Null until a package is picked, and buy does nothing but show a toast while it is null.
     */
    private CloudPackageListInfo.CloudPackageInfo selectedPackage;
    /**
     * Set by buy from the server's reply. The purchase listener reads the order number from it
     * later, and showResult reads the price.
     */
    private PayOrderInfo.PackageInfo order;
    private PayHelper payHelper;
    private String deviceCode;

    @Override
    protected int getViewId() {
        return R.layout.activity_google_pay;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceCode = bundle.getString("device_code");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a86);
        RecyclerView rvPackages = findViewById(R.id.rc_list);
        rvPackages.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommodityOrderPayListAdapter(this, groups);
        rvPackages.setAdapter(adapter);
        findViewById(R.id.kt).setOnClickListener(v -> buy());
        loadPackages();
    }

    private void loadPackages() {
        showLoading();
        userApi.getCloudPackage(Http.getUserCode()).enqueue(new CallBack<CloudPackageListInfo>() {
            @Override
            public void success(CloudPackageListInfo info) {
                dismissLoading();
                groups.clear();
                if (info.getList() != null) {
                    // Example: packages with cycle days "30", "30", "365" in that order become two
                    // groups, and the 30-day group comes first with two packages.
                    groups.addAll(groupByCycleDays(info.getList()));
                }
                // The first package is picked until the user picks another.
                if (!groups.isEmpty() && !groups.get(0).getList().isEmpty()) {
                    selectPackage(groups.get(0).getList().get(0));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * One group per cycle length, in the server's order; a group shows the content of its first package.
     */
    static List<PackCloudPackageListInfo> groupByCycleDays(List<CloudPackageListInfo.CloudPackageInfo> packages) {
        // A LinkedHashMap keeps the groups in the order each cycle length first appears. Keys are
        // matched with String equality.
        Map<String, PackCloudPackageListInfo> byDays = new LinkedHashMap<>();
        for (CloudPackageListInfo.CloudPackageInfo item : packages) {
            PackCloudPackageListInfo group = byDays.get(item.getCycleDays());
            if (group == null) {
                group = new PackCloudPackageListInfo();
                group.setCycleDays(item.getCycleDays());
                // Only the first package of a cycle length sets the group's content; later
                // packages of that length leave it unchanged.
                group.setContent(item.getContent());
                group.setList(new ArrayList<>());
                byDays.put(item.getCycleDays(), group);
            }
            group.getList().add(item);
        }
        return new ArrayList<>(byDays.values());
    }

    /**
     * Called by CommodityOrderPayListAdapter when a package row is tapped: only that package stays checked.
     */
    public void selectPackage(CloudPackageListInfo.CloudPackageInfo item) {
        for (PackCloudPackageListInfo group : groups) {
            for (CloudPackageListInfo.CloudPackageInfo info : group.getList()) {
                // The comparison is by object identity, so only the exact object passed in is
                // checked, even if another package has equal fields.
                info.setCheck(info == item);
            }
        }
        selectedPackage = item;
        adapter.notifyDataSetChanged();
    }

    private void buy() {
        // Example: if the server returned no packages, nothing was preselected, so tapping buy
        // only shows the toast.
        if (selectedPackage == null) {
            showToast(R.string.abu);
            return;
        }
        showLoading();
        userApi.getReadyPayOrderInfo(Http.getUserCode(), deviceCode, selectedPackage.getOnlyCode()).enqueue(new CallBack<PayOrderInfo>() {
            @Override
            public void success(PayOrderInfo info) {
                // The order is kept in a field because the billing callbacks and showResult run
                // later, outside this callback.
                order = info.getUserPackageInfo();
                if (order == null) {
                    dismissLoading();
                    showResult(false);
                    return;
                }
                // The loading indicator stays visible through billing setup and the purchase. Each
                // ending path below dismisses it.
                startGooglePlay();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    private void startGooglePlay() {
        // A new helper is made for each purchase attempt. It is kept in payHelper so that
        // onActivityResult can pass results to it.
        payHelper = new PayHelper(this, "");
        payHelper.startSetup(new PayHelper.SetupListener() {
            @Override
            public void onSetupFinished(PayResult2 result) {
                if (!result.isSuccess()) {
                    dismissLoading();
                    LogUtil.logError("GooglePayActivity setup: " + result.getMessage());
                    showResult(false);
                    return;
                }
                try {
                    // The order's product id picks the store item, and the order number is passed
                    // as the last argument. The request code comes back through onActivityResult
                    // to payHelper.
                    payHelper.launchPurchaseFlow(GooglePayActivity.this, order.getProductId(), 10001, purchaseListener, order.getOrderNo());
                } catch (PayHelper.IabException e) {
                    dismissLoading();
                    showResult(false);
                }
            }
        });
    }

    private final PayHelper.PurchaseListener purchaseListener = new PayHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(PayResult2 result, Purchase purchase) {
            // A missing purchase counts as a failure, so paySuccess is never called without
            // purchase data.
            if (!result.isSuccess() || purchase == null) {
                dismissLoading();
                showResult(false);
                return;
            }
            // The server checks the store's purchase data and signature.
            JsonObject payResult = new JsonObject();
            payResult.addProperty("data", purchase.getOriginalJson());
            payResult.addProperty("signData", purchase.getSignature());
            // The store result is sent as a JSON string with data and signData fields. The result
            // screen shows paid only if this server call succeeds.
            userApi.paySuccess(Http.getUserCode(), order.getOrderNo(), payResult.toString()).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo emptyInfo) {
                    dismissLoading();
                    showResult(true);
                }

                @Override
                public void fail(int code) {
                    dismissLoading();
                    showResult(false);
                }
            });
        }
    };

    private void showResult(boolean paid) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("pay_result", paid);
        // order is null when buy's server reply had no package info; in that case the amount extra
        // is left out.
        if (order != null) {
            bundle.putString("pay_money", order.getPrice());
        }
        startActivity(bundle, PayResultActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to payHelper first. Results it does not handle, and any result
        // arriving before a purchase started, go to the base class.
        if (payHelper == null || !payHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
