/*
 * Lists the lighting devices found by a scan, lets the user check some or all of them, and hands
 * the checked set to the next setup screen. init uses seriesDevices and deviceInfoList, which
 * onGetBundle fills from the bundle. If a device list was passed in, init shows it; otherwise it
 * joins serial numbers from the scan results and from the application's BLE map and asks the
 * server for device details. Checked state lives in three places: each ResultBean's check flag,
 * checkedList, and allChecked. setItemChecked keeps the three in step. The connect click stores
 * the selection in Hawk, picks a Wi-Fi or mesh flow from the first checked device and then closes
 * the earlier setup screens.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ConnectPowerActivity;
import cn.welnovel.lhzm.ui.activity.home.OpenBluetoothActivity;
import cn.welnovel.lhzm.ui.activity.home.ResetRemoteControlActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraConfigureWifiActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.DensityUtils;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.ThreadPool;
import com.orhanobut.hawk.Hawk;
import com.telink.bluetooth.light.DeviceInfo;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeshLightToPrivateNetActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.au6)
    TextView tvRight;

    @BindView(R.id.ajq)
    RelativeLayout rlSuccess;

    @BindView(R.id.ahi)
    RelativeLayout rlFail;

    @BindView(R.id.au1)
    TextView toConnect;

    @BindView(R.id.aha)
    RelativeLayout rlDeviceList;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private DeviceLightAdapter deviceAdapter;
    /**
     * This is the list the adapter was built on, so the code changes it in place with clear and
     * addAll and then notifies the adapter.
     */
    private ArrayList<DevicelightInfo.ResultBean> deviceList = new ArrayList<>();
    /**
     * Scan results from the bundle. They supply serial numbers for the server query and are passed
     * on in Hawk when the mesh flow is chosen.
     */
    private ArrayList<DeviceInfo> deviceInfoList;
    /**
     * Holds the rows whose check flag is set; setItemChecked keeps the list and the flags in
     * agreement.
     */
    private ArrayList<DevicelightInfo.ResultBean> checkedList = new ArrayList<>();
    /**
     * Stays empty unless the bundle supplies the "return_series_devices" list; when it is
     * non-empty, init shows it and skips the server query.
     */
    private ArrayList<DevicelightInfo.ResultBean> seriesDevices = new ArrayList<>();
    /**
     * Flipped by the header button and recomputed after each single-row tap; it chooses the header
     * text.
     */
    private boolean allChecked = false;

    /**
     * With true, shows the success panel, the header button and the connect button; with false,
     * shows only the failure panel. The device-list panel is hidden in both cases, and the loading
     * indicator is dismissed first.
     */
    private void showResultState(boolean hasDevice) {
        dismissLoading();
        this.rlSuccess.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        this.rlFail.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
        this.tvRight.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        this.toConnect.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        this.rlDeviceList.setVisibility(View.GONE);
    }

    private void requestDevices() {
        showLoading(10000L);
        Map<String, BluetoothDevice> bleDevices = MyApplication.getInstance().getBleDevices();
        // With no scan results and no BLE devices there is nothing to query, so the failure state
        // appears without a network call.
        if (ListUtils.isEmpty(deviceInfoList) && (bleDevices == null || bleDevices.isEmpty())) {
            showResultState(false);
            return;
        }
        // Comma-separated serial numbers of scanned and BLE-found devices
        StringBuffer serialNumbers = new StringBuffer();
        if (!ListUtils.isEmpty(deviceInfoList)) {
            for (DeviceInfo no : deviceInfoList) {
                // A comma is added only once the buffer holds text. For example, scan serials A1
                // and A2 plus BLE key B7 give "A1,A2,B7".
                if (serialNumbers.toString().length() == 0) {
                    serialNumbers.append(no.serialNumber);
                } else {
                    serialNumbers.append(",").append(no.serialNumber);
                }
            }
        }
        if (bleDevices != null && !bleDevices.isEmpty()) {
            // The keys of the BLE device map are used directly as serial numbers.
            for (String no : bleDevices.keySet()) {
                if (serialNumbers.toString().length() == 0) {
                    serialNumbers.append(no);
                } else {
                    serialNumbers.append(",").append(no);
                }
            }
        }
        Logger.e("-serialNumbers-" + serialNumbers.toString(), new Object[0]);
        LogUtil.logError("-serialNumbers-" + serialNumbers.toString());
        // The product series may be null, and queryDeviceInfo then sends a null series code.
        queryDeviceInfo(MyApplication.getInstance().getProSeries(), serialNumbers.toString());
    }

    /**
     * Closes this screen and every open instance of the earlier add-device steps, so leaving this
     * screen does not return into those steps.
     */
    private void finishRelatedActivities() {
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(OpenBluetoothActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConnectPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetRemoteControlActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetMeshLightActivity.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.cr;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.em);
        tvRight.setText(R.string.a8e);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        deviceAdapter = new DeviceLightAdapter(deviceList, this);
        rvDeviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(this);
        // Adds a blank 44dp footer row after the last device.
        View footView = new View(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mContext, 44.0F));
        footView.setLayoutParams(params);
        deviceAdapter.addFooterView(footView);
        // getSerializable yields null when the key is absent, which is why the null check comes
        // before the size check.
        if (seriesDevices != null && seriesDevices.size() > 0) {
            deviceList.addAll(seriesDevices);
        } else {
            requestDevices();
        }
    }

    @Override
    public void onBackPressed() {
        // The related activities are finished before the default back handling runs.
        finishRelatedActivities();
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        this.seriesDevices = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("return_series_devices");
        this.deviceInfoList = bundle.getParcelableArrayList("list_device_info");
    }

    @OnClick({R.id.b1x, R.id.au5, R.id.au6, R.id.au1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                // The flipped value is applied to every row in bulk mode.
                allChecked = !allChecked;
                setItemChecked(true, allChecked, null);
                break;
            case R.id.au1:
                // Does nothing until at least one device is checked.
                if (checkedList.size() > 0) {
                    // Only the first checked device decides the flow, so a mixed selection follows
                    // that device's connect model.
                    DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = checkedList.get(0).getDeviceInfo();
                    Bundle bundle = new Bundle();
                    // The selection travels through Hawk under this key, not in the bundle; the
                    // next screens read it from there.
                    Hawk.put("mesh_choice_devices", checkedList);
                    if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel()))  {
                        bundle.putString("type","wifi_light");
                        startActivity(bundle, CameraConfigureWifiActivity.class);
                    } else {
                        // Only the mesh flow also gets the scan results.
                        Hawk.put("mesh_scan_devices", deviceInfoList);
                        startActivity(bundle, MeshLightAddingActivity.class);
                    }
                    // Runs after the next screen is started, so the flow does not fall back to the
                    // earlier steps.
                    finishRelatedActivities();
                }
                break;
            case R.id.b1x:
                finishRelatedActivities();
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty result replaces the list and clears each returned device's cached icons. A null
     * response, an empty result or a failure shows the failure state, and a failure also shows a
     * toast for the error code.
     */
    private void queryDeviceInfo(ProSeriesInfo.ProSeries proSeries, String serialNumber) {
        deviceApi.returnDeviceInfo(proSeries == null ? null : proSeries.getSeriesCode(), 3, serialNumber,
                Http.getUserCode()).enqueue(new CallBack<DevicelightInfo>() {
            @Override
            public void success(DevicelightInfo devicelightInfo) {
                dismissLoading();
                if (devicelightInfo != null) {
                    List<DevicelightInfo.ResultBean> result = devicelightInfo.getResult();
                    if (result == null || result.isEmpty()) {
                        showResultState(false);
                    } else {
                        deviceList.clear();
                        deviceList.addAll(result);
                        // A non-empty result refreshes the list but does not call showResultState.
                        deviceAdapter.notifyDataSetChanged();
                        clearDeviceCache(result);
                    }
                } else {
                    showResultState(false);
                }
            }

            @Override
            public void fail(int errorCode) {
                showResultState(false);
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
            }
        });
    }

    // Drops the cached icons of the returned devices in the background
    private void clearDeviceCache(final List<DevicelightInfo.ResultBean> list) {
        // The disk-cache removals run on the thread pool to keep the file work off the UI thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    for (DevicelightInfo.ResultBean resultBean : list) {
                        // Two icon keys are built for each device's only-code, one for each
                        // boolean variant, and both are removed.
                        com.blankj.utilcode.util.CacheDiskUtils.getInstance()
                                .remove(LightIcons.buildIconKey(resultBean.getDeviceInfo().getOnlyCode(), true));
                        com.blankj.utilcode.util.CacheDiskUtils.getInstance()
                                .remove(LightIcons.buildIconKey(resultBean.getDeviceInfo().getOnlyCode(), false));
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DevicelightInfo.ResultBean resultBean = deviceList.get(position);
        // Passes the row's flag as it was before the tap; setItemChecked then flips the flag and
        // uses the old value to decide whether to add or remove the row.
        setItemChecked(false, resultBean.isCheck(), resultBean);
    }

    /**
     * In bulk mode (allClick), the rows are set to allCheck, and a row is changed only when its
     * membership in checkedList differs. In single mode, the bean's flag is flipped, and allCheck,
     * the old flag, decides the change: true removes the row, false adds it. For example, with
     * three rows and two checked, tapping the third adds it; then 3 == 3, so allChecked becomes
     * true and the header shows x0.
     */
    private void setItemChecked(boolean allClick, boolean allCheck, DevicelightInfo.ResultBean resultBean) {
        if (allClick) {
            for (DevicelightInfo.ResultBean item : deviceList) {
                if (allCheck) {
                    if (!checkedList.contains(item)) {
                        item.setCheck(true);
                        checkedList.add(item);
                    }
                } else {
                    if (checkedList.contains(item)) {
                        item.setCheck(false);
                        checkedList.remove(item);
                    }
                }
            }
        } else {
            resultBean.setCheck(!resultBean.isCheck());
            if (allCheck) {
                if (checkedList.contains(resultBean)) {
                    checkedList.remove(resultBean);
                }
            } else {
                if (!checkedList.contains(resultBean)) {
                    checkedList.add(resultBean);
                }
            }
            // Recomputed only after a single tap; in bulk mode the caller has already set
            // allChecked.
            allChecked = checkedList.size() == deviceList.size();
        }
        tvRight.setText(getResources().getString(allChecked ? R.string.x0 : R.string.a8e));
        // The connect button's color shows whether any device is checked.
        toConnect.setBackgroundColor(getResources().getColor(checkedList.size() > 0 ? R.color.c1 : R.color.c9));
        deviceAdapter.notifyDataSetChanged();
    }
}
