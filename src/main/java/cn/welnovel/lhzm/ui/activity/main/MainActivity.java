package cn.welnovel.lhzm.ui.activity.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.UnreadInfo;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.event.BottomFinishStatusChangeEvent;
import cn.welnovel.lhzm.event.CameraExceptionDisconnectReconnect;
import cn.welnovel.lhzm.event.DeviceDeleteShowEvent;
import cn.welnovel.lhzm.event.HomeRefreshChangeEvent;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.receiver.NetWorkChangReceiver;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.fragment.FamilyFragment;
import cn.welnovel.lhzm.ui.fragment.FamilyMessageFragment;
import cn.welnovel.lhzm.ui.fragment.UserCenterFragment;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.hle.mankasmart.R;
import com.hyphenate.chat.EMClient;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部三个标签（首页、消息、我的），消息未读数，设备编辑模式的完成按钮，蓝牙关闭提示。
 */
public class MainActivity extends BaseActivity {

    /**
     * Set before a screen that uses the camera connections (the live view) opens: the cameras then
     * stay connected while this screen is stopped. Cleared when it comes back.
     */
    public boolean keepAlive;

    private final UserApi userApi = Http.http.createApi(UserApi.class);
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    private View llTabs;
    private TextView tvUnread;
    private TextView tvFinish;
    private TextView tvBluetoothPrompt;
    private NetWorkChangReceiver netWorkChangReceiver;
    private UnreadInfo unreadInfo;
    /**
     * A motion alarm tapped while the app was closed: opened once the device list is loaded.
     */
    private Bundle pendingDetection;

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle.getString("device_uuid") != null) {
            pendingDetection = bundle;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        llTabs = findViewById(R.id.ll_main_tabs);
        tvUnread = findViewById(R.id.tv_main_unread);
        tvFinish = findViewById(R.id.tv_main_finish);
        tvBluetoothPrompt = findViewById(R.id.tv_bluetooth_prompt);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_user)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> switchTab(index));
        }
        tvFinish.setOnClickListener(v -> finishEditMode());
        tvBluetoothPrompt.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));

        // After a re-creation the fragment manager has put the pages back: reuse them.
        FragmentManager fm = getSupportFragmentManager();
        fragments[0] = fm.findFragmentByTag("tab0") != null ? fm.findFragmentByTag("tab0") : new FamilyFragment();
        fragments[1] = fm.findFragmentByTag("tab1") != null ? fm.findFragmentByTag("tab1") : new FamilyMessageFragment();
        fragments[2] = fm.findFragmentByTag("tab2") != null ? fm.findFragmentByTag("tab2") : new UserCenterFragment();
        switchTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab", 0));

        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(netWorkChangReceiver, filter);

        updateBluetoothPrompt(AppSettings.isBluetoothEnabled());
        requestUnreadCount("--MainActivity--init--");
        // The IoT link of the Wi-Fi devices (the server config's pool, region and endpoint): once
        // connected, the home list subscribes its devices (MqttConnectEvent).
        if (!IotControlSingleton.getInstance().isConnected()) {
            IotControlSingleton.getInstance().init();
            IotControlSingleton.getInstance().connect();
        }
    }

    /**
     * Shows one page and hides the others; the index is kept in IconResources, which the pages
     * read to ignore taps while they are not the current tab.
     */
    public void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_main_content, fragment, "tab" + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xFF2C7BE5 : 0xFF999999);
        }
        transaction.commitAllowingStateLoss();
        IconResources.setThemeIndex(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", IconResources.getThemeIndex());
    }

    /**
     * Asks the server for the unread device, system and share messages, adds the unread chat
     * messages and shows the sum on the message tab. The counts also go to the message page.
     */
    public void requestUnreadCount(String tag) {
        Logger.d(tag);
        if (!DeviceHelper.isLoggedIn()) {
            return;
        }
        userApi.getUserDeviceAndSystemNotice(Http.getUserCode()).enqueue(new CallBack<UnreadInfo>() {
            @Override
            public void success(UnreadInfo info) {
                if (info != null) {
                    unreadInfo = info;
                    EventBus.getDefault().post(info);
                }
                showUnreadCount();
            }

            @Override
            public void fail(int code) {
                showUnreadCount();
            }
        });
    }

    private void showUnreadCount() {
        if (mDestroy) {
            return;
        }
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (unreadInfo != null) {
            count += unreadInfo.getDeviceUnreadNum() + unreadInfo.getSystemUnreadNum() + unreadInfo.getFamilyShareUnreadNum();
        }
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * The device list is on screen: a motion alarm tapped while the app was closed opens now.
     */
    public void onDeviceListLoaded() {
        if (pendingDetection == null) {
            return;
        }
        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getDeviceByUiid(pendingDetection.getString("device_uuid"));
        if (deviceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_info", deviceInfo);
            bundle.putString("move_detection_date", pendingDetection.getString("move_detection_date"));
            bundle.putString("move_detection_time", pendingDetection.getString("move_detection_time"));
            startActivity(bundle, MoveDetectionActivity.class);
        }
        pendingDetection = null;
    }

    /**
     * Bluetooth off with mesh devices in the family: a bar above the tabs leads to the Bluetooth
     * settings.
     */
    public void updateBluetoothPrompt(boolean isEnable) {
        tvBluetoothPrompt.setVisibility(!isEnable && AppSettings.isBluetoothSupported() && DeviceHelper.hasValidMeshAddress()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The finish button of the device edit mode: the same three events as DeviceListFragment's
     * resetDeleteMode.
     */
    private void finishEditMode() {
        EventBus.getDefault().post(new DeviceDeleteShowEvent(0));
        EventBus.getDefault().post(new HomeRefreshChangeEvent(0));
        EventBus.getDefault().post(new BottomFinishStatusChangeEvent(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFragment(MessageEvent event) {
        requestUnreadCount("--onMessageFragment--" + event.getMessageType());
    }

    /**
     * Edit mode (1) swaps the tabs for the finish button; 0 brings them back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBottomUI(BottomFinishStatusChangeEvent event) {
        llTabs.setVisibility(event.getStatus() == 1 ? View.GONE : View.VISIBLE);
        tvFinish.setVisibility(event.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (event.isNetWorkStatus()) {
            requestUnreadCount("--onNetWorkChangEvent--");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUnreadCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cameras were let go in onStop: the home page connects them again.
        if (!keepAlive) {
            EventBus.getDefault().post(new CameraExceptionDisconnectReconnect());
        }
        keepAlive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!keepAlive) {
            CameraManager.getInstance().disconnectAll();
        }
    }

    @Override
    public void onDestroy() {
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
        super.onDestroy();
    }
}
