/*
 * Lets the user pick online Wi-Fi lights and group them, either by creating a new group on the
 * server or by renaming and extending the group made earlier on this screen, after which each
 * selected device is sent a group command. Devices confirm membership through MQTT update events:
 * each confirmed device moves from selectedDeviceCodes to leftDeviceCodes. submitChanges runs once
 * no device is pending, or when a 10-second timer expires. It then caches the confirmed devices
 * and either opens the room chooser or removes the unconfirmed devices from the group. The default
 * group name is worked out before the host activity is asked to load the device list.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.adapter.MeshGroupDeviceAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.manger.WrapContentLinearLayoutManager;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.CreateWiFiLightGroupActivity;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs a CreateWiFiLightGroupActivity host, because initView casts getActivity() to that type
 * without checking it.
 */
public class CreateWiFiLightGroupFragment extends BaseFragment {
    @BindView(R.id.cj)
    TextView addBtn;

    @BindView(R.id.d0)
    TextView againAddBtn;

    @BindView(R.id.aav)
    TextView nextBtn;

    @BindView(R.id.akl)
    RecyclerView rvDeviceList;

    @BindView(R.id.pl)
    LoginAutoCompleteEdit etGroupName;

    /**
     * Room whose stored groups are checked when choosing a default group name; read once in
     * initView.
     */
    private FamilyRoomInfo currentRoom;
    /**
     * Set to null in onDestroyView, so callbacks that can arrive later check it before calling
     * into the host.
     */
    private CreateWiFiLightGroupActivity activity;
    private Subscription roomSubscription;
    /**
     * Supplies the family code, room code, product type and series used in server calls and in the
     * bundle for the room chooser.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    private String productPicture;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Same list instance the adapter displays; it is always changed in place and followed by a
     * notify call, never replaced.
     */
    private List<MeshGroupDeviceInfo.DeviceListBean> deviceList = new ArrayList<>();
    private MeshGroupDeviceAdapter deviceAdapter;
    /**
     * After group commands are sent, this holds the devices still waiting for MQTT confirmation,
     * because each confirmed device is removed from it.
     */
    private List<String> selectedDeviceCodes = Collections.synchronizedList(new ArrayList<>());//记录选中的设备
    private String lastGroupName;
    private Subscription createSubscription;
    private ConfirmDialog confirmDialog;
    /**
     * Devices whose MQTT report named the current group code; cleared before each confirm and at
     * the end of collectDeviceCodes.
     */
    private List<String> leftDeviceCodes = Collections.synchronizedList(new ArrayList<>());//记录已加入分组的设备
    /**
     * Starts true and becomes false for good once the again-add button is pressed; from then on
     * confirming renames and extends groupInfo instead of creating a group.
     */
    private boolean creatingGroup = true;
    /**
     * Stays null until createGroup parses a successful response, so edit and disband paths check
     * it first.
     */
    private FamilyRoomInfo groupInfo;//新建或者编辑分组的基本信息

    @Override
    protected int getLayoutId() {
        return R.layout.k5;
    }

    @Override
    protected void initView(Bundle bundle) {
        activity = (CreateWiFiLightGroupActivity) getActivity();
        currentRoom = MyApplication.getInstance().getFamilyRoom();
        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvDeviceList.setLayoutManager(layoutManager);
        deviceAdapter = new MeshGroupDeviceAdapter(deviceList, MyApplication.getInstance(), false);
        rvDeviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemChildClickListener(itemClickListener);

        etGroupName.addTextChangedListener(nameWatcher);
        activity.showLoading();
        loadDefaultGroupName();
    }


    /**
     * In the first round, while the add button is visible, a group needs at least two devices;
     * once it is hidden, later rounds add to an existing group and one device is enough. Example:
     * one device selected with the add button visible gives false.
     */
    private boolean isSelectionValid() {
        if (ListUtils.isEmpty(selectedDeviceCodes)) return false;
        if (addBtn.getVisibility() == View.VISIBLE) {
            return selectedDeviceCodes.size() >= 2;
        }
        return selectedDeviceCodes.size() >= 1;
    }

