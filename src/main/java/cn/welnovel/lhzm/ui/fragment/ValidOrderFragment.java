/*
 * Shows the user's device orders in a vertical list, fetched when the fragment sets up its data
 * and again when the reload view is tapped. initData builds the RecyclerView around the shared
 * orderInfoList, then loadDeviceOrderList requests orders with the current user code and 1 as the
 * second argument. On success it replaces the list contents, fills in device names from a
 * code-to-name map passed in the fragment arguments, and refreshes the adapter. An empty result
 * shows the empty panel without the reload control; a failed request shows the same panel with
 * another image and text, plus the reload control.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.OrderAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ValidOrderFragment extends BaseFragment {


    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.a42)
    LinearLayout llEmpty;
    @BindView(R.id.afn)
    TextView reload;
    private OrderAdapter orderAdapter;
    @BindView(R.id.a0i)
    ImageView ivStatus;
    @BindView(R.id.awy)
    TextView tvDesc;

    private RequestApi requestApi = Http.http.createApi(RequestApi.class);
    /**
     * Handed to the adapter once; every load clears and refills this same instance, so the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    List<DeviceOrderInfo.OrderInfo> orderInfoList = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is built before the first load starts, because the success callback only
        // refreshes it when it is non-null.
        initRecyclerView();

        loadDeviceOrderList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ku;
    }

    /**
     * 控制空状态UI
     */
    private void updateEmptyState(boolean isEmpty) {
        // Either the list or the empty panel is visible, never both; the reload control is hidden
        // in the empty case so an earlier failure does not leave it showing.
        rcList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            ivStatus.setImageResource(R.mipmap.ih);
            tvDesc.setText(R.string.abc);
            reload.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化rc 添加适配器
     */
    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(mLinearLayoutManager);
        orderAdapter = new OrderAdapter(context, orderInfoList);
        rcList.setAdapter(orderAdapter);
    }

    /**
     * 加载设备订单列表
     */
    private void loadDeviceOrderList() {
        showLoadingDialog();
        // Read once per load as a map from device code to name; when the argument is absent, names
        // stay as the server sent them.
        HashMap deviceNameMap = (HashMap) getArguments().getSerializable("device_name_list");
        requestApi.getMyDeviceOrder(Http.getUserCode(), 1).enqueue(new CallBack<DeviceOrderInfo>() {
            @Override
            public void success(DeviceOrderInfo rsp) {
                dismissLoadingDialog();
                // Clearing before adding makes a reload replace the rows instead of appending
                // duplicates.
                orderInfoList.clear();
                orderInfoList.addAll(rsp.getList());

                for (DeviceOrderInfo.OrderInfo orderInfo : rsp.getList()) {
                    if (deviceNameMap != null) {
                        String deviceName = (String) deviceNameMap.get(orderInfo.getDeviceCode());
                        // A name is only overwritten when the map has a non-empty entry for the
                        // order's code; for example, a map with no entry for that code keeps the
                        // existing name.
                        if (!TextUtil.isEmpty(deviceName)) {
                            orderInfo.setDeviceName((String) deviceNameMap.get(orderInfo.getDeviceCode()));
                        }
                    }

                }

                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                // Decided from the refilled list, so a response with zero orders switches to the
                // empty panel.
                updateEmptyState(orderInfoList.isEmpty());
            }

            @Override
            public void fail(int errCode) {
                dismissLoadingDialog();
                // The loading dialog is dismissed first on both the success and the failure path.
                showLoadFailed();
            }
        });
    }

    /**
     * 加载失败
     */
    private void showLoadFailed() {
        // Unlike the empty state, this keeps the reload control visible, so a tap can call
        // loadDeviceOrderList again through onViewClicked.
        rcList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        reload.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.mipmap.i_);
        tvDesc.setText(R.string.abb);
    }

    @OnClick({R.id.afn})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Only the reload id is bound to this handler, so any other id falls through with no
        // action.
        if (id == R.id.afn) {
            loadDeviceOrderList();
        }
    }
}
