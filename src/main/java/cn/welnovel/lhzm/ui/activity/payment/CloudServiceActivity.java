/*
 * Shows the current user's devices in two sections, with and without a cloud service, and sends
 * taps either to order details or to package selection. init sets the title, banners and list,
 * then loadDeviceList fetches the devices. The callback either fills cloudItems through
 * showDeviceList or switches to the empty panel through setEmptyState and setStatusView.
 * cloudItems is cleared and refilled in place and then the adapter is notified. deviceNames
 * gathers device code to name pairs from every load and is handed to MyOrderActivity, and a
 * PaymentSuccessEvent starts another load.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.CloudServiceAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.SectionEntityCloudService;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudServiceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.a42)
    RelativeLayout llEmpty;
    @BindView(R.id.a0i)
    ImageView ivStatus;
    @BindView(R.id.awy)
    TextView tvDesc;
    @BindView(R.id.afn)
    TextView reload;
    @BindView(R.id.eh)
    ImageView bannerPic;
    /**
     * Passed to the adapter in initRecyclerView and afterwards only cleared and refilled, so the
     * adapter and this activity work on the same list instance.
     */
    List<SectionEntityCloudService> cloudItems = new ArrayList<>();
    private CloudServiceAdapter adapter;
    private RequestApi api = Http.http.createApi(RequestApi.class);
    /**
     * Device code to display name, filled by showDeviceList from both sections; a repeated code
     * overwrites the earlier name, and entries from earlier loads are kept.
     */
    private HashMap<String, String> deviceNames = new HashMap<>();

    @Override
    protected int getViewId() {
        return R.layout.eu;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Exactly one of the list and the empty panel is visible after each call.
     */
    private void setEmptyState(boolean isEmpty) {
        rcList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    // true: no data (reload hidden); false: request failed (reload shown)
    private void setStatusView(boolean isNoData) {
        ivStatus.setImageResource(isNoData ? R.mipmap.gw : R.mipmap.i_);
        tvDesc.setText(getResources().getString(isNoData ? R.string.aax : R.string.abb));
        reload.setVisibility(isNoData ? View.GONE : View.VISIBLE);
    }

    /**
     * The banner header is added before the adapter is attached, so it sits above every section
     * row; the activity itself is the item click listener.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(layoutManager);
        adapter = new CloudServiceAdapter(this, cloudItems);
        addBannerHeader(adapter);
        rcList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Each of the three callbacks dismisses the loading indicator. fail shows the status with the
     * reload button, so the user can retry through onViewClicked, while onEmpty shows the no-data
     * status.
     */
    private void loadDeviceList() {
        showLoading();
        api.getUserDeviceList(Http.getUserCode()).enqueue(new CallBack<CloudServiceDeviceListInfo>() {
            @Override
            public void success(CloudServiceDeviceListInfo data) {
                dismissLoading();
                showDeviceList(data);
            }

            @Override
            public void fail(int resultId) {
                dismissLoading();
                setEmptyState(true);
                setStatusView(false);
            }

            @Override
            public void onEmpty(int code) {
                super.onEmpty(code);
                dismissLoading();
                setEmptyState(true);
                setStatusView(true);
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.aaw);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.f4));
        // bannerPic and the adapter header built in addBannerHeader both get the same
        // country-dependent image through loadBannerImage.
        loadBannerImage(bannerPic);

        initRecyclerView();

        loadDeviceList();
    }

    /**
     * Reload runs the device request again. The right-hand text opens MyOrderActivity with
     * deviceNames, which holds names only from loads that have already succeeded.
     */
    @OnClick({R.id.afn, R.id.b21})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.afn:
                loadDeviceList();
                break;
            case R.id.b21:
                Bundle bundle = new Bundle();
                bundle.putSerializable("device_name_list", deviceNames);
                startActivity(bundle, MyOrderActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread so it can change views; it does nothing once the activity is
     * finishing, otherwise it fetches the list again so it reflects the payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        if (isFinishing()) {
            return;
        }
        loadDeviceList();
    }

    /**
     * The header is a full-width image scaled with FIT_XY. It scrolls with the list and is not one
     * of the rows in cloudItems.
     */
    private void addBannerHeader(CloudServiceAdapter adapter) {
        ImageView ivTop = new ImageView(this);
        ivTop.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ivTop.setLayoutParams(lp);
        adapter.addHeaderView(ivTop);
        loadBannerImage(ivTop);
    }

    private void loadBannerImage(ImageView view) {
        view.setImageResource(CountryUtil.isChinaCountry() ? R.mipmap.j9 : R.mipmap.j_);
    }

    /**
     * Rebuilds cloudItems as up to two sections: a header row and then the paid devices (second
     * constructor argument true), followed by a header row and then the unpaid devices (false). A
     * null or empty list gets no header. Example: 2 paid and 0 unpaid devices give 3 rows, and 0
     * and 0 give no rows and the no-data panel.
     */
    private void showDeviceList(CloudServiceDeviceListInfo info) {
        cloudItems.clear();
        List<CloudServiceDeviceListInfo.CloudServiceDeviceInfo> payList = info.getCloudList();
        if (payList != null && !payList.isEmpty()) {
            SectionEntityCloudService headerEntity = new SectionEntityCloudService(true, getResources().getString(R.string.ab1));
            cloudItems.add(headerEntity);
            for (CloudServiceDeviceListInfo.CloudServiceDeviceInfo item : payList) {
                deviceNames.put(item.getDeviceCode(), item.getName());
                SectionEntityCloudService entity = new SectionEntityCloudService(item, true);
                cloudItems.add(entity);
            }
        }

        List<CloudServiceDeviceListInfo.CloudServiceDeviceInfo> noPayList = info.getUnCloudList();
        if (noPayList != null && !noPayList.isEmpty()) {
            SectionEntityCloudService headerEntity = new SectionEntityCloudService(true, getResources().getString(R.string.ab2));
            cloudItems.add(headerEntity);
            for (CloudServiceDeviceListInfo.CloudServiceDeviceInfo item : noPayList) {
                deviceNames.put(item.getDeviceCode(), item.getName());
                SectionEntityCloudService entity = new SectionEntityCloudService(item, false);
                cloudItems.add(entity);
            }
        }
        // Both calls use the same emptiness test. An empty result shows the no-data status with
        // reload hidden, and a non-empty one hides the panel.
        setEmptyState(cloudItems.isEmpty());
        setStatusView(cloudItems.isEmpty());

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Header rows are ignored. Paid rows open DeviceOrderDetailsActivity with the model's t as a
     * whole. Unpaid rows send only the device code to CloudSetmealListActivity, which reads it
     * back under the same "device_code" key.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SectionEntityCloudService model = (SectionEntityCloudService) adapter.getItem(position);
        if (model.isHeader) {
            return;
        }
        Bundle bundle = new Bundle();
        if (model.isPayOrder) {
            bundle.putSerializable("bundle_key_device_cloud_service", model.t);
            startActivity(bundle, DeviceOrderDetailsActivity.class);
        } else {
            bundle.putString("device_code", model.t.getDeviceCode());
            startActivity(bundle, CloudSetmealListActivity.class);
        }
    }
}
