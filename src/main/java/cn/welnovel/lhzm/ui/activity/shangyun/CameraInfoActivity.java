/*
 * Shows a camera's details. Model, serial number, manufacturer and firmware come from a device
 * info event, and the MAC address from a network status event; both arrive as serializable extras.
 * The HLE code and color temperature are fetched from the server for the device that MyApplication
 * holds. onGetBundle stores the two events, and init copies them into the text views before
 * starting loadDeviceInfo, whose callback fills the last two rows.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceSingleInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraNetWorkStatusEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

public class CameraInfoActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.axb)
    TextView tvDeviceModel;
    @BindView(R.id.ax9)
    TextView tvDeviceManufacturer;
    @BindView(R.id.ax7)
    TextView tvDeviceId;
    @BindView(R.id.ayf)
    TextView tvFirmwareVersion;
    @BindView(R.id.axk)
    TextView tvDeviceWifiMacAddress;
    @BindView(R.id.az5)
    TextView tvHlCode;
    @BindView(R.id.avp)
    TextView tvCct;

    /**
     * Taken from MyApplication in init; its device code is the key for the server request.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Stays null when the bundle has no "camera_device_info" extra; init then skips its four rows.
     */
    private SYCameraDeviceInfoEvent deviceInfoEvent;
    private SYCameraNetWorkStatusEvent networkStatusEvent;
    /**
     * Created when the activity is constructed and set to null in onDestroy.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.a4o));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Each block runs only if onGetBundle has already stored the matching extra; otherwise
        // those rows keep whatever the layout shows.
        if (deviceInfoEvent != null) {
            tvDeviceModel.setText(deviceInfoEvent.getDevice_model());
            tvDeviceId.setText(deviceInfoEvent.getSerial_number());
            tvDeviceManufacturer.setText(deviceInfoEvent.getManufactur());
            tvFirmwareVersion.setText(deviceInfoEvent.getFirmware_version());
        }
        if (networkStatusEvent != null) {
            tvDeviceWifiMacAddress.setText(networkStatusEvent.getMac());
        }
        loadDeviceInfo();
    }

    @Override
    protected int getViewId() {
        return R.layout.am;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            deviceInfoEvent = (SYCameraDeviceInfoEvent) bundle.getSerializable("camera_device_info");
            networkStatusEvent = (SYCameraNetWorkStatusEvent) bundle.getSerializable("network_status");
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceApi = null;
    }

    /**
     * 获取设备扩展信息
     */
    public void loadDeviceInfo() {
        // Without a device code no request is sent, so the HLE code and CCT rows stay unfilled.
        if (TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }
        // The request is asynchronous. On success the two rows are filled only when the response
        // and its class info are both present. On failure the numeric code is logged and handed to
        // ErrorToastUtils together with the context.
        deviceApi.getDeviceInfo(deviceInfo.getDeviceCode()).enqueue(new CallBack<DeviceSingleInfo>() {
            @Override
            public void success(DeviceSingleInfo deviceSingleInfo) {
                if (deviceSingleInfo != null) {
                    Logger.d("mDeviceSingleInfo = " + deviceSingleInfo);
                    DeviceSingleInfo.DeviceClassInfoBean deviceClassInfoBean = deviceSingleInfo.getDeviceClassInfo();
                    DeviceSingleInfo.DeviceInfoBean deviceInfoBean = deviceSingleInfo.getDeviceInfo();
                    if (deviceClassInfoBean != null) {
                        // Concatenating with an empty string turns the HLE code into text whatever
                        // its type, so setText receives a string.
                        tvHlCode.setText("" + deviceInfoBean.getHleCode());
                        tvCct.setText(deviceClassInfoBean.getColorTemperature());
                    }
                }
            }

            @Override
            public void fail(int code) {
                Logger.d("--getDeviceInfo--code = " + code);
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }
}
