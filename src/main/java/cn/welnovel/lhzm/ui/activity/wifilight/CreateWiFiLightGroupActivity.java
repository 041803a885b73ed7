/*
 * Hosts one of two fragments for a Wi-Fi light group: with isCreateGroup true (the default) it
 * shows a group-creation fragment, and otherwise a fragment for adding lights to an existing
 * group. onGetBundle sets the mode and device code from the incoming bundle. init reads the
 * current device from the application and calls initViews, which labels the toolbar and attaches
 * the fragment for the mode. loadNotAddedDevices fetches the lights not yet added, and
 * processDeviceList sorts them and marks their online state off the main thread before handing the
 * list to the fragment for the mode. Leaving the page pushes the creation fragment's changes
 * unless finishAllPages started the exit.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.fragment.CreateWiFiLightGroupFragment;
import cn.welnovel.lhzm.ui.fragment.WiFiLightGroupAddDeviceFragment;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CreateWiFiLightGroupActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;

    /**
     * showFragment creates only the fragment that matches this flag, so each branch on the flag
     * null-checks that fragment before using it.
     */
    private boolean isCreateGroup = true;
    private CreateWiFiLightGroupFragment createFragment;
    private WiFiLightGroupAddDeviceFragment addDeviceFragment;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Written on the worker thread in processDeviceList when the light named by deviceCode is
     * online, then read on the main thread to preselect it in the creation fragment; it stays null
     * if no such light was seen.
     */
    private String selectedDeviceCode;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * In add mode this is the code sent to the not-added query; in create mode it names the light
     * to preselect.
     */
    public String deviceCode;
    public boolean backPressed = false;
    /**
     * Set by finishAllPages so that onBackPressed skips submitChanges.
     */
    private boolean closingAll = false;

    /**
     * Builds a new fragment for the current mode and replaces whatever sits in the container, so a
     * second call discards the earlier fragment instance and its state.
     */
    private void showFragment() {
        if (isCreateGroup) {
            createFragment = new CreateWiFiLightGroupFragment();
        } else {
            addDeviceFragment = new WiFiLightGroupAddDeviceFragment();
        }
        Fragment fragment = isCreateGroup ? createFragment : addDeviceFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.b7h, fragment);
        transaction.commit();
    }

    /**
     * The first bound view acts like the system back key; the right-hand view toggles select-all
     * in the fragment for the current mode.
     */
    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                if (isCreateGroup) {
                    if (createFragment != null) {
                        createFragment.toggleSelectAll();
                    }
                } else {
                    if (addDeviceFragment != null) {
                        addDeviceFragment.toggleSelectAll();
                    }
                }
                break;
        }
    }

    public void setToolbarRightText(int resId) {
        toolbarRight.setText(resId);
    }

    @Override
    protected int getViewId() {
        return R.layout.b_;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        initViews();
    }

    /**
     * Runs for both the toolbar back view and the system back key. In create mode the fragment's
     * changes are submitted before the page closes, unless closingAll is set. The activity is then
     * removed from ActivityStack before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        if (!closingAll) {
            if (isCreateGroup && createFragment != null) {
                createFragment.submitChanges();
            }
        }
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key yields false, which switches the default create mode to add mode; a
        // missing device_code leaves deviceCode null.
        isCreateGroup = bundle.getBoolean("isCreateGroup");
        deviceCode = bundle.getString("device_code");
    }

    /**
     * 关闭 WifiLightActivity 和 WiFiLightSetActivity 后退出本页
     */
    public void finishAllPages() {
        // Must be set before the onBackPressed call below, which reads it to skip submitting the
        // creation fragment's changes.
        closingAll = true;
        ActivityStack.getInstance().finishActivitiesOfClass(WifiLightActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(WiFiLightSetActivity.class);
        onBackPressed();
    }

    public void initViews() {
        toolbarTitle.setText(isCreateGroup ? R.string.ix : R.string.em);
        toolbarRight.setText(isCreateGroup ? R.string.a8e : R.string.a8e);

        // Toolbar text is set first; the fragment is attached by a committed transaction, which
        // runs asynchronously.
        showFragment();
    }

    /**
     * 请求还未添加的灯的接口
     */
    public void loadNotAddedDevices() {
        // Without the current device there are no family and room codes to query, so nothing is
        // requested.
        if (deviceInfo == null) {
            return;
        }
        // Create mode queries with the current device's code, and add mode with the code from the
        // bundle.
        String code = isCreateGroup ? deviceInfo.getDeviceCode() : deviceCode;
        deviceApi.getUserRoomGroupNotAddDevice(deviceInfo.getFamilyCode(), deviceInfo.getRoomCode(), code)
                .enqueue(new CallBack<MeshGroupDeviceInfo>() {
                    @Override
                    public void success(MeshGroupDeviceInfo info) {
                        // A reply that arrives after the page began finishing is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        List<MeshGroupDeviceInfo.DeviceListBean> list = info.getDeviceList();
                        // An empty list skips processing, so the fragment keeps whatever list it
                        // had.
                        if (!ListUtils.isEmpty(list)) {
                            processDeviceList(list);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        ErrorToastUtils.handleErrorCode(mContext, code);
                        dismissLoading();
                    }
                });
    }

    /**
     * 处理代表设备的排序以及灯是否在线的问题
     */
    private void processDeviceList(List<MeshGroupDeviceInfo.DeviceListBean> list) {
        // The first observeOn moves the sorting and status lookups onto an IO thread; the second
        // moves delivery back to the main thread, where the fragment receives the list.
        Observable.<List<MeshGroupDeviceInfo.DeviceListBean>>just(list)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<List<MeshGroupDeviceInfo.DeviceListBean>, List<MeshGroupDeviceInfo.DeviceListBean>>() {
                    @Override
                    public List<MeshGroupDeviceInfo.DeviceListBean> call(List<MeshGroupDeviceInfo.DeviceListBean> deviceListBeans) {
                        Collections.sort(deviceListBeans, new Comparator<MeshGroupDeviceInfo.DeviceListBean>() {
                            @Override
                            public int compare(MeshGroupDeviceInfo.DeviceListBean o1, MeshGroupDeviceInfo.DeviceListBean o2) {
                                // Ascending by user sort number: values 3, 1, 2 come out as 1, 2,
                                // 3.
                                return o1.getUserSortNum() - o2.getUserSortNum();
                            }
                        });

                        for (int i = 0; i < deviceListBeans.size(); i++) {
                            MeshGroupDeviceInfo.DeviceListBean bean = deviceListBeans.get(i);
                            String deviceCode = bean.getDeviceCode();
                            DevicelistInfo.DeviceInfo device = DeviceHelper.findDeviceByCode(deviceCode);
                            // Online state comes from the locally known device with the same code,
                            // not from the server reply.
                            bean.setMeshOnline(device.isDeviceOnLine());
                            if (isCreateGroup) {
                                if (createFragment != null) {
                                    // The picture comes from the first light, in sort order, whose
                                    // logo fills it; after that this check skips.
                                    if (TextUtils.isEmpty(createFragment.getProductPicture())) {
                                        createFragment.setProductPicture(bean.getDeviceLogo());
                                    }
                                }
                            }
                            // Preselects the light named by deviceCode only when it is online. If
                            // deviceCode matches an offline light, nothing is selected and
                            // selectedDeviceCode keeps its previous value.
                            if (isCreateGroup && !TextUtils.isEmpty(CreateWiFiLightGroupActivity.this.deviceCode)) {
                                if (bean.getDeviceCode().equals(CreateWiFiLightGroupActivity.this.deviceCode)) {
                                    if (bean.isMeshOnline()) {
                                        bean.setSelect(true);
                                        selectedDeviceCode = bean.getDeviceCode();
                                    }
                                }
                            }
                        }
                        return deviceListBeans;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<MeshGroupDeviceInfo.DeviceListBean>>() {
                    @Override
                    public void call(List<MeshGroupDeviceInfo.DeviceListBean> deviceListBeans) {
                        // Only the fragment for the current mode receives the list, and the
                        // creation fragment also gets the preselected code.
                        if (isCreateGroup) {
                            if (createFragment != null) {
                                createFragment.setDeviceList(deviceListBeans, selectedDeviceCode);
                            }
                        } else {
                            if (addDeviceFragment != null) {
                                addDeviceFragment.setDeviceList(deviceListBeans);
                            }
                        }
                    }
                });
    }
}
