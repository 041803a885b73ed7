/*
 * Runs the home screen: it shows the user's families in a picker and the current family's rooms as
 * tabs over a pager, and it keeps the static deviceItems list that the room pages and the camera
 * and socket helpers read. On each resume while logged in, it reads the device cache file on an IO
 * thread. The first read fills deviceItems from the cache; later reads only refresh the
 * virtual-online flag; an empty or unreadable cache falls through to the server, which loads the
 * family groups and then the device list that replaces deviceItems. Loading families from the
 * database picks currentFamily, starts mesh auto-connect and reloads the room tabs. EventBus
 * handlers, all on the main thread, patch device entries in place from MQTT, mesh, camera,
 * Bluetooth and network events, while the static refreshing flag blocks header buttons,
 * pull-to-refresh, pager swipes and tab clicks.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.adapter.device.FamilyRoomPagerAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.ThrowableUtil;
import cn.welnovel.lhzm.api.command.MeshAutoConnector;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.MeshLightSender;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.popup.CustomerServicePopup;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.util.FlagStore;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.PushTokenUploader;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.BottomFinishStatusChangeEvent;
import cn.welnovel.lhzm.event.CameraExceptionDisconnectReconnect;
import cn.welnovel.lhzm.event.CameraNeedListenerEvent;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.CameraReconnectEvent;
import cn.welnovel.lhzm.event.DeleteReceivedShareEvent;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.DeviceDeleteShowEvent;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.GatewayMeshListEvent;
import cn.welnovel.lhzm.event.HomeRefreshChangeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshDeviceUpgradeStateEvent;
import cn.welnovel.lhzm.event.MqttConnectEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.MqttSmartSocketInfoEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.RemoveFamilyEvent;
import cn.welnovel.lhzm.event.ServiceConnectedEvent;
import cn.welnovel.lhzm.receiver.BluetoothReceiver;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.family.RoomManageActivity;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;
import cn.welnovel.lhzm.widget.HomeWeatherView;
import cn.welnovel.lhzm.widget.SettableViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;
import com.library.util.PermissionUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.cyvelia.umenglib.UmengHelper;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the tab listener and the pull-to-refresh listener for its own views; initViews
 * wires both in.
 */
public class HomeFragment extends BaseFragment implements OnTabSelectListener, OnRefreshListener {
    /**
     * Raised above its siblings in initView with bringToFront, so it draws over the pager and
     * refresh layout.
     */
    @BindView(R.id.aoq)
    ImageView space;
    @BindView(R.id.ar9)
    SlidingTabLayout tabTitle;
    @BindView(R.id.b6z)
    SettableViewPager viewpagerRoom;
    @BindView(R.id.n9)
    SmartRefreshLayout deviceRefresh;
    @BindView(R.id.u7)
    HomeWeatherView homeWeatherView;
    @BindView(R.id.b0i)
    TextView tvNetworkStatus;
    @BindView(R.id.zq)
    ImageView ivRoomManagerBut;
    @BindView(R.id.zp)
    ImageView ivRight;
    @BindView(R.id.az8)
    TextView tvHomeFamilyBut;
    @BindView(R.id.ye)
    ImageView ivHomeFamily;
    /**
     * Created once per fragment instance; requestDeviceList is its only caller here.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * The same list object is handed to FamilyRoomPagerAdapter, so it is always cleared and
     * refilled in place, never reassigned. It holds two placeholder rooms until loadRoomList
     * replaces them.
     */
    private List<FamilyRoomInfo> roomList = new ArrayList<>();
    private FamilyRoomPagerAdapter roomPagerAdapter;
    /**
     * Static and wrapped by Collections.synchronizedList, so each single call locks the list, and
     * the list outlives any one fragment instance. It is passed to CameraManager, SmartSocketUtil
     * and DeviceHelper, and onDestroyView clears it. Whole-list replacement is always done by
     * clear plus addAll, so every holder keeps seeing the same object.
     */
    public static List<DeviceListItem> deviceItems = Collections.synchronizedList(new ArrayList<DeviceListItem>());
    /**
     * Null until loadFamilyListFromDb or the family picker sets it; loadRoomList dereferences it
     * immediately, so that method must only run after one of those.
     */
    private FamilyRoomInfo currentFamily;
    /**
     * Starts with one name-only placeholder and is refilled from the database when that query
     * returns at least one family; an empty result leaves the old contents in place.
     */
    private List<FamilyRoomInfo> familyList = new ArrayList<>();
    /**
     * Position in familyList of the current family; loadFamilyListFromDb resets it to 0 when the
     * reloaded list is shorter than this index.
     */
    private int selectedFamilyIndex = 0;
    private CustomerServicePopup familyPopup;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * Set false in onStop and on a disconnect event, and set true only inside the visible, resumed
     * reconnect branch of onNetWorkChangEvent. That makes the first connected event after a pause
     * or an outage trigger one full refresh.
     */
    private boolean networkAvailable = true;
    /**
     * Static so other screens can see it; HomeRefreshChangeEvent status 1 sets it and status 0 or
     * onResume clears it, and while it is true the header buttons in UIClick do nothing.
     */
    public static boolean refreshing = false;
    public boolean needRefresh = true;
    /**
     * Grid cards (two columns) or list rows for the room pages; DeviceListFragment reads it. Grid is
     * the default: only its adapter has a card for every item type (the list rows have none for 6).
     */
    boolean isGridMode = true;
    /**
     * Mesh address to add result for lamps just added to the mesh; an entry waits here until the
     * first non-gateway online status for that address, which removes it and sends the default
     * open command.
     */
    private HashMap<Integer, DevicelightInfo.ResultBean> addedLampResults;
    /**
     * Uptime in milliseconds at which the next queued open command may go out; each send pushes it
     * 500 ms later, so bursts of new lamps are spaced apart.
     */
    private long lastLampSendTime = 0;
    /**
     * This and the next two subscriptions are unsubscribed in onDestroyView, so pending database
     * and server callbacks stop with the view.
     */
    private Subscription roomSubscription;
    private Subscription userGroupSubscription;
    private Subscription loadSubscription;
    /**
     * 是否第一次从本地读
     */
    private boolean readingLocalFile = true;

    @Override
    protected int getLayoutId() {
        return R.layout.k_;
    }

