/*
 * Lets the user choose which single device or group one key of a smart panel drives, then sends
 * the choice over the mesh and uploads the panel's whole configuration. onGetBundle supplies the
 * full configuration and the edited key. init then picks one of two fragments by the panel's
 * series category, and getRoomList builds, off the main thread, a list of rooms whose sub-items
 * are the devices and groups not already bound to another key. Taps toggle one selection across
 * the whole list, while online-status, mesh-logout and network events keep the sub-items'
 * reachability flags current. saveSwitchSet sends mesh commands and shows loading.
 * saveDeviceConfig then records the server-side link, rewrites this key's switch, scene and
 * countdown entries and uploads the configuration as JSON; it is called directly, from the
 * six-second timeout, or through its public entry point.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.adapter.panel.SmartPanelAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.bean.SmartPanelSwitchInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.ui.fragment.panel.SmartPanelSwitchSetFragment;
import cn.welnovel.lhzm.ui.fragment.panel.SwitchSetFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智控面板：开关设置
 */
public class SmartPanelSwitchSetActivity extends PanelBaseActivity {

    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.akx)
    TextView saveBtn;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.n8)
    RecyclerView deviceRecyclerView;
    /**
     * Hint text rendered from HTML by initHint. Clicking it leads to device search through goTo,
     * and showRoomList hides it once a room is expanded automatically.
     */
    @BindView(R.id.b3l)
    TextView tvSwitchSetHint;

    private FamilyRoomInfo mFamilyRoomInfo;
    /**
     * HTTP API created when the activity is constructed. It serves the configuration upload in
     * saveDeviceConfig and the link calls in addRelated and deleteRelated.
     */
    private DeviceApi mDeviceApi = Http.http.createApi(DeviceApi.class);
    private SmartPanelAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference in init, so it is refilled in place by
     * showRoomList and refreshItems rather than replaced. Entries of item type 0 are room headers
     * carrying SmartPanelDeviceInfo sub-items, and every loop here skips entries of other types.
     */
    private List<MultiItemEntity> mSmartPanelDeviceInfos = new ArrayList<>();
    /**
     * Despite its name, holds the device and group codes that other keys of this panel already
     * drive. getRoomItems fills it, and addDeviceItems and addGroupItems leave those codes out of
     * the list, so one target is never offered for two keys.
     */
    private List<String> roomCode = new ArrayList<>();

    /**
     * 获取列表订阅
     */
    private Subscription mSubscription;
    /**
     * 超时处理订阅
     */
    private Subscription mSubscription_timeout;
    /**
     * 设备总数，用于计算房间设备数量
     */
    private int deviceCount;

    /**
     * Full panel configuration from the bundle. getRoomItems reads every key's binding from it,
     * and saveDeviceConfig changes this same object through the update methods before serialising,
     * uploading and posting it.
     */
    private SmartPanelConfigInfo smartPanelConfigInfo;

    /**
     * The key being edited, as received in the bundle. updateSwitchInfo does not change this
     * object; it looks up the entry with the same key in smartPanelConfigInfo and changes that
     * one, because that entry is what gets uploaded.
     */
    private SmartPanelConfigInfo.SwitchInfo mSwitchInfo;

    /**
     * Last list item the user tapped, whether that tap selected or deselected it. It is null until
     * the first tap, in which case saveSwitchSet just leaves. Its isSelect flag after the tap
     * decides whether saving binds, clears or does nothing.
     */
    private SmartPanelDeviceInfo mCurrentPanelDeviceInfo;


    /**
     * initData creates only one of these two fragments, chosen together with isGroup.
     * saveSwitchSet uses the same flag to pick which one to call, so it never reaches the one left
     * null.
     */
    private SwitchSetFragment mSwitchSetFragment;
    private SmartPanelSwitchSetFragment mSmartPanelSwitchSetFragment;

    /**
     * 当前已绑定的设备或群组
     */
    private SmartPanelDeviceInfo mPanelDeviceInfo;

    /**
     * 群组内设备的mesh地址列表
     */
    public List<String> mGroupAddressList = new ArrayList<>();

    /**
     * Index of the room header to expand after loading, or -1 while no room has contributed an
     * item. It starts at the first room with any item and moves to the room that holds the key's
     * current target.
     */
    private int selectGroup = -1;

    /** The panel being set; the base class reads it from the application. */
    private DevicelistInfo.DeviceInfo mDeviceInfo;

    /**
     * Set in initData from the panel's series category, not from the tapped item (that is
     * mCurrentPanelDeviceInfo.isGroup()). True routes through SwitchSetFragment and
     * ControlCommands addressed to the panel. False routes through SmartPanelSwitchSetFragment and
     * LightCommands addressed to the target, and also refuses to select offline items.
     */
    private boolean isGroup = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        // super.init sets the inherited deviceInfo, which is copied on the next line; everything
        // below depends on it.
        super.init(savedInstanceState);
        mDeviceInfo = deviceInfo;
        StatusBarUtils.setStatusBarDarkMode(this);
        // The title is the base string followed by the key code as mapped by
        // SmartPanelUtils.mapModeCode.
        if (mSwitchInfo != null) {
            String title = getString(R.string.akc);
            int key = SmartPanelUtils.mapModeCode(mSwitchInfo.getKey());
            toolbarTitle.setText(title + key);
        }
        // Without a panel only the title is set: no fragment, adapter or room list is created, and
        // saveSwitchSet's null check on mDeviceInfo keeps it from touching them.
        if (mDeviceInfo == null) {
            return;
        }
        initData();
        Logger.d("--mSwitchInfo = " + mSwitchInfo);
        toolbarRight.setText(R.string.akf);
        // Must be read before getRoomList, which does nothing when the family room is null.
        mFamilyRoomInfo = MyApplication.getInstance().getFamilyRoom();
        initHint();
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to mSmartPanelDeviceInfos, so later code edits that list
        // and calls notifyDataSetChanged instead of creating a new adapter.
        mAdapter = new SmartPanelAdapter(mSmartPanelDeviceInfos);
        deviceRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this.itemChildClickListener);
        getRoomList();
    }

    @Override
    protected int getViewId() {
        return R.layout.ei;
    }

    /**
     * Loads the current family's rooms from the database and builds the item tree on the io
     * scheduler, then shows it on the main thread. Placing observeOn before map moves the map, and
     * with it getRoomItems, off the main thread. The subscription is kept so that onDestroy can
     * cancel it.
     */
    private void getRoomList() {
        if (mFamilyRoomInfo == null) return;
        showLoading();
        mSubscription = Observable.just("getRoomList")
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<SmartPanelSwitchInfo>>() {
                    @Override
                    public List<SmartPanelSwitchInfo> call(String s) {
                        List<FamilyRoomInfo> rooms = DBHelper.getInstance().getRoomList(mFamilyRoomInfo.getCode());
                        return getRoomItems(rooms);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SmartPanelSwitchInfo>>() {
                    @Override
                    public void call(List<SmartPanelSwitchInfo> roomItems) {
                        if (isFinishing()) return;
                        dismissLoading();
                        showRoomList(roomItems);
                    }
                });
    }

    /**
     * Passes the panel and the key to a new fragment under the keys device_info and SwitchInfo,
     * then puts that fragment into the R.id.ace container. Series categories 21 to 23 get
     * SmartPanelSwitchSetFragment with isGroup false; 18 to 20 and every other category get
     * SwitchSetFragment with isGroup true.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putSerializable("SwitchInfo", mSwitchInfo);
        switch (mDeviceInfo.getSeriesCategory()) {
            case 18:
            case 19:
            case 20:
                isGroup = true;
                mSwitchSetFragment = new SwitchSetFragment();
                mSwitchSetFragment.setArguments(bundle);
                break;
            case 21:
            case 22:
            case 23:
                isGroup = false;
                mSmartPanelSwitchSetFragment = new SmartPanelSwitchSetFragment();
                mSmartPanelSwitchSetFragment.setArguments(bundle);
                break;
            default:
                isGroup = true;
                mSwitchSetFragment = new SwitchSetFragment();
                mSwitchSetFragment.setArguments(bundle);
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment picked here is the one created in the same switch, so it is never null at
        // this point.
        fragmentTransaction.replace(R.id.ace, isGroup ? mSwitchSetFragment : mSmartPanelSwitchSetFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            smartPanelConfigInfo = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
            mSwitchInfo = (SmartPanelConfigInfo.SwitchInfo) bundle.getSerializable("SwitchInfo");
        }
    }

    @OnClick({R.id.akx, R.id.au5, R.id.au6, R.id.b3l})
    public void UIClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.au5:
                onBackPressed();
                break;
            //完成选择
            case R.id.akx:
                saveSwitchSet();
                break;
            //配置引导
            case R.id.au6:
                startActivity(SmartPanelConfigGuideActivity.class);
                break;
            //搜索添加设备
            case R.id.b3l:
                goTo();
                break;
            default:
                break;
        }
    }

    /**
     * Opens device search and closes the panel configuration and panel screens plus this one, so
     * none of them stays beneath the search screen.
     */
    private void goTo() {
        startActivity(SearchDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SmartPanelConfigActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SmartPanelActivity.class);
        onBackPressed();
    }

    /**
     * 保存开关设置
     */
    private void saveSwitchSet() {
        // The list is emptied before any command is sent. The timeout in startTimeout saves a
        // group binding only if something fills the list again after this call.
        mGroupAddressList.clear();
        // No tap yet, or no panel, means there is nothing to save, so the screen just closes.
        if (mCurrentPanelDeviceInfo == null || mDeviceInfo == null) {
            onBackPressed();
            return;
        }
        // checkOnline and checkPermission come from the base class; a false result stops the save
        // before any command is sent or loading is shown.
        if (!checkOnline()) {
            return;
        }
        if (!checkPermission()) {
            return;
        }
        // Panel mesh address parsed from its string form. It is the first argument of
        // ControlCommands calls and a later argument of LightCommands calls.
        int dstAddr = Integer.parseInt(mDeviceInfo.getMeshAddress());
        // The active fragment is told which item is being saved before any command goes out.
        if (isGroup) {
            mSwitchSetFragment.setCurrentDeviceInfo(mCurrentPanelDeviceInfo);
        } else {
            mSmartPanelSwitchSetFragment.setLastDeviceInfo(mCurrentPanelDeviceInfo);
        }
        // The tapped item is the key's current target. If it is still selected, nothing changed
        // and the screen closes. If the tap deselected it, the key is being cleared. For example,
        // a key bound to group G where the user taps G once leaves G deselected, so the code below
        // runs.
        if (mCurrentPanelDeviceInfo.isGroup()) {
            if (mCurrentPanelDeviceInfo.getDeviceCode().equals(mSwitchInfo.getGroupCode())) {
                if (mCurrentPanelDeviceInfo.isSelect()) {
                    onBackPressed();
                    return;
                }
                if (isGroup) {
                    startTimeout();
                    // In isGroup mode two commands go to the panel for this key, and the save
                    // waits for the timeout.
                    ControlCommands.getInstance().sendTemperatureAlias(dstAddr, mSwitchInfo.getKey(), mSwitchInfo.getMeshAddress(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
                    ControlCommands.getInstance().sendPrefixTwoAlias(dstAddr, mSwitchInfo.getKey(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
                } else {
                    // In the other mode the target gets the fixed command, and the configuration
                    // is saved immediately, with no timeout.
                    LightCommands.getInstance().sendFixedTemperature(mCurrentPanelDeviceInfo.getMeshAddress(), dstAddr, mCurrentPanelDeviceInfo.isDeviceOnLine(), mCurrentPanelDeviceInfo.isGatewayOnLine());
                    saveDeviceConfig();
                }

                showLoading();
                return;
            }
        } else {
            // Same decision for a single device, compared with the key's device code, and with a
            // different pair of panel commands.
            if (mCurrentPanelDeviceInfo.getDeviceCode().equals(mSwitchInfo.getDeviceCode())) {
                if (mCurrentPanelDeviceInfo.isSelect()) {
                    onBackPressed();
                    return;
                }
                if (isGroup) {
                    startTimeout();
                    ControlCommands.getInstance().sendTemperatureAltCommand(dstAddr, mSwitchInfo.getKey(), mSwitchInfo.getMeshAddress(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
                    ControlCommands.getInstance().sendPrefixTwoCommand(dstAddr, mSwitchInfo.getKey(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
                } else {
                    LightCommands.getInstance().sendFixedTemperature(mCurrentPanelDeviceInfo.getMeshAddress(), dstAddr, mCurrentPanelDeviceInfo.isDeviceOnLine(), mCurrentPanelDeviceInfo.isGatewayOnLine());
                    saveDeviceConfig();
                }
                showLoading();
                return;
            }
        }

        /* 判断设备是否选中 */
        if (mCurrentPanelDeviceInfo.isSelect()) {
            // The tapped item is a new target. The timeout is armed in both modes before any
            // command, so it ends in the toast from startTimeout unless unSubTimeout cancels it
            // first.
            startTimeout();
            if (isGroup) {
                ControlCommands.getInstance().sendTemperatureCommand(dstAddr, mSwitchInfo.getKey(), mCurrentPanelDeviceInfo.getMeshAddress(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
                ControlCommands.getInstance().sendPrefixTwoCommand(dstAddr, mSwitchInfo.getKey(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
            } else {
                if (mPanelDeviceInfo != null) {
                    // The old target, if any, gets the same fixed command a deselect sends, before
                    // the new target gets its level command.
                    LightCommands.getInstance().sendFixedTemperature(mPanelDeviceInfo.getMeshAddress(), dstAddr, mPanelDeviceInfo.isDeviceOnLine(), mPanelDeviceInfo.isGatewayOnLine());
                }
                LightCommands.getInstance().sendLevelCommand(mCurrentPanelDeviceInfo.getMeshAddress(), mSwitchInfo.getKey(), dstAddr, mCurrentPanelDeviceInfo.isDeviceOnLine(), mCurrentPanelDeviceInfo.isGatewayOnLine());
                int gatewayAddress, onlineGroupAddress;
                int meshAddress = mCurrentPanelDeviceInfo.getMeshAddress();
                // The destination falls back in order: first group-online address, then first
                // gateway-online address, then the item's own mesh address. For example, with no
                // group-online entries, gateway list ["5"] and mesh address 9, both gatewayAddress
                // and onlineGroupAddress become 5. The fragment receives the same address the
                // command is sent to.
                gatewayAddress = !ListUtils.isEmpty(mCurrentPanelDeviceInfo.getGatewayOnlineAddress()) ? Integer.parseInt(mCurrentPanelDeviceInfo.getGatewayOnlineAddress().get(0)) : meshAddress;
                onlineGroupAddress = !ListUtils.isEmpty(mCurrentPanelDeviceInfo.getGroupOnlineAddress()) ? Integer.parseInt(mCurrentPanelDeviceInfo.getGroupOnlineAddress().get(0)) : gatewayAddress;
                mSmartPanelSwitchSetFragment.setDestAddress(onlineGroupAddress);
                LightCommands.getInstance().sendTemperatureCommand(onlineGroupAddress, mSwitchInfo.getKey(), dstAddr, mCurrentPanelDeviceInfo.isDeviceOnLine(), mCurrentPanelDeviceInfo.isGatewayOnLine());
            }
            showLoading();
        } else {
            // The tapped item is neither selected nor the current target, so there is nothing to
            // change.
            onBackPressed();
        }
    }

    /**
     * The save, cancel and search paths all leave through here, which removes this activity from
     * ActivityStack before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    private void initHint() {
        String hint = getString(R.string.akd);
        // On API 24 and later the flags value 63 is Html.FROM_HTML_MODE_COMPACT; older releases
        // only offer the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvSwitchSetHint.setText(Html.fromHtml(hint, 63));
        } else {
            tvSwitchSetHint.setText(Html.fromHtml(hint));
        }
    }

    /**
     * Writes the tapped item's binding into the configuration entry whose key matches mSwitchInfo.
     * A selected group stores its group code, address lists and mGroupAddressList, and blanks the
     * device code. A selected device stores its code, blanks the group code and empties the three
     * address lists, reusing them or creating empty ones. Both then copy the shared fields and set
     * CctMax and CctMin to 0. A deselected item resets the entry through
     * SmartPanelUtils.resetSwitchInfo.
     */
    private void updateSwitchInfo(SmartPanelDeviceInfo currentDeviceInfo) {
        // 更新smartPanelConfigInfo
        SmartPanelConfigInfo.SwitchInfo currentSwitchInfo = null;
        List<SmartPanelConfigInfo.SwitchInfo> switchInfoList = smartPanelConfigInfo.getSwitchInfo();
        for (SmartPanelConfigInfo.SwitchInfo info : switchInfoList) {
            if (info.getKey() == mSwitchInfo.getKey()) {
                currentSwitchInfo = info;
                break;
            }
        }
        if (currentDeviceInfo.isSelect()) {
            if (currentDeviceInfo.isGroup()) {
                currentSwitchInfo.setSmallGroup(true);
                currentSwitchInfo.setDeviceCode("");
                currentSwitchInfo.setGatewayOnlineAddress(currentDeviceInfo.getGatewayOnlineAddress());
                currentSwitchInfo.setGroupCode(currentDeviceInfo.getDeviceCode());
                currentSwitchInfo.setGroupDeviceMeshAddress(mGroupAddressList);
                currentSwitchInfo.setDeviceOnLine(currentDeviceInfo.isDeviceOnLine());
                currentSwitchInfo.setGroupOnlineAddress(currentDeviceInfo.getGroupOnlineAddress());
            } else {
                currentSwitchInfo.setSmallGroup(false);
                currentSwitchInfo.setDeviceCode(currentDeviceInfo.getDeviceCode());
                currentSwitchInfo.setGroupCode("");
                if (currentSwitchInfo.getGatewayOnlineAddress() == null) {
                    currentSwitchInfo.setGatewayOnlineAddress(new ArrayList<>());
                } else {
                    currentSwitchInfo.getGatewayOnlineAddress().clear();
                }
                if (currentSwitchInfo.getGroupDeviceMeshAddress() == null) {
                    currentSwitchInfo.setGroupDeviceMeshAddress(new ArrayList<>());
                } else {
                    currentSwitchInfo.getGroupDeviceMeshAddress().clear();
                }
                if (currentSwitchInfo.getGroupOnlineAddress() == null) {
                    currentSwitchInfo.setGroupOnlineAddress(new ArrayList<>());
                } else {
                    currentSwitchInfo.getGroupOnlineAddress().clear();
                }
            }
            currentSwitchInfo.setStatus(currentDeviceInfo.isStatus());
            currentSwitchInfo.setGatewayOnLine(currentDeviceInfo.isGatewayOnLine());
            currentSwitchInfo.setDeviceOnLine(currentDeviceInfo.isDeviceOnLine());
            currentSwitchInfo.setDeviceName(currentDeviceInfo.getDeviceName());
            currentSwitchInfo.setRoomName(currentDeviceInfo.getRoomName());
            currentSwitchInfo.setRoomCode(currentDeviceInfo.getRoomCode());
            currentSwitchInfo.setMeshAddress(currentDeviceInfo.getMeshAddress());
            currentSwitchInfo.setSeriesCategory(currentDeviceInfo.getSeriesCategory());

            // 初始值
            currentSwitchInfo.setCctMax(0);
            currentSwitchInfo.setCctMin(0);
        } else {
            SmartPanelUtils.resetSwitchInfo(currentSwitchInfo);
        }
        Logger.d("--switchInfo = " + currentSwitchInfo);
    }

    /**
     * Changes a copy of the outer list and then swaps it in through refreshItems. The sub-item
     * objects are shared, so the flags change on the live items. isMeshStopped true clears only
     * gateway reachability, and false clears only direct mesh reachability. Group items lose their
     * matching address list and flag, and single devices lose their flag.
     */
    private void resetOnlineStatus(boolean isMeshStopped) {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        multiItemEntities.addAll(mSmartPanelDeviceInfos);
        for (MultiItemEntity entity : multiItemEntities) {
            if (entity.getItemType() == 0) {
                List<SmartPanelDeviceInfo> panelDeviceInfos = ((SmartPanelSwitchInfo) entity).getSubItems();
                if (ListUtils.isEmpty(panelDeviceInfos)) continue;
                for (SmartPanelDeviceInfo info : panelDeviceInfos) {
                    // The online count is zeroed for every sub-item, whichever path is being
                    // cleared.
                    info.setOnLineDeviceNum(0);
                    if (isMeshStopped) {
                        if (info.isGroup()) {
                            // A group's address list is emptied together with its flag, so later
                            // OnlineStatusEvents rebuild it from nothing.
                            info.getGatewayOnlineAddress().clear();
                            info.setGatewayOnLine(false);
                        } else {
                            info.setGatewayOnLine(false);
                        }
                    } else {
                        if (info.isGroup()) {
                            info.getGroupOnlineAddress().clear();
                            info.setDeviceOnLine(false);
                        } else {
                            info.setDeviceOnLine(false);
                        }
                    }
                }
            }
        }
        refreshItems(multiItemEntities);
    }

    /**
     * Toggles the tapped item and deselects every other sub-item in all rooms, so at most one item
     * is selected. Items with the tapped item's device code are skipped, which keeps the tapped
     * item's new state. The tapped item becomes mCurrentPanelDeviceInfo even when the toggle
     * turned it off. Room headers' own select flags are not touched.
     */
    private void selectDevice(int position) {
        BaseQuickAdapter adapter = mAdapter;
        if (adapter == null) return;
        SmartPanelDeviceInfo panelDeviceInfo = (SmartPanelDeviceInfo) adapter.getItem(position);
        if (panelDeviceInfo != null) {
            mCurrentPanelDeviceInfo = panelDeviceInfo;
            panelDeviceInfo.setSelect(!panelDeviceInfo.isSelect());
            for (MultiItemEntity entity : mSmartPanelDeviceInfos) {
                if (entity.getItemType() != 0) continue;
                List<SmartPanelDeviceInfo> panelDeviceInfos = ((SmartPanelSwitchInfo) entity).getSubItems();
                if (ListUtils.isEmpty(panelDeviceInfos)) continue;
                for (SmartPanelDeviceInfo deviceInfo : panelDeviceInfos) {
                    if (panelDeviceInfo.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                        continue;
                    }
                    deviceInfo.setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies one reachability report to the first sub-item it concerns, then stops. Reports about
     * the panel itself are ignored. A group matches when its member address list holds the
     * reported address. A device, or a group whose own mesh address equals the reported one, takes
     * the connected value directly.
     */
    private void onOnlineStatusNotify(OnlineStatusEvent onlineStatusEvent) {
        if (mDeviceInfo != null) {
            if (Integer.parseInt(mDeviceInfo.getMeshAddress()) == onlineStatusEvent.getMeshAddress()) {
                return;
            }
        }
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        multiItemEntities.addAll(mSmartPanelDeviceInfos);
        for (MultiItemEntity entity : multiItemEntities) {
            if (entity.getItemType() != 0) continue;
            List<SmartPanelDeviceInfo> panelDeviceInfos = ((SmartPanelSwitchInfo) entity).getSubItems();
            if (ListUtils.isEmpty(panelDeviceInfos)) continue;
            for (SmartPanelDeviceInfo panelDeviceInfo : panelDeviceInfos) {
                if (panelDeviceInfo.isGroup()) {
                    String groupAddress = String.valueOf(onlineStatusEvent.getMeshAddress());
                    if (panelDeviceInfo.getGroupDeviceAddress().contains(groupAddress)) {
                        List<String> groupOnlineAddression = panelDeviceInfo.getGroupOnlineAddress();
                        List<String> gatewayOnlineAddression = panelDeviceInfo.getGatewayOnlineAddress();
                        if (onlineStatusEvent.isGateway()) {
                            if (onlineStatusEvent.isConnected()) {
                                // A report that would not change the list returns without
                                // refreshing: the address is already present on connect, or the
                                // list is empty on disconnect.
                                if (gatewayOnlineAddression.contains(groupAddress)) {
                                    return;
                                }
                                gatewayOnlineAddression.add(groupAddress);
                            } else {
                                if (ListUtils.isEmpty(gatewayOnlineAddression)) {
                                    return;
                                }
                                gatewayOnlineAddression.remove(groupAddress);
                            }
                        } else {
                            if (onlineStatusEvent.isConnected()) {
                                if (groupOnlineAddression.contains(groupAddress)) {
                                    return;
                                }
                                groupOnlineAddression.add(groupAddress);
                            } else {
                                if (ListUtils.isEmpty(groupOnlineAddression)) {
                                    return;
                                }
                                groupOnlineAddression.remove(groupAddress);
                            }
                        }
                        // Flags and count follow the list sizes, and the reporting member's
                        // brightness sets the whole group's on status. For example, with members
                        // ["3","7"] and an empty gateway list, a connected gateway report for 7
                        // makes the gateway list ["7"] and sets gatewayOnLine true, while the
                        // group online list and count stay unchanged.
                        panelDeviceInfo.setStatus(onlineStatusEvent.getBrightness() > 0);
                        panelDeviceInfo.setOnLineDeviceNum(groupOnlineAddression.size());
                        panelDeviceInfo.setDeviceOnLine(groupOnlineAddression.size() > 0);
                        panelDeviceInfo.setGatewayOnLine(gatewayOnlineAddression.size() > 0);
                        refreshItems(multiItemEntities);
                        return;
                    }
                }
                if (onlineStatusEvent.getMeshAddress() == panelDeviceInfo.getMeshAddress()) {
                    if (onlineStatusEvent.isGateway()) {
                        panelDeviceInfo.setGatewayOnLine(onlineStatusEvent.isConnected());
                    } else {
                        panelDeviceInfo.setDeviceOnLine(onlineStatusEvent.isConnected());
                    }
                    panelDeviceInfo.setStatus(onlineStatusEvent.getBrightness() > 0);
                    refreshItems(multiItemEntities);
                    return;
                }
            }
        }

    }

    /**
     * Both R.id.lp and R.id.n_ select an item. When isGroup is false, an item with neither online
     * flag set cannot be selected. R.id.adl sends ControlCommands.sendStatusRequest over the
     * item's online paths, or shows the offline toast.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
            SmartPanelDeviceInfo panelDeviceInfo = (SmartPanelDeviceInfo) adapter.getItem(position);
            // Online here means that either the mesh flag or the gateway flag is set.
            boolean isOnline = panelDeviceInfo.isDeviceOnLine() || panelDeviceInfo.isGatewayOnLine();
            switch (view.getId()) {
                case R.id.lp:
                case R.id.n_:
                    Logger.d("--position = " + position);
                    if (!isGroup) {
                        if (!isOnline) {
                            showToast(R.string.nq);
                            return;
                        }
                    }
                    selectDevice(position);
                    break;
                case R.id.adl:
                    if (isOnline) {
                        ControlCommands.getInstance().sendStatusRequest(panelDeviceInfo.getMeshAddress(), panelDeviceInfo.isDeviceOnLine(), panelDeviceInfo.isGatewayOnLine());
                    } else {
                        showToast(R.string.nq);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After the base handler, only a logout status matters: it clears direct mesh reachability on
     * every item. Other statuses are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        super.onMeshDeviceEvent(event);
        if (isFinishing()) return;
        if (event != null && event.getDeviceEvent() != null && event.getDeviceEvent().getArgs() != null) {
            DeviceInfo deviceInfo = event.getDeviceEvent().getArgs();
            if (deviceInfo.status != LightAdapter.STATUS_LOGOUT) {
                return;
            }
            resetOnlineStatus(false);
        }
    }

    /**
     * Losing the network clears gateway reachability; regaining it changes nothing here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        super.onNetWorkChangEvent(event);
        if (isFinishing()) return;
        if (event == null) return;
        if (!event.isNetWorkStatus()) {
            resetOnlineStatus(true);
        }
    }

    /**
     * Hands the event to onOnlineStatusNotify after the base handler, unless the activity is
     * finishing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent onlineStatusEvent) {
        super.onlineStatusEvent(onlineStatusEvent);
        if (isFinishing()) return;
        if (onlineStatusEvent == null) return;
        onOnlineStatusNotify(onlineStatusEvent);
    }

    /**
     * Public, so code outside this class can cancel the pending timeout; unSubscribe is the
     * base-class helper.
     */
    public void unSubTimeout() {
        unSubscribe(mSubscription_timeout);
    }

    /**
     * Arms a 6000 ms one-shot timer on the main thread and stores it for unSubTimeout and
     * onDestroy. When it fires, loading is dismissed. The configuration is saved only if the
     * tapped item is a selected group and mGroupAddressList has entries; every other case shows
     * the R.string.n8 toast.
     */
    public void startTimeout() {
        mSubscription_timeout = Observable.timer(6 * 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        dismissLoading();
                        if (mCurrentPanelDeviceInfo != null && mCurrentPanelDeviceInfo.isSelect()) {
                            if (mCurrentPanelDeviceInfo.isGroup()) {
                                // A deselected item, a single device, or a group whose list was
                                // never refilled after saveSwitchSet cleared it all end in the
                                // toast.
                                if (ListUtils.isEmpty(mGroupAddressList)) {
                                    showToast(R.string.n8);
                                } else {
                                    saveDeviceConfig();
                                }
                            } else {
                                showToast(R.string.n8);
                            }
                        } else {
                            showToast(R.string.n8);
                        }
                    }
                });
    }

    /**
     * 存储群组或设备配置
     */
    public void saveDeviceConfig() {
        // Public, so it can be called from outside this class as well as from saveSwitchSet and
        // the timeout. Without a tapped item or a panel it only dismisses loading and shows the
        // toast.
        if (mCurrentPanelDeviceInfo == null || mDeviceInfo == null) {
            dismissLoading();
            showToast(R.string.n8);
            return;
        }
        Logger.d("--setDeviceConfigItem--");
        // The three update methods change smartPanelConfigInfo and its scene entries, so they must
        // run before toJsonString; for example, RGB flags cleared by updateScenes go out as false.
        // syncRelated starts its own request, and the upload does not wait for it.
        syncRelated(mCurrentPanelDeviceInfo);
        updateSwitchInfo(mCurrentPanelDeviceInfo);
        updateScenes(mCurrentPanelDeviceInfo);
        updateCountdown(mCurrentPanelDeviceInfo);
        String jsonConfig = SmartPanelUtils.toJsonString(smartPanelConfigInfo);
        mDeviceApi.setDeviceConfigItem(mDeviceInfo.getDeviceCode(), jsonConfig, null)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo result) {
                        if (isFinishing()) return;
                        dismissLoading();
                        // On success the updated configuration object is posted on EventBus, the
                        // configuration screens close and this one goes back. On failure only
                        // loading is dismissed, so the user stays here and can try again.
                        EventBus.getDefault().post(smartPanelConfigInfo);
                        ActivityStack.getInstance().finishActivitiesOfClass(SmartPanelConfigActivity.class);
                        onBackPressed();
                    }

                    @Override
                    public void fail(int errorCode) {
                        Logger.d("--code = " + errorCode);
                        if (isFinishing()) return;
                        dismissLoading();
                    }
                });
    }

    /**
     * 更改场景
     */
    private void updateScenes(SmartPanelDeviceInfo currentDeviceInfo) {
        List<SmartPanelConfigInfo.Scene> scenes = smartPanelConfigInfo.getScene();
        if (ListUtils.isEmpty(scenes)) return;
        for (SmartPanelConfigInfo.Scene scene : scenes) {
            List<SmartPanelConfigInfo.Scene.SceneInfo> sceneInfoList = scene.getSceneInfo();
            if (ListUtils.isEmpty(sceneInfoList)) continue;
            for (SmartPanelConfigInfo.Scene.SceneInfo sceneInfo : sceneInfoList) {
                if (!currentDeviceInfo.isSelect()) break;
                if (sceneInfo.getSwitchInfo_key() == mSwitchInfo.getKey()) {
                    if (!sceneInfo.getIsCompile()) {
                        if (scene.getSceneId() == 4 || scene.getSceneId() == 104) {
                            sceneInfo.setTaskType(1);
                        } else {
                            sceneInfo.setTaskType(2);
                        }
                    }
                    if (isGroup) {
                        sendRgbScene(currentDeviceInfo, scene, sceneInfo);
                    } else {
                        sendSceneCommand(currentDeviceInfo, scene, sceneInfo);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Refills the adapter's own list in place from the given snapshot. Callers pass a copy of
     * mSmartPanelDeviceInfos, so clearing the original does not empty the source being re-added.
     */
    private void refreshItems(List<MultiItemEntity> multiItemEntities) {
        mSmartPanelDeviceInfos.clear();
        mSmartPanelDeviceInfos.addAll(multiItemEntities);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty result leaves the list and hint unchanged. Otherwise the rooms replace the
     * list, and if a room was chosen the hint is hidden and that room is expanded to show its
     * items, including any current target.
     */
    private void showRoomList(List<SmartPanelSwitchInfo> roomItems) {
        if (!ListUtils.isEmpty(roomItems)) {
            mSmartPanelDeviceInfos.clear();
            mSmartPanelDeviceInfos.addAll(roomItems);
            mAdapter.notifyDataSetChanged();
            if (selectGroup != -1) {
                tvSwitchSetHint.setVisibility(View.GONE);
                mAdapter.expand(selectGroup);
            }
        }
    }

    /**
     * Runs on the io scheduler. The first pass fills roomCode from key entries that have a room
     * code: a group code that is set and differs from this key's is added and ends that entry;
     * otherwise a set device code that differs is added. For example, editing key 1 bound to group
     * A while key 2 drives device B excludes B but keeps A. The second pass builds one header per
     * room. Returns null for no rooms, which showRoomList ignores.
     */
    private List<SmartPanelSwitchInfo> getRoomItems(List<FamilyRoomInfo> roomList) {
        if (ListUtils.isEmpty(roomList)) return null;
        List<SmartPanelSwitchInfo> panelDeviceInfos = new ArrayList<>();
        List<SmartPanelConfigInfo.SwitchInfo> switchInfoList = smartPanelConfigInfo.getSwitchInfo();
        for (SmartPanelConfigInfo.SwitchInfo info : switchInfoList) {
            if (TextUtils.isEmpty(info.getRoomCode())) continue;
            if (!TextUtils.isEmpty(info.getGroupCode()) && !info.getGroupCode().equals(mSwitchInfo.getGroupCode())) {
                roomCode.add(info.getGroupCode());
                continue;
            }
            if (!TextUtils.isEmpty(info.getDeviceCode()) && !info.getDeviceCode().equals(mSwitchInfo.getDeviceCode())) {
                roomCode.add(info.getDeviceCode());
            }
        }
        int index = 0;
        for (FamilyRoomInfo roomInfo : roomList) {
            // Devices come from HomeFragment's shared device list filtered by room code, and
            // groups come from the database by the same code.
            List<DeviceListItem> panels = DeviceHelper.getRoomDevices(HomeFragment.deviceItems, roomInfo.getCode());
            List<FamilyRoomInfo> groupList = DBHelper.getInstance().getGroupListByUpCode(roomInfo.getCode());
            SmartPanelSwitchInfo roomItem = new SmartPanelSwitchInfo.Builder()
                    .roomCode(roomInfo.getCode())
                    .roomName(roomInfo.getName()).build();
            // deviceCount is reset for each room and incremented by the two add methods, giving
            // the header's count of listed items. index is this room's position among the headers
            // and is what selectGroup records.
            deviceCount = 0;
            if (!ListUtils.isEmpty(panels)) {
                addDeviceItems(roomItem, panels, index);
            }
            if (!ListUtils.isEmpty(groupList)) {
                addGroupItems(roomItem, groupList, index);
            }
            roomItem.setDeviceNum(deviceCount);
            panelDeviceInfos.add(roomItem);
            index++;
        }
        return panelDeviceInfos;
    }

    /**
     * 更改倒计时
     */
    private void updateCountdown(SmartPanelDeviceInfo currentDeviceInfo) {
        SmartPanelConfigInfo.Countdown countdown = smartPanelConfigInfo.getCountdown();
        if (countdown == null) return;
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> countdownInfos = countdown.getCountDownInfo();
        if (ListUtils.isEmpty(countdownInfos)) return;
        for (SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo : countdownInfos) {
            if (countdownInfo.getSwitchInfo_key() != mSwitchInfo.getKey()) continue;
            if (countdownInfo.getIsExecute()) {
                int dstAddr = Integer.parseInt(mDeviceInfo.getMeshAddress());
                LightCommands.getInstance().sendNineCommand(currentDeviceInfo.getMeshAddress(), 24, dstAddr, 0x65, currentDeviceInfo.isDeviceOnLine(), currentDeviceInfo.isGatewayOnLine());
                LightCommands.getInstance().sendLevelZeroFlag(currentDeviceInfo.getMeshAddress(), 0x65, 0xff, countdown.getDelay(), currentDeviceInfo.isDeviceOnLine(), currentDeviceInfo.isGatewayOnLine());
            }
            break;
        }
    }


    /**
     * Records the server-side link for a selected item or deletes it for a deselected one. Both
     * requests run asynchronously: success does nothing and failure is only logged.
     */
    private void syncRelated(SmartPanelDeviceInfo currentDeviceInfo) {
        if (currentDeviceInfo.isSelect()) {
            addRelated(currentDeviceInfo);
        } else {
            deleteRelated(currentDeviceInfo);
        }
    }

    /**
     * Adds each group of the room that no other key is bound to. A group starts selected only when
     * the key has no device code and its group code matches; this also marks the room header,
     * points selectGroup at this room and records the group as mPanelDeviceInfo. Image and series
     * category come from the group's first device, if there is one, and DeviceHelper.fillGroupInfo
     * fills the rest.
     */
    private void addGroupItems(SmartPanelSwitchInfo roomInfo, List<FamilyRoomInfo> groupList, int index) {
        for (FamilyRoomInfo groupInfo : groupList) {
            if (ListUtils.isEmpty(roomCode) || !roomCode.contains(groupInfo.getCode())) {
                deviceCount++;
                SmartPanelDeviceInfo currentDeviceInfo = new SmartPanelDeviceInfo.Builder()
                        .deviceCode(groupInfo.getCode())
                        .deviceName(groupInfo.getName())
                        .roomCode(roomInfo.getRoomCode())
                        .roomName(roomInfo.getRoomName())
                        .meshAddress(Integer.parseInt(groupInfo.getUserMeshAddress())).isGroup(true).build();
                DeviceHelper.fillGroupInfo(currentDeviceInfo, groupInfo.getCode());
                Logger.d("--traverseGroup--panelDeviceInfo = " + currentDeviceInfo);
                if (selectGroup < 0) {
                    selectGroup = index;
                }
                if (TextUtils.isEmpty(mSwitchInfo.getDeviceCode())) {
                    if (!TextUtils.isEmpty(mSwitchInfo.getGroupCode())) {
                        if (groupInfo.getCode().equals(mSwitchInfo.getGroupCode())) {
                            currentDeviceInfo.setSelect(true);
                            roomInfo.setSelect(true);
                            selectGroup = index;
                            mPanelDeviceInfo = currentDeviceInfo;
                        }
                    }
                }
                DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getFirstGroupDevice(groupInfo.getCode());
                if (deviceInfo != null) {
                    if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
                        currentDeviceInfo.setImgUrl(deviceInfo.getLogo());
                    }
                    currentDeviceInfo.setSeriesCategory(deviceInfo.getSeriesCategory());
                }
                roomInfo.addSubItem(currentDeviceInfo);
            }
        }
    }

    /**
     * Adds each non-null, supported device of the room that no other key is bound to, with its
     * online flags and an on status when brightness is above 0. A device whose code matches the
     * key's device code starts selected, marks the room, points selectGroup here and becomes
     * mPanelDeviceInfo.
     */
    private void addDeviceItems(SmartPanelSwitchInfo roomInfo, List<DeviceListItem> deviceListItems, int index) {
        for (DeviceListItem deviceListItem : deviceListItems) {
            if (deviceListItem == null) continue;
            DevicelistInfo.DeviceInfo deviceInfo = deviceListItem.getDeviceInfo();
            if (deviceInfo == null) continue;
            if (!DeviceHelper.isSupportedDevice(deviceInfo.getConnectModel(), deviceInfo.getProductType())) {
                continue;
            }
            if (!ListUtils.isEmpty(roomCode) && roomCode.contains(deviceInfo.getDeviceCode()))
                continue;
            deviceCount++;
            SmartPanelDeviceInfo currentDeviceInfo = new SmartPanelDeviceInfo.Builder()
                    .deviceCode(deviceInfo.getDeviceCode())
                    .deviceName(deviceInfo.getDeviceName())
                    .roomCode(deviceInfo.getRoomCode())
                    .roomName(deviceInfo.getRoomName())
                    .meshAddress(Integer.parseInt(deviceInfo.getMeshAddress()))
                    .imgUrl(deviceInfo.getLogo())
                    .isGroup(false)
                    .isDeviceOnLine(deviceInfo.isDeviceOnLine())
                    .seriesCategory(deviceInfo.getSeriesCategory())
                    .isGatewayOnLine(deviceInfo.isGatewayOnLine())
                    .isStatus(deviceInfo.getLightBrightness() > 0).build();
            if (selectGroup < 0) {
                selectGroup = index;
            }
            if (!TextUtils.isEmpty(mSwitchInfo.getDeviceCode()) && deviceInfo.getDeviceCode().equals(mSwitchInfo.getDeviceCode())) {
                currentDeviceInfo.setSelect(true);
                roomInfo.setSelect(true);
                selectGroup = index;
                mPanelDeviceInfo = currentDeviceInfo;
            }
            roomInfo.addSubItem(currentDeviceInfo);
            Logger.d("--traverseDevice--panelDeviceInfo = " + currentDeviceInfo);
        }
    }

    /**
     * Sends one scene entry to a single target, with the target's mesh address first and the panel
     * address as a later argument. Task types 1 and 2 send the same timed level command with last
     * argument 0 or 1. Type 3 sends the parameterised level command and then colour data. Any
     * other type sends nothing.
     */
    private void sendSceneCommand(SmartPanelDeviceInfo deviceInfo, SmartPanelConfigInfo.Scene scene, SmartPanelConfigInfo.Scene.SceneInfo sceneInfo) {
        int dstAddr = Integer.parseInt(mDeviceInfo.getMeshAddress());
        int taskType = sceneInfo.getTaskType();
        switch (taskType) {
            case 1:
                LightCommands.getInstance().sendLevelTimed(deviceInfo.getMeshAddress(), scene.getPanelKey(), dstAddr, 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                break;
            case 2:
                LightCommands.getInstance().sendLevelTimed(deviceInfo.getMeshAddress(), scene.getPanelKey(), dstAddr, 1, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                break;
            case 3:
                LightCommands.getInstance().sendLevelWithParams(deviceInfo.getMeshAddress(), scene.getPanelKey(), dstAddr, 8, scene.getSceneId(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());

                // 判断设备Category
                if (deviceInfo.getSeriesCategory() == 2) {
                    if (sceneInfo.getIsRGB()) {
                        LightCommands.getInstance().sendRgbCommand(deviceInfo.getMeshAddress(), scene.getSceneId(), sceneInfo.getBrightness(), sceneInfo.getRgb(), sceneInfo.getDeviceCct(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    } else {
                        LightCommands.getInstance().sendRgbCommand(deviceInfo.getMeshAddress(), scene.getSceneId(), sceneInfo.getBrightness(), 0, sceneInfo.getDeviceCct(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                } else {
                    if (sceneInfo.getIsRGB()) {
                        LightCommands.getInstance().sendRgbCommand(deviceInfo.getMeshAddress(), scene.getSceneId(), sceneInfo.getBrightness(), 0, sceneInfo.getDeviceCct(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                    sceneInfo.setRGB(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used in isGroup mode: addresses the panel instead of the target and includes the key.
     * Category 2 targets are skipped entirely, with the flag untouched. Otherwise an RGB entry is
     * sent with rgb 0, and the RGB flag is cleared in either case.
     */
    private void sendRgbScene(SmartPanelDeviceInfo deviceInfo, SmartPanelConfigInfo.Scene scene, SmartPanelConfigInfo.Scene.SceneInfo sceneInfo) {
        if (deviceInfo.getSeriesCategory() == 2) {
            return;
        }
        if (sceneInfo.getIsRGB()) {
            int dstAddr = Integer.parseInt(mDeviceInfo.getMeshAddress());
            ControlCommands.getInstance().sendRgbExtended(dstAddr, scene.getSceneId(), sceneInfo.getBrightness(), 0, sceneInfo.getDeviceCct(),
                    sceneInfo.getSwitchInfo_key(), mDeviceInfo.isDeviceOnLine(), mDeviceInfo.isGatewayOnLine());
        }
        sceneInfo.setRGB(false);
    }

    /**
     * Sends the item's code as the device code or as the group code, leaving the other null,
     * against this panel's code. Failure is only logged.
     */
    private void deleteRelated(SmartPanelDeviceInfo deviceInfo) {
        String deviceCode = null, groupCode = null;
        if (deviceInfo.isGroup()) {
            groupCode = deviceInfo.getDeviceCode();
        } else {
            deviceCode = deviceInfo.getDeviceCode();
        }
        mDeviceApi.deleteDeviceRelated(mDeviceInfo.getDeviceCode(), deviceCode, groupCode).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                if (isFinishing()) return;
            }

            @Override
            public void fail(int errorCode) {
                Logger.d("--code = " + errorCode);
                if (isFinishing()) return;
            }
        });
    }

    /**
     * Sends the new target's code and the previous target's code, each in its device or group
     * slot, together with the key as a string. Either code is null when that slot does not apply
     * or no target was bound, and failure is only logged.
     */
    private void addRelated(SmartPanelDeviceInfo deviceInfo) {
        String boundDeviceCode = null, boundGroupCode = null;
        if (mPanelDeviceInfo != null) {
            if (mPanelDeviceInfo.isGroup()) {
                boundGroupCode = mPanelDeviceInfo.getDeviceCode();
            } else {
                boundDeviceCode = mPanelDeviceInfo.getDeviceCode();
            }
        }
        String deviceCode = null, groupCode = null;
        if (deviceInfo.isGroup()) {
            groupCode = deviceInfo.getDeviceCode();
        } else {
            deviceCode = deviceInfo.getDeviceCode();
        }
        mDeviceApi.addDeviceRelated(mDeviceInfo.getDeviceCode(), deviceCode, boundDeviceCode, groupCode, boundGroupCode, String.valueOf(mSwitchInfo.getKey())).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                if (isFinishing()) return;
            }

            @Override
            public void fail(int errorCode) {
                Logger.d("--code = " + errorCode);
                if (isFinishing()) return;
            }
        });
    }

    /**
     * Cancels the room load and any pending timeout before the base teardown, so neither callback
     * runs after destruction.
     */
    @Override
    public void onDestroy() {
        unSubscribe(mSubscription);
        unSubscribe(mSubscription_timeout);
        super.onDestroy();
    }
}
