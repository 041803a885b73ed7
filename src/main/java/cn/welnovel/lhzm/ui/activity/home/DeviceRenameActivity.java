package cn.welnovel.lhzm.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.NetworkUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备重命名（各设备的设置页进入）：当前设备来自 MyApplication。保存后返回 device_name，
 * 并发 DeviceRenameEvent 通知其它页面。
 */
public class DeviceRenameActivity extends BaseActivity {

    static final int MAX_NAME_LENGTH = 40;

    private final DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private DevicelistInfo.DeviceInfo deviceInfo;
    private EditText etName;

    @Override
    protected int getViewId() {
        return R.layout.activity_device_rename;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.ie);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        etName = findViewById(R.id.et_device_name);
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            etName.setText(deviceInfo.getDeviceName());
            etName.setSelection(etName.getText().length());
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.r7);
            return;
        }
        if (deviceInfo == null || name.equals(deviceInfo.getDeviceName())) {
            finish();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return;
        }
        showLoading();
        deviceApi.setDeviceName(Http.getUserCode(), deviceInfo.getDeviceCode(), name).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                deviceInfo.setDeviceName(name);
                EventBus.getDefault().post(new DeviceRenameEvent(deviceInfo.getDeviceCode(), name));
                setResult(RESULT_OK, new Intent().putExtra("device_name", name));
                finish();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }
}
