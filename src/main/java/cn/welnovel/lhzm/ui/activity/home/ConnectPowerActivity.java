package cn.welnovel.lhzm.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceScanActivity;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

/**
 * 添加设备：接通电源的提示（显示所选系列的图片）。下一步：蓝牙已开则扫描设备，否则先到开蓝牙的页面。
 * 添加完成后由扫描/入网页面关闭。
 */
public class ConnectPowerActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_connect_power;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.add_device);
        String picture = SPUtils.getInstance().getString("mesh_light_check_picture");
        if (!TextUtils.isEmpty(picture)) {
            ((SimpleDraweeView) findViewById(R.id.iv_series)).setImageURI(Uri.parse(picture));
        }
        findViewById(R.id.tv_next).setOnClickListener(v ->
                startActivity(AppSettings.isBluetoothEnabled() ? MeshDeviceScanActivity.class : OpenBluetoothActivity.class));
    }
}
