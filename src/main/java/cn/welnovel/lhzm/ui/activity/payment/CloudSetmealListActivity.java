/*
 * Lets the user choose a cloud package for one device and go on to payment. onGetBundle reads the
 * device code and an optional earlier order. init stops when the code is empty; otherwise
 * checkDevicePurchase verifies the user, and only its success path calls loadSetmealList.
 * buildSections groups the packages by video cycle days into header and package rows and
 * preselects one package. selectedSetmeal tracks the checked package: onItemClick moves it, and
 * onViewClicked requires it and the agreement checkbox before opening OrderPaymentPageActivity.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.CloudSetmealAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.CheckDeviceIsPurchaseInfo;
import cn.welnovel.lhzm.bean.CloudSetmealInfo;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.bean.SectionEntityCloudSetmeal;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class CloudSetmealListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.hr)
    CheckBox cbAgree;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;

    private CloudSetmealAdapter adapter;
    private RequestApi api = Http.http.createApi(RequestApi.class);
    public String deviceCode;
    /**
     * Optional; when present, the package with the same package id is preselected instead of the
     * first one.
     */
    private DeviceOrderInfo.OrderInfo packageOrder;
    /**
     * The package currently marked as checked, or null until the list has loaded.
     */
    private CloudSetmealInfo.CloudSetmeal selectedSetmeal;
    /**
     * The adapter's backing list; rows are appended to it on the main thread in buildSections.
     */
    private List<SectionEntityCloudSetmeal> setmealList = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.ax;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceCode = bundle.getString("device_code");
        packageOrder = (DeviceOrderInfo.OrderInfo) bundle.getSerializable("package_order_info");
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        adapter = new CloudSetmealAdapter(setmealList, this);
        addBannerHeader(adapter);
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Depends on checkDevicePurchase having shown the loading indicator, which both outcomes here
     * dismiss. A null list leaves only the banner header on screen.
     */
    private void loadSetmealList() {
        api.getCloudPackageList(Http.getUserCode()).enqueue(new CallBack<CloudSetmealInfo>() {
            @Override
            public void success(CloudSetmealInfo data) {
                dismissLoading();
                List<CloudSetmealInfo.CloudSetmeal> list = data.getList();
                if (list != null) {
                    buildSections(list);
                }
            }

            @Override
            public void fail(int resultId) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, resultId);
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a86);
        // Without a device code the recycler view never gets an adapter and nothing is requested.
        if (!StringUtils.isNotEmpty(deviceCode)) {
            return;
        }
        initRecyclerView();

        checkDevicePurchase(deviceCode);
    }

    @OnClick({R.id.ss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ss:
                // The agreement is checked first, so an unchecked box shows its toast even when no
                // package is selected.
                if (!cbAgree.isChecked()) {
                    showToast(R.string.abt);
                    return;
                }
                // Needs a selection whose check flag is still set, not only a non-null reference.
                if (selectedSetmeal == null || !selectedSetmeal.isCheck()) {
                    showToast(R.string.abu);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("device_code", deviceCode);
                // The chosen package object is sent along with the device code.
                bundle.putSerializable("check_cloud_setmeal", selectedSetmeal);
                startActivity(bundle, OrderPaymentPageActivity.class);
                break;
        }
    }

    // packages are only loaded when the current user is the device's main user
    public void checkDevicePurchase(String deviceCode) {
        showLoading();
        api.checkDeviceIsPurchase(Http.getUserCode(), deviceCode).enqueue(new CallBack<CheckDeviceIsPurchaseInfo>() {
            @Override
            public void success(CheckDeviceIsPurchaseInfo data) {
                // Only the literal "true" (ignoring case) counts, since that is what parseBoolean
                // accepts. When the user is not the main user, the loading indicator is dismissed
                // and nothing else happens.
                if (StringUtils.isNotEmpty(data.getIsMainUser()) && Boolean.parseBoolean(data.getIsMainUser())) {
                    loadSetmealList();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void fail(int resultId) {
                CloudSetmealListActivity.this.dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, resultId);
            }
        });
    }


    private void addBannerHeader(CloudSetmealAdapter adapter) {
        // The header comes from its own layout, and the image is set only when that layout
        // contains the image id.
        View header = View.inflate(this, R.layout.kx, null);
        ImageView bannerPic = (ImageView) header.findViewById(R.id.a16);
        if (bannerPic != null) {
            bannerPic.setImageResource(CountryUtil.isChinaCountry() ?
                    R.mipmap.jm : R.mipmap.jl);
        }
        adapter.addHeaderView(header);
    }

    private void buildSections(List<CloudSetmealInfo.CloudSetmeal> list) {
        // Grouping runs on a background scheduler and the adapter refresh runs on the main
        // scheduler. Rows are built off the main thread and added to setmealList on the main thread.
        rx.Observable.just(list)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<List<CloudSetmealInfo.CloudSetmeal>, Object>() {
                    @Override
                    public Object call(List<CloudSetmealInfo.CloudSetmeal> list) {
                        // group the packages by their video cycle days
                        Map<String, List<CloudSetmealInfo.CloudSetmeal>> map = new HashMap<>();
                        for (CloudSetmealInfo.CloudSetmeal item : list) {
                            List<CloudSetmealInfo.CloudSetmeal> subList = map.get(item.getVideoCycleDay());
                            if (subList == null) {
                                subList = new ArrayList<>();
                                map.put(item.getVideoCycleDay(), subList);
                            }
                            subList.add(item);
                        }
                        boolean existCheck = false;
                        List<SectionEntityCloudSetmeal> sections = new ArrayList<>();
                        for (Map.Entry<String, List<CloudSetmealInfo.CloudSetmeal>> entry : map.entrySet()) {
                            // The header text is the format resource filled with the day value,
                            // and turning the Spanned back into a String removes the HTML markup.
                            String str = String.format(getResources().getString(R.string.aby), entry.getKey());
                            Spanned title = TextUtil.fromHtml(str);
                            SectionEntityCloudSetmeal headerModel = new SectionEntityCloudSetmeal(true, title.toString());
                            sections.add(headerModel);
                            List<CloudSetmealInfo.CloudSetmeal> subList = entry.getValue();
                            for (CloudSetmealInfo.CloudSetmeal item : subList) {
                                SectionEntityCloudSetmeal setmealModel = new SectionEntityCloudSetmeal(item);
                                sections.add(setmealModel);
                                // When several packages match, every match keeps its check flag
                                // and the last one becomes selectedSetmeal.
                                if (packageOrder != null && packageOrder.getPackageId().equals(item.getPackageId())) {
                                    item.setCheck(true);
                                    existCheck = true;
                                    selectedSetmeal = item;
                                }
                            }
                        }
                        // without a matching order, select the first package
                        if (!existCheck && !sections.isEmpty()) {
                            // The first non-header row is the first package of the first group in
                            // iteration order.
                            for (SectionEntityCloudSetmeal model : sections) {
                                if (!model.isHeader) {
                                    CloudSetmealInfo.CloudSetmeal t = model.t;
                                    t.setCheck(true);
                                    selectedSetmeal = t;
                                    break;
                                }
                            }
                        }
                        return sections;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // Rows are appended to the existing list, not replacing it, and the
                        // adapter is then told to redraw.
                        setmealList.addAll((List<SectionEntityCloudSetmeal>) result);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Rows without a package, such as headers, are ignored. The previous selection is unchecked
     * before the tapped package is checked, so this path leaves one package selected, and then the
     * whole list is redrawn.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SectionEntityCloudSetmeal model = (SectionEntityCloudSetmeal) adapter.getItem(position);
        if (model == null) {
            return;
        }
        if (model.t == null) {
            return;
        }
        LogUtil.logError("---onItemChildClick---" + model.isHeader + "---" + model.t);
        if (selectedSetmeal != null) {
            selectedSetmeal.setCheck(false);
        }
        CloudSetmealInfo.CloudSetmeal t = model.t;
        t.setCheck(true);
        selectedSetmeal = t;

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
