/*
 * Shows the result of adding the devices passed in under "selected_devices". It counts the devices
 * whose isAddMeshSuccess is true, shows that count in a formatted line and lists every selected
 * device. The next button's label depends on whether any device succeeded. A press forwards only
 * the successful devices to ModifyDeviceNameActivity under "add_success_list".
 * collectSuccessDevices fills successCount and successDevices once, and the click handler reads
 * them later.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.ui.activity.mesh.ModifyDeviceNameActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;

public class WiFiDeviceAddResultListActivity extends BaseActivity {
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.b3b)
    TextView tvSuccessNumber;
    @BindView(R.id.ayv)
    TextView tvGuide;
    @BindView(R.id.aau)
    TextView next;
    // 已配网成功的设备
    private ArrayList<DevicelightInfo.ResultBean> successDevices = new ArrayList<>();
    // 返回的选中设备
    private ArrayList<DevicelightInfo.ResultBean> selectedDevices;
    private DeviceLightAdapter adapter;
    // 统计配网成功的数量
    private int successCount;

    @Override
    protected int getViewId() {
        return R.layout.ck;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        selectedDevices = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("selected_devices");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.iv);
        // Default label for when no list is passed; setupResultList replaces it when a list is
        // present.
        next.setText(getResources().getString(R.string.a3r));
        tvGuide.setVisibility(View.GONE);
        // With no selected list nothing is counted, so successCount stays 0 and a press opens
        // nothing.
        if (selectedDevices != null) {
            setupResultList();
        }
    }

    private void setupResultList() {
        // Has to run before the label and count lines below, because both read successCount.
        collectSuccessDevices();
        next.setText(successCount == 0 ? R.string.a3r : R.string.g3);
        // Example: if 2 of 3 devices succeeded, successCount is 2, which is formatted into the wr
        // string and then styled by TextUtil.
        tvSuccessNumber.setText(TextUtil.toStyledText(String.format(getString(R.string.wr), successCount)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        // The list shows every selected device, failed ones included, not only successDevices.
        adapter = new DeviceLightAdapter(selectedDevices, this);
        rvDeviceList.setAdapter(adapter);
    }

    private void collectSuccessDevices() {
        // The count and list grow without being reset, so a second call would double successCount
        // and add every successful device again.
        for (DevicelightInfo.ResultBean selectedDevice : selectedDevices) {
            if (selectedDevice.isAddMeshSuccess()) {
                successCount++;
                successDevices.add(selectedDevice);
            }
        }
    }

    @OnClick(R.id.aau)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.aau) {
            Bundle bundle = new Bundle();
            if (successCount > 0) {
                bundle.putSerializable("add_success_list", successDevices);
                startActivity(bundle, ModifyDeviceNameActivity.class);
            }
            // Runs after the optional start, whether or not any device succeeded.
            ActivityStack.getInstance().finishActivitiesOfClass(WiFiDeviceAddResultListActivity.class);
        }
    }
}