    /**
     * Clear and time-zone commands go to the group code before leaving. The group is then packed
     * as a one-item device list, so the room chooser moves the group itself.
     */
    private void navigateToChooseRoom() {
        if (groupInfo != null) {
            WiFiLightCommands.sendClear(groupInfo.getCode());
            WiFiLightCommands.sendTimeZoneLater(groupInfo.getCode());
        }
        Bundle bundle = new Bundle();
        ArrayList<DevicelightInfo.ResultBean> dataList = new ArrayList<>();
        DevicelightInfo.ResultBean resultBean = new DevicelightInfo.ResultBean();
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = new DevicelightInfo.ResultBean.DeviceInfoBean();
        deviceInfoBean.setOnlyCode(groupInfo.getCode());
        deviceInfoBean.setProductType(deviceInfo.getProductType());
        deviceInfoBean.setSeriesCategory(deviceInfo.getSeriesCategory());
        resultBean.setDeviceInfo(deviceInfoBean);
        dataList.add(resultBean);
        bundle.putSerializable("add_success_list", dataList);
        //标记分组到房间，而不是分组到分组
        bundle.putBoolean("move_group_to_room", true);
        bundle.putString("device_ProSeries_picture", productPicture);
        openActivity(bundle, ChooseRoomActivity.class);
        if (activity != null) {
            // Closes every page of the create-group flow so the user does not come back to this
            // screen.
            activity.finishAllPages();
        }
    }

    private Subscription timeoutSubscription;