    /**
     * Every header button first checks the session. If it is not ready, it stops the download
     * service, deletes the stored family and room data, opens login and finishes MainActivity, so
     * no menu can open on stale data.
     */
    @OnClick({R.id.ye, R.id.az8, R.id.zp, R.id.zq})
    public void UIClick(View view){
        //检查用户的登录状态
        if (!DeviceHelper.isUserSessionReady()) {
            stopService(null, MoveDetectionVideoDownloadService.class);
            DBHelper.getInstance().deleteFamilyRoomInfo();
            openActivity(null, LoginActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(MainActivity.class);
            return;
        }

        // Every branch is skipped while refreshing is true, so the menus cannot change the family
        // or open add screens in the middle of a refresh.
        switch (view.getId()){
            case R.id.ye:
            case R.id.az8:
                // The family picker opens only for theme index 0; with any other theme, both the
                // family icon and its label ignore taps.
                if (IconResources.getThemeIndex() == 0) {
                    if (!refreshing){
                        showFamilyPopup();
                    }
                }
                break;
            case R.id.zp:
                if (!refreshing){
                    showAddMenu();
                }
                break;
            case R.id.zq:
                if (!refreshing){
                    openActivity(null, RoomManageActivity.class);
                }
                break;
        }

    }
    /**
     * Placeholders are added before initViews builds the pager adapter, so the tabs have content
     * before any data arrives. The loading spinner shown for logged-in users is dismissed later by
     * loadRoomList or by one of the failure paths.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        addPlaceholderRooms();
        addPlaceholderFamily();

        // 注册监听
        registerBluetoothReceiver();
        // Keeps this image above the pager and the refresh layout that the layout may otherwise
        // draw over it.
        space.bringToFront();

        initViews();

        // 初始化网络状态显示
        tvNetworkStatus.setVisibility(com.blankj.utilcode.util.NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
        // Only logged-in users get the spinner, because only they go on to the cache, database and
        // server loads that dismiss it.
        if (DeviceHelper.isLoggedIn()) {
            showLoading();
        }
        // 获取天气信息
        homeWeatherView.getWeatherInfo();

        // Paired with unregisterNotifications in onDestroyView.
        MeshBackHandler.getInstance().registerNotifications();
    }

    /**
     * 添加占位用的"家"
     */
    private void addPlaceholderFamily() {
        // Has only a name, with no code or mesh credentials, so it stands in for a real family
        // until loadFamilyListFromDb replaces it.
        FamilyRoomInfo family = new FamilyRoomInfo();
        family.setName(getString(R.string.i4));
        familyList.add(family);
    }

    /**
     * 添加占位用的房间
     */
    private void addPlaceholderRooms() {
        // Shows the same string as the placeholder family, so the label matches the picker's only
        // entry before data loads.
        tvHomeFamilyBut.setText(getText(R.string.i4));
        // Two name-only rooms give the tab strip two tabs before loadRoomList swaps in the real
        // rooms.
        FamilyRoomInfo info = new FamilyRoomInfo();
        info.setName(getString(R.string.id));
        roomList.add(info);
        FamilyRoomInfo info2 = new FamilyRoomInfo();
        info2.setName(getString(R.string.fs));
        roomList.add(info2);
    }

    /**
     * The receiver is only registered when the device supports Bluetooth; otherwise the field
     * stays null, which onDestroyView checks before unregistering.
     */
    private void registerBluetoothReceiver() {
        if (AppSettings.isBluetoothSupported()) {
            // This action string is the one behind BluetoothAdapter.ACTION_STATE_CHANGED.
            IntentFilter intent = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            bluetoothReceiver = new BluetoothReceiver();
            context.registerReceiver(bluetoothReceiver, intent);
        }
    }

    /**
     * Holds the push token upload started by initStatusSubscription; onStop unsubscribes it.
     */
    private Subscription statusSubscription;

    /**
     * The adapter must be set on the pager before setViewPager, because the tab strip builds its
     * tabs from the pager's adapter. Load-more is turned off, so the refresh layout only pulls
     * down.
     */
    private void initViews() {
        roomPagerAdapter = new FamilyRoomPagerAdapter(getChildFragmentManager(), roomList);
        viewpagerRoom.setAdapter(roomPagerAdapter);
        tabTitle.setViewPager(viewpagerRoom);
        tabTitle.setOnTabSelectListener(this);
        deviceRefresh.setRefreshHeader(new WaterDropHeader(context));
        deviceRefresh.setEnableLoadMore(false);
        deviceRefresh.setOnRefreshListener(this);
    }

    private void initStatusSubscription() {
        // Stored so onStop can end the upload; each call replaces the field with the newest
        // subscription.
        statusSubscription = PushTokenUploader.uploadPushToken();
    }
    /**
     * True from onResume until onStop; onHiddenChanged and onNetWorkChangEvent act only while it
     * is set.
     */
    protected boolean resumed;

    /**
     * Mirrors the last onHiddenChanged value, so onPause skips stopping polling that hiding
     * already stopped.
     */
    protected boolean hidden;

    /**
     * Armed by a connected event and disarmed by the first disconnected one, so repeated
     * disconnect events mark devices offline only once per outage.
     */
    private boolean offlineHandled = true;

    /**
     * Only the owner of currentFamily may add devices or share; anyone else gets a toast and
     * false.
     */
    private boolean checkFamilyPermission() {
        if (DeviceHelper.isOwnerOfRoom(currentFamily)) {
            return true;
        }
        showToast(getString(R.string.ft));
        return false;
    }

    /**
     * Menu positions are 1 for area search, 2 for device search and 3 for sharing. Only 2 and 3
     * need family ownership, and the add flag set before the search screens makes onResume start
     * polling on return.
     */
    private void showAddMenu() {
        CustomerServicePopup customerServicePopup = new CustomerServicePopup(context);
        customerServicePopup.setListener(new CustomerServicePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                Bundle bundle = new Bundle();
                switch (position) {
                    case 1:
                        // Read and cleared in onResume, which then starts polling so the newly
                        // added device shows up.
                        FlagStore.getInstance().setAddingDevice(true);
                        UmengHelper.logAreaSearch();
                        bundle.putInt("type", 1);
                        openActivity(bundle, AreaSearchDeviceActivity.class);
                        break;
                    case 2:
                        if (!checkFamilyPermission()) return;
                        FlagStore.getInstance().setAddingDevice(true);
                        UmengHelper.logSearchDevice();
                        bundle.putInt("type", 2);
                        openActivity(bundle, SearchDeviceActivity.class);
                        break;
                    case 3:
                        if (!checkFamilyPermission()) return;
                        // Resets the shared icon selection to 0 before the share screen opens.
                        IconResources.setSelectedIcon(0);
                        openActivity(null, ShareFriendActivity.class);
                        break;
                }
            }
        });
        customerServicePopup.showBelow(ivRight);
    }

    /**
     * Built fresh from familyList on each open and kept in familyPopup, so loadFamilyListFromDb
     * can dismiss it when that list changes.
     */
    private void showFamilyPopup() {
        familyPopup = new CustomerServicePopup(context, familyList);
        familyPopup.setListener(new CustomerServicePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking the current row or an index past the list end does nothing.
                if (position != selectedFamilyIndex && position < familyList.size()) {
                    selectedFamilyIndex = position;
                    FamilyRoomInfo info = familyList.get(position);
                    if (info != null && currentFamily != null) {
                        // Mesh reconnect only happens when both the account and the password
                        // differ. For example, the same account with a new password skips idle
                        // mode and auto-connect, while the family, its rooms and the app's family
                        // still switch below.
                        if (!info.getUserMeshAccount().equals(currentFamily.getUserMeshAccount()) && !info.getUserMeshPassword().equals(currentFamily.getUserMeshPassword())) {
                            if (TelinkLightService.getInstance() != null) {
                                TelinkLightService.getInstance().idleMode(true);
                            }
                            MeshAutoConnector.getInstance().autoConnectMesh(info);
                        }
                    }
                    // The family switch and room reload run whether or not the mesh reconnected
                    // above.
                    currentFamily = familyList.get(position);
                    MyApplication.getInstance().setFamilyRoom(currentFamily);
                    loadRoomList();

                }
            }
        });
        familyPopup.showBelow(ivHomeFamily);

    }

    /**
     * Reads the device cache on an IO thread and maps it to items: an empty string becomes an
     * empty list; anything else is parsed with Gson using the type from HomeItemListType. The
     * result is then handled on the main thread, where readingLocalFile decides between replacing
     * and merging.
     */
    @SuppressWarnings("unchecked")
    private void loadDataFromFile() {
        // The path is taken at call time; observeOn(io) moves the file read and the JSON parse off
        // the main thread.
        loadSubscription = rx.Observable.just(StoragePaths.getDevicesFilePath()).observeOn(rx.schedulers.Schedulers.io()).map(PushTokenUploader::readFile)
                .map(s -> {
                    if (TextUtils.isEmpty(s)) {
                        return new ArrayList<DeviceListItem>();
                    } else {
                        return (List<DeviceListItem>) new com.google.gson.Gson().fromJson(s, new HomeItemListType(this).getType());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<DeviceListItem>>() {
                    @Override
                    public void call(List<DeviceListItem> list) {
                        // Only the first read replaces deviceItems; after loadFamilyListFromDb has
                        // run once, later reads keep the list and only merge flags into it.
                        if (readingLocalFile) {
                            deviceItems.clear();
                        }
                        // An empty cache, or one whose first entry has no device info, counts as
                        // no cache. The first read then also loads families from the database, and
                        // either way the server is asked for fresh data.
                        if (list.size() == 0 || list.get(0).getDeviceInfo() == null) {
                            if (readingLocalFile) {
                                loadFamilyListFromDb();
                            }
                            loadDataFromServer();
                        } else {
                            if (readingLocalFile) {
                                loadCachedDevices(list);
                            } else {
                                // Later reads leave the entries alone and update only
                                // virtual-online flags from the cache.
                                mergeLocalDevices(list);
                            }
                        }
                        Logger.d("--getDataByFile--mData = " + deviceItems.size());
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed read or parse takes the same path as an empty cache.
                        Logger.e("readFile fail: throwable:" + throwable, new Object[0]);
                        if (readingLocalFile) {
                            loadFamilyListFromDb();
                        }
                        loadDataFromServer();
                    }
                });
    }

    /**
     * Fetches the user's group list, passes the JSON to JsonParser.parseFamilyRoomInfo and then
     * requests the device list, so groups are always handled before devices. On failure, it stops
     * the spinner and closes the refresh header after 1000 ms.
     */
    private void loadDataFromServer() {
        userGroupSubscription = FamilyApi.getInstance().getProductUserGroupList2(Http.getUserCode())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        JsonParser.parseFamilyRoomInfo(s);
                        requestDeviceList();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("HomeFragmentgetProductUserGroupList---throwable = " + throwable, new Object[0]);
                        ThrowableUtil.parseHttpThrowable(throwable);
                        // Stops before touching views once the fragment is finishing.
                        if (isFinishing()) return;
                        dismissLoading();
                        deviceRefresh.finishRefresh(1000);
                    }
                });
    }

    /**
     * Clears readingLocalFile first, so any later cache read merges instead of replacing. It
     * closes an open family popup because familyList is about to change, then reads families of
     * type 1 from the database on an IO thread.
     */
    public synchronized void loadFamilyListFromDb() {
        readingLocalFile = false;
        if (familyPopup != null) {
            familyPopup.dismiss();
            familyPopup = null;
        }
        rx.Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(type -> DBHelper.getInstance().getFamilyList(type))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<FamilyRoomInfo>>() {
                    @Override
                    public void call(List<FamilyRoomInfo> familyRoomInfos) {
                        // An empty result keeps the previous families, current family and rooms,
                        // and starts no mesh connect.
                        if (!ListUtils.isEmpty(familyRoomInfos)) {
                            familyList.clear();
                            familyList.addAll(familyRoomInfos);
                            // Example: with index 2 saved and two families returned, the index
                            // falls back to 0, the first family.
                            if (selectedFamilyIndex >= familyList.size()) {
                                selectedFamilyIndex = 0;
                            }
                            FamilyRoomInfo family = familyList.get(selectedFamilyIndex);
                            if (family != null && currentFamily != null) {
                                // Same rule as the picker: mesh idle mode is only entered when
                                // both the account and the password differ from the current
                                // family's.
                                if (!family.getUserMeshAccount().equals(currentFamily.getUserMeshAccount())
                                        && !family.getUserMeshPassword().equals(currentFamily.getUserMeshPassword())) {
                                    if (TelinkLightService.getInstance() != null) {
                                        TelinkLightService.getInstance().idleMode(true);
                                    }
                                }
                            }
                            currentFamily = familyList.get(selectedFamilyIndex);
                            // Unlike the picker, this path always asks for a mesh connect, even
                            // when the family did not change.
                            MeshAutoConnector.getInstance().autoConnectMesh(currentFamily);
                            MyApplication.getInstance().setFamilyRoom(currentFamily);
                            loadRoomList();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getFamilyList--throwable = " + throwable, new Object[0]);
                        if (isFinishing()) return;
                        dismissLoading();
                    }
                });
    }

    /**
     * Needs a non-null currentFamily. It sets the family label and an owner or member icon, then
     * reads the family's rooms on an IO thread.
     */
    private void loadRoomList(){
        tvHomeFamilyBut.setText(currentFamily.getName());
        if(DeviceHelper.isOwnerOfRoom(currentFamily)){
            ivHomeFamily.setImageResource(R.drawable.a27);
        }else {
            ivHomeFamily.setImageResource(R.drawable.a26);
        }
        roomSubscription = rx.Observable.just("getRoomList")
                .observeOn(rx.schedulers.Schedulers.io())
                .map(s -> DBHelper.getInstance().getRoomList(currentFamily.getCode()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<FamilyRoomInfo>>() {
                    @Override
                    public void call(List<FamilyRoomInfo> list) {
                        if (isFinishing()) return;
                        dismissLoading();
                        // Cleared in place because the pager adapter holds this same list.
                        roomList.clear();
                        // The first tab is a clone of the family renamed with a fixed string and
                        // carrying the family code, so it covers the whole family; the database
                        // rooms follow it.
                        FamilyRoomInfo family = (FamilyRoomInfo)currentFamily.clone();
                        family.setName(getString(R.string.id));
                        if (currentFamily != null) {
                            family.setCode(currentFamily.getCode());
                        }
                        roomList.add(family);
                        if (!ListUtils.isEmpty(list)) {
                            roomList.addAll(list);
                        }
                        // The adapter is refreshed before the tab strip is told, so the strip
                        // rebuilds from the new pages.
                        roomPagerAdapter.refresh();
                        tabTitle.notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getRoomList--throwable = " + throwable, new Object[0]);
                        if (isFinishing()) return;
                        dismissLoading();
                    }
                });
    }

    /**
     * Pull-to-refresh reloads from the server only when logged in and online; otherwise it just
     * closes the header after 1000 ms so it does not spin forever. Weather reloads whenever the
     * network is up, independent of login.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.d("--onRefresh--");
        if (DeviceHelper.isLoggedIn() && NetworkUtils.isAvailable()) {
            loadDataFromServer();
        } else {
            deviceRefresh.finishRefresh(1000);
        }
        if (NetworkUtils.isAvailable()) {
            homeWeatherView.getWeatherInfo();
        }
    }

    /**
     * 上次刷新时间
     */
    private long lastRefreshTime = 0;

    /**
     * The tab strip is bound to the pager in initViews, so page switching needs no code in these
     * three callbacks.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabUnselect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code showLocationDialog uses; the mesh connect is retried only if
        // location is now on.
        if (requestCode == 1001) {
            if (AndroidUtils.isLocationEnabled(getActivity())) {
                MeshAutoConnector.getInstance().autoConnectMesh(currentFamily);
            }
        }
    }

    @Override
    public void onResume() {
        // Each return reloads the cache, restarts the push token upload, may prompt for location,
        // re-enables refresh controls and clears the selected device.
        super.onResume();

        Logger.d("--onResume--");
        resumed = true;

        if (DeviceHelper.isLoggedIn()) {
            // A device was just added from a menu opened here: the flag is consumed and polling
            // starts.
            if (FlagStore.getInstance().isAddingDevice()) {
                FlagStore.getInstance().setAddingDevice(false);
                FlagStore.getInstance().startPolling();
            }
            // Runs on every resume, not only the first; readingLocalFile decides whether it
            // replaces or merges.
            loadDataFromFile();
            // onStop ends this upload; each return to the home screen starts it again.
            initStatusSubscription();
        }

        // Prompts when location is on a required list, or when both the device and the version
        // checks hold, and location services are off.
        if (AndroidUtils.isLocationRequired()
                || (AndroidUtils.isLocationSensitiveDevice() && AndroidUtils.isLocationSensitiveVersion())) {
            if (!AndroidUtils.isLocationEnabled(getActivity())) {
                showLocationDialog();
            }
        }
        // This can only hide a visible banner once the network is back; a hidden banner is left to
        // onNetWorkChangEvent.
        if (tvNetworkStatus.getVisibility() == View.VISIBLE) {
            tvNetworkStatus.setVisibility(NetworkUtils.isAvailable() ? View.GONE : View.VISIBLE);
        }
        // Called directly with status 0, so the refresh, swipe and tab locks are released even if
        // the unlocking event was never received.
        onRefreshStatusChange(new HomeRefreshChangeEvent(0));
        // 发布底部导航栏状态事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new BottomFinishStatusChangeEvent(0));
        // Published together with the status event above, each with status 0.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DeviceDeleteShowEvent(0));
        refreshing = false;
        // Clears the device the app last had selected, so the home screen starts with none.
        MyApplication.getInstance().setDeviceInfo((DevicelistInfo.DeviceInfo) null);
    }

    /**
     * Confirm opens the system location settings for result code 1001, which onActivityResult
     * handles.
     */
    private void showLocationDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(getString(R.string.qy));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, 1001);
            }
        });
        // The dialog is built in any case but only shown when the fragment is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Unsubscribes pending loads before the views go away, releases the shared singletons and
     * clears the static deviceItems and familyList, so a new fragment starts empty.
     */
    @Override
    public void onDestroyView() {
        unsubscribe(roomSubscription);
        unsubscribe(userGroupSubscription);
        unsubscribe(loadSubscription);
        FlagStore.getInstance().setAddingDevice(false);
        FlagStore.getInstance().release();
        // Clears the stored WiFi light records along with the view.
        DBHelper.getInstance().clearWiFiLightDb();
        if (homeWeatherView != null) {
            homeWeatherView.release();
        }
        super.onDestroyView();
        MeshBackHandler.getInstance().unregisterNotifications();
        DeviceCacheManager.getInstance().release();
        // Null when Bluetooth was unsupported and nothing was registered.
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
        }
        if (deviceItems != null) {
            deviceItems.clear();
        }
        if (familyList != null) {
            familyList.clear();
        }
        if (familyPopup != null) {
            familyPopup.dismiss();
            familyPopup = null;
        }
    }

    /**
     * Marking the network unavailable here makes the first connected event after the next resume
     * run a full refresh.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        networkAvailable = false;
        unsubscribe(statusSubscription);
    }

    /**
     * Stops every camera and resets the CameraManager singleton, so the next fragment gets a fresh
     * instance.
     */
    @Override
    public void onDestroy() {
        CameraManager.getInstance().stopAll();
        CameraManager.getInstance().resetInstance();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the fragment is hidden, onHiddenChanged has already stopped polling, so it is only
        // stopped here when the fragment is visible.
        if (!hidden) {
            FlagStore.getInstance().stopPolling();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        Logger.d("--onHiddenChanged--hidden = " + hidden);

        // Hide changes while not resumed are only recorded; becoming visible again does not
        // restart polling here.
        if (!resumed) {
            return;
        }
        if (hidden) {
            FlagStore.getInstance().stopPolling();
        }
    }

    /**
     * mqtt连接和断开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttConnectEvent(MqttConnectEvent event) {
        // On each MQTT connection event, it pushes the current device list to SmartSocketUtil,
        // connects the gateway shadow client and then calls DeviceHelper.requestLogout.
        if (isFinishing()) return;
        if (event == null) return;

        SmartSocketUtil.getInstance().syncDevices(deviceItems);
        GatewayShadowManager.getInstance().connectClient();
        DeviceHelper.requestLogout();
    }

    /**
     * mqtt推送--网关信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttGatewayInfoEvent(MqttGatewayInfoEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Applies gateway shadow connection, upgrade and mesh status reports to deviceItems.
        updateGatewayInfo(event);
    }

    /**
     * mqtt推送--智能插座
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttSmartSocketInfoEvent(MqttSmartSocketInfoEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Copies upgrade, connection and switch state from the socket report onto the matching
        // device.
        updateSocketInfo(event.getSocketInfo());
    }

    /**
     * mqtt推送--WiFi灯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (event.getDeviceInfo() == null) return;
        // With no devices loaded there is nothing to match the light report against.
        if (ListUtils.isEmpty(deviceItems)) return;

        updateWiFiLightInfo(event.getDeviceInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionEvent(DetectionEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // 移动侦测
        DeviceHelper.updateMoveDetection(deviceItems, event.getUuid(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyShareMessageEvent(FamilyShareMessageEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // 重新请求数据
        loadDataFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraNeedListenerEvent(CameraNeedListenerEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Looks the device up by code and copies the event's connect status onto it; unknown codes
        // are ignored.
        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(event.getDeviceCode());
        if (deviceInfo != null) {
            deviceInfo.setDeviceConnectStatus(event.getStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnLineEvent(CameraOnLineEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // 是否在线
        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(event.getDeviceCode());
        if (deviceInfo != null) {
            // Online maps to connect status 2 and offline to 0, the same pair the reconnect
            // handler uses and markDevicesOffline resets to.
            deviceInfo.setDeviceOnLine(event.isDeviceOnLine());
            deviceInfo.setDeviceConnectStatus(event.isDeviceOnLine() ? 2 : 0);
        }

    }

    /**
     * mesh设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (event.getDeviceEvent() == null) return;
        if (event.getDeviceEvent().getArgs() == null) return;

        DeviceInfo info = event.getDeviceEvent().getArgs();
        int status = info.status;
        Logger.d("-onDeviceEventNotify--status = " + status);
        // Only a mesh logout status acts, through throttledRefresh, so bursts of logouts refresh
        // at most once per 3 seconds.
        switch (status) {
            case LightAdapter.STATUS_LOGOUT:
                throttledRefresh();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraExceptionDisconnectReconnect(CameraExceptionDisconnectReconnect event) {
        if (isFinishing()) return;

        // Reconnects every camera in deviceItems; the event itself carries nothing that is used.
        CameraManager.getInstance().connectAll(getActivity(), deviceItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraReconnectEvent(CameraReconnectEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(event.getDeviceCode());
        if (deviceInfo != null) {
            // A reconnect sets connect status 2, anything else sets 0.
            deviceInfo.setReconnect(event.isReconnect());
            deviceInfo.setDeviceConnectStatus(event.isReconnect() ? 2 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteReceivedShareEvent(DeleteReceivedShareEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (ListUtils.isEmpty(deviceItems)) return;

        // Loops over a copy, so removing from deviceItems does not shift the loop index; every
        // device of that family is removed, not just the first.
        List<DeviceListItem> items = new ArrayList<>();
        items.addAll(deviceItems);
        for (int i = 0; i < items.size(); i++) {
            DeviceListItem item = items.get(i);
            DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
            if (info != null && PermissionUtils.isEqual(info.getFamilyCode(), event.getFamilyCode())) {
                // Devices of series category 1 or 12 are also removed from CameraManager.
                if (info.getSeriesCategory() == 1 || info.getSeriesCategory() == 12) {
                    CameraManager.getInstance().removeTutkCamera(info);
                }
                deviceItems.remove(item);
            }
        }
    }

    /**
     * 蓝牙状态变化
     */
    private void onBluetoothStateChanged(int blueState) {
        // When the adapter turns off, mesh devices are marked offline; when it turns on, the mesh
        // service idles, auto-connect restarts and online flags are recomputed without forcing
        // them offline. The turning on and turning off states are ignored.
        switch (blueState) {
            case BluetoothAdapter.STATE_OFF:
                Logger.e("----BluetoothState----STATE_OFF", new Object[0]);
                refreshMeshDevices(false);
                break;
            case BluetoothAdapter.STATE_ON:
                Logger.e("----BluetoothState----open", new Object[0]);
                if (TelinkLightService.getInstance() != null) {
                    TelinkLightService.getInstance().idleMode(true);
                }
                MeshAutoConnector.getInstance().autoConnectMesh(currentFamily);
                refreshMeshDevices(true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Receives the state published by the registered Bluetooth receiver.
        int blueState = event.getBlueState();
        onBluetoothStateChanged(blueState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceConnectedEvent(ServiceConnectedEvent event) {
        if (isFinishing()) return;

        // Once the light service is bound, mesh auto-connect starts if a family is already known.
        if (currentFamily != null) {
            MeshAutoConnector.getInstance().autoConnectMesh(currentFamily);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        // 网络连接状态
        tvNetworkStatus.setVisibility(event.isNetWorkStatus() ? View.GONE : View.VISIBLE);
        if (event.isNetWorkStatus()) {
            offlineHandled = true;
            // A full refresh runs only when resumed, visible and previously marked unavailable.
            // Example: offline, then connected while on screen, refreshes once and sets
            // networkAvailable true; a second connected event skips it. Connected while paused
            // leaves the flag false for the next event.
            if (resumed && isVisible()) {
                if (!networkAvailable) {
                    networkAvailable = event.isNetWorkStatus();
                    refreshDeviceInfos();
                    // 连接Mqtt
                    IotControlSingleton.getInstance().reconnectIfNeeded();
                    onRefresh(deviceRefresh);
                }
            }
        } else {
            // Each disconnect marks the network unavailable, but devices are marked offline only
            // on the first disconnect after a connect.
            networkAvailable = event.isNetWorkStatus();
            if (offlineHandled) {
                offlineHandled = false;
                markDevicesOffline();
            }
        }
    }

    /**
     * Recomputes online flags for every entry from the current network and Bluetooth state; the
     * loop bound is fixed by the size at entry.
     */
    private synchronized void refreshDeviceInfos() {
        if (ListUtils.isEmpty(deviceItems)) return;
        int count = deviceItems.size();
        for (int i = 0; i < count; i++) {
            DeviceListItem item = deviceItems.get(i);
            if (item == null) continue;
            DevicelistInfo.DeviceInfo mesh = item.getDeviceInfo();
            if (mesh != null) {
                updateDeviceOnlineState(mesh);
            }
        }
    }

    private void markDevicesOffline() {
        // Cameras are disconnected even when the device list is empty.
        CameraManager.getInstance().disconnectAll();
        if (ListUtils.isEmpty(deviceItems)) return;

        for (DeviceListItem viewType : deviceItems) {
            DevicelistInfo.DeviceInfo info = viewType.getDeviceInfo();
            if (info == null) continue;
            int itemType = viewType.getItemType();
            // updateDeviceList in this class creates item types 2, 3, 4 and 6; each case clears
            // the flags that apply to its kind. Connect status is reset only for type 2.
            switch (itemType) {
                case 2:
                    // Series category 3 entries of type 2 keep their flags.
                    if (info.getSeriesCategory() != 3) {
                        info.setDeviceOnLine(false);
                        info.setGatewayOnLine(false);
                        info.setDeviceConnectStatus(0);
                    }
                    break;
                case 3:
                    // Without braces, only the device flag depends on connection mode two; the
                    // gateway flag below is always cleared.
                    if (DeviceHelper.isModeTwo(info.getConnectModel()))
                        info.setDeviceOnLine(false);
                    info.setGatewayOnLine(false);
                    break;
                case 4:
                    info.setDeviceOnLine(false);
                    info.setGatewayOnLine(false);
                    break;
                case 5:
                    if (DeviceHelper.isModeTwo(info.getConnectModel()))
                        info.setDeviceOnLine(false);
                    info.setGatewayOnLine(false);
                    break;
                case 6:
                    info.setDeviceOnLine(false);
                    info.setGatewayOnLine(false);
                    break;
            }
        }
    }

    /**
     * 限制刷新频率
     */
    private synchronized void throttledRefresh() {
        // The first call records the time and refreshes. After that, calls within 3000 ms of the
        // last refresh are dropped without moving the timestamp. Example: refreshes at 0 ms, drops
        // at 1200 ms, refreshes at 3500 ms.
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime < 3000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        refreshMeshDevices(false);
    }

    /**
     * 更新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOffLineNotifyEvent(OffLineNotifyEvent event) {
        if (isFinishing()) return;

        // Offline notices share the same 3-second throttle as mesh logouts.
        throttledRefresh();
    }

    private void refreshMeshDevices(boolean scan) {
        // Locks the fragment, the same monitor as the other synchronized methods here, so online
        // recomputations do not interleave.
        synchronized (this) {
            if (ListUtils.isEmpty(deviceItems)) return;

            // 1 means Bluetooth is both supported and enabled; 0 applies the no-mesh rules below.
            int type = 0;
            if (AppSettings.isBluetoothEnabled()
                    && AppSettings.isBluetoothSupported()) {
                type = 1;
            }
            for (int i = 0; i < deviceItems.size(); i++) {
                DeviceListItem item = deviceItems.get(i);
                if (item == null) continue;
                DevicelistInfo.DeviceInfo mesh = item.getDeviceInfo();
                if (mesh == null) continue;

                // Only entries with a valid mesh address are touched.
                if (DeviceHelper.isValidMeshAddress(mesh.getMeshAddress())) {
                    // With scan false, the device is first marked offline; for entries
                    // DeviceHelper.isMeshDevice accepts, updateDeviceOnlineState below then sets
                    // it from the Bluetooth state.
                    if (!scan) {
                        mesh.setDeviceOnLine(false);
                    }

                    if (type == 0) {
                        // Without Bluetooth, brightness drops to 0 unless a gateway still reports
                        // the device. Virtual online is cleared unless a device is being added.
                        // The gateway flag is read here, before updateDeviceOnlineState reassigns
                        // it.
                        if (!mesh.isGatewayOnLine()) {
                            mesh.setLightBrightness(0);
                        }
                        if (!FlagStore.getInstance().isAddingDevice()) {
                            mesh.setVirtualOnLine(false);
                        }
                    }
                    updateDeviceOnlineState(mesh);
                }
            }
        }
    }

    /**
     * 删除家庭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFamilyEvent(RemoveFamilyEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (TextUtils.isEmpty(event.getFamilyCode())) return;

        // Only the familyList entry goes; currentFamily and selectedFamilyIndex stay as they are.
        removeFamilyByCode(event.getFamilyCode());
    }

    /**
     * Removes the first family whose code matches; entries with empty codes are skipped.
     */
    private void removeFamilyByCode(String familyCode) {
        if (ListUtils.isEmpty(familyList)) return;
        int index = -1;
        int count = familyList.size();
        for (int i = 0; i < count; i++) {
            FamilyRoomInfo info = familyList.get(i);
            if (info == null) continue;
            if (TextUtils.isEmpty(info.getCode())) continue;

            if (info.getCode().equals(familyCode)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            familyList.remove(index);
        }
    }


    /**
     * 删除设备事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDeviceEvent(RemoveDeviceEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (TextUtils.isEmpty(event.getDeviceCode())) return;

        // The device is removed from the list, and then its gateway flag is dropped from
        // AwsTopicUtil.regionFlags.
        removeDeviceByCode(event.getDeviceCode());

        Iterator<Map.Entry<String, Boolean>> iterator = AwsTopicUtil.regionFlags.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> item = iterator.next();
            if (item.getKey().equals(event.getDeviceCode())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Removes the first entry with the given code, releasing its camera when product type is 1 and
     * series category is not 3. The break right after removal keeps the index loop from skipping
     * entries.
     */
    private void removeDeviceByCode(String deviceCode) {
        if (ListUtils.isEmpty(deviceItems)) return;

        for (int i = 0; i < deviceItems.size(); i++) {
            DeviceListItem item = deviceItems.get(i);
            if (item == null) continue;
            DevicelistInfo.DeviceInfo mesh = item.getDeviceInfo();
            if (mesh == null) continue;
            if (TextUtils.isEmpty(mesh.getDeviceCode())) continue;
            if (mesh.getDeviceCode().equals(deviceCode)) {
                if (mesh.getProductType() == 1) {
                    if (mesh.getSeriesCategory() != 3) {
                        CameraManager.getInstance().removeTutkCamera(mesh);
                    }

                }
                deviceItems.remove(i);
                break;
            }
        }
        // Restarts the push token upload after every removal request, even if no entry matched.
        initStatusSubscription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshDeviceUpgradeStateEvent(final MeshDeviceUpgradeStateEvent event){
        // Beyond the finishing guard, this handler does nothing with upgrade events.
        if(isFinishing()) return;
    }

    /**
     * 添加 mesh 设备成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMeshDeviceSuccessEvent(final AddMeshDeviceSuccessEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (event.resultBean == null) return;

        // Created lazily on the first added lamp.
        if (addedLampResults == null) {
            addedLampResults = new HashMap<>();
        }
        // The first result for a mesh address wins; duplicates are ignored until that address is
        // consumed.
        if (addedLampResults.containsKey(event.resultBean.getMeshAddress())) {
            return;
        }
        addedLampResults.put(event.resultBean.getMeshAddress(), event.resultBean);
    }

    /**
     * 设备在线事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(final OnlineStatusEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // A concurrent change to deviceItems during the match loop is logged and the event is
        // dropped instead of crashing the handler.
        try {
            onOnlineStatusNotify(event);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            Logger.e("--onlineStatusEvent--Exception = " + e.toString(), new Object[0]);
        }

        // Only reports straight from the mesh, not relayed by a gateway, trigger the default-on
        // command for a newly added lamp.
        if (!event.isGateway()) {
            // 非网关发出的消息
            if (addedLampResults != null) {
                if (addedLampResults.containsKey(event.getMeshAddress())) {
                    addedLampResults.remove(event.getMeshAddress());
                    meshLampNewAddSendOpen(event);
                }
            }
        }
    }

    private void meshLampNewAddSendOpen(OnlineStatusEvent event) {
        // mesh 灯新加网时,新灯默认打开
        if (event.getBrightness() == 0) {
            // Example: the first lamp sends at once and sets the mark to now plus 500. A second
            // lamp 100 ms later is queued for that mark, and the mark moves another 500 ms. Sends
            // are thus spaced 500 ms apart on the uptime clock that sendMessageAtTime expects.
            if (lastLampSendTime == 0
                    || lastLampSendTime < SystemClock.uptimeMillis()) {
                MeshLightSender.sendOpenCct(event.getMeshAddress());
                lastLampSendTime = SystemClock.uptimeMillis() + 500;
            } else {
                Message message = handler.obtainMessage(100);
                message.arg1 = event.getMeshAddress();
                handler.sendMessageAtTime(message, lastLampSendTime);
                lastLampSendTime = lastLampSendTime + 500;
            }
        }
    }

    /**
     * Created with no Looper, so it runs on the thread that builds the fragment; what 100 carries
     * a mesh address in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleLampMessage(msg);
        }
    };

    private void handleLampMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Sends the same open command as the immediate path, at the queued time.
                MeshLightSender.sendOpenCct(msg.arg1);
                break;
        }
    }

    /**
     * Applies an online status to the first entry whose mesh address equals the event's, then
     * recomputes its online flags.
     */
    private void onOnlineStatusNotify(OnlineStatusEvent event) {
        if (ListUtils.isEmpty(deviceItems)) return;

        for (int i = 0; i < deviceItems.size(); i++) {
            DeviceListItem item = deviceItems.get(i);
            if (item == null) continue;
            if (!DeviceHelper.isValidMeshAddress(item.getDeviceInfo().getMeshAddress()))
                continue;

            //判断是否是同一个设备
            DevicelistInfo.DeviceInfo mesh = item.getDeviceInfo();

            if (mesh != null && !TextUtils.isEmpty(mesh.getMeshAddress())
                    && event.getMeshAddress() == Integer.parseInt(mesh.getMeshAddress())) {
                // Light state is copied only from connected reports.
                if (event.isConnected()) {
                    mesh.setLightBrightness(event.getBrightness());
                    mesh.setTemperature(event.getTemperature());
                    mesh.setSceneMode(event.getSceneMode());
                    mesh.setTenTimingId(event.getTenId());

                    // Colour is kept from the last lit report, so a lamp reporting 0 keeps its
                    // previous RGB.
                    if (event.getBrightness() > 0) {
                        mesh.setDownLightRgb(event.getRgb());
                    }
                }

                DeviceUtils.applyOnlineStatus(event, mesh);
                // 更新设备状态
                updateDeviceOnlineState(mesh);
                break;
            }
        }
    }

    /**
     * Builds new items from the server list, carrying runtime state from any local entry with the
     * same device code. The inner loop does not break, so with duplicate codes the last match
     * wins. The new list then replaces deviceItems.
     */
    private void updateDeviceList(List<DevicelistInfo.DeviceInfo> list) {
        // 更新列表
        List<DeviceListItem> items = new ArrayList<>();
        for (DevicelistInfo.DeviceInfo httpMesh : list) {
            DeviceListItem listItem = null;
            //匹配本地的设备
            for (DeviceListItem item : deviceItems) {
                DevicelistInfo.DeviceInfo singleMesh = item.getDeviceInfo();
                if (PermissionUtils.isEqual(singleMesh.getDeviceCode(), httpMesh.getDeviceCode())) {
                    //在线状态
                    httpMesh.setDeviceOnLine(singleMesh.isDeviceOnLine());
                    httpMesh.setLightBrightness(singleMesh.getLightBrightness());
                    httpMesh.setSceneMode(singleMesh.getSceneMode());
                    httpMesh.setTenTimingId(singleMesh.getTenTimingId());
                    httpMesh.setTemperature(singleMesh.getTemperature());
                    httpMesh.setDeviceConnectStatus(singleMesh.getDeviceConnectStatus());
                    httpMesh.setMoveDetection(singleMesh.isMoveDetection());
                    httpMesh.setGatewayOnLine(singleMesh.isGatewayOnLine());
                    httpMesh.setVirtualOnLine(singleMesh.isVirtualOnLine());
                    httpMesh.setUpdateStatus(singleMesh.getUpdateStatus());
                }
            }
            // 更新设备状态
            updateDeviceOnlineState(httpMesh);
            // Product type 1 outside series 3 becomes item type 2, product type 6 becomes 4 and
            // product type 13 becomes 6. Everything else becomes 3, whether or not its mesh
            // address is valid.
            if (httpMesh.getProductType() == 1 && httpMesh.getSeriesCategory() != 3) {
                listItem = new DeviceListItem(2, httpMesh);
            } else if (httpMesh.getProductType() == 6) {
                listItem = new DeviceListItem(4, httpMesh);
            } else if (httpMesh.getProductType() == 13) {
                listItem = new DeviceListItem(6, httpMesh);
            } else if (DeviceHelper.isValidMeshAddress(httpMesh.getMeshAddress())) {
                listItem = new DeviceListItem(3, httpMesh);
            } else {
                listItem = new DeviceListItem(3, httpMesh);
            }
            items.add(listItem);
        }
        // Replaced in place so every holder of the static list sees the new entries.
        deviceItems.clear();
        if (!ListUtils.isEmpty(items)) {
            deviceItems.addAll(items);
            // Passing false means that, once the cache is ready, only families are reloaded, so
            // this server result does not request itself again.
            observeConnectionState(false);
            sortAndSaveDevices();
        }
    }

    /**
     * Resets cached entries before showing them. Reconnect is cleared, the device and gateway
     * flags are reset and then recomputed, and virtual online keeps the cached online state only
     * when the network or Bluetooth is up. Example: a cached online device with no network and
     * Bluetooth off becomes virtually offline.
     */
    private void loadCachedDevices(List<DeviceListItem> list) {
        if (!ListUtils.isEmpty(list)) {
            boolean gatewayOnLine = com.blankj.utilcode.util.NetworkUtils.isConnected();
            boolean meshOnline = false;
            if (AppSettings.isBluetoothEnabled()
                    && AppSettings.isBluetoothSupported()) {
                meshOnline = true;
            }
            for (int i = 0; i < list.size(); i++) {
                DevicelistInfo.DeviceInfo info = list.get(i).getDeviceInfo();
                if (info != null) {
                    // 本地缓存
                    info.setReconnect(false);
                    info.setVirtualOnLine((gatewayOnLine || meshOnline) && info.isOnline());
                    info.setDeviceOnLine(false);
                    info.setGatewayOnLine(false);
                    updateDeviceOnlineState(info);
                }
            }
            deviceItems.addAll(list);
        }
        // With true, the server list is also requested once the cache manager is ready, so cached
        // entries are soon replaced.
        observeConnectionState(true);
        sortAndSaveDevices();
        FlagStore.getInstance().startPolling();
    }

    /**
     * Does not add or remove entries: it only updates virtual online on items whose code appears
     * in the cache. Polling starts only when deviceItems is not empty.
     */
    private void mergeLocalDevices(List<DeviceListItem> list) {
        //虚拟在线
        if (!ListUtils.isEmpty(deviceItems)) {
            boolean gatewayOnLine = com.blankj.utilcode.util.NetworkUtils.isConnected();
            boolean meshOnline = false;
            if (AppSettings.isBluetoothEnabled() && AppSettings.isBluetoothSupported()) {
                meshOnline = true;
            }

            for (DeviceListItem viewType : deviceItems) {
                DevicelistInfo.DeviceInfo deviceInfo = viewType.getDeviceInfo();
                if (deviceInfo == null) continue;

                for (DeviceListItem viewType2 : list) {
                    DevicelistInfo.DeviceInfo deviceInfo2 = viewType2.getDeviceInfo();

                    // Cache entries without device info are skipped.
                    if (deviceInfo2 != null && deviceInfo2.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                        deviceInfo.setVirtualOnLine((gatewayOnLine || meshOnline) && deviceInfo2.isOnline());
                        break;
                    }
                }
            }
            FlagStore.getInstance().startPolling();
        }
        observeConnectionState(true);
    }

    /**
     * Sorts by DeviceListItem's own ordering, connects every camera, and syncs sockets only while
     * the IoT client is connected; an empty list returns before any of these.
     */
    private void sortAndSaveDevices() {
        if (ListUtils.isEmpty(deviceItems)) {
            return;
        }
        Collections.sort(deviceItems);
        CameraManager.getInstance().connectAll(getActivity(), deviceItems);
        //设备同步
        if (IotControlSingleton.getInstance().isConnected()) {
            SmartSocketUtil.getInstance().syncDevices(deviceItems);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatusChange(HomeRefreshChangeEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Status 1 locks the refresh header, pager swipes and tab clicks, and status 0 unlocks
        // them; any other value changes nothing.
        if (event.getStatus() == 1) {
            refreshing = true;
            deviceRefresh.setEnableRefresh(false);
            viewpagerRoom.setNoScroll(true);
            tabTitle.setmIsClickable(false);
            tabTitle.notifyDataSetChanged();
        } else if (event.getStatus() == 0) {
            refreshing = false;
            deviceRefresh.setEnableRefresh(true);
            viewpagerRoom.setNoScroll(false);
            tabTitle.setmIsClickable(true);
            tabTitle.notifyDataSetChanged();
        }
    }

    private void observeConnectionState(boolean needDeviceList) {
        // The callback runs only for a true readiness value and then reloads families, plus the
        // server data when asked.
        DeviceCacheManager.getInstance().observeReady().subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // 加载家庭列表
                    loadFamilyListFromDb();
                    if (needDeviceList) {
                        loadDataFromServer();
                    }
                }
            }
        });
        // Logs the size at subscription time, before the callback may run.
        Logger.d("--mData = " + deviceItems.size());
    }

    /**
     * request device list
     */
    public void requestDeviceList() {
        // On success it closes the header. An empty list reloads families only and leaves
        // deviceItems untouched; otherwise it rebuilds the list and tells the host, which is cast
        // to MainActivity. A failure shows a toast for the error code; an empty response wipes
        // local data.
        deviceApi.getUserDeviceList(Http.getUserCode())
                .enqueue(new CallBack<DevicelistInfo>() {
                    @Override
                    public void success(DevicelistInfo devicelistInfo) {
                        deviceRefresh.finishRefresh(1000);
                        if (devicelistInfo == null || ListUtils.isEmpty(devicelistInfo.getList())) {
                            loadFamilyListFromDb();
                        } else {
                            Logger.d("HomeFragment---getDeviceListRequest---success");
                            // 加载设备列表
                            updateDeviceList(devicelistInfo.getList());
                            ((MainActivity) getActivity()).onDeviceListLoaded();
                        }
                    }

                    @Override
                    public void fail(int code) {
                        handleDeviceListFailure(code, true);
                    }

                    @Override
                    public void onEmpty(int code) {
                        super.onEmpty(code);
                        handleDeviceListFailure(code, false);
                    }
                });
    }

    /**
     * Always stops the spinner and header, reloads families from the database and shows the
     * message for the code. Example: fail(100003) or any onEmpty clears deviceItems, deletes the
     * cache file and stops cameras, while another fail code keeps them.
     */
    private void handleDeviceListFailure(int code, boolean showToast) {
        if (isFinishing()) return;
        dismissLoading();
        if (deviceRefresh != null) {
            deviceRefresh.finishRefresh(1000);
        }
        if ((showToast && code == 100003) || !showToast) {
            if (!ListUtils.isEmpty(deviceItems)) {
                deviceItems.clear();
            }
            FileUtil.deleteFile(StoragePaths.getDevicesFilePath());
            CameraManager.getInstance().stopAll();
        }
        loadFamilyListFromDb();
        ErrorToastUtils.handleErrorCode(context, code);
    }

    /**
     * Only entries DeviceHelper.isMeshDevice accepts change: device online follows Bluetooth being
     * supported and enabled, and gateway online follows the network being connected. Other devices
     * keep their flags.
     */
    private synchronized void updateDeviceOnlineState(DevicelistInfo.DeviceInfo info) {
        boolean networkConnected = com.blankj.utilcode.util.NetworkUtils.isConnected();
        boolean meshConnected = AppSettings.isBluetoothEnabled() && AppSettings.isBluetoothSupported();
        if (DeviceHelper.isMeshDevice(info)) {
            info.setDeviceOnLine(meshConnected);
            info.setGatewayOnLine(networkConnected);
        }
    }

    private void updateSocketInfo(SmartSocketInfo socketInfo) {
        if (socketInfo == null || ListUtils.isEmpty(deviceItems)) return;

        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(socketInfo.getDeviceCode());
        if (deviceInfo == null) return;

        // Each field is applied only when present. update must be an integer string for
        // Integer.parseInt, and connected is true only for "true" in any case.
        if (!TextUtils.isEmpty(socketInfo.getUpdate())) {
            deviceInfo.setUpdateStatus(Integer.parseInt(socketInfo.getUpdate()));
        }
        if (!TextUtils.isEmpty(socketInfo.getConnected())) {
            deviceInfo.setDeviceOnLine(Boolean.parseBoolean(socketInfo.getConnected()));
        }
        if (!TextUtils.isEmpty(socketInfo.getSocket())) {
            // "on" gives brightness 1; any other non-empty value gives 0.
            deviceInfo.setLightBrightness(socketInfo.getSocket().equals("on") ? 1 : 0);
        }
    }

    private void updateGatewayInfo(MqttGatewayInfoEvent event) {
        GatewayShadowInfo shadowInfo = event.getShadowInfo();
        if (shadowInfo == null) return;
        // A report with neither a connection value nor an upgrade value (-1) is ignored.
        if (TextUtils.isEmpty(shadowInfo.getConn()) && shadowInfo.getUp() == -1) return;
        if (ListUtils.isEmpty(deviceItems)) return;

        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(shadowInfo.getDeviceCode());
        // Without a connection value, only the upgrade status is copied.
        if (TextUtils.isEmpty(shadowInfo.getConn())) {
            // 只有升级状态
            if (deviceInfo != null && shadowInfo.getUp() != -1) {
                deviceInfo.setUpdateStatus(shadowInfo.getUp());
            }
            return;
        }
        boolean connected = Boolean.parseBoolean(shadowInfo.getConn());
        if (deviceInfo != null) {
            if (shadowInfo.getUp() != -1) {
                deviceInfo.setUpdateStatus(shadowInfo.getUp());
            }
            deviceInfo.setGatewayOnLine(connected);
        }
        // The gateway's flag is stored even when its device is not in the list.
        AwsTopicUtil.regionFlags.put(shadowInfo.getDeviceCode(), connected);
        String mesh = shadowInfo.getMesh();
        List<Integer> meshAddresses = null;
        if (!TextUtils.isEmpty(mesh)) {
            List<OnlineStatusEvent> statusList = MeshDeviceUtils.parseOnlineStatusList(mesh);
            // Mesh entries are applied only for get-shadow reports. Each is forced disconnected if
            // the gateway is offline and marked as a gateway report, so no default-on command is
            // sent for it.
            if (!ListUtils.isEmpty(statusList) && event.isGetShadow()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new GatewayMeshListEvent(statusList));
                meshAddresses = new ArrayList<>();
                for (OnlineStatusEvent statusEvent : statusList) {
                    meshAddresses.add(Integer.valueOf(statusEvent.getMeshAddress()));
                    if (!connected) {
                        statusEvent.setConnected(false);
                    }
                    statusEvent.setGateway(true);
                    onOnlineStatusNotify(statusEvent);
                }
            }
        }
        // With no reported addresses, the offline sweep below is skipped, so a report without mesh
        // data marks nothing.
        if (ListUtils.isEmpty(meshAddresses)) return;

        // 网关未上报的设备标记为网关离线
        for (int i = 0; i < deviceItems.size(); i++) {
            DeviceListItem item = deviceItems.get(i);
            if (item == null) continue;
            DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
            if (info != null && !TextUtils.isEmpty(info.getMeshAddress())
                    && !meshAddresses.contains(Integer.parseInt(info.getMeshAddress())) && DeviceHelper.isMeshDevice(info)) {
                info.setGatewayOnLine(false);
            }
        }
    }

    private void updateWiFiLightInfo(WiFiLightDeviceInfo lightInfo) {
        // -1 marks a missing number; a report missing all three fields is ignored.
        if (TextUtils.isEmpty(lightInfo.getConn()) && lightInfo.getLum() == -1 && lightInfo.getUp() == -1) return;

        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(lightInfo.getDeviceCode());
        if (deviceInfo == null) return;

        if (lightInfo.getUp() != -1) {
            deviceInfo.setUpdateStatus(lightInfo.getUp());
        }
        if (!TextUtils.isEmpty(lightInfo.getConn())) {
            // Any value other than "true", in any case, marks the light offline.
            deviceInfo.setDeviceOnLine(Boolean.parseBoolean(lightInfo.getConn()));
        }
        if (lightInfo.getLum() != -1) {
            deviceInfo.setLightBrightness(lightInfo.getLum());
        }
    }
}
