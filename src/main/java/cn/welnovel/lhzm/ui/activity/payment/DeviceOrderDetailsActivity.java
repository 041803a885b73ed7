/*
 * Shows one device's cloud-storage orders and remaining days, and starts a renewal. init relies on
 * device having been set by onGetBundle; if device is null it stops early, and otherwise it fills
 * the header and calls loadOrders. loadOrders refills the shared orders list that the adapter
 * displays, and renew reads the last entry of that list. A PaymentSuccessEvent delivered on the
 * main thread loads the orders again.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.lhzm.adapter.OrderAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.bumptech.glide.Glide;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备订单详情：the cloud-storage orders of one device that has the service (from CloudServiceActivity or
 * the camera screens, "bundle_key_device_cloud_service"), its remaining days, and renewal through the
 * package list with the current package preselected.
 */
public class DeviceOrderDetailsActivity extends BaseActivity {

    private final RequestApi requestApi = Http.http.createApi(RequestApi.class);
    /**
     * The adapter holds this same list, so loadOrders changes it in place and then only notifies
     * the adapter.
     */
    private final List<DeviceOrderInfo.OrderInfo> orders = new ArrayList<>();
    private CloudServiceDeviceListInfo.CloudServiceDeviceInfo device;
    private OrderAdapter orderAdapter;
    private TextView tvRemaining;

    @Override
    protected int getViewId() {
        return R.layout.activity_device_order_details;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        device = (CloudServiceDeviceListInfo.CloudServiceDeviceInfo) bundle.getSerializable("bundle_key_device_cloud_service");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.aaw);
        // Without a device, nothing below is set up: tvRemaining and orderAdapter stay null and
        // loadOrders is never called.
        if (device == null) {
            return;
        }
        ImageView ivLogo = findViewById(R.id.my);
        if (!TextUtil.isEmpty(device.getLogo())) {
            Glide.with(mContext).load(device.getLogo()).into(ivLogo);
        }
        ((TextView) findViewById(R.id.n5)).setText("" + device.getName());
        tvRemaining = findViewById(R.id.ann);
        RecyclerView rvOrders = findViewById(R.id.rc_list);
        rvOrders.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(mContext, orders);
        rvOrders.setAdapter(orderAdapter);
        findViewById(R.id.tv_renew).setOnClickListener(v -> renew());
        loadOrders();
    }

    private void loadOrders() {
        showLoading();
        // The request uses the logged-in user's code and the device code. The library's CallBack
        // reports either the parsed info or an error code.
        requestApi.getDeviceOrder(Http.getUserCode(), device.getDeviceCode(), 1).enqueue(new CallBack<DeviceOrderInfo>() {
            @Override
            public void success(DeviceOrderInfo info) {
                dismissLoading();
                // Clearing first means a reload after payment replaces the rows instead of adding
                // to them. A null list from the server leaves the list empty.
                orders.clear();
                if (info.getList() != null) {
                    orders.addAll(info.getList());
                }
                orderAdapter.notifyDataSetChanged();
                // Same wording as the paid rows of the cloud service list: at least one day is shown.
                int days = info.getRemainingTime();
                // Example: a remaining time of 0 prints "1" and 30 prints "30". The formatted
                // resource string is parsed as HTML before it is shown.
                tvRemaining.setText(TextUtil.fromHtml(String.format(getString(R.string.ab3), days == 0 ? "1" : String.valueOf(days))));
                tvRemaining.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // A failed request keeps the previous rows and remaining-days text and only shows
                // an error toast.
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Renewal buys after the current package: the package list preselects the package of the latest order.
     */
    private void renew() {
        Bundle bundle = new Bundle();
        bundle.putString("device_code", device.getDeviceCode());
        // With no orders the extra is left out, so CloudSetmealListActivity receives only
        // device_code.
        if (!orders.isEmpty()) {
            bundle.putSerializable("package_order_info", orders.get(orders.size() - 1));
        }
        startActivity(bundle, CloudSetmealListActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        // Skips a closing screen and the case where init returned early, since loadOrders would
        // then have no adapter or text view to fill.
        if (isFinishing() || device == null) {
            return;
        }
        loadOrders();
    }
}
