package cn.welnovel.lhzm.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.ProRegionInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类添加设备：左边是产品分类（灯、摄像头、插座……），右边是所选分类的产品系列。
 * 点系列进入 SearchDeviceOrFriendActivity 确认，之后按产品类型走各自的添加流程；
 * 标题栏可改为扫码或输入序列号查找。
 */
public class AreaSearchDeviceActivity extends BaseActivity {

    private final DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private final List<ProRegionInfo.ProRegion> regions = new ArrayList<>();
    private final List<ProSeriesInfo.ProSeries> seriesList = new ArrayList<>();
    private BaseQuickAdapter<ProRegionInfo.ProRegion, BaseViewHolder> regionAdapter;
    private BaseQuickAdapter<ProSeriesInfo.ProSeries, BaseViewHolder> seriesAdapter;

    @Override
    protected int getViewId() {
        return R.layout.activity_area_search_device;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.add_device);
        findViewById(R.id.tv_search_serial).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("add_type", "1");
            startActivity(bundle, SearchDeviceOrFriendActivity.class);
        });
        findViewById(R.id.tv_scan_code).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putString("add_type", "1");
            startActivity(bundle, ScanQRCodeActivity.class);
        });

        regionAdapter = new BaseQuickAdapter<ProRegionInfo.ProRegion, BaseViewHolder>(R.layout.item_area_region, regions) {
            @Override
            protected void convert(BaseViewHolder helper, ProRegionInfo.ProRegion item) {
                helper.setText(R.id.tv_region, item.getRegionName());
                helper.setTextColor(R.id.tv_region, item.isCheck() ? 0xFF2C7BE5 : 0xFF666666);
                helper.setBackgroundRes(R.id.tv_region, item.isCheck() ? android.R.color.white : android.R.color.transparent);
            }
        };
        regionAdapter.setOnItemClickListener((adapter, view, position) -> selectRegion(position));
        RecyclerView rvRegion = findViewById(R.id.rv_region);
        rvRegion.setLayoutManager(new LinearLayoutManager(this));
        rvRegion.setAdapter(regionAdapter);

        seriesAdapter = new BaseQuickAdapter<ProSeriesInfo.ProSeries, BaseViewHolder>(R.layout.item_area_series, seriesList) {
            @Override
            protected void convert(BaseViewHolder helper, ProSeriesInfo.ProSeries item) {
                helper.setText(R.id.tv_series, item.getSeriesName());
                SimpleDraweeView picture = helper.getView(R.id.iv_series);
                if (!TextUtils.isEmpty(item.getSeriesPicture())) {
                    picture.setImageURI(Uri.parse(item.getSeriesPicture()));
                }
            }
        };
        seriesAdapter.setOnItemClickListener((adapter, view, position) -> openSeries(seriesList.get(position)));
        RecyclerView rvSeries = findViewById(R.id.rv_series);
        rvSeries.setLayoutManager(new GridLayoutManager(this, 3));
        rvSeries.setAdapter(seriesAdapter);

        loadRegions();
    }

    private void loadRegions() {
        showLoading();
        deviceApi.getProRegionInfo(Http.getUserCode()).enqueue(new CallBack<ProRegionInfo>() {
            @Override
            public void success(ProRegionInfo info) {
                dismissLoading();
                regions.clear();
                if (info != null && info.getList() != null) {
                    regions.addAll(info.getList());
                }
                if (!regions.isEmpty()) {
                    selectRegion(0);
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    private void selectRegion(int position) {
        for (int i = 0; i < regions.size(); i++) {
            regions.get(i).setCheck(i == position);
        }
        regionAdapter.notifyDataSetChanged();
        deviceApi.getProSeriesList(regions.get(position).getRegionCode(), Http.getUserCode(), null).enqueue(new CallBack<ProSeriesInfo>() {
            @Override
            public void success(ProSeriesInfo info) {
                seriesList.clear();
                if (info != null && info.getList() != null) {
                    seriesList.addAll(info.getList());
                }
                seriesAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code) {
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * The series is confirmed on the search screen, which starts its set-up flow.
     */
    private void openSeries(ProSeriesInfo.ProSeries series) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_proseries", series);
        bundle.putString("add_type", "1");
        startActivity(bundle, SearchDeviceOrFriendActivity.class);
    }
}
