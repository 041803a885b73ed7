/*
 * Lists the devices of the current device's small group and, on a tap, opens
 * MeshDeviceInfoActivity with whatever version and serial number it can gather. Items whose
 * connect model passes DeviceHelper.isNotModeTwo are looked up in the local database off the main
 * thread. Other items that are offline on both device and gateway open at once without data.
 * Online mesh items are queried in three segments, each MeshLightDeviceInfoEvent reply sending the
 * next request, and the three replies are parsed together under a 5-second timeout.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.DeviceListAdapter;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mesh设备信息列表
 */
public class DeviceInfoListActivity extends BaseActivity {

    @BindView(R.id.akp)
    RecyclerView rvList;

    /**
     * Which segment (0, 1 or 2) the next reply answers; queryDeviceInfo resets it to 0.
     */
    private int requestStep;
    private DevicelistInfo.DeviceInfo deviceInfo, selectedDevice;
    /**
     * Parsed result of the three segments; the timeout opens the screen without data only while
     * this is null.
     */
    private MeshLightDeviceInfo lightDeviceInfo;
    private DeviceListAdapter deviceAdapter;
    private ArrayList<DevicelistInfo.DeviceInfo> deviceList;
    /**
     * Raw replies for segments 0, 1 and 2, kept until all three have arrived.
     */
    private byte[] firstBytes, secondBytes, thirdBytes;
    private Handler handler = new Handler();

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DevicelistInfo.DeviceInfo item = (DevicelistInfo.DeviceInfo) adapter.getItem(position);
            if (item == null) {
                return;
            }
            selectedDevice = item;
            LogUtil.logError("-DeviceOnLine-" + item.isDeviceOnLine() + "--" + item.isGatewayOnLine());
            if (DeviceHelper.isNotModeTwo(item.getConnectModel())) {
                checkWifiDevice(item);
            } else {
                if (!item.isDeviceOnLine() && !item.isGatewayOnLine()) {
                    openDeviceInfo(null, null);
                } else {
                    queryDeviceInfo(item);
                }
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.bd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a4o);

        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // With no current device in the application, the list is never built.
        if (deviceInfo != null) {
            setupList();
        }
    }

    private void setupList() {
        deviceList = DeviceUtils.getGroupDevices(deviceInfo.getSmallGroupCode());
        if (deviceList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(layoutManager);
            deviceAdapter = new DeviceListAdapter(deviceList, this);
            rvList.setAdapter(deviceAdapter);

            deviceAdapter.setOnItemClickListener(itemClickListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        if (event != null) {
            // Replies are ignored while the screen is not in front, so requestStep does not
            // advance then.
            if (!isFront) {
                return;
            }
            handleMeshResponse(event.getDeviceInfo());
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending timeout so it cannot open a screen after this one is destroyed.
        handler.removeCallbacks(loadTimeoutTask);
    }

    private void checkWifiDevice(final DevicelistInfo.DeviceInfo deviceInfo) {
        // The database read runs on an IO thread and the result is delivered on the main thread;
        // when no record exists, nothing opens.
        Observable.just(deviceInfo.getDeviceCode()).observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<String, WiFiLightDeviceInfo>() {
                    @Override
                    public WiFiLightDeviceInfo call(String s) {
                        return DBHelper.getInstance().getWiFiLightDeviceInfo(s);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<WiFiLightDeviceInfo>() {
                    @Override
                    public void call(WiFiLightDeviceInfo wiFiLightDeviceInfo) {
                        if (wiFiLightDeviceInfo != null) {
                            openDeviceInfo(wiFiLightDeviceInfo.getVer(), deviceInfo.getDeviceMac());
                        }
                    }
                });
    }

    public void queryDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo) {
        LogUtil.logError("-查询组设备信息-MAC:" + deviceInfo.getDeviceMac() + "-name:" + deviceInfo.getDeviceName());
        showLoading();
        // a new query must not be judged by an earlier result or timeout
        handler.removeCallbacks(loadTimeoutTask);
        lightDeviceInfo = null;
        handler.postDelayed(loadTimeoutTask, 5000);
        requestStep = 0;
        // The first request uses the tapped item's address; the later requests in
        // handleMeshResponse use selectedDevice, which is the same item.
        GatewayCommand.sendSegment(Integer.parseInt(deviceInfo.getMeshAddress()), requestStep,
            selectedDevice.isDeviceOnLine(), selectedDevice.isGatewayOnLine());
    }

    public void handleMeshResponse(byte[] response) {
        switch (requestStep) {
            case 0:
                firstBytes = response;
                requestStep = 1;
                GatewayCommand.sendSegment(Integer.parseInt(selectedDevice.getMeshAddress()), requestStep,
                    selectedDevice.isDeviceOnLine(), selectedDevice.isGatewayOnLine());
                break;
            case 1:
                secondBytes = response;
                requestStep = 2;
                GatewayCommand.sendSegment(Integer.parseInt(selectedDevice.getMeshAddress()), requestStep,
                    selectedDevice.isDeviceOnLine(), selectedDevice.isGatewayOnLine());
                break;
            case 2:
                dismissLoading();
                thirdBytes = response;
                // Parsing needs all three segments. If one is missing or parsing fails, nothing
                // opens here, and the still-pending timeout later opens the screen without data.
                if (firstBytes != null && secondBytes != null && thirdBytes != null) {
                    lightDeviceInfo = MeshDeviceUtils.parseDeviceInfo(firstBytes, secondBytes, thirdBytes);

                    if (lightDeviceInfo != null) {
                        openDeviceInfo(lightDeviceInfo.getDeviceVersion(), lightDeviceInfo.getSerialNumber());
                    }
                }
                break;
        }
    }

    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Once a parsed result exists, the timeout does nothing.
            if (isFront && lightDeviceInfo == null) {
                dismissLoading();
                openDeviceInfo(null, null);
            }
        }
    };

    private void openDeviceInfo(String deviceVersion, String serialNumber) {
        Bundle bundle = new Bundle();
        if (selectedDevice != null)
            bundle.putSerializable("device_info", selectedDevice);
        // A null or empty version or serial number leaves its key out of the bundle.
        if (!TextUtils.isEmpty(deviceVersion)) {
            bundle.putString("device_version", deviceVersion);
        }
        if (!TextUtils.isEmpty(serialNumber)) {
            // For items passing isNotModeTwo the serial number is stored as an empty string, so
            // the device MAC passed from checkWifiDevice is not forwarded.
            if (DeviceHelper.isNotModeTwo(selectedDevice.getConnectModel())) {
                bundle.putString("serial_number", "");
            } else {
                bundle.putString("serial_number", serialNumber);
            }
        }
        startActivity(bundle, MeshDeviceInfoActivity.class);
    }

}