    /**
     * Any earlier timer is cancelled first, so the 10 seconds count from the latest batch of group
     * commands. If not every device confirms in time, submitChanges runs with whatever has joined
     * so far.
     */
    private void startTimeoutTimer() {
        unsubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(10000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe((Action1<Long>) aLong -> {
            if (isPageClosed()) return;
            hideLoading();
            submitChanges();
        });
    }


    //显示确认提示框
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitleText(R.string.ih);
            confirmDialog.setMessage(getString(R.string.ij));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    //添加前先清空已记录的设备
                    leftDeviceCodes.clear();
                    if (creatingGroup) {
                        //创建分组
                        createGroup();
                    } else {
                        //保存分组
                        saveGroupName();
                    }
                }
            });
        }
        if (!isPageClosed() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }


    /**
     * 新建或者保存分组之后，刷新RecyclerView
     */
    private void refreshDeviceList() {
        for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
            bean.setSelect(false);
        }
        //移除本次分组的设备
        if (addBtn.getVisibility() == View.GONE) {
            if (!ListUtils.isEmpty(leftDeviceCodes)) {
                // An explicit iterator is used so rows can be removed while looping without a
                // ConcurrentModificationException.
                Iterator<MeshGroupDeviceInfo.DeviceListBean> iterator = deviceList.iterator();
                while (iterator.hasNext()) {
                    MeshGroupDeviceInfo.DeviceListBean bean = iterator.next();
                    if (leftDeviceCodes.contains(bean.getDeviceCode())) {
                        iterator.remove();
                    }
                }
            }
        }

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The toolbar text depends on the same size test that toggleSelectAll uses. Example: 3 of 3
     * selected gives R.string.x0, and 2 of 3 gives R.string.a8e.
     */
    private void updateButtons() {
        int textId = (selectedDeviceCodes.size() == deviceList.size()) ? R.string.x0 : R.string.a8e;
        if (activity != null) {
            activity.setToolbarRightText(textId);
        }
        addBtn.setBackground(getResources().getDrawable(isSelectionValid() ?
                R.drawable.is : R.drawable.j4));
        againAddBtn.setBackground(getResources().getDrawable(!isSelectionValid() ?
                R.drawable.j4 : R.drawable.is));
    }


    /**
     * Checks run in order (network, empty name, name length from 1 to 40 counted by
     * StringUtils.getCharCount, device codes), and the first failure shows its own toast.
     */
    private boolean validateInput(String deviceCodes) {
        if (!NetworkUtils.isNetworkAvailable()) {//断网
            showToast(R.string.sk);
            return false;
        }

        //为空判断
        if (EditTextUtils.isEmpty(etGroupName)) {
            showToast(R.string.j6);
            return false;
        }

        int charCount = StringUtils.getCharCount(etGroupName.getText().toString().trim());
        if (charCount < 1 || charCount > 40) {
            showToast(R.string.r7);
            return false;
        }

        if (TextUtils.isEmpty(deviceCodes)) {
            showToast(R.string.q3);
            return false;
        }
        return true;
    }

    /**
     * Sends each selected device a command naming the group code; the devices answer through
     * mqttUpdateEvent, and the timer covers those that never answer.
     */
    private void addDevicesToGroup() {
        EventBus.getDefault().post(new FamilyShareMessageEvent(0));
        for (String code : selectedDeviceCodes) {
            WiFiLightCommands.sendGroup(code, groupInfo.getCode());
        }
        startTimeoutTimer();
    }


    /**
     * Rename and device addition are sent independently, so devices are still added if the rename
     * request fails.
     */
    private void saveGroupName() {
        String deviceCodes = joinSelectedDeviceCodes();
        String newName = etGroupName.getText().toString().trim();
        if (!validateInput(deviceCodes) || groupInfo == null) {
            return;
        }
        //保存
        showLoading();
        //重命名
        renameGroup(newName);
        //添加设备
        addSmallGroupDevices(deviceCodes);
    }

    private void renameGroup(String newName) {
        // An unchanged name sends no request; the local name is updated only after the server
        // accepts the new one, so later comparisons use the accepted name.
        if (groupInfo.getName().equals(newName)) return;
        deviceApi.updateUserGroupNme(groupInfo.getCode(), newName)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo data) {
                        if (isPageClosed()) return;
                        groupInfo.setName(newName);
                    }

                    @Override
                    public void fail(int code) {
                        com.orhanobut.logger.Logger.d("---code = " + code);
                    }
                });
    }

    /**
     * 创建分组
     */
    private void createGroup() {
        String deviceCodes = joinSelectedDeviceCodes();
        if (!validateInput(deviceCodes)) return;
        showLoading();
        String newName = etGroupName.getText().toString().trim();
        createSubscription = FamilyApi.getInstance().addSmallGroup(Http.getUserCode(),
                deviceInfo.getFamilyCode(),
                deviceInfo.getRoomCode(),
                newName, deviceCodes).subscribe(response -> {
            if (isPageClosed()) return;
            if (JsonParser.parseStatus(response) == 200) {
                groupInfo = JsonParser.parseGroupInfo(response);
                if (groupInfo != null) {
                    addDevicesToGroup();
                    return;
                }
            }
            showToast(R.string.adj);
            hideLoading();
        }, throwable -> {
            if (isPageClosed()) return;
            hideLoading();
            showToast(R.string.adj);
        });
    }

    /**
     * On success the cache is updated and the same group-command step as createGroup follows; on
     * failure loading is hidden with the error toast.
     */
    private void addSmallGroupDevices(String deviceCodes) {
        deviceApi.userAddSmallGroupDevice(deviceInfo.getFamilyCode(),
                deviceInfo.getRoomCode(),
                groupInfo.getCode(),
                deviceCodes).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo data) {
                //更新缓存
                DeviceCacheManager.getInstance().saveGroupDevices(deviceInfo.getFamilyCode(),
                        deviceInfo.getSmallGroupCode(), deviceCodes);
                addDevicesToGroup();
            }

            @Override
            public void fail(int code) {
                hideLoading();
                showToast(R.string.adj);
            }
        });
    }

    private void disbandSmallGroup(boolean backPressed) {
        // collectDeviceCodes already sends the empty-group commands and updates the UI, and this
        // happens even when the request below is skipped.
        String deviceCodes = collectDeviceCodes(backPressed);
        if (groupInfo == null || TextUtils.isEmpty(deviceCodes)) return;
        deviceApi.userRemoveSmallGroupDevice(Http.getUserCode(),
                deviceInfo.getFamilyCode(),
                deviceInfo.getRoomCode(),
                groupInfo.getCode(),
                deviceCodes).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo data) {
                if (isPageClosed()) return;
                EventBus.getDefault().post(new FamilyShareMessageEvent(0));
            }

            @Override
            public void fail(int code) {
                if (isPageClosed()) return;
                ErrorToastUtils.handleErrorCode(context, code);
            }
        });
    }

    /**
     * 收集被选中的设备以及(强制移除)未添加到分组的设备
     *
     * @param backPressed 是否按下返回键
     * @return 设备编号
     */
    private String collectDeviceCodes(boolean backPressed) {
        int onlineDeviceCount = 0;
        if (ListUtils.isEmpty(selectedDeviceCodes)) {
            if (backPressed) {
                StringBuilder builder = new StringBuilder();
                return appendLeftDeviceCodes(builder);
            }
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String code : selectedDeviceCodes) {
            WiFiLightCommands.sendEmptyGroup(code);
            builder.append(code).append(",");
            // Counts the unconfirmed devices; this number goes into the toast below.
            onlineDeviceCount++;
        }
        // Cleared before updateButtons so the buttons show the now-empty selection.
        selectedDeviceCodes.clear();
        if (backPressed) {
            return appendLeftDeviceCodes(builder);
        }
        //创建分组监察剩余设备数量
        if (creatingGroup) {
            if (leftDeviceCodes.size() >= 2) {
                addBtn.setVisibility(View.GONE);
                againAddBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            } else if (leftDeviceCodes.size() == 1) {
                //只剩一个设备时也将其移出分组
                String code = leftDeviceCodes.get(0);
                builder.append(code).append(",");
                WiFiLightCommands.sendEmptyGroup(code);
            }
        }
        com.orhanobut.logger.Logger.d("--disbandGroup--" + builder.toString());
        updateButtons();
        refreshDeviceList();
        showToast(TextUtil.fromHtml(String.format(getResources().getString(R.string.ahp), onlineDeviceCount)).toString());
        // Cleared only after refreshDeviceList has used it to drop joined rows.
        leftDeviceCodes.clear();
        return builder.toString();
    }

    /**
     * 追加已记录的设备编号，并将这些设备移出分组
     *
     * @param builder 设备编号
     * @return 设备编号
     */
    private String appendLeftDeviceCodes(StringBuilder builder) {
        if (!ListUtils.isEmpty(leftDeviceCodes)) {
            for (String code : leftDeviceCodes) {
                builder.append(code).append(",");
                WiFiLightCommands.sendEmptyGroup(code);
            }
        }
        return builder.toString();
    }

    /**
     * 拼接设备编号
     *
     * @return 设备编号
     */
    private String joinSelectedDeviceCodes() {
        if (ListUtils.isEmpty(selectedDeviceCodes)) return null;
        StringBuilder builder = new StringBuilder();
        for (String code : selectedDeviceCodes) {
            builder.append(code).append(",");
        }
        return builder.toString();
    }


    @OnClick({R.id.cj, R.id.d0, R.id.aav})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.cj:
                if (isSelectionValid()) {
                    showConfirmDialog();
                }
                break;
            case R.id.d0:
                creatingGroup = false;
                if (isSelectionValid()) {
                    showConfirmDialog();
                }
                break;
            case R.id.aav:
                navigateToChooseRoom();
                break;
        }
    }

    /**
     * 更新设备在线状态，关联分组编号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isPageClosed()) return;
        if ((event != null) && !TextUtils.isEmpty(event.getDeviceCode())) {
            WiFiLightDeviceInfo wiFiLightDeviceInfo = WiFiLightCommands.parseDeviceInfo(event.getDeviceCode(), event.getUpdateAccepted());
            if (wiFiLightDeviceInfo != null) {
                //修改设备在线状态
                if (!TextUtils.isEmpty(wiFiLightDeviceInfo.getConn())) {
                    updateDeviceOnline(event.getDeviceCode(), Boolean.parseBoolean(wiFiLightDeviceInfo.getConn()));
                }

                //非用户手动get请求时判断所属分组
                if (!event.isUserGetRequest() && !TextUtils.isEmpty(wiFiLightDeviceInfo.getGroup())
                        && groupInfo != null) {
                    //同一个分组中的设备
                    if (wiFiLightDeviceInfo.getGroup().equals(groupInfo.getCode())) {
                        // The remove result guards against repeated reports: a device that was not
                        // pending cannot be recorded twice or trigger another submit.
                        boolean wasPending = selectedDeviceCodes.remove(event.getDeviceCode());
                        //记录已加入分组的设备
                        if (wasPending && !leftDeviceCodes.contains(event.getDeviceCode())) {
                            leftDeviceCodes.add(event.getDeviceCode());
                            //所有选中设备都已加入分组时提交
                            if (ListUtils.isEmpty(selectedDeviceCodes)) {
                                submitChanges();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity = null;
        unsubscribe(roomSubscription);
        unsubscribe(createSubscription);
        unsubscribe(timeoutSubscription);
    }

    /**
     * 超时或全部选中设备入组后提交：缓存已入组设备，然后跳转到选择房间或将未入组设备移出分组
     */
    public synchronized void submitChanges() {
        unsubscribe(timeoutSubscription);
        boolean backPressed;
        if (activity != null) {
            backPressed = activity.backPressed;
        } else {
            backPressed = false;
        }
        if (creatingGroup) {
            // When creating, results are cached only if at least two devices joined, the same
            // threshold collectDeviceCodes uses to keep the group.
            if (leftDeviceCodes.size() >= 2 && !backPressed) {
                //缓存到数据
                StringBuilder builder = new StringBuilder();
                for (String code : leftDeviceCodes) {
                    builder.append(code).append(",");
                    DBHelper.getInstance().clearWiFiLightDeviceDBByDeviceCode(code);
                }
                //更新缓存
                DeviceCacheManager.getInstance().saveDeviceCodes(builder.toString());
            }
        } else {
            // When editing, any joined device is cached under the group's parent code and group
            // code.
            if (!ListUtils.isEmpty(leftDeviceCodes) && (groupInfo != null) && !backPressed) {
                //缓存到数据
                StringBuilder builder = new StringBuilder();
                for (String code : leftDeviceCodes) {
                    builder.append(code).append(",");
                    DBHelper.getInstance().clearWiFiLightDeviceDBByDeviceCode(code);
                }
                DeviceCacheManager.getInstance().saveGroupDevices(groupInfo.getUpSCode(), groupInfo.getCode(), builder.toString());
            }
        }
        // On back press every device, confirmed or not, is removed from the group. Otherwise the
        // flow goes to the room chooser if nothing is pending, and removes only the pending
        // devices if some are.
        if (backPressed) {
            disbandSmallGroup(true);
        } else {
            if (ListUtils.isEmpty(selectedDeviceCodes)) {
                showToast(R.string.wt);
                //跳转到选择房间
                navigateToChooseRoom();
            } else {
                //将选中的设备从分组移除
                disbandSmallGroup(false);
            }
        }
    }

    /**
     * 全选或者全不选
     */
    public void toggleSelectAll() {
        if (selectedDeviceCodes.size() == deviceList.size()) {
            for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
                bean.setSelect(false);
            }
            //未选中
            selectedDeviceCodes.clear();
        } else {
            //全选
            for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
                if (bean.isMeshOnline()) {
                    bean.setSelect(true);
                    if (!selectedDeviceCodes.contains(bean.getDeviceCode())) {
                        selectedDeviceCodes.add(bean.getDeviceCode());
                    }
                }
            }
        }

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        updateButtons();
    }

    /**
     * 加载默认分组名称
     */
    public void loadDefaultGroupName() {
        ///获取当前页面的分组列表
        if (currentRoom == null) return;
        // Finds the first free default name on a worker thread: the base string plus 1, 2, …
        // Example: if names ending in 1 and 2 are taken, it picks the one ending in 3. The result
        // comes back on the main thread, and only then does the device list load.
        roomSubscription = Observable.just(currentRoom.getCode()).subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // Reads the groups stored under the room code from the local database on the io
                // scheduler.
                List<FamilyRoomInfo> groupList = DBHelper.getInstance().getGroupListByCode(s);
                String groupName = getResources().getString(R.string.vt) + "1";
                if (!ListUtils.isEmpty(groupList)) {
                    int nameIndex = 1;
                    while (isGroupNameTaken(groupName, groupList)) {
                        groupName = getResources().getString(R.string.vt) + (++nameIndex);
                    }
                }
                return groupName;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String defaultGroupName) {
                if (!TextUtils.isEmpty(defaultGroupName)) {
                    etGroupName.setText(defaultGroupName);
                    etGroupName.setSelection(defaultGroupName.length());
                }
                // The host is asked for devices only after the name is set, whether or not a name
                // was found.
                if (activity != null) {
                    activity.loadNotAddedDevices();
                }
            }
        });
    }

    /**
     * Uses exact, case-sensitive equality against each stored group name.
     */
    private boolean isGroupNameTaken(String groupName, List<FamilyRoomInfo> groupList) {
        for (FamilyRoomInfo roomInfo : groupList) {
            if (groupName.equals(roomInfo.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据Mqtt上报的状态更新列表中设备的在线状态
     *
     * @param deviceCode 设备编号
     * @param isOnline   是否在线
     */
    private void updateDeviceOnline(String deviceCode, boolean isOnline) {
        if (ListUtils.isEmpty(deviceList)) return;
        for (int i = 0; i < deviceList.size(); i++) {
            MeshGroupDeviceInfo.DeviceListBean deviceListBean = deviceList.get(i);
            if (deviceListBean.getDeviceCode().equals(deviceCode)) {
                if (deviceListBean.isMeshOnline() != isOnline) {
                    deviceListBean.setMeshOnline(isOnline);
                    deviceAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Replaces the contents in place so the adapter keeps its list reference; a non-empty
     * selectedDevice is added to the selection without setting that row's checkbox flag.
     */
    public void setDeviceList(List<MeshGroupDeviceInfo.DeviceListBean> list, String selectedDevice) {
        deviceList.clear();
        deviceList.addAll(list);
        if (!TextUtils.isEmpty(selectedDevice)) {
            selectedDeviceCodes.add(selectedDevice);
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Kept so navigateToChooseRoom can pass the picture to the room chooser.
     */
    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public String getProductPicture() {
        return productPicture;
    }

    /**
     * Taps on offline rows are ignored. R.id.za sends a hello command to the device, and R.id.a7a
     * toggles selection.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MeshGroupDeviceInfo.DeviceListBean deviceListBean = (MeshGroupDeviceInfo.DeviceListBean) adapter.getItem(position);
            if ((deviceListBean == null) || !deviceListBean.isMeshOnline()) return;
            switch (view.getId()) {
                case R.id.za:
                    WiFiLightCommands.sendHello(deviceListBean.getDeviceCode());
                    break;
                case R.id.a7a:
                    //已勾选
                    boolean isSelect = !deviceListBean.isSelect();
                    //离线不允许直接勾选
                    if (deviceListBean.isMeshOnline() || !isSelect) {
                        // The code list is updated before the row flag, and updateSelection
                        // refreshes the buttons from the new selection size.
                        updateSelection(deviceListBean, isSelect);
                        deviceListBean.setSelect(isSelect);
                        if (deviceAdapter != null) {
                            deviceAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A code is added only when it is absent and removed only when it is present, so the list
     * never holds duplicates.
     */
    private void updateSelection(MeshGroupDeviceInfo.DeviceListBean deviceListBean, boolean isSelect) {
        if (ListUtils.isEmpty(selectedDeviceCodes)) {
            if (isSelect) {
                selectedDeviceCodes.add(deviceListBean.getDeviceCode());
            }
        } else {
            if (selectedDeviceCodes.contains(deviceListBean.getDeviceCode())) {
                if (!isSelect) {
                    selectedDeviceCodes.remove(deviceListBean.getDeviceCode());
                }
            } else {
                if (isSelect) {
                    selectedDeviceCodes.add(deviceListBean.getDeviceCode());
                }
            }
        }
        updateButtons();
    }

    /**
     * Limits the name to a display width of 40 by undoing any edit that goes over it.
     */
    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captures the text before every change so an overflowing edit can be undone.
            lastGroupName = etGroupName.getText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.countDisplayWidth(etGroupName.getText().toString()) > 40) {
                // The restored text is within the limit, so the watcher firing again on this
                // setText makes no further change; the cursor is put back at the end.
                etGroupName.setText(lastGroupName);
                etGroupName.setSelection(etGroupName.getText().toString().length());
            }
        }
    };
}
