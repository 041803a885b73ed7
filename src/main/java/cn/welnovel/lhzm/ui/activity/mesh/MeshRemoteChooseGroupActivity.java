/*
 * Lets the user pick one device or device group to attach to one key of a mesh remote, then sends
 * that binding over the mesh. init reads the remote from MyApplication, setupViews labels the
 * screen by key number, and loadGroupList builds, on an I/O thread, a map of single devices and
 * groups keyed by mesh address and then the per-room lists the adapter shows. Tapping an online
 * entry in onChildClick sets selectedGroup, and the done button runs submitBinding, which sends
 * the commands, waits three seconds and then reads bindSuccess. That flag is set only by
 * handleRemoteInfo, when a MeshLightRemoteEvent for this remote, key and target arrives during the
 * wait. Bluetooth, logout and online-status events rewrite the online flags of the listed entries
 * and refresh the list through the main-thread handler.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.RoomDeviceExpandAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceGroupExpandInfo;
import cn.welnovel.lhzm.bean.DevicelistExpandInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 遥控器的选择分组界面；
 */
public class MeshRemoteChooseGroupActivity extends BaseActivity {
    /**
     * Shows the binding text; setupViews writes the unbound text, and loadGroupList replaces it
     * once a bound entry is found.
     */
    @BindView(R.id.eq)
    TextView bindedDevice;
    /**
     * Done button; onChildClick colours its background and onViewClick starts submitBinding from
     * it.
     */
    @BindView(R.id.no)
    TextView done;
    @BindView(R.id.akp)//设备列表
    RecyclerView rvList;
    /**
     * The remote being configured, taken from MyApplication in init; its mesh address string is
     * parsed as an int wherever a remote address is needed.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    private RoomDeviceExpandAdapter groupAdapter;

    /**
     * Entry already tied to keyNumber, restored in loadGroupList from bindControllerList; a
     * selection equal to it disables the done action, and it is the entry that gets unbound when a
     * new binding succeeds.
     */
    private DeviceGroupExpandInfo boundGroup;//已经绑定的组信息
    /**
     * Page source from the bundle; the values 1 and 2 suppress the jump to
     * MeshRemoteGroupSettingActivity after a successful bind.
     */
    private int pageForm;
    /**
     * Bindings passed in through the bundle; entries with a record here are left out of the room
     * lists, and a successful bind appends a new record before the list is handed on.
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindControllerList;//已经绑定的列表；
    /**
     * Current selection, or null when nothing is checked; onChildClick keeps at most one entry
     * checked.
     */
    private DeviceGroupExpandInfo selectedGroup;//被选中的组信息
    /**
     * Key being configured, read from the bundle; it picks the title in setupViews and must match
     * the key reported back before a bind counts.
     */
    private int keyNumber;//当前选中的键值
    /**
     * Cleared at the start of submitBinding, set by handleRemoteInfo on the main thread, and read
     * by the submitBinding subscriber after its waits.
     */
    private boolean bindSuccess;
    private String groupTypeName;
    /**
     * Only passed through to DeviceUtils.bindRemoteKey.
     */
    private boolean isSpecialProduct;//是否是特殊的产品型号

    @Override
    protected int getViewId() {
        return R.layout.cu;
    }

    /**
     * The same list object is given to RoomDeviceExpandAdapter, so it is only filled in place on
     * the main thread and followed by notifyDataSetChanged.
     */
    private List<DevicelistExpandInfo> roomGroups = new ArrayList<>();
    /**
     * Key is a single device's mesh address or, for grouped devices, the group's user mesh
     * address; written on the I/O thread in loadGroupList and read there again when binding
     * records are matched.
     */
    private HashMap<Integer, DeviceGroupExpandInfo> groupsByAddress = new HashMap<>();//所有的设备信息；

    private MyApplication application = MyApplication.getInstance();
    private DeviceApi api = Http.http.createApi(DeviceApi.class);

    /**
     * Field initialisers, including application, run before this body, so getMeshKey is called on
     * an initialised reference.
     */
    public MeshRemoteChooseGroupActivity() {
        application.getMeshKey();
        groupTypeName = "";
        isSpecialProduct = false;
    }


