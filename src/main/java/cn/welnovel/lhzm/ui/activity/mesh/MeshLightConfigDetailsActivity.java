/*
 * Lists the panels related to the device stored in MyApplication. init reads that shared device,
 * fills the hint text with its name and attaches an adapter built on panelList, then calls
 * loadRelatedPanels to request the related panels through DeviceApi. On success the response list
 * goes to showPanels, which refills panelList in place. On failure the loading state is dismissed
 * and ErrorToastUtils reports the code, unless the activity is already finishing.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.PanelInfoAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeshLightConfigDetailsActivity extends BaseActivity{
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.aw6)
    TextView tvConfigDetailsHint;
    @BindView(R.id.n1)
    RecyclerView deviceInfoRecyclerView;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private DevicelistInfo.DeviceInfo deviceInfo;
    private PanelInfoAdapter panelAdapter;
    /**
     * panelAdapter is built on this same list object, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<MeshDeviceRelatedPanelInfo.PanelInfo> panelList = new ArrayList<>();

    private void loadRelatedPanels() {
        showLoading();
        // Exactly one code is sent and the other stays null: a group sends only its small group
        // code, a single device only its device code.
        String deviceCode = null;
        String smallGroupCode = null;
        if (deviceInfo.isGroup()){
            smallGroupCode = deviceInfo.getSmallGroupCode();
        } else {
            deviceCode = deviceInfo.getDeviceCode();
        }
        deviceApi.getRelatedListInfo(deviceCode, smallGroupCode).enqueue(new CallBack<MeshDeviceRelatedPanelInfo>() {
            @Override
            public void success(MeshDeviceRelatedPanelInfo response) {
                Logger.d("--response = " + response);
                dismissLoading();
                if (response != null) {
                    showPanels(response.getList());
                }
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
                // When the activity is closing, return before any loading or toast work, so no UI
                // is touched on a screen that is going away.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.au5) {
            onBackPressed();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.cm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.alr);

        // When no device is stored, init stops here: no hint text, no adapter and no request, so
        // loadRelatedPanels and showPanels are only reached once deviceInfo is set.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        tvConfigDetailsHint.setText(String.format(getString(R.string.als), deviceInfo.getDeviceName()));

        deviceInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        panelAdapter = new PanelInfoAdapter(panelList);
        deviceInfoRecyclerView.setAdapter(panelAdapter);
        loadRelatedPanels();
    }
    @Override
    protected void onGetBundle(Bundle mBundle) {

    }

    @Override
    public void onBackPressed() {
        // Pops the top entry of ActivityStack first, then lets the default back handling run.
        ActivityStack.getInstance().finishTopActivity();
        super.onBackPressed();
    }

    private void showPanels(List<MeshDeviceRelatedPanelInfo.PanelInfo> panels) {
        panelList.clear();
        // A null or empty list leaves panelList cleared and returns before the adapter is
        // notified.
        if (ListUtils.isEmpty(panels)) {
            return;
        }
        panelList.addAll(panels);
        panelAdapter.notifyDataSetChanged();
    }
}
