/*
 * Shows the details of a single device. It takes the device record from the launch bundle, or from
 * MyApplication when the bundle lacks one, along with an optional firmware version and serial
 * number. updateViewVisibility picks which rows apply by product type and series category.
 * requestDeviceInfo then fetches the device's class and instance details from DeviceApi by device
 * code, copies them into a MeshLightDeviceInfo and passes it to showDeviceInfo. showDeviceInfo
 * fills either the remote layout or the light layout. Rows whose value comes back empty keep their
 * layout text.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceSingleInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MeshLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.orhanobut.logger.Logger;

public class MeshDeviceInfoActivity extends BaseActivity {

    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.b3u)
    TextView tvTemperature;
    @BindView(R.id.axm)
    TextView tvDisplayIndex;
    @BindView(R.id.az6)
    TextView hlCoding;
    @BindView(R.id.b0b)
    TextView tvModel;
    @BindView(R.id.b51)
    TextView tvVersion;
    @BindView(R.id.b1b)
    TextView tvPower;
    @BindView(R.id.ave)
    TextView tvBluetoothMax;
    @BindView(R.id.b53)
    TextView tvVoltage;
    @BindView(R.id.b0l)
    TextView tvNode;
    @BindView(R.id.aw5)
    TextView tvColour;
    @BindView(R.id.agf)
    TextView rightPull;
    @BindView(R.id.b2w)
    TextView tvSerialNumber;
    @BindView(R.id.a4u)
    LinearLayout llLight;
    @BindView(R.id.a5m)
    LinearLayout llRemote;
    @BindView(R.id.a_d)
    TextView modelNumber;
    @BindView(R.id.a8i)
    TextView macAddress;
    @BindView(R.id.qv)
    TextView firmwareVersion;
    @BindView(R.id.afp)
    TextView remoteId;
    @BindView(R.id.adq)
    TextView powerSupply;
    @BindView(R.id.u1)
    RelativeLayout rlHlCoding;
    @BindView(R.id.ah6)
    RelativeLayout rlCri;
    @BindView(R.id.aip)
    RelativeLayout rlPowerConsumption;
    @BindView(R.id.ajt)
    RelativeLayout rlTemperature;
    @BindView(R.id.ak4)
    RelativeLayout rlVoltage;
    @BindView(R.id.ah0)
    RelativeLayout rlColor;
    @BindView(R.id.ajg)
    RelativeLayout rlSerialno;
    @BindView(R.id.aj5)
    LinearLayout rlRightPull;
    @BindView(R.id.ahn)
    RelativeLayout rlFollowlight;
    @BindView(R.id.a17)
    ImageView ivTopLightSet;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Required by every method after onGetBundle; init skips visibility changes and the request
     * when it is null.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * When present, this version is shown instead of one from the server; it is either already
     * dotted or at least three characters long.
     */
    private String deviceVersion;
    private String serialNumber;

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        // The parameter is the launch bundle despite its name; a missing device_info entry falls
        // back to the device info held by MyApplication.
        deviceInfo = (DevicelistInfo.DeviceInfo) savedInstanceState.getSerializable("device_info");
        if (deviceInfo == null) {
            deviceInfo = MyApplication.getInstance().getDeviceInfo();
        }
        deviceVersion = savedInstanceState.getString("device_version");
        serialNumber = savedInstanceState.getString("serial_number");
    }

    @Override
    protected int getViewId() {
        return R.layout.cg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.a4o);
        if (null != deviceInfo) {
            updateViewVisibility();
            requestDeviceInfo();
        }
    }

    /**
     * Example: product type 17 first takes the general branch, showing the light layout, and then
     * has four more rows hidden. Product type 13 hides five rows but leaves the remote and light
     * containers as the layout sets them.
     */
    private void updateViewVisibility() {
        int deviceType = deviceInfo.getProductType();
        int seriesCategory = deviceInfo.getSeriesCategory();
        if (deviceType == 7) {
            llRemote.setVisibility(View.VISIBLE);
            llLight.setVisibility(View.GONE);
        } else if (deviceType == 13) {
            rlCri.setVisibility(View.GONE);
            rlPowerConsumption.setVisibility(View.GONE);
            rlTemperature.setVisibility(View.GONE);
            rlColor.setVisibility(View.GONE);
            rlVoltage.setVisibility(View.GONE);
        } else {
            llRemote.setVisibility(View.GONE);
            llLight.setVisibility(View.VISIBLE);
            // Series category 3 hides both the coding row and the temperature row for general
            // light devices.
            rlHlCoding.setVisibility(seriesCategory == 3 ? View.GONE : View.VISIBLE);
            rlTemperature.setVisibility(seriesCategory == 3 ? View.GONE : View.VISIBLE);
        }
        if (deviceType == 17) {
            rlCri.setVisibility(View.GONE);
            rlPowerConsumption.setVisibility(View.GONE);
            rlTemperature.setVisibility(View.GONE);
            rlColor.setVisibility(View.GONE);
        }
        // The follow-light row is shown only when the locally stored light info for this device
        // has the follow-light flag set; it is never hidden here.
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightInfoKey(deviceInfo));
        if (commonLightInfo != null && commonLightInfo.getIsFollowLight()) {
            rlFollowlight.setVisibility(View.VISIBLE);
        }
    }

    public void requestDeviceInfo() {
        // With no device code there is nothing to query, so the screen keeps its layout defaults
        // and no loading dialog appears.
        if (TextUtil.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }
        showLoading(5000L);
        deviceApi.getDeviceInfo(deviceInfo.getDeviceCode()).enqueue(new CallBack<DeviceSingleInfo>() {
            @Override
            public void success(DeviceSingleInfo mDeviceSingleInfo) {
                dismissLoading();
                if (mDeviceSingleInfo != null) {
                    Logger.d("mDeviceSingleInfo = " + mDeviceSingleInfo);
                    MeshLightDeviceInfo info = new MeshLightDeviceInfo();
                    DeviceSingleInfo.DeviceClassInfoBean deviceClassInfo = mDeviceSingleInfo.getDeviceClassInfo();
                    DeviceSingleInfo.DeviceInfoBean deviceInfoBean = mDeviceSingleInfo.getDeviceInfo();
                    // The code sent in the request is stored as the record's own code.
                    info.setOnlyCode(deviceInfo.getDeviceCode());
                    info.setProductNum(deviceClassInfo.getProductNum());
                    info.setColorNum(deviceClassInfo.getColorNum());
                    info.setLedPower(deviceClassInfo.getLedPower());
                    info.setColorTemperature(deviceClassInfo.getColorTemperature());
                    info.setLightBodyColor(deviceClassInfo.getLightBodyColor());
                    info.setInputVoltage(deviceClassInfo.getInputVoltage());
                    info.setHleCode(deviceInfoBean.getHleCode());
                    info.setMac(deviceInfoBean.getMac());
                    info.setFollowLightNode(deviceClassInfo.getFollowLightNode());
                    // The launch-bundle version and serial are used only when both are non-empty.
                    // Otherwise only the serial is taken, from the server's getOnlySerialNum, and
                    // the version is left unset.
                    if (!TextUtil.isEmpty(deviceVersion) && !TextUtil.isEmpty(serialNumber)) {
                        info.setDeviceVersion(deviceVersion);
                        info.setSerialNumber(serialNumber);
                    } else {
                        info.setSerialNumber(deviceInfoBean.getOnlySerialNum());
                    }
                    showDeviceInfo(info);
                }
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
            }
        });
    }

    /**
     * Formats the version from the deviceVersion field rather than from info, so the version shown
     * always comes from the launch bundle.
     */
    private void showDeviceInfo(MeshLightDeviceInfo info) {
        if (deviceInfo.getProductType() == 7) {
            if (!TextUtil.isEmpty(deviceVersion)) {
                // Splits the raw version after its second and third characters, so "1234" becomes
                // "12.3.4"; this needs at least three characters.
                String nowVersion = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
                firmwareVersion.setText(nowVersion);
            }
            // Takes the remote id straight from the bundle's serial number, not from the server's
            // serial.
            remoteId.setText(serialNumber);
            if (info != null) {
                setTextIfNotEmpty(modelNumber, info.getProductNum());
                setTextIfNotEmpty(macAddress, info.getMac());
                setTextIfNotEmpty(hlCoding, info.getHleCode());
            }
            final int seriesCategory = deviceInfo.getSeriesCategory();
            // Series category 6 shows the R.string.rw text; every other series shows the fixed
            // text "CR2032".
            powerSupply.setText(seriesCategory == 6 ? getResources().getString(R.string.rw) : "CR2032");
        } else {
            if (!TextUtil.isEmpty(deviceVersion)) {
                // A version that already contains a dot is shown unchanged; only undotted versions
                // are split as in the remote branch.
                if (deviceVersion.contains(".")) {
                    tvVersion.setText(deviceVersion);
                } else {
                    String nowVersion = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
                    tvVersion.setText(nowVersion);
                }
            }
            if (info != null) {
                // Unlike the other rows, the serial row is set even when the value is empty, which
                // clears its layout text.
                tvSerialNumber.setText(info.getSerialNumber());
                setTextIfNotEmpty(hlCoding, info.getHleCode());
                setTextIfNotEmpty(tvModel, info.getProductNum());
                setTextIfNotEmpty(tvDisplayIndex, info.getColorNum());
                setTextIfNotEmpty(tvPower, info.getLedPower());
                setTextIfNotEmpty(tvTemperature, info.getColorTemperature());
                setTextIfNotEmpty(tvColour, info.getLightBodyColor());
                setTextIfNotEmpty(tvVoltage, info.getInputVoltage());
                setTextIfNotEmpty(tvBluetoothMax, info.getMac());
                setTextIfNotEmpty(tvNode, info.getFollowLightNode());
            }
        }
    }

    /**
     * Treats an empty value as absent, leaving the view's existing text in place instead of
     * blanking it.
     */
    private void setTextIfNotEmpty(TextView textView, String value) {
        if (!TextUtil.isEmpty(value)) {
            textView.setText(value);
        }
    }
}