    /**
     * Sends the bind for selectedGroup and judges the outcome after a fixed wait; the caller must
     * make sure selectedGroup is non-null, as onViewClick does.
     */
    private void submitBinding() {
        bindSuccess = false;
        // An empty remote address stops here before any command is sent, leaving bindSuccess
        // false.
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        int deviceMeshAddress = selectedGroup.getDeviceMeshAddress();
        int remoteAddress = Integer.parseInt(deviceInfo.getMeshAddress());

        final boolean online = selectedGroup.isOnLine();
        final boolean gatewayOnLine = selectedGroup.isGatewayOnLine();

        // The emitted integer is not read; the closure uses the captured addresses and online
        // flags, fixed at the moment the button was pressed.
        Observable.just(Integer.valueOf(deviceMeshAddress))
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Object>() {
                    @Override
                    public Object call(Integer integer) {
                        try {
                            //绑定指令；
                            DeviceUtils.bindRemoteKey(deviceMeshAddress, remoteAddress, keyNumber, online, gatewayOnLine, isSpecialProduct, null);
                            // The one-second pause separates the bind command from the key command
                            // that follows.
                            Thread.sleep(1000);
                            // For a group this is the first online member in map order, or 0 when
                            // none is online; for a single device it is its own address.
                            int targetNet = getTargetMeshAddress(selectedGroup);//有可能是网关的地址，有可能是组的地址；
                            //设定按键远程命令；
                            MeshLightCommands.getInstance().sendTimedAlt(targetNet, keyNumber, remoteAddress, online, gatewayOnLine);
                            // Together the pauses give the mesh three seconds to report back; a
                            // MeshLightRemoteEvent arriving within them sets bindSuccess, and one
                            // arriving after the main-thread check below is treated as a failure.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            // An interrupted sleep still falls through to the result check, so the
                            // outcome depends only on bindSuccess at that moment.
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (bindSuccess) {
                            dismissLoading();
                            showToast(R.string.a4g);
                            if (selectedGroup != null) {
                                postGroupBindEvent(true, selectedGroup);
                            }

                            //系列类型为 6 且页面来源不是 1 或 2 时，需要跳转到组设置界面
                            if (deviceInfo.getSeriesCategory() == 6 && pageForm != 1 && pageForm != 2) {
                                ControllerConfigureInfo.PackageControllerInfo packInfo = new ControllerConfigureInfo().new PackageControllerInfo();
                                packInfo.setGroupMeshAddress(selectedGroup.getDeviceMeshAddress());
                                // getGroupinfo is the RemoteInfo that handleRemoteInfo stored
                                // before setting bindSuccess, so its key equals keyNumber here.
                                packInfo.setKeymap(selectedGroup.getGroupinfo().getKey());
                                packInfo.setGroupName(selectedGroup.getDeviceName());
                                packInfo.setGroupCode(selectedGroup.getDeviceCode());
                                packInfo.setGroupLogo(selectedGroup.getDeviceImage());
                                packInfo.setRoomName(selectedGroup.getRoomName());
                                packInfo.setRoomCode(selectedGroup.getRoomCode());
                                packInfo.setGroup(selectedGroup.isGroup());
                                // Appended to the same list object received in the bundle, then
                                // passed on to the setting screen.
                                bindControllerList.add(packInfo);

                                Bundle bundle = new Bundle();
                                bundle.putInt("bundle_key_remotecontro_key_number", keyNumber);
                                bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindControllerList);
                                startActivity(bundle, MeshRemoteGroupSettingActivity.class);
                            }
                            // Closes this screen, and any other open instance of it, whether or
                            // not the setting screen was started.
                            ActivityStack.getInstance().finishActivitiesOfClass(MeshRemoteChooseGroupActivity.class);
                        } else {
                            showToast(R.string.a4f);
                        }

                    }
                });
    }


    /**
     * 获取绑定指令的目标 mesh 地址；
     *
     * @param selectedGroupInfo
     * @return
     */
    private int getTargetMeshAddress(DeviceGroupExpandInfo selectedGroupInfo) {
        // Stays 0 when a group has no member map or no online member.
        int net = 0;
        if (selectedGroupInfo.isGroup()) {
            //如果是组的，则获取映射的网关里面，有哪些灯或者网关的设备，然后从该设备里获取其中一个进行绑定；
            //只要是网关或者灯在线则进行控制；
            Map<Integer, Boolean> meshAddressList = selectedGroupInfo.getMeshAddressList();
            if (null != meshAddressList) {
                // Example: a member map {10:false, 11:true} gives 11, {10:false} gives 0; when
                // several members are online, HashMap iteration order decides which one is chosen.
                for (Integer address : meshAddressList.keySet()) {
                    if (meshAddressList.get(address)) {
                        //只要有一个是在线，我们就以它为目标；
                        net = address;
                        break;
                    }
                }
            }
        } else {
            net = selectedGroupInfo.getDeviceMeshAddress();
        }

        return net;
    }

    /**
     * Rebuilds the selectable entries: reads the family's groups and devices, merges grouped
     * devices into one entry per group, sorts entries into rooms, and restores the entry already
     * bound to keyNumber. The early null returns still reach the subscriber, which then adds
     * nothing and only dismisses loading.
     */
    private void loadGroupList() {
        showLoading();
        // The rooms are gathered off the main thread and handed to roomGroups on it.
        final List<DevicelistExpandInfo> rooms = new ArrayList<>();
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        String upsCode = deviceInfo.getFamilyCode();

                        List<FamilyRoomInfo> groupList = DBHelper.getInstance().getGroupListByUpSCode(upsCode);
                        List<DevicelistInfo.DeviceInfo> deviceInfos = DeviceUtils.getFamilyDeviceList(deviceInfo.getFamilyCode());

                        if (null == groupList || null == deviceInfos) {
                            return null;
                        }

                        // This value is passed into every entry built below.
                        int bindMeshAddress = Integer.parseInt(deviceInfo.getMeshAddress());//自己本身；不能被绑
                        // Inside this loop the name deviceInfo means each family device and hides
                        // the field; the field is read again after the loop.
                        for (DevicelistInfo.DeviceInfo deviceInfo : deviceInfos) {
                            // A device with no small group code becomes its own entry, keyed by
                            // its mesh address.
                            if (TextUtil.isEmpty(deviceInfo.getSmallGroupCode())) {
                                //单个设备；
                                int meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
                                DeviceGroupExpandInfo bindExpandInfo = new DeviceGroupExpandInfo(deviceInfo.getDeviceCode(),
                                        deviceInfo.getDeviceName(), deviceInfo.getLogo(), meshAddress, bindMeshAddress, false, null);
                                // A single device takes its room name and code from its own room
                                // record.
                                FamilyRoomInfo roomInfo = DBHelper.getInstance().getRoomInfo(deviceInfo.getRoomCode());
                                bindExpandInfo.setRoomCode(roomInfo.getCode());
                                bindExpandInfo.setRoomName(roomInfo.getName());
                                bindExpandInfo.setBrightness(deviceInfo.getLightBrightness());
                                bindExpandInfo.setOnLine(deviceInfo.isDeviceOnLine());
                                bindExpandInfo.setGatewayOnLine(deviceInfo.isGatewayOnLine());
                                LogUtil.logError("-------bindExpandInfo----" + meshAddress + "---" + bindExpandInfo);
                                groupsByAddress.put(meshAddress, bindExpandInfo);
                            } else {
                                for (FamilyRoomInfo familyRoomInfo : groupList) {
                                    // Only the first group record whose code matches is used; the
                                    // break below ends the search.
                                    if (familyRoomInfo.getCode().equals(deviceInfo.getSmallGroupCode())) {
                                        Integer groupMeshAddress = Integer.parseInt(familyRoomInfo.getUserMeshAddress());

                                        //是组的话，就进行组的匹配；
                                        if (groupsByAddress.containsKey(groupMeshAddress)) {
                                            DeviceGroupExpandInfo groupExpandInfo = groupsByAddress.get(groupMeshAddress);
                                            Map<Integer, Boolean> meshAddress = groupExpandInfo.getMeshAddressList();

                                            meshAddress.put(Integer.parseInt(deviceInfo.getMeshAddress()),
                                                    deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine());
                                            updateOnlineStatus(groupExpandInfo, deviceInfo);
                                        } else {
                                            Map<Integer, Boolean> meshAddress = new HashMap<Integer, Boolean>();
                                            meshAddress.put(Integer.parseInt(deviceInfo.getMeshAddress()),
                                                    deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine());
                                            DeviceGroupExpandInfo groupExpandInfo = new DeviceGroupExpandInfo(familyRoomInfo.getCode(),
                                                    familyRoomInfo.getName(), deviceInfo.getLogo(), groupMeshAddress,
                                                    bindMeshAddress, true, meshAddress
                                            );
                                            // Logo and brightness come from whichever member
                                            // device is met first.
                                            groupExpandInfo.setBrightness(deviceInfo.getLightBrightness());
                                            // A group's room comes from the group record's parent
                                            // (getUpCode), not from the member device's room.
                                            FamilyRoomInfo roomInfo = DBHelper.getInstance().getRoomInfo(familyRoomInfo.getUpCode());
                                            groupExpandInfo.setRoomCode(roomInfo.getCode());
                                            groupExpandInfo.setRoomName(roomInfo.getName());
                                            updateOnlineStatus(groupExpandInfo, deviceInfo);
                                            groupsByAddress.put(groupMeshAddress, groupExpandInfo);
                                        }
                                        break;
                                    }
                                }
                            }

                        }

                        // Back outside the loop, deviceInfo is the remote's field again.
                        List<FamilyRoomInfo> familyRoomInfos = DBHelper.getInstance().getRoomList(deviceInfo.getFamilyCode());
                        if (familyRoomInfos == null) {
                            return null;
                        }
                        for (FamilyRoomInfo roomInfo : familyRoomInfos) {
                            // Only grade 2 records are treated as rooms; entries whose room code
                            // matches none of them are never shown.
                            if (roomInfo.getGrade() == 2) {
                                DevicelistExpandInfo expandInfo = new DevicelistExpandInfo(roomInfo.getName(), new ArrayList<DeviceGroupExpandInfo>());
                                //设置默认进来展开当前已绑定的组；
                                if (null != boundGroup && boundGroup.getRoomCode().equals(roomInfo.getCode())) {
                                    expandInfo.setExpand(true);
                                    expandInfo.getExpandInfos().add(boundGroup);
                                }
                                if (groupsByAddress != null) {
                                    Set<Integer> integers = groupsByAddress.keySet();
                                    for (Integer integer : integers) {
                                        DeviceGroupExpandInfo groupExpandInfo = groupsByAddress.get(integer);
                                        if (roomInfo.getCode().equals(groupExpandInfo.getRoomCode())) {
                                            //过滤已经绑定过的设备；在绑定列表里找不到才加入；
                                            ControllerConfigureInfo.PackageControllerInfo bindControllerInfo
                                                    = DeviceUtils.findControllerInfo(bindControllerList, groupExpandInfo.getDeviceMeshAddress());

                                            // Filtering is by mesh address only: an entry with a
                                            // matching record in bindControllerList is hidden.
                                            if (null == bindControllerInfo) {
                                                expandInfo.getExpandInfos().add(groupsByAddress.get(integer));
                                            }
                                        }
                                    }
                                }

                                // Rooms left with no entries are not listed.
                                if (expandInfo.getExpandInfos().size() > 0) {
                                    rooms.add(expandInfo);
                                }
                            }
                        }

                        // Picks the record for this key and marks its entry both bound and
                        // selected, so pressing done does nothing until another entry is chosen.
                        if (null != bindControllerList) {
                            for (ControllerConfigureInfo.PackageControllerInfo packInfo : bindControllerList) {
                                DeviceGroupExpandInfo expandInfo = groupsByAddress.get(packInfo.getGroupMeshAddress());
                                // Records whose address has no entry in the map are skipped.
                                if (packInfo.getKeymap() == keyNumber && null != expandInfo) {
                                    selectedGroup = expandInfo;
                                    boundGroup = expandInfo;
                                    boundGroup.setCheck(true);
                                    break;
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Added here on the main thread because roomGroups backs the adapter.
                        roomGroups.addAll(rooms);
                        dismissLoading();
                        if (boundGroup != null) {
                            String formatString = String.format(getString(R.string.a61), groupTypeName, boundGroup.getDeviceName());
                            Spanned spanned = TextUtil.fromHtml(formatString);

                            String format = String.format(getString(R.string.a62), boundGroup.getDeviceName());
                            Spanned fromHtml = TextUtil.fromHtml(format);
                            // Series category 6 uses the text with the key's type name; any other
                            // category uses the text with only the device name.
                            bindedDevice.setText(deviceInfo.getSeriesCategory() == 6 ? spanned : fromHtml);
                        }
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setupViews() {
        String title = getResources().getString(R.string.a6y);
        groupTypeName = getResources().getString(R.string.a5u);
        // Keys 2 to 5 get their own title and type name; any other key keeps the a6y title and the
        // a5u type name, which key 2 also uses.
        switch (keyNumber) {
            case 2:
                title = getResources().getString(R.string.a5u);
                groupTypeName = getResources().getString(R.string.a5u);
                break;
            case 3:
                title = getResources().getString(R.string.a5v);
                groupTypeName = getResources().getString(R.string.a5g);
                break;
            case 4:
                title = getResources().getString(R.string.a5w);
                groupTypeName = getResources().getString(R.string.a5h);
                break;
            case 5:
                title = getResources().getString(R.string.a5x);
                groupTypeName = getResources().getString(R.string.a5i);
                break;
        }
        setTitle(title);
        String format = String.format(getString(R.string.a63), groupTypeName);
        CharSequence formatedText = TextUtil.fromHtml(format);
        String noBinded = getResources().getString(R.string.a64);
        // Same split as in loadGroupList: series category 6 shows the type-name text, others the
        // plain unbound text.
        bindedDevice.setText(deviceInfo.getSeriesCategory() == 6 ? formatedText : noBinded);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // The adapter holds roomGroups by reference, so later in-place changes show after
        // notifyDataSetChanged.
        groupAdapter = new RoomDeviceExpandAdapter(roomGroups, this);
        groupAdapter.setOnItemChildClickListener(itemClickListener);
        groupAdapter.setOnItemExpandListener(childClickListener);
        rvList.setAdapter(groupAdapter);
    }

    /**
     * Child clicks are received but do nothing; selection is handled by the expand listener below.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        }
    };

    private RoomDeviceExpandAdapter.ExpandItemListener childClickListener = new RoomDeviceExpandAdapter.ExpandItemListener() {
        @Override
        public void onChildClick(int groupPos, int childPos) {
            DevicelistExpandInfo expandInfo = roomGroups.get(groupPos);
            DeviceGroupExpandInfo selectChild = expandInfo.getExpandInfos().get(childPos);
            // A group counts as online when any member flag is true: the loop keeps the last flag
            // read and stops at the first true, so an empty map gives false. A single device
            // counts when it or its gateway is online.
            boolean onLine = false;
            if (selectChild.isGroup()) {
                Map<Integer, Boolean> meshAddressMap = selectChild.getMeshAddressList();
                if (meshAddressMap != null) {
                    Set<Integer> meshAddresses = meshAddressMap.keySet();

                    for (Integer address : meshAddresses) {
                        onLine = meshAddressMap.get(address);
                        if (onLine) {
                            break;
                        }
                    }
                }
            } else {

                onLine = selectChild.isOnLine() || selectChild.isGatewayOnLine();
            }

            // Taps on offline entries are ignored, leaving the selection and the button unchanged.
            if (onLine) {
                // Example: tapping the selected entry again unchecks it and clears selectedGroup;
                // tapping a different entry checks it and unchecks the previous one.
                selectChild.setCheck(!selectChild.isCheck());
                if (null != selectedGroup) {
                    if (!selectedGroup.equals(selectChild)) {
                        selectedGroup.setCheck(false);
                    }
                }
                selectedGroup = selectChild.isCheck() ? selectChild : null;
                // Highlighted (c1) only when the selection differs from the bound entry, the same
                // test onViewClick applies; otherwise cf.
                done.setBackgroundColor(selectedGroup != null && (boundGroup == null || !selectedGroup.equals(boundGroup)) ? getResources().getColor(R.color.c1)
                        : getResources().getColor(R.color.cf));
                groupAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = application.getDeviceInfo();
        // Without a remote in MyApplication the views are not set up and no list is loaded.
        if (deviceInfo == null) {
            return;
        }
        isSpecialProduct = DeviceUtils.isSpecialProduct(deviceInfo.getProductNum());//灯的类型是特殊的产品型号；
        setupViews();
        loadGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        // Events are ignored once the screen is finishing.
        if (isFinishing()) {
            return;
        }

        // Only the Bluetooth off state clears the flags; other states leave them.
        if (event != null && event.getBlueState() == BluetoothAdapter.STATE_OFF) {
            resetOnlineStatus();
        }
    }

    /**
     * 蓝牙关闭或 mesh 离线的时候重置在线状态；
     */
    private void resetOnlineStatus() {
        // Every group member is marked offline and every single entry gets setOnLine(false);
        // gateway flags and a group's own online flags are not changed.
        for (DevicelistExpandInfo expandInfo : roomGroups) {
            List<DeviceGroupExpandInfo> groupExpandInfos = expandInfo.getExpandInfos();
            for (DeviceGroupExpandInfo groupExpandInfo : groupExpandInfos) {
                if (groupExpandInfo.isGroup()) {
                    Map<Integer, Boolean> meshAddressList = groupExpandInfo.getMeshAddressList();
                    for (Integer address : meshAddressList.keySet()) {
                        // Replacing the value of an existing key does not change the map's
                        // structure, so the keySet iteration continues normally.
                        meshAddressList.put(address, false);

                    }
                } else {
                    groupExpandInfo.setOnLine(false);
                }

            }
        }
        sendRefreshMessage(false);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, and the bind list is null when it was not
        // supplied.
        pageForm = bundle.getInt("page_form");
        keyNumber = bundle.getInt("bundle_key_remotecontro_key_number");
        bindControllerList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>)
                bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }

    /**
     * 接受到蓝牙上报的设备是否在线；
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnlineStatusEvent event) {
        // Mutates the shared roomGroups on the main thread, where onChildClick and
        // resetOnlineStatus touch the same objects.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first entry holding the reported address is updated, because each
                // matching branch returns.
                for (DevicelistExpandInfo expandInfo : roomGroups) {
                    List<DeviceGroupExpandInfo> devicelistInfos = expandInfo.getExpandInfos();
                    for (DeviceGroupExpandInfo deviceInfo : devicelistInfos) {
                        if (deviceInfo.isGroup()) {

                            if (deviceInfo.getMeshAddressList().containsKey(event.getMeshAddress())) {
                                // The member flag takes the reported state, but the group's own
                                // online and gateway flags are only raised here, never cleared.
                                deviceInfo.getMeshAddressList().put(event.getMeshAddress(), event.isConnected());
                                // The refresh goes through the handler queue, so it runs after the
                                // flag changes below.
                                sendRefreshMessage(false);
                                if (event.isConnected()) {
                                    if (event.isGateway()) {
                                        deviceInfo.setGatewayOnLine(true);
                                    } else {
                                        deviceInfo.setOnLine(true);
                                    }
                                }
                                return;
                            }
                        } else {
                            if (deviceInfo.getDeviceMeshAddress() == event.getMeshAddress()) {
                                // A single device takes the reported state directly; its gateway
                                // flag is not touched.
                                deviceInfo.setOnLine(event.isConnected());
                                sendRefreshMessage(false);
                                return;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * mesh 设备状态为 4 时重置在线状态；
     *
     * @param deviceEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent deviceEvent) {
        // Events without device arguments are dropped.
        if (null == deviceEvent || deviceEvent.getDeviceEvent() == null || deviceEvent.getDeviceEvent().getArgs() == null) {
            return;
        }

        final DeviceInfo info = deviceEvent.getDeviceEvent().getArgs();
        // Only the logout status resets the online flags.
        switch (info.status) {
            case LightAdapter.STATUS_LOGOUT:
                resetOnlineStatus();
                break;
        }
    }

    @OnClick({R.id.no})
    public void onViewClick(View view) {
        if (view.getId() == R.id.no) {
            // Same test as the button colour: a selection that differs from the bound entry.
            if (selectedGroup != null && (boundGroup == null || !selectedGroup.equals(boundGroup))) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                } else {
                    // Loading is shown before submitBinding and dismissed in its subscriber on
                    // success.
                    showLoading(10000L);

                    submitBinding();
                }
            }
        }
    }

    /**
     * @param isStopLoading 是否停止转圈圈；
     */
    private void sendRefreshMessage(boolean isStopLoading) {
        // Goes through the main-thread handler, because the adapter must be refreshed on the UI
        // thread.
        Message msg = handler.obtainMessage(100);
        // Every caller in this file passes false, so the loading indicator is never dismissed
        // through this path.
        msg.obj = isStopLoading;
        msg.sendToTarget();
    }


    /**
     * A Handler built without a looper uses the looper of the thread constructing the activity,
     * the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleRefresh(msg);
        }
    };

    private void handleRefresh(Message msg) {
        switch (msg.what) {
            case 100:
                // Unboxes the Boolean placed in msg.obj by sendRefreshMessage.
                boolean stopLoading = (boolean) msg.obj;
                if (stopLoading) {
                    dismissLoading();
                }
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 更新设备在线状态；
     *
     * @param groupExpandInfo
     * @param deviceInfo
     */
    private void updateOnlineStatus(DeviceGroupExpandInfo groupExpandInfo, DevicelistInfo.DeviceInfo deviceInfo) {
        //默认是不在线的；如果存在在线就认为是在线，就不再改变了；

        if (deviceInfo.isDeviceOnLine()) {
            // Called once per member while a group is built, so the entry ends up online when any
            // member is, and gateway-online when any member's gateway is.
            groupExpandInfo.setOnLine(true);
        }
        if (deviceInfo.isGatewayOnLine()) {
            groupExpandInfo.setGatewayOnLine(true);
        }

    }

    /**
     * 发送设备绑定或解绑的通知；
     *
     * @param result
     * @param selectedGroup
     */
    private void postGroupBindEvent(boolean result, DeviceGroupExpandInfo selectedGroup) {
        // Single devices have no member map, so they are posted with an empty address list.
        List<Integer> meshAddressList = new ArrayList<Integer>();
        if (selectedGroup.getMeshAddressList() != null) {
            meshAddressList.addAll(new ArrayList<Integer>(selectedGroup.getMeshAddressList().keySet()));
        }
        // Result true announces the new binding and false the removal of the old one, both
        // carrying keyNumber.
        EventBus.getDefault().post(new RemoteGroupBindEvent(result, keyNumber, selectedGroup.getDeviceMeshAddress(), selectedGroup.getDeviceName(), selectedGroup.getDeviceCode(),
                selectedGroup.getDeviceImage(), selectedGroup.getRoomName(), selectedGroup.getRoomCode(), selectedGroup.isGroup(), meshAddressList));
    }

    /**
     * 绑定按键的广播；
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        RemoteInfo remoteInfo = event.getInfo();
        if (remoteInfo == null || deviceInfo == null) {
            return;
        }
        //之前的绑定设备的情况；
        if (remoteInfo.getKey() == 0) {
            // A report with key 0 unbinds the current boundGroup, without checking which remote
            // sent it.
            handleRemoteInfo(remoteInfo, false);
            //绑定成功的回调；
        } else if (selectedGroup != null && remoteInfo.getKey() == keyNumber
                && remoteInfo.getRemoteAddr() == Integer.parseInt(deviceInfo.getMeshAddress())) {
            // Counts only with a selection, the configured key and this remote's own address; any
            // other report is ignored.
            handleRemoteInfo(remoteInfo, true);
        }
    }

    /**
     * 处理按键绑定的回调；
     *
     * @param remoteInfo
     */
    private void handleRemoteInfo(RemoteInfo remoteInfo, boolean bindReturnSuc) {
        if (bindReturnSuc) {
            if (selectedGroup.isGroup()) {
                Map<Integer, Boolean> meshAddressList = selectedGroup.getMeshAddressList();
                // For a group, the reporting device must be one of its members; for a single entry
                // it must be the entry itself.
                if (meshAddressList.containsKey(remoteInfo.getDeviceAddr())) {
                    bindSuccess = true;
                    remoteInfo.setGroup(true);
                    selectedGroup.setGroupinfo(remoteInfo);
                    //如果本地之前已经有绑定关系的话则需要解除本地的绑定关系；
                    if (boundGroup != null) {
                        postGroupBindEvent(false, boundGroup);
                        // The previous entry gets an unbind event and a level command sent to its
                        // address, using its remote address and its online flags.
                        MeshLightCommands.getInstance().sendLevel(boundGroup.getDeviceMeshAddress(), boundGroup.getRemotrMeshAddress(),
                                boundGroup.isOnLine(), boundGroup.isGatewayOnLine());
                    }
                }
            } else {
                if (remoteInfo.getDeviceAddr() == selectedGroup.getDeviceMeshAddress()) {
                    bindSuccess = true;
                    remoteInfo.setGroup(false);
                    selectedGroup.setGroupinfo(remoteInfo);
                    if (boundGroup != null) {
                        postGroupBindEvent(false, boundGroup);
                        MeshLightCommands.getInstance().sendLevel(boundGroup.getDeviceMeshAddress(), boundGroup.getRemotrMeshAddress(),
                                boundGroup.isOnLine(), boundGroup.isGatewayOnLine());
                    }
                }
            }
        } else {
            // For a key 0 report, only the unbind event is posted; no command is sent.
            if (boundGroup != null) {
                postGroupBindEvent(false, boundGroup);
            }
        }
    }
}
