/*
 * Lets the user pick mesh lights and either create a new group in a room (room mode, grouping page
 * 102) or add them to the group the given light already belongs to. On resume it loads the
 * candidate devices from the server, sorts them and takes their online state from the cached
 * device map. In room mode it first loads the existing groups so it can suggest a free default
 * name. Confirming first makes a server call, then pushes reset, membership and state commands to
 * the selected devices, and waits a delay scaled to the number of commands queued. Membership
 * replies arrive as MeshLightGroupEvent and fill selectedAddresses; finishGrouping compares these
 * with selectedList to decide which devices joined and which to reset and drop from the server
 * group.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MeshGroupDeviceAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MeshLightGroupEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.manger.WrapContentLinearLayoutManager;
import cn.welnovel.lhzm.service.SendMeshConfigurationInfoService;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshLightCreateGroupOrAddDeviceActivity extends BaseActivity {


    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.fe)
    TextView btnAddComplete;
    @BindView(R.id.ff)
    TextView btnAddContinue;
    @BindView(R.id.fg)
    TextView btnAddNext;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.pl)
    LoginAutoCompleteEdit etGroupName;
    @BindView(R.id.aua)
    TextView topPrompt;

    private DevicelistInfo.DeviceInfo lightInfo;
    private MeshGroupDeviceAdapter adapter;
    private Handler handler = new Handler();
    private DeviceApi deviceApi;
    /**
     * Backs the adapter. It is copy-on-write, so every loop here iterates a snapshot, and removing
     * entries inside a loop, as finishGrouping does, does not throw.
     */
    private CopyOnWriteArrayList<MeshGroupDeviceInfo.DeviceListBean> deviceList = new CopyOnWriteArrayList<>();
    /**
     * The devices picked for grouping. They are the same bean objects as in deviceList, so
     * setSelect on one shows in the list.
     */
    private CopyOnWriteArrayList<MeshGroupDeviceInfo.DeviceListBean> selectedList = new CopyOnWriteArrayList<>();
    /**
     * Mesh addresses of devices that reported membership of the group being configured. The
     * MeshLightGroupEvent handler fills it and finishGrouping reads it; nothing here clears it, so
     * confirmations from earlier rounds remain.
     */
    private List<Integer> selectedAddresses = new ArrayList<>();
    private boolean allSelected;
    private boolean canComplete, canContinue;
    private int groupingPage;
    /**
     * Bytes of groupAddress from ByteUtils.intToBytes. The first two go into the membership and
     * zone commands, and the first is matched against membership reports. It is null until a group
     * address is known.
     */
    private byte[] meshAddressBytes;
    private String lastGroupName;
    private List<MeshFamilyRoomGroupInfo.ResultBean> roomGroups;
    private FamilyRoomInfo familyRoom, groupRoom;
    private Subscription subscription;
    private TwoButtonDialog confirmDialog;
    /**
     * roomMode is fixed from groupingPage. continueMode turns on after the first successful round
     * and changes how finishGrouping judges the next rounds.
     */
    private boolean roomMode, continueMode;
    /**
     * Cached devices keyed by device code, refreshed on each onResume before the list loads.
     */
    private Map<String, DevicelistInfo.DeviceInfo> deviceMap;
    /**
     * Logo of the first device that has a non-empty logo, passed on to the room chooser.
     */
    private String proSeriesPicture;
    private String deviceCode;
    /**
     * The group's mesh address as an int. Zero means it is not yet known, and then sendLightConfig
     * sends nothing.
     */
    private int groupAddress;

    public MeshLightCreateGroupOrAddDeviceActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.cn;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        familyRoom = MyApplication.getInstance().getFamilyRoom();
        initViews();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Defaults to 101 when the extra is absent; only 102 switches to room mode in initViews.
        groupingPage = bundle.getInt("grouping_page", 101);
        deviceCode = bundle.getString("device_code");
        lightInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("light_info");
    }

    private void initViews() {
        // Fixed for the page's lifetime. It decides the title, whether the name field shows, the
        // minimum selection size and which server call confirming makes.
        roomMode = groupingPage == 102;
        // Adding to a group: the group's row (its room and mesh address), as the database keeps it
        if (!roomMode) groupRoom = DeviceUtils.getFamilyRoomInfo(lightInfo.getSmallGroupCode());
        setTitle(getString(roomMode ? R.string.ix : R.string.em));
        topPrompt.setVisibility(roomMode ? View.VISIBLE : View.GONE);
        etGroupName.setVisibility(roomMode ? View.VISIBLE : View.GONE);
        tvRight.setText(R.string.a8e);
        tvRight.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcList.setLayoutManager(wrapContentLinearLayoutManager);
        // The adapter shares deviceList itself, so every change to the list is followed by
        // notifyDataSetChanged rather than a new list.
        adapter = new MeshGroupDeviceAdapter(deviceList, this, false);
        rcList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        // The watcher holds the name to a display width of 40.
        etGroupName.addTextChangedListener(nameWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightGroupEvent event) {
        // Reports are ignored until createGroup or addDeviceToGroup has set a group address.
        if (meshAddressBytes == null) return;
        LogUtil.logError("------MeshLightGroupEvent--------Meshaddress：" + event.getMeshAddress() + "---groupAddress:" + groupAddress + "---byte0:" + (int) meshAddressBytes[0] + "---" + event.getInfo());
        for (Integer address : event.getInfo()) {
            // A device counts as joined when any reported address equals the first group-address
            // byte read as unsigned (for example byte -3 reads as 253). Each device is recorded
            // only once.
            if (address == (meshAddressBytes[0] & 0xFF) && !selectedAddresses.contains(event.getMeshAddress())) {
                selectedAddresses.add(event.getMeshAddress());
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnlineStatusEvent event) {
        for (MeshGroupDeviceInfo.DeviceListBean device : deviceList) {
            // Mesh addresses are stored as strings; rows with an empty address are skipped, and
            // only the first matching row is updated.
            if (device != null && !TextUtil.isEmpty(device.getMeshAddress()) && event.getMeshAddress() == Integer.parseInt(device.getMeshAddress())) {
                device.setMeshOnline(event.isConnected());
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OffLineNotifyEvent event) {
        // Marks every row offline, which also makes the click listener ignore taps on them.
        for (MeshGroupDeviceInfo.DeviceListBean device : deviceList) {
            device.setMeshOnline(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Only STATE_OFF is handled. Rows come back online through OnlineStatusEvent or the next
        // load in onResume.
        if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
            setAllMeshOnline(false);
        }
    }

    private void setAllMeshOnline(boolean meshOnline) {
        for (MeshGroupDeviceInfo.DeviceListBean device : deviceList) {
            device.setMeshOnline(meshOnline);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the extras under the keys that onGetBundle reads back.
     */
    public static void launch(BaseActivity context, DevicelistInfo.DeviceInfo lightInfo, String deviceCode, int groupingPage) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("light_info", lightInfo);
        bundle.putString("device_code", deviceCode);
        bundle.putInt("grouping_page", groupingPage);
        context.startActivity(bundle, MeshLightCreateGroupOrAddDeviceActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed before loading, because sortAndShowDevices reads the online flags from it.
        deviceMap = DeviceUtils.getDeviceMap();
        if (lightInfo != null) {
            showLoading();
            // Room mode fetches the existing groups first so a default name can be suggested, then
            // loads devices; add mode loads devices directly.
            if (roomMode) {
                loadProductGroups();
            } else {
                loadGroupDevices();
            }
        }
    }

    public void loadProductGroups() {
        deviceApi.getProductUserGroupList(Http.getUserCode()).enqueue(new CallBack<MeshFamilyRoomGroupInfo>() {
            @Override
            public void success(MeshFamilyRoomGroupInfo meshFamilyRoomGroupInfo) {
                // A default name needs both the groups and the current family room, since
                // isGroupNameExists compares against the room's code. The device list loads either
                // way, and also when this call fails.
                roomGroups = meshFamilyRoomGroupInfo.getList();
                if (roomGroups != null && familyRoom != null) {
                    generateDefaultName();
                }
                loadGroupDevices();
            }

            @Override
            public void fail(int errorCode) {
                loadGroupDevices();
            }
        });
    }

    private void loadGroupDevices() {
        // Asks for devices not yet in a group, for the light's family and room. The device code
        // sent is deviceCode when one was given, otherwise the light's own code.
        deviceApi.getUserRoomGroupNotAddDevice(lightInfo.getFamilyCode(), lightInfo.getRoomCode(), TextUtil.isEmpty(deviceCode) ? lightInfo.getDeviceCode() : deviceCode).enqueue(new CallBack<MeshGroupDeviceInfo>() {
            @Override
            public void success(MeshGroupDeviceInfo info) {
                // The loading indicator is dismissed even when the page is closing. A null list
                // leaves the current rows unchanged.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                List<MeshGroupDeviceInfo.DeviceListBean> list = info.getDeviceList();
                if (list != null) {
                    sortAndShowDevices(list);
                }
            }

            @Override
            public void fail(int errorCode) {
                ErrorToastUtils.handleErrorCode(mContext,errorCode);
                dismissLoading();
            }
        });
    }

    // 排序展示数据
    private void sortAndShowDevices(List<MeshGroupDeviceInfo.DeviceListBean> list) {
        // Because observeOn(io) follows just, the map step runs on an IO thread. Its result comes
        // back to the main thread, where deviceList is refilled in one step.
        rx.Observable.just(list).observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<List<MeshGroupDeviceInfo.DeviceListBean>, List<MeshGroupDeviceInfo.DeviceListBean>>() {
            @Override
            public List<MeshGroupDeviceInfo.DeviceListBean> call(List<MeshGroupDeviceInfo.DeviceListBean> deviceListBeans) {
                // Codes of the devices selected before this reload, so that reloading on resume
                // keeps the user's choices on the new bean objects.
                List<String> keptCodes = new ArrayList<>();
                for (MeshGroupDeviceInfo.DeviceListBean old : selectedList) {
                    keptCodes.add(old.getDeviceCode());
                }
                selectedList.clear();
                Collections.sort(deviceListBeans, new Comparator<MeshGroupDeviceInfo.DeviceListBean>() {
                    @Override
                    public int compare(MeshGroupDeviceInfo.DeviceListBean o1, MeshGroupDeviceInfo.DeviceListBean o2) {
                        // Sorts ascending by user sort number; for example 3, 1, 2 becomes 1, 2,
                        // 3.
                        return o1.getUserSortNum() - o2.getUserSortNum();
                    }
                });
                for (MeshGroupDeviceInfo.DeviceListBean bean : deviceListBeans) {
                    // Online flags come from the cached device map; devices missing from the map
                    // keep the server's values.
                    if (deviceMap.containsKey(bean.getDeviceCode())) {
                        DevicelistInfo.DeviceInfo lightInfo = deviceMap.get(bean.getDeviceCode());
                        bean.setMeshOnline(lightInfo.isDeviceOnLine());
                        bean.setGatewayOnline(lightInfo.isGatewayOnLine());
                    }
                    if (TextUtil.isEmpty(proSeriesPicture)) {
                        proSeriesPicture = bean.getDeviceLogo();
                    }
                    // The device this page was opened for is preselected, but only if it is
                    // reachable through the mesh or the gateway. Devices selected before a reload
                    // stay selected.
                    if (keptCodes.contains(bean.getDeviceCode()) || !TextUtil.isEmpty(deviceCode) && bean.getDeviceCode().equals(deviceCode) && (bean.isMeshOnline() || bean.isGatewayOnline())) {
                        bean.setSelect(true);
                        selectedList.add(bean);
                    }
                }
                return deviceListBeans;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<MeshGroupDeviceInfo.DeviceListBean>>() {
            @Override
            public void call(List<MeshGroupDeviceInfo.DeviceListBean> list) {
                // Clears and refills the list rather than replacing it, because the adapter holds
                // this same list object.
                deviceList.clear();
                deviceList.addAll(list);
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }

    private void generateDefaultName() {
        rx.Observable.just("").observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<String, String>() {
            @Override
            public String call(String s) {
                // Appends a counter to the base string and raises it until no group in the current
                // room has that name. For example, with base+1 and base+2 taken, the result is
                // base+3.
                String name = getResources().getString(R.string.vt) + 1;
                int i = 1;
                while (isGroupNameExists(name)) {
                    i++;
                    name = getResources().getString(R.string.vt) + i;
                }
                return name;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String name) {
                // Setting the text also runs nameWatcher; the cursor is then moved to the end.
                if (!TextUtils.isEmpty(name)) {
                    etGroupName.setText(name);
                    etGroupName.setSelection(name.length());
                }
            }
        });
    }

    /**
     * Only grade-3 entries whose parent code equals the current family room's code are compared,
     * and the name must match exactly.
     */
    private boolean isGroupNameExists(String name) {
        for (MeshFamilyRoomGroupInfo.ResultBean bean : roomGroups) {
            if (bean.getGrade() == 3 && !TextUtils.isEmpty(bean.getUpSCode())) {
                if (familyRoom.getCode().equals(bean.getUpSCode()) && name.equals(bean.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick({R.id.b21, R.id.fe, R.id.ff, R.id.fg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b21:
                // The right-hand button switches between selecting all and clearing all. Selecting
                // all skips devices that are offline on both mesh and gateway.
                allSelected = !allSelected;
                updateSelection(true,allSelected,null);
                break;
            case R.id.fe:// 完成
                // Complete and continue do nothing until updateSelection has enabled them.
                if (canComplete) {
                    submitGroup(false);
                }
                break;
            case R.id.ff:// 继续添加
                if (canContinue) {
                    submitGroup(true);
                }
                break;
            case R.id.fg:// 下一步
                // Needs groupRoom. The code here makes this button visible only in onAddFinished,
                // after a successful round in room mode.
                goToChooseRoom();
                break;
        }
    }

    private void submitGroup(boolean addContinue) {
        // The name is required only in room mode; in add mode the field is hidden.
        String groupName = etGroupName.getText().toString().trim();
        if (roomMode) {
            if (TextUtil.isEmpty(groupName)) {// 房间分组名字为空
                showToast(R.string.rf);
                return;
            }
        }
        // Builds a comma-terminated list of the selected codes; for example A and B give "A,B,".
        // The trailing comma is sent as it is.
        StringBuilder deviceCodes = new StringBuilder();
        for (MeshGroupDeviceInfo.DeviceListBean bean : selectedList) {
            if (bean.isSelect()) {
                deviceCodes.append(bean.getDeviceCode() + ",");
            }
        }
        showConfirmDialog(deviceCodes.toString(), groupName, addContinue);
    }

    /**
     * Checks, in order: network, a non-empty field, then a length of 1 to 40 by
     * StringUtils.getTextLength. The first check that fails shows its toast and returns false.
     */
    private boolean checkGroupName(String groupName) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return false;
        }
        if (EditTextUtils.isEmpty(etGroupName)) {
            showToast(R.string.j6);
            return false;
        }
        int textLength = StringUtils.getTextLength(groupName);
        if (textLength < 1 || textLength > 40) {
            showToast(R.string.r7);
            return false;
        }
        return true;
    }

    private void showConfirmDialog(String deviceCodes, String groupName, boolean addContinue) {
        String title = getString(R.string.ih);
        String confirmText = getString(R.string.ij);
        String cancelText = getString(R.string.ii);
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        confirmDialog = new TwoButtonDialog(mContext, title, confirmText, cancelText, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
                // Only the first round in room mode creates a group. Continuing, or add mode, puts
                // the devices into groupRoom.
                if (roomMode && !addContinue) {
                    createGroup(groupName, deviceCodes);
                } else {
                    addDeviceToGroup(deviceCodes, addContinue);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show();
    }

    private void goToChooseRoom() {
        Bundle bundle = new Bundle();
        ArrayList<DevicelightInfo.ResultBean> addSuccessList = new ArrayList<>();
        DevicelightInfo.ResultBean resultBean = new DevicelightInfo.ResultBean();
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = new DevicelightInfo.ResultBean.DeviceInfoBean();
        // Passes the group as a one-item list built from groupRoom's code and the light's product
        // type and series category.
        deviceInfo.setOnlyCode(groupRoom.getCode());
        deviceInfo.setProductType(lightInfo.getProductType());
        deviceInfo.setSeriesCategory(lightInfo.getSeriesCategory());
        resultBean.setDeviceInfo(deviceInfo);
        addSuccessList.add(resultBean);
        bundle.putSerializable("add_success_list", addSuccessList);
        bundle.putBoolean("move_group_to_room", true);
        bundle.putString("device_ProSeries_picture", proSeriesPicture);
        // Clears the app-wide product series before the chooser opens.
        MyApplication.getInstance().setProSeries((ProSeriesInfo.ProSeries) null);
        startActivity(bundle, ChooseRoomActivity.class);
        // Closes every instance of this page, including this one.
        ActivityStack.getInstance().finishActivitiesOfClass(MeshLightCreateGroupOrAddDeviceActivity.class);
    }

    /**
     * 创建分组
     */
    private void createGroup(String groupName, String deviceCodes) {
        // The name rules are checked only here, when a new group is created.
        if (!checkGroupName(groupName)) return;
        showLoading();
        // Kept so that onDestroy can unsubscribe. The group goes into the family's room chosen by
        // getDefaultRoomCode.
        subscription = FamilyApi.getInstance().addSmallGroup(Http.getUserCode(), lightInfo.getFamilyCode(),getDefaultRoomCode(), groupName, deviceCodes).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String response) {
                if (isFinishing()) {
                    return;
                }
                // Success needs status 200 and a non-empty mesh address in the parsed group;
                // anything else shows the failure toast.
                if (JsonParser.parseStatus(response) == 200) {
                    groupRoom = JsonParser.parseGroupInfo(response);
                    if (groupRoom != null && !TextUtils.isEmpty(groupRoom.getUserMeshAddress())) {
                        // For example, "32769" gives groupAddress 32769 and its bytes from
                        // ByteUtils.intToBytes.
                        meshAddressBytes = ByteUtils.intToBytes(Integer.parseInt(groupRoom.getUserMeshAddress()));
                        groupAddress = Integer.parseInt(groupRoom.getUserMeshAddress());
                        if (meshAddressBytes != null) {
                            // Loading stays visible; finishGrouping dismisses it after the command
                            // delay.
                            sendConfigToDevices();
                            return;
                        }
                    }
                }
                showToast(R.string.adj);
                dismissLoading();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.adj);
            }
        });
    }

    private String getDefaultRoomCode() {
        // Uses the first room flagged as default, or the light's own room if none is flagged.
        String code = lightInfo.getRoomCode();
        List<FamilyRoomInfo> listRoom = DBHelper.getInstance().getRoomList(lightInfo.getFamilyCode());
        for (FamilyRoomInfo roomInfo : listRoom) {
            if (roomInfo.getIsDefault() == 1) {
                code = roomInfo.getCode();
                break;
            }
        }
        return code;
    }

    private void sendConfigToDevices() {
        // With nothing selected, no commands are sent and finishGrouping is not scheduled.
        if (selectedList.isEmpty()) return;
        EventBus.getDefault().post(new FamilyShareMessageEvent(0));
        int length = 0;
        // Each selected device gets five commands in this order, ending with the membership
        // command that carries the first two group-address bytes; length counts one per command.
        for (MeshGroupDeviceInfo.DeviceListBean bean : selectedList) {
            if (bean == null) {
                continue;
            }
            int deviceAddress = Integer.parseInt(bean.getMeshAddress());
            length++;
            // Commands to every device are routed using the page light's mesh and gateway online
            // flags, not each device's own.
            MeshLightCommands.getInstance().sendReset(deviceAddress, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            LightCommands.getInstance().sendTopLightDelete(deviceAddress, 0xFF, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            LightCommands.getInstance().sendLightMode(deviceAddress, 0xFF, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            LightCommands.getInstance().sendTopLightReset(deviceAddress, 0xF0, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            length += 4;
            LightCommands.getInstance().sendGroupMembership(deviceAddress, meshAddressBytes[0], meshAddressBytes[1], lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        }
        int productType = lightInfo.getProductType();
        // Group-level setup depends on the page light's product type; any other type adds nothing.
        switch (productType) {
            case 4:
            case 8:
                length += sendLightConfig();
                break;
            case 10:
            case 12:
                length += sendSwitchConfig();
                break;
            case 18:
            case 19:
            case 20:
                length += sendLightConfig();
                break;
            default:
                break;
        }
        LogUtil.logError("---intervalTime---" + CommandQueue.sendDelay + "---" + lightInfo.isDeviceOnLine());
        // Waits one send delay per queued command. For example, two devices (5 each) plus a
        // room-mode light config (4) give 14 × CommandQueue.sendDelay before finishGrouping reads
        // the membership replies.
        int intervalTime = (int) (length * CommandQueue.sendDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishGrouping();
            }
        }, intervalTime);
    }

    private int sendLightConfig() {
        // With no parsed group address, nothing is sent and no delay is added.
        if (groupAddress == 0) {
            return 0;
        }
        // Starts at the three commands either branch usually sends; room mode counts a fourth for
        // the colour command.
        int length = 3;
        // A new room group gets fixed values: brightness 100 and temperature 50, then a full
        // colour command. The colour command uses model 2 for product type 8 and 0 otherwise, with
        // the RGB of a colour resource.
        if (roomMode) {
            LightCommands.getInstance().sendLightRefresh(groupAddress, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            LightCommands.getInstance().sendLightBrightness(groupAddress, 100, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            LightCommands.getInstance().sendTemperature(groupAddress, 50, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            if (lightInfo != null) {
                length++;
                int model = lightInfo.getProductType() == 8 ? 2 : 0;
                int color = getResources().getColor(R.color.dg);
                LightCommands.getInstance().sendLightBeltColorsFull(groupAddress, model, 50, 100, 100, Color.red(color), Color.green(color), Color.blue(color),
                        lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
            }
        } else {
            // Adding to an existing group replays that group's cached state to the group address.
            // With RGB state on it sends off, then colour, then brightness; otherwise refresh,
            // brightness and temperature. Without cached info nothing is sent and length becomes
            // 0.
            DevicelistInfo.DeviceInfo prevInfo = DeviceUtils.findDeviceInfo(lightInfo.getSmallGroupCode());
            if (prevInfo != null) {
                if (prevInfo.isRGBState()) {
                    int downLightRgb = prevInfo.getDownLightRgb();
                    LightCommands.getInstance().sendLightOff(groupAddress, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                    LightCommands.getInstance().sendRgbColor(groupAddress, downLightRgb, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                    LightCommands.getInstance().sendLightBrightness(groupAddress, prevInfo.getLightBrightness(), lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                } else {
                    LightCommands.getInstance().sendLightRefresh(groupAddress, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                    LightCommands.getInstance().sendLightBrightness(groupAddress, prevInfo.getLightBrightness(), lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                    LightCommands.getInstance().sendTemperature(groupAddress, prevInfo.getTemperature(), lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                }
            } else {
                length = 0;
            }
            // Runs whether or not cached info was found. It sends through a service, so it adds
            // nothing to length.
            sendMeshConfiguration();

        }
        return length;
    }

    private int sendSwitchConfig() {
        // Sends five scene commands with fixed parameters to the group address; the returned 5
        // matches that count for the delay.
        SceneCommands.getInstance().sendSceneNine(groupAddress, 0x12, 0, 7, 0, 1, 100, 50, 50, 1, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        SceneCommands.getInstance().sendSceneFive(groupAddress, (byte) 0x01, 100, 50, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        SceneCommands.getInstance().sendSceneWithMode(groupAddress, 0x12, 0, 7, 0, 1, 20, 50, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        SceneCommands.getInstance().sendSceneTwo(groupAddress, 0x12, 0, 7, 0, 100, 50, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        SceneCommands.getInstance().sendSceneThree(groupAddress, 1, lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        return 5;
    }

    private void sendMeshConfiguration() {
        // Fetches the panels related to the light's small group and hands them, with groupAddress,
        // to SendMeshConfigurationInfoService. A failed fetch is ignored.
        deviceApi.getRelatedListInfo(null, lightInfo.getSmallGroupCode()).enqueue(new CallBack<MeshDeviceRelatedPanelInfo>() {
            @Override
            public void success(MeshDeviceRelatedPanelInfo info) {
                SendMeshConfigurationInfoService.start(mContext, groupAddress, info.getList());
            }

            @Override
            public void fail(int errorCode) {
            }
        });
    }

    private void addDeviceToGroup(String deviceCodes, boolean addContinue) {
        // Needs a known group: initViews sets it in add mode, and createGroup sets it in room
        // mode. Without one, confirming does nothing.
        if (groupRoom == null) {
            return;
        }
        showLoading();
        // Continuing uses the group's own parent code and code; the first add uses the light's
        // room and small group.
        String roomCode = addContinue ? groupRoom.getUpCode() : lightInfo.getRoomCode();
        String smallGroupCode = addContinue ? groupRoom.getCode() : lightInfo.getSmallGroupCode();
        String finalMallGroupCode = smallGroupCode;
        deviceApi.userAddSmallGroupDevice(lightInfo.getFamilyCode(), roomCode, smallGroupCode, deviceCodes).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo info) {
                // The address comes from groupRoom, not from the response.
                groupAddress = Integer.parseInt(groupRoom.getUserMeshAddress());
                meshAddressBytes = ByteUtils.intToBytes(groupAddress);
                if (meshAddressBytes != null) {
                    sendConfigToDevices();
                    // The cache is updated only when the bytes were produced, in step with the
                    // commands.
                    DeviceCacheManager.getInstance().addDevices(lightInfo.getFamilyCode(), finalMallGroupCode, deviceCodes);
                }
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                showToast(R.string.adj);
            }
        });
    }

    private void finishGrouping() {
        dismissLoading();
        // Failure is judged by size: if no device leaves selectedList below, the round failed.
        int beforeSize = selectedList.size();
        StringBuilder deviceCodes = new StringBuilder();
        // Room mode needs at least two confirmed members on its first round; add mode or a
        // continued round needs one. Confirmed devices leave both lists and their codes are
        // removed from DeviceCacheManager.
        if (roomMode && selectedAddresses.size() >= 2 || (!roomMode || continueMode) && selectedAddresses.size() >= 1) {
            for (MeshGroupDeviceInfo.DeviceListBean bean : selectedList) {
                if (bean != null && selectedAddresses.contains(Integer.parseInt(bean.getMeshAddress()))) {
                    deviceCodes.append(bean.getDeviceCode()).append(",");
                    selectedList.remove(bean);
                    deviceList.remove(bean);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (!TextUtil.isEmpty(deviceCodes.toString())) {
                DeviceCacheManager.getInstance().removeDevices(deviceCodes.toString());
            }
        } else if (roomMode && !continueMode && (selectedAddresses.size() == 1)) {
            // First room round with exactly one confirmation: a zone command goes to that device,
            // but the device stays in selectedList, so the round counts as failed below.
            LightCommands.getInstance().sendZoneCommand(selectedAddresses.get(0), meshAddressBytes[0], meshAddressBytes[1], lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
        }
        // Any device still selected did not count as joined. Each gets a group reset using its own
        // online flags and is removed from the server group.
        if (!selectedList.isEmpty()) {
            StringBuilder codes = new StringBuilder();
            int size = 0;
            for (MeshGroupDeviceInfo.DeviceListBean bean : selectedList) {
                LightCommands.getInstance().sendGroupReset(Integer.parseInt(bean.getMeshAddress()), bean.isMeshOnline(), bean.isGatewayOnline());
                codes.append(bean.getDeviceCode() + ",");
                size++;
            }
            removeDeviceFromGroup(codes.toString());
            Spanned message = TextUtil.fromHtml(String.format(getResources().getString(R.string.ahp), size));
            // Shows the failure text if nothing joined; otherwise shows the formatted message with
            // the number left over, for example 3 selected and 1 joined gives 2.
            showToast(beforeSize == selectedList.size() ? getString(R.string.adj) : message.toString());
            // 房间分组展示失败后删除该分组
            boolean createFail = beforeSize == selectedList.size();
            if (roomMode && !continueMode && createFail) {
                DBHelper.getInstance().deleteGroup(groupRoom.getCode());
            }
            onAddFinished(createFail);
        } else {
            // Every selected device joined: close the earlier pages, then go to room selection in
            // room mode or close this page.
            finishPreviousPages();
            showToast(R.string.wt);
            if (roomMode) {
                goToChooseRoom();
            } else {
                ActivityStack.getInstance().finishActivitiesOfClass(MeshLightCreateGroupOrAddDeviceActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the createGroup callback once the page is gone.
        unSubscribe(subscription);
        super.onDestroy();
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before each edit so that afterTextChanged can roll it back.
            lastGroupName = etGroupName.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An edit that pushes the display width past 40 is undone and the cursor moves to the
            // end. The restored text runs the watcher again and is kept if it fitted before.
            if (TextUtil.countDisplayWidth(etGroupName.getText().toString()) > 40) {
                etGroupName.setText(lastGroupName);
                etGroupName.setSelection(etGroupName.getText().toString().length());
            }
        }
    };

    private void removeDeviceFromGroup(String deviceCodes) {
        // Uses the page's group when known, otherwise the light's small group.
        String smallGroupCode = groupRoom == null ? lightInfo.getSmallGroupCode() : groupRoom.getCode();
        deviceApi.userRemoveSmallGroupDevice(Http.getUserCode(), lightInfo.getFamilyCode(), lightInfo.getRoomCode(), smallGroupCode, deviceCodes)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo info) {
                        EventBus.getDefault().post(new FamilyShareMessageEvent(0));
                    }

                    @Override
                    public void fail(int errorCode) {
                        ErrorToastUtils.handleErrorCode(mContext, errorCode);
                    }
                });
    }

    private void onAddFinished(boolean createFail) {
        // On success: close the earlier pages, enter continue mode, and show continue (plus next
        // in room mode) in place of complete. The selection is cleared either way, so the next
        // round starts empty.
        if (!createFail) {
            finishPreviousPages();
            continueMode = true;
            btnAddComplete.setVisibility(View.GONE);
            btnAddContinue.setVisibility(View.VISIBLE);
            if (roomMode) {
                btnAddNext.setVisibility(View.VISIBLE);
            }
        }
        selectedList.clear();
        // Continue looks disabled until there is a new selection; updateSelection below recomputes
        // both buttons.
        btnAddContinue.setBackground(getResources().getDrawable(R.drawable.j4));
        for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
            bean.setSelect(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        allSelected = false;
        updateSelection(true,false, null);
    }

    private void finishPreviousPages() {
        ActivityStack.getInstance().finishActivitiesOfClass(CommonMeshLightActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(MeshLightSetActivity.class);
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MeshGroupDeviceInfo.DeviceListBean bean = (MeshGroupDeviceInfo.DeviceListBean) adapter.getItem(position);
            if (bean == null) return;
            // Rows offline on both mesh and gateway ignore taps.
            if (!bean.isMeshOnline() && !bean.isGatewayOnline()) {
                return;
            }
            switch (view.getId()) {
                case R.id.za:// 控制开关
                    // The switch control sends a turn-on command to that row's address.
                    LightCommands.getInstance().sendLightOn(Integer.parseInt(bean.getMeshAddress()), lightInfo.isDeviceOnLine(), lightInfo.isGatewayOnLine());
                    break;
                case R.id.a7a: // 选中设备
                    // Passes the state from before the toggle; updateSelection flips it.
                    updateSelection(false, bean.isSelect(), bean);
                    break;
            }
        }
    };

    /**
     * With all set, selects or clears every row (selecting only reachable rows) and keeps
     * allSelected as the caller set it. Otherwise toggles curBean, where selected is its previous
     * state, and recomputes allSelected. Then refreshes the list and the right button's text.
     * Complete needs two picks in room mode and one otherwise; continue needs at least one.
     */
    private void updateSelection(boolean all, boolean selected, MeshGroupDeviceInfo.DeviceListBean curBean) {
        if (all) {
            for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
                if (selected) {
                    if (!selectedList.contains(bean)) {
                        if (bean.isMeshOnline() || bean.isGatewayOnline()) {
                            bean.setSelect(true);
                            selectedList.add(bean);
                        }
                    }
                } else {
                    if (selectedList.contains(bean)) {
                        bean.setSelect(false);
                        selectedList.remove(bean);
                    }
                }
            }
        } else {
            curBean.setSelect(!curBean.isSelect());
            if (selected) {
                if (selectedList.contains(curBean)) {
                    selectedList.remove(curBean);
                }
            } else {
                if (!selectedList.contains(curBean)) {
                    selectedList.add(curBean);
                }
            }
            // For example, 3 of 3 rows picked sets allSelected, so the next tap on the right
            // button clears them all.
            allSelected = selectedList.size() == deviceList.size();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        tvRight.setText(getResources().getString(allSelected ? R.string.x0 : R.string.a8e));
        canComplete = selectedList.size() >= (roomMode ? 2 : 1);
        canContinue = !selectedList.isEmpty();
        btnAddComplete.setBackground(getResources().getDrawable(canComplete ? R.drawable.is : R.drawable.j4));
        btnAddContinue.setBackground(getResources().getDrawable(canContinue ? R.drawable.is : R.drawable.j4));
    }
}
