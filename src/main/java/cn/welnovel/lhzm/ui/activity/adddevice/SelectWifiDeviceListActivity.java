/*
 * Lets the user pick devices from the list passed in the bundle under "return_series_devices". The
 * user can tick them one at a time or all at once, and the ticked ones are sent to
 * AutoAddingWifiDeviceActivity under "selected_devices". Every selection change goes through
 * updateSelection. It keeps each bean's check flag, the selectedDevices list and the allSelected
 * flag in step, then refreshes the au6 label, the au1 background colour and the adapter.
 * onGetBundle has to run before init, because init hands devices to the adapter.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.DensityUtils;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

public class SelectWifiDeviceListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener  {
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.au1)
    TextView toConnect;
    private ArrayList<DevicelightInfo.ResultBean> devices;
    private DeviceLightAdapter adapter;
    /**
     * True only while every device is ticked. The au6 button flips it, and each single toggle in
     * updateSelection recomputes it.
     */
    private boolean allSelected = false;

    @Override
    protected int getViewId() {
        return R.layout.a_;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        devices = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("return_series_devices");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.em);
        toolbarRight.setText(R.string.a8e);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        adapter = new DeviceLightAdapter(devices, this);
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A blank footer, 44dp converted to pixels by DensityUtils, is added below the last row so
        // the list ends with empty space.
        View emptyView = new View(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mContext, 44.0F));
        emptyView.setLayoutParams(layoutParams);
        adapter.addFooterView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DevicelightInfo.ResultBean device = devices.get(position);
        // Passes the state from before the toggle. updateSelection flips the bean first, then uses
        // this old value to choose between remove (it was ticked) and add (it was not). The
        // adapter is built on the same devices list, so position indexes straight into it.
        updateSelection(false, device.isCheck(), device);
    }

    @OnClick({R.id.au5, R.id.au6, R.id.au1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;

            case R.id.au6:
                // allSelected is flipped first and its new value is passed on, so the first press
                // ticks everything and the next press clears everything.
                updateSelection(true, allSelected = !allSelected, null);

                break;
            case R.id.au1:
                // 跳转到自动添加wifi配网设备
                if (ListUtils.isEmpty(selectedDevices))
                    return;
                // Reached only when at least one device is ticked; with none ticked the press
                // returns early and nothing opens.
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_devices", selectedDevices);
                startActivity(bundle, AutoAddingWifiDeviceActivity.class);
                break;
        }
    }

    /**
     * Ticked devices in the order they were ticked. The contains checks in updateSelection stop an
     * entry that is already present from being added again.
     */
    private ArrayList<DevicelightInfo.ResultBean> selectedDevices = new ArrayList<>();

    private void updateSelection(boolean selectAll, boolean check, DevicelightInfo.ResultBean device) {
        if (selectAll) {
            // Adds only devices not yet in the list, or removes only those that are in it, so
            // repeated presses create no duplicates. allSelected is not recomputed on this branch
            // because the caller already set it.
            for (DevicelightInfo.ResultBean bean : devices) {
                if (check) {
                    if (!selectedDevices.contains(bean)) {
                        bean.setCheck(true);
                        selectedDevices.add(bean);
                    }
                } else {
                    if (selectedDevices.contains(bean)) {
                        bean.setCheck(false);
                        selectedDevices.remove(bean);
                    }
                }
            }
        } else {
            // The flag is flipped before the list changes, while check still holds the old value.
            // For example, a ticked device arrives with check true, ends up unticked, and is
            // removed.
            device.setCheck(!device.isCheck());
            if (check) {
                if (selectedDevices.contains(device)) {
                    selectedDevices.remove(device);
                }
            } else {
                if (!selectedDevices.contains(device)) {
                    selectedDevices.add(device);
                }
            }
            // Example: with 3 devices and 2 ticked, ticking the third gives 3 == 3 and allSelected
            // becomes true; unticking any one makes it false again.
            allSelected = selectedDevices.size() == devices.size();
        }

        toolbarRight.setText(getResources().getString(allSelected ? R.string.x0 : R.string.a8e));
        // c9 is used when nothing is ticked and c1 otherwise, so the au1 colour always reflects
        // whether a press will do anything.
        toConnect.setBackgroundColor(selectedDevices.isEmpty() ? getResources().getColor(R.color.c9) : getResources().getColor(R.color.c1));
        adapter.notifyDataSetChanged();
    }
}
