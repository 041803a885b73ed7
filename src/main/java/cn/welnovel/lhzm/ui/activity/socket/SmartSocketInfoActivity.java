/*
 * Shows a socket's device information. Model and MAC address come straight from the device list
 * entry stored on MyApplication. The firmware version is read from the local database on an IO
 * thread. Manufacturer and serial number come from a network request. init starts all of this
 * after showing the loading indicator, and only the network request dismisses it, on success or on
 * failure.
 */
package cn.welnovel.lhzm.ui.activity.socket;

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
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.functions.Func1;

/**
 * device information
 */

public class SmartSocketInfoActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.axb)
    TextView tvDeviceModel;
    @BindView(R.id.ax9)
    TextView tvDeviceManufacturer;
    // Product ID
    @BindView(R.id.ax7)
    TextView tvDeviceId;
    //Firmware version
    @BindView(R.id.ayf)
    TextView tvFirmwareVersion;
    // MAC address
    @BindView(R.id.ax8)
    TextView tvDeviceMacAddress;

    /**
     * Created once in the constructor from the shared Http instance, so it is ready before init
     * starts the request.
     */
    private DeviceApi deviceApi;

    public SmartSocketInfoActivity(){
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.ek;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick(R.id.au5)
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            this.onBackPressed();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.a4o));
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            tvDeviceModel.setText(deviceInfo.getProductNum());
            tvDeviceMacAddress.setText(deviceInfo.getDeviceMac());

            // The loading indicator stays until loadDeviceInfo's request ends. When deviceInfo is
            // null, nothing is loaded and no indicator is shown.
            showLoading();
            loadFirmwareVersion(deviceInfo.getDeviceCode());
            loadDeviceInfo(deviceInfo);
        }
    }

    /**
     * Get the existing version information in the database
     */
    private void loadFirmwareVersion(final String deviceCode) {
        // Observable.just(1) only starts the chain. observeOn(io) moves the database lookup off
        // the main thread, and the second observeOn brings the result back to the main thread for
        // the view update.
        Observable.just(1).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<Integer, SmartSocketInfo>() {
            @Override
            public SmartSocketInfo call(Integer integer) {
                return DBHelper.getInstance().getSmartSocketInfo(deviceCode);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<SmartSocketInfo>() {
            @Override
            public void call(SmartSocketInfo info) {
                // A missing record or empty version leaves the layout's text in place. Otherwise a
                // stored version 1.0.3 is shown as V1.0.3.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getVer())) {
                        tvFirmwareVersion.setText("V" + info.getVer());
                    }
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, so a failed lookup shows no message and leaves the
                // version field unchanged.
                Logger.e("SmartSocketInfoActivity--" + throwable.toString(), new Object[0]);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    public void loadDeviceInfo(DevicelistInfo.DeviceInfo mDeviceInfo) {
        // Without a device code no request can be made, so the wait ends at once.
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getDeviceCode())) {
            dismissLoading();
            return;
        }
        deviceApi.getDeviceInfo(mDeviceInfo.getDeviceCode()).enqueue(new CallBack<DeviceSingleInfo>() {
            @Override
            public void success(DeviceSingleInfo t) {
                // If the page is closing, the reply is dropped and no view is touched.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The manufacturer is set even when its value is empty. The serial number replaces
                // the default text only when it is present.
                if (t != null) {
                    Logger.d("mDeviceSingleInfo = " + t);
                    DeviceSingleInfo.DeviceInfoBean mDeviceInfoBean = t.getDeviceInfo();
                    if (mDeviceInfoBean != null) {
                        //Set manufacturer
                        tvDeviceManufacturer.setText(mDeviceInfoBean.getOdmName());

                        if (!TextUtils.isEmpty(mDeviceInfoBean.getOnlySerialNum())) {
                            tvDeviceId.setText(mDeviceInfoBean.getOnlySerialNum());
                        }
                    }
                }
            }

            @Override
            public void fail(int errorType) {
                // On failure the page also returns early when closing. Otherwise loading is always
                // dismissed before the error is reported.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorType);
            }
        });
    }
}
