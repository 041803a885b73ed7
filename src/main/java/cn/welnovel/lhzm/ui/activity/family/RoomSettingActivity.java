/*
 * Shows the devices and user groups of one room, loaded from the server, and lets the user move a
 * row to another room in any family. onGetBundle stores the room and init loads its devices.
 * Tapping a row's move control records selectedBean, optionally asks for confirmation, then
 * pickRoom shows a family/room picker, building its lists from the database on first use.
 * selectRoom then clears panel associations where the target is another family and finishes in
 * moveDeviceToRoom, which calls the server, updates the local lists and, for another family, sends
 * mesh commands. The asynchronous callbacks read the current selectedBean, targetFamily and
 * targetRoom fields rather than values captured when the request was made.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MeshGroupDeviceAdapter2;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightModifyRoomNameActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.PromptUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSettingActivity extends BaseActivity{

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.b2_)
    TextView tvRoomTotalNumber;
    @BindView(R.id.ak3)
    RecyclerView rlView;
    @BindView(R.id.a4i)
    LinearLayout llHaveDevice;
    @BindView(R.id.ahd)
    RelativeLayout rlEmpty;
    @BindView(R.id.b25)
    TextView tvRoomName;

    /**
     * Every server request in this screen goes through this single API instance.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    private MeshGroupDeviceAdapter2 roomDeviceAdapter;
    /**
     * Backing list of roomDeviceAdapter. It is cleared and refilled in place and followed by
     * notifyDataSetChanged, so replacing the reference would detach it from the adapter.
     */
    private List<MeshGroupDeviceInfo.DeviceListBean> deviceList = new ArrayList<>();

    /**
     * room is the room shown here, taken from the bundle. mainRoom is the application's current
     * family and supplies the family code for requests. targetFamily and targetRoom hold the
     * picker choice so the later asynchronous steps can reach moveDeviceToRoom with it.
     */
    private FamilyRoomInfo room, mainRoom, targetFamily, targetRoom;

    // 保存家庭名
    private List<String> familyNames = new ArrayList<>();
    /**
     * Parallel to familyNames and rooms: entry i of each describes the same family, and
     * roomNames.get(i).get(j) is the label of roomGroups.get(i).get(j). The picker's two option
     * indices index these lists directly.
     */
    private List<List<String>> roomNames = new ArrayList<>();
    private List<FamilyRoomInfo> rooms = new ArrayList<>();
    private List<List<FamilyRoomInfo>> roomGroups = new ArrayList<>();
    /**
     * Every room row read from the database, filled on the io thread before groupRoomsByFamily
     * splits it by family.
     */
    private List<FamilyRoomInfo> familyList = new ArrayList<>();
    private Subscription roomSubscription;

    private ConfirmDialog hintDialog;

    /**
     * Every device of the room, including members of groups, kept only for the total count.
     * deviceList instead shows each group as a single row.
     */
    private List<MeshGroupDeviceInfo.DeviceListBean> allDevices = new ArrayList<>();

    /**
     * Set on every child click of a row and read by selectRoom, the relation steps and the move
     * callbacks.
     */
    private MeshGroupDeviceInfo.DeviceListBean selectedBean;

    @Override
    protected int getViewId() {
        return R.layout.dz;
    }

    /**
     * The rename screen receives the current room under the same "family_room_info" key that
     * onGetBundle reads.
     */
    @OnClick({R.id.aj8,R.id.au5})
    public void UIClick(View view){
        switch (view.getId()){
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aj8:
                Bundle bundle = new Bundle();
                bundle.putSerializable("family_room_info", room);
                startActivity(bundle, MeshLightModifyRoomNameActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. It also updates the in-memory room, so a later rename request opens
     * with the new name. Events with an empty name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event){
        if(event != null && !TextUtils.isEmpty(event.getDeviceName())){
            room.setName(event.getDeviceName());
            tvRoomName.setText(event.getDeviceName());
        }
    }

    /**
     * loadGroupDevices reads mainRoom.getCode(), so mainRoom is fetched before the load starts. If
     * no room was supplied, nothing is requested and the list stays empty.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mainRoom = MyApplication.getInstance().getFamilyRoom();
        toolbarTitle.setText(R.string.rc);
        rlView.setLayoutManager(new LinearLayoutManager(this));
        roomDeviceAdapter = new MeshGroupDeviceAdapter2( deviceList);

        rlView.setAdapter(roomDeviceAdapter);
        roomDeviceAdapter.setOnItemChildClickListener(itemChildClickListener);

        if(room != null){
            if(!TextUtils.isEmpty(room.getName())){
                tvRoomName.setText(room.getName());
            }
            loadGroupDevices(room.getCode());
        }

    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the app's own activity stack before the default back handling
        // closes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * The dialog is dismissed so its window does not outlive the activity. The database
     * subscription is dropped so groupRoomsByFamily and the picker do not run after destruction.
     */
    @Override
    public void onDestroy() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        unSubscribe(roomSubscription);
        super.onDestroy();
        itemChildClickListener = null;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        room = (FamilyRoomInfo) bundle.get("family_room_info");
    }

    /**
     * The constant emission is moved to the io scheduler so both database reads run off the main
     * thread. familyList is cleared first and then filled inside map, before the family list is
     * returned. The result is delivered on the main thread. An error is only logged, so no picker
     * appears and the next pickRoom call tries again.
     */
    public void loadFamilyRooms(){
        familyList.clear();
        roomSubscription = Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, List<FamilyRoomInfo>>() {
                    @Override
                    public List<FamilyRoomInfo> call(Integer integer) {
                        List<FamilyRoomInfo> roomInfos = DBHelper.getInstance().getAllRoomListByMain();
                        if(!ListUtils.isEmpty(roomInfos)){
                            familyList.addAll(roomInfos);
                        }
                        // The argument is the constant 1 emitted by Observable.just(1).
                        return DBHelper.getInstance().getFamilyListByMain(integer);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FamilyRoomInfo>>() {
                    @Override
                    public void call(List<FamilyRoomInfo> familyInfos) {
                        groupRoomsByFamily(familyInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getFamilyList--throwable = " + throwable);
                    }
                });
    }

    /**
     * allDevices receives a copy of every device before grouped members are filtered out. For
     * example, 5 devices with 2 in group G are shown as 3 device rows plus one row for G, while
     * the count text still says 5. On failure only the loading indicator is hidden and the list is
     * left as it was.
     */
    private void loadGroupDevices(String code) {
        showLoading();
        deviceApi.getRoomGroupAlreadyAddDevice(mainRoom.getCode(), code, null)
                .enqueue(new CallBack<MeshGroupDeviceInfo>() {

                    @Override
                    public void success(MeshGroupDeviceInfo response) {
                        Logger.d("--MeshGroupDeviceInfo = " + response);
                        dismissLoading();

                        allDevices.clear();
                        allDevices.addAll(response.getDeviceList());

                        List<MeshGroupDeviceInfo.DeviceListBean> beans = response.getDeviceList();
                        List<MeshGroupDeviceInfo.SmallGroupListBean> smallGroupListBeans = response.getSmallGroupList();

                        // 清除属于分组的设备
                        Iterator<MeshGroupDeviceInfo.DeviceListBean> it = beans.iterator();
                        while (it.hasNext()) {
                            if (!TextUtil.isEmpty(it.next().getSmallGroupCode())) {
                                it.remove();
                            }
                        }

                        for (MeshGroupDeviceInfo.SmallGroupListBean smallGroupListBean : smallGroupListBeans) {
                            // The synthetic row is built from the group's name and code and
                            // carries the group's user mesh address. Later steps tell it apart
                            // from a device row by its small group code.
                            MeshGroupDeviceInfo.DeviceListBean bean = new MeshGroupDeviceInfo.DeviceListBean(smallGroupListBean.getName(), null, smallGroupListBean.getCode());
                            bean.setMeshAddress(smallGroupListBean.getUserMeshAddress());
                            beans.add(bean);
                        }
                        showDeviceList(beans);
                    }

                    @Override
                    public void fail(int code) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Skips the picker entirely when either the family list or the room list is empty. For
     * families A and B and rooms r1 (A), r2 (B), r3 (A), roomNames becomes [[r1, r3], [r2]]. A
     * family with no rooms gets an empty inner list, which selectRoom rejects with a toast.
     */
    private void groupRoomsByFamily(List<FamilyRoomInfo> familyInfos) {
        if(ListUtils.isEmpty(familyInfos) || ListUtils.isEmpty(familyList)){
            return ;
        }
        for (FamilyRoomInfo familyInfo : familyInfos) {
            familyNames.add(familyInfo.getName());
            rooms.add(familyInfo);

            List<FamilyRoomInfo> roomsGroup = new ArrayList<>();
            List<String> roomNamesGroup = new ArrayList<>();
            for (FamilyRoomInfo room : familyList) {
                if (room.getUpCode().equals(familyInfo.getCode())) {
                    roomNamesGroup.add(room.getName());
                    roomsGroup.add(room);
                }
            }
            roomNames.add(roomNamesGroup);
            roomGroups.add(roomsGroup);
        }
        showRoomPicker();
    }

    private void showDeviceList(List<MeshGroupDeviceInfo.DeviceListBean> beans) {
        Logger.d(beans.toString());
        if (beans != null && beans.size() > 0) {
            // The count comes from allDevices, not beans, so every member of a group counts
            // separately. The formatted text is parsed as HTML.
            String tip = String.format(getString(R.string.rh), allDevices.size());
            Spanned spanned = TextUtil.fromHtml(tip);
            tvRoomTotalNumber.setText(spanned);
            llHaveDevice.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);

            deviceList.clear();
            deviceList.addAll(beans);

            roomDeviceAdapter.notifyDataSetChanged();

        } else {
            llHaveDevice.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * options1 is the family index and options2 is the room index within that family. The method
     * rejects a missing family, a family without rooms, no selected row, and the room currently
     * shown.
     */
    private void selectRoom(int familyPosition, int roomPosition) {
        FamilyRoomInfo familyRoom = rooms.get(familyPosition);
        List<FamilyRoomInfo> roomsGroup = roomGroups.get(familyPosition);
        Logger.d("--family = " + familyRoom);
        if (familyRoom == null || ListUtils.isEmpty(roomsGroup) || selectedBean == null) {
            showToast(R.string.n8);
            return;
        }
        FamilyRoomInfo selectRoom = roomsGroup.get(roomPosition);
        if (selectRoom.getCode().equals(room.getCode())) {
            /**不能选择当前所在房间**/
            showToast(R.string.ja);
            return;
        }
        // The indicator is hidden by moveDeviceToRoom's callbacks or by the failure handlers of
        // the relation requests.
        showLoading();
        targetFamily = familyRoom;
        targetRoom = selectRoom;

        // Moving within the current family keeps associations, so the move is sent straight away.
        if (familyRoom.getCode().equals(mainRoom.getCode())) {
            /*分组不属于其他家庭，不存在断开关联*/
            moveDeviceToRoom(targetFamily, targetRoom);
        } else {
            // For another family, each path clears associations first and reaches moveDeviceToRoom
            // through a success callback. Ungrouped devices of product type 17 or 7 delete their
            // relations directly, except special-series devices in the local cache, which fetch
            // their relations first. Other supported ungrouped devices and all group rows look up
            // linked panels. Unsupported devices move at once.
            if (TextUtils.isEmpty(selectedBean.getSmallGroupCode())) {
                if (selectedBean.getProductType() == 17 || selectedBean.getProductType() == 7) {
                    DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(selectedBean.getDeviceCode());
                    if (deviceInfo != null) {
                        if (SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory())) {
                            deleteDeviceRelated(selectedBean.getDeviceCode(),null,null);
                        } else {
                            loadDeviceRelated(deviceInfo);
                        }
                    } else {
                        deleteDeviceRelated(selectedBean.getDeviceCode(),null,null);
                    }
                } else {
                    if(DeviceHelper.isSupportedDevice(selectedBean.getConnectModel(), selectedBean.getProductType())){
                        loadRelatedPanels(selectedBean.getDeviceCode(),null);
                    }else{
                    /*没有关联关系，不存在断开*/
                        moveDeviceToRoom(targetFamily, targetRoom);
                    }
                }
            } else {
                /*用户分组dl灯列表*/
                loadRelatedPanels(null,selectedBean.getSmallGroupCode());
            }
        }
    }


    /**
     * The parameter room shadows the field, so this.room is the source room and room is the
     * destination. Ungrouped devices and group rows use different endpoints. After a move into
     * another family, the cache manager is told to move the code, with the flag true for a group
     * code and false for a device code.
     */
    private void moveDeviceToRoom(FamilyRoomInfo familyInfo, FamilyRoomInfo room) {
        Logger.d("--family = " + familyInfo);
        Logger.d("--room = " + room);
        if (TextUtil.isEmpty(selectedBean.getSmallGroupCode())) {
            deviceApi.userMoveRoomDeviceToOtherRoom(Http.getUserCode(), mainRoom.getCode(), this.room.getCode(), familyInfo.getCode(), room.getCode(), selectedBean.getDeviceCode())
                    .enqueue(new CallBack<EmptyInfo>() {
                        @Override
                        public void success(EmptyInfo response) {
                            if(!mainRoom.getCode().equals(familyInfo.getCode())){
                                DeviceCacheManager.getInstance().moveToFamily(familyInfo.getCode(),selectedBean.getDeviceCode(),false);
                            }
                            dismissLoading();
                            showToast(getString(R.string.j_));
                            removeDevice(selectedBean);
                            syncDeviceState(familyInfo);
                        }

                        @Override
                        public void fail(int code) {
                            dismissLoading();
                            showToast(getString(R.string.re));
                        }
                    });
        } else {
            deviceApi.userMoveSmallGroupToOtherRoom(selectedBean.getSmallGroupCode(), familyInfo.getCode(), room.getCode())
                    .enqueue(new CallBack<EmptyInfo>() {
                        @Override
                        public void success(EmptyInfo response) {

                            if(!mainRoom.getCode().equals(familyInfo.getCode())){
                                DeviceCacheManager.getInstance().moveToFamily(familyInfo.getCode(),selectedBean.getSmallGroupCode(),true);
                            }
                            dismissLoading();
                            showToast(getString(R.string.j_));
                            removeDevice(selectedBean);
                            // Group rows also rewrite the room and family codes of the group in
                            // the local database.
                            DBHelper.getInstance().updateGroupFamilyRoomCodeByCode(selectedBean.getSmallGroupCode(),room.getCode(),familyInfo.getCode());
                            syncDeviceState(familyInfo);
                        }

                        @Override
                        public void fail(int code) {
                            dismissLoading();
                            showToast(getString(R.string.re));
                        }
                    });
        }
    }


    /**
     * Runs only after a move into another family. The target is the first local device with the
     * group's code for a group row, otherwise the device with the row's code. No command is sent
     * when no target is found or the mesh address is empty or 0.
     */
    private void syncDeviceState(FamilyRoomInfo familyInfo) {
        /*同步设备状态*/
        if (!familyInfo.getCode().equals(mainRoom.getCode())) {
            int meshAddr = 0;
            if (!TextUtils.isEmpty(selectedBean.getMeshAddress())) {
                meshAddr = Integer.parseInt(selectedBean.getMeshAddress());
            }
            DevicelistInfo.DeviceInfo target = null;
            if (!TextUtils.isEmpty(selectedBean.getSmallGroupCode())) {
                List<DevicelistInfo.DeviceInfo> all = DeviceUtils.getDevicesByGroupCode(selectedBean.getSmallGroupCode());
                if (!ListUtils.isEmpty(all)) {
                    target = all.get(0);
                }
            } else {
                target = DeviceUtils.getDeviceByCode(selectedBean.getDeviceCode());
            }
            if (selectedBean != null && target != null && meshAddr != 0) {
                switch (selectedBean.getProductType()) {
                    case 17:
                        if (SmartPanelUtils.isNotSpecialType(target.getSeriesCategory())) {
                            // Keys 1, 2 and 3 each receive 0 in the position where
                            // loadRelatedPanels passes the bound device's mesh address.
                            ControlCommands.getInstance().sendTemperatureAltCommand(meshAddr,
                                    1, 0,target.isDeviceOnLine(), target.isGatewayOnLine());
                            ControlCommands.getInstance().sendTemperatureAltCommand(meshAddr,
                                    2, 0,target.isDeviceOnLine(), target.isGatewayOnLine());
                            ControlCommands.getInstance().sendTemperatureAltCommand(meshAddr,
                                    3, 0,target.isDeviceOnLine(), target.isGatewayOnLine());
                        }
                        break;
                    case 7:
                        PromptUtils.resetPrompts(selectedBean.getDeviceCode(), Integer.parseInt(selectedBean.getMeshAddress()), false,target.isDeviceOnLine(), target.isGatewayOnLine());
                        break;
                    default:
                        GatewayCommand.sendOpen(meshAddr, target.isDeviceOnLine(), target.isGatewayOnLine());
                        break;
                }
            }
        }

    }

    /**
     * Exactly one of deviceCode and groupCode is non-null, matching the two calls in selectRoom.
     * With no linked panels the move runs directly. Otherwise deleteDeviceRelated is enqueued, and
     * it triggers the move when it succeeds, while mesh commands go to each panel in this loop
     * without waiting for it.
     */
    private void loadRelatedPanels(String deviceCode,String groupCode) {
        deviceApi.getRelatedListInfo(deviceCode,groupCode)
                .enqueue(new CallBack<MeshDeviceRelatedPanelInfo>() {
                    @Override
                    public void success(MeshDeviceRelatedPanelInfo response) {
                        Logger.d("--MeshDeviceRelatedPanelInfo = " + response);
                        if (isFinishing()) {
                            return;
                        }
                        if(ListUtils.isEmpty(response.getList())){
                            moveDeviceToRoom(targetFamily,targetRoom);
                            return;
                        }
                        // deviceCode and groupCode are passed as the second and third arguments
                        // here, whereas other callers pass a device code first.
                        deleteDeviceRelated(null,deviceCode,groupCode);
                        for (MeshDeviceRelatedPanelInfo.PanelInfo item : response.getList()) {
                            boolean isNewSoftWare = SmartPanelUtils.isNotSpecialType(item.getSeriesCategory());
                            int panelMeshAddress = Integer.parseInt(item.getMeshAddress());//dl面板mesh
                            // For a group row this is the group's user mesh address, set when the
                            // row was built in loadGroupDevices.
                            int deviceMeshAddress = Integer.parseInt(selectedBean.getMeshAddress());//tf设备mesh
                            // Panels of product type 17 in a non-special series are driven per key
                            // and are skipped when absent from the local cache. All other panels
                            // get sendFixedTemperature from the device address to the panel
                            // address.
                            if (item.getProductType() == 17 && isNewSoftWare) {
                                DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(item.getDeviceCode());
                                if (deviceInfo == null) {
                                    continue;
                                }
                                int key = Integer.parseInt(item.getKey());
                                ControlCommands.getInstance().sendTemperatureAltCommand(panelMeshAddress, key, deviceMeshAddress,deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                            } else {
                                LightCommands.getInstance().sendFixedTemperature(deviceMeshAddress, panelMeshAddress, false, false);
                            }
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext,code);
                    }
                });
    }

    /**
     * Used only for special-series devices of product type 17 or 7. The fetched relations are
     * deleted on the server and then sent to the device through SmartPanelUtils, while the move
     * continues from deleteDeviceRelated.
     */
    private void loadDeviceRelated(final DevicelistInfo.DeviceInfo deviceInfo) {
        deviceApi.getDeviceRelated(deviceInfo.getDeviceCode())
                .enqueue(new CallBack<DeviceRelatedInfo>() {
                    @Override
                    public void success(DeviceRelatedInfo response) {
                        Logger.d("--response = " + response);
                        if (isFinishing()) {
                            return;
                        }
                        deleteDeviceRelated(selectedBean.getDeviceCode(),null,null);
                    /*更新关联关系*/
                        SmartPanelUtils.sendDeviceRelatedCommands(response, deviceInfo);
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext,code);
                    }
                });
    }

    /**
     * On success it always continues to the move with the stored target. On failure it hides the
     * loading indicator started in selectRoom and shows the error.
     */
    private void deleteDeviceRelated(String deviceCode,String meshGroupDeviceCode,String key) {
        deviceApi.deleteDeviceRelated(deviceCode,meshGroupDeviceCode,key)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {
                        moveDeviceToRoom(targetFamily,targetRoom);
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext,code);
                    }
                });
    }

    /**
     * Does nothing when the displayed list is already empty. A single device is removed from
     * allDevices by identity. A group removes every member with that group code. Devices without a
     * group code are kept.
     */
    private void removeDevice(MeshGroupDeviceInfo.DeviceListBean bean) {
        /**移除对应房间设备**/
        if (ListUtils.isEmpty(deviceList)) {
            return;
        }
        if (TextUtil.isEmpty(bean.getSmallGroupCode())) {
            allDevices.remove(bean);
        } else {
            Iterator<MeshGroupDeviceInfo.DeviceListBean> it = allDevices.iterator();
            while (it.hasNext()) {
                if (bean.getSmallGroupCode().equals(it.next().getSmallGroupCode())) {
                    it.remove();
                }
            }
        }

        // The row is removed by identity, whether it is a device or a synthetic group row. The
        // notify here matters when the list becomes empty, because showDeviceList then only
        // toggles visibility.
        deviceList.remove(bean);
        roomDeviceAdapter.notifyDataSetChanged();


        // A copy is passed because showDeviceList clears deviceList before adding from beans.
        // Passing deviceList itself would leave it empty.
        List<MeshGroupDeviceInfo.DeviceListBean> beans = new ArrayList<>();
        beans.addAll(deviceList);
        showDeviceList(beans);
    }

    /**
     * A new picker is built on each call from the current familyNames and roomNames. The selection
     * is forwarded as family and room indices.
     */
    private void showRoomPicker() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        Logger.d("--options1 = " + options1 + ", option2 = " + options2);
                        selectRoom(options1, options2);
                    }
                });
        pickerBuilder.setTitleText(getString(R.string.il));
        pickerBuilder.setCancelText(getString(R.string.ii));
        pickerBuilder.setTextSize(14);
        pickerBuilder.setTitleColor(getResources().getColor(R.color.bs));
        pickerBuilder.setCancelColor(getResources().getColor(R.color.bs));
        pickerBuilder.setSubmitColor(Color.WHITE);
        pickerBuilder.setBackgroundColor(Color.WHITE);
        pickerBuilder.setTitleSize(18);
        pickerBuilder.setLineSpacing(2.0f);
        OptionsPickerView<String> roomPickerView = pickerBuilder.build();
        roomPickerView.setPicker(familyNames, roomNames);
        roomPickerView.show();
    }

    /**
     * selectedBean is replaced on any child click, but only the move control (b0_) starts the
     * flow. Rows of product type 17 or 7 need confirmation first.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            selectedBean = (MeshGroupDeviceInfo.DeviceListBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.b0_:
                    if (selectedBean != null && (selectedBean.getProductType() == 17
                            || selectedBean.getProductType() == 7)) {
                        showHintDialog();
                    } else {
                        pickRoom();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Created once and reused on later clicks. It is not shown while the activity is finishing or
     * while it is already visible.
     */
    private void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new ConfirmDialog(this);
            hintDialog.setContent(R.string.ald);
            hintDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    pickRoom();
                }
            });
        }
        if (!isFinishing() && !hintDialog.isShowing()) {
            hintDialog.show();
        }
    }

    /**
     * Reuses the cached picker lists when they are filled. Otherwise the database load shows the
     * picker itself once grouping succeeds.
     */
    private void pickRoom() {
        if (familyNames.size() > 0 && roomNames.size() > 0) {
            showRoomPicker();
        } else {
            loadFamilyRooms();
        }
    }

}
