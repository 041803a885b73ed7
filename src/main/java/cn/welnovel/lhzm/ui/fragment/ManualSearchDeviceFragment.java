/*
 * Shows product series grouped by region in a sectioned list. initView builds the adapter over the
 * shared sections list and calls loadRegions. When that succeeds it replaces the regions, empties
 * sections and calls loadSeries(0). Each loadSeries call asks for one region's series, appends a
 * header and the series if there are any, then calls itself for the next index from the callback.
 * Because the requests run strictly one after another, groups appear in region order. Tapping a
 * series opens SearchDeviceOrFriendActivity with it.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.ProRegionInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.dto.DeviceTypeSectionDto;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动添加：按产品分类列出产品系列，点系列进入确认页，再按产品类型走各自的添加流程
 */
public class ManualSearchDeviceFragment extends BaseFragment {

    private final DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Backs the adapter and holds header entries and series entries interleaved. It is changed in
     * place, and the adapter sees the changes after notifyDataSetChanged.
     */
    private final List<DeviceTypeSectionDto> sections = new ArrayList<>();
    /**
     * Filled from the region response; loadSeries walks it by index.
     */
    private final List<ProRegionInfo.ProRegion> regions = new ArrayList<>();
    private BaseSectionQuickAdapter<DeviceTypeSectionDto, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual_search_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView rvSeries = getView().findViewById(R.id.rv_series);
        rvSeries.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseSectionQuickAdapter<DeviceTypeSectionDto, BaseViewHolder>(R.layout.item_manual_series,
                R.layout.item_manual_series_header, sections) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceTypeSectionDto item) {
                // Runs only for non-header rows, which carry the series in t.
                helper.setText(R.id.tv_series, item.t.getSeriesName());
                SimpleDraweeView picture = helper.getView(R.id.iv_series);
                // With a null or empty picture URL, setImageURI is not called.
                if (!TextUtils.isEmpty(item.t.getSeriesPicture())) {
                    picture.setImageURI(Uri.parse(item.t.getSeriesPicture()));
                }
            }

            @Override
            protected void convertHead(BaseViewHolder helper, DeviceTypeSectionDto item) {
                helper.setText(R.id.tv_region, item.header);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // position indexes sections directly, so header rows reach this listener too and are
            // filtered out here.
            DeviceTypeSectionDto item = sections.get(position);
            if (!item.isHeader) {
                openSeries(item.t);
            }
        });
        rvSeries.setAdapter(adapter);
        loadRegions();
    }

    private void loadRegions() {
        deviceApi.getProRegionInfo(Http.getUserCode()).enqueue(new CallBack<ProRegionInfo>() {
            @Override
            public void success(ProRegionInfo info) {
                // A destroyed view or an empty response leaves both lists as they were and starts
                // no series requests.
                if (isViewDestroyed() || info == null || info.getList() == null) return;
                regions.clear();
                regions.addAll(info.getList());
                // The adapter is not notified here. Old rows stay on screen until the first region
                // with series calls notifyDataSetChanged.
                sections.clear();
                loadSeries(0);
            }

            @Override
            public void fail(int code) {
                if (isViewDestroyed()) return;
                ErrorToastUtils.handleErrorCode(context, code);
            }
        });
    }

    /**
     * 按分类顺序逐个加载，每个有系列的分类一个标题
     */
    private void loadSeries(int index) {
        // Ends the chain once the index passes the last region. An empty region list ends it at
        // once.
        if (index >= regions.size()) return;
        ProRegionInfo.ProRegion region = regions.get(index);
        deviceApi.getProSeriesList(region.getRegionCode(), Http.getUserCode(), null).enqueue(new CallBack<ProSeriesInfo>() {
            @Override
            public void success(ProSeriesInfo info) {
                if (isViewDestroyed()) return;
                // Regions with no series get no header, so empty groups never appear.
                if (info != null && info.getList() != null && !info.getList().isEmpty()) {
                    // Example: region A with two series and region B with none give three rows:
                    // the A header and its two series.
                    sections.add(new DeviceTypeSectionDto(true, region.getRegionName()));
                    for (ProSeriesInfo.ProSeries series : info.getList()) {
                        sections.add(new DeviceTypeSectionDto(series));
                    }
                    // Notified once per region that has series, so rows appear group by group.
                    adapter.notifyDataSetChanged();
                }
                // Called from the callback, so request n+1 starts only after request n has
                // succeeded.
                loadSeries(index + 1);
            }

            @Override
            public void fail(int code) {
                if (isViewDestroyed()) return;
                // A failed request ends the chain. Later regions are never requested, and the rows
                // loaded so far stay.
                ErrorToastUtils.handleErrorCode(context, code);
            }
        });
    }

    private void openSeries(ProSeriesInfo.ProSeries series) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_proseries", series);
        bundle.putString("add_type", "1");
        openActivity(bundle, SearchDeviceOrFriendActivity.class);
    }
}
