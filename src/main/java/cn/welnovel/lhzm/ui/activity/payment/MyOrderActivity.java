/*
 * Hosts ValidOrderFragment and passes it, unchanged, the device names received under
 * device_name_list.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;

import java.io.Serializable;

import cn.welnovel.lhzm.ui.fragment.ValidOrderFragment;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

/**
 * 我的订单：the user's valid cloud-storage orders (ValidOrderFragment), with the device names that
 * CloudServiceActivity collected under "device_name_list".
 */
public class MyOrderActivity extends BaseActivity {

    private Serializable deviceNames;

    @Override
    protected int getViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceNames = bundle.getSerializable("device_name_list");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.f4);
        // After recreation the fragment manager restores the fragment together with its arguments,
        // so adding it here again would place a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        // ValidOrderFragment reads its arguments unconditionally, so they are always set.
        Bundle args = new Bundle();
        // deviceNames is null when the extra was missing, and it is passed on as it is.
        args.putSerializable("device_name_list", deviceNames);
        ValidOrderFragment fragment = new ValidOrderFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.order_container, fragment).commit();
    }
}
