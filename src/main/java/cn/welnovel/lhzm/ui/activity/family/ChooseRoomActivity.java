/*
 * Lets the user pick a room in the current family for devices that were just added, or for a
 * group, and then sends the request that moves them there. Each onResume calls loadRoomList, which
 * refills the shared roomList with the family's rooms, remembers the code of its default room,
 * appends an "add room" entry and preselects the first entry. Row clicks either open room creation
 * or move the single check mark. The confirm button calls moveDevicesToRoom, which sends one of
 * two move requests. On success, onDeviceAddSuccess either opens the cloud-service payment guide
 * for some devices or closes the screen after a short delay.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.FamilyRoomGroupAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.payment.GuidePayCloudServicesActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.cyvelia.umenglib.UmengHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomActivity extends BaseActivity {
    @BindView(R.id.xi)
    SimpleDraweeView ivDevicePic;
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.kp)
    TextView confirmBtn;

    /**
     * Family taken from the application in init. Its code filters the loaded rooms and is sent as
     * the family in both move requests.
     */
    private FamilyRoomInfo familyRoom;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private List<TextView> roomTextViews = new ArrayList<>();
    /**
     * Backing list shared by reference with roomAdapter, so it is changed in place and then
     * followed by notifyDataSetChanged. It may end with the placeholder entry whose id is -100.
     */
    private List<MeshFamilyRoomGroupInfo.ResultBean> roomList = new ArrayList<>();
    /**
     * Devices passed in under "add_success_list". When it is null or empty, the confirm button
     * does nothing.
     */
    private ArrayList<DevicelightInfo.ResultBean> successDeviceList;
    /**
     * When true, confirm moves a small group by the first device's code instead of moving each
     * device by code.
     */
    private boolean moveGroupToRoom;
    /**
     * Used only to delay the closing of the screen by one second in onDeviceAddSuccess.
     */
    private Handler uiHandler = new Handler();
    private ProSeriesInfo.ProSeries proSeries;
    private String seriesPicture;
    /**
     * Entry that currently carries the check mark. It is set to the first entry on each load and
     * to the tapped row on each click.
     */
    private MeshFamilyRoomGroupInfo.ResultBean selectedRoom;
    /**
     * Code of the family room with grade 2 and isDefault 1 from a load. It is the source room in
     * the device move. It is not reset when the list reloads, so a later load without such a room
     * keeps the earlier code.
     */
    private String selectedRoomCode;
    private FamilyRoomGroupAdapter roomAdapter;
    private BaseQuickAdapter.OnItemChildClickListener roomItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MeshFamilyRoomGroupInfo.ResultBean item = (MeshFamilyRoomGroupInfo.ResultBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.ak_) {
                // Id -100 marks the "add room" placeholder that loadRoomList appends. Tapping it
                // opens CreateRoomActivity, and the new room appears because onResume reloads the
                // list.
                if (item.getId() == -100) {
                    // Blocks room creation with a toast once the list holds more entries than
                    // IconResources.maxCount.
                    if (!ListUtils.isEmpty(roomList) && roomList.size() > IconResources.maxCount) {
                        showToast(R.string.j4);
                    } else {
                        startActivity(CreateRoomActivity.class);
                    }
                } else {
                    confirmBtn.setEnabled(true);
                    item.setCheck(true);
                    // Keeps a single selection by clearing the check on every other entry. Entries
                    // are compared by id, so two rooms with the same id would both stay checked.
                    for (MeshFamilyRoomGroupInfo.ResultBean itemBean : roomList) {
                        if (itemBean.getId() != item.getId()) {
                            itemBean.setCheck(false);
                        }
                    }
                    selectedRoom = item;
                    // The adapter redraws all rows so that the cleared checks show as well.
                    roomAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.aw;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.im);
        familyRoom = MyApplication.getInstance().getFamilyRoom();
        proSeries = MyApplication.getInstance().getProSeries();
        // The series picture from the application's ProSeries is preferred. The
        // "device_ProSeries_picture" extra is used only when that picture is missing or empty.
        if (null != proSeries && !TextUtil.isEmpty(proSeries.getSeriesPicture()))
            ivDevicePic.setImageURI(Uri.parse(proSeries.getSeriesPicture()));
        else if (!TextUtil.isEmpty(seriesPicture))
            ivDevicePic.setImageURI(Uri.parse(seriesPicture));
        // A Flexbox layout lets room chips flow and wrap across lines instead of forming a single
        // column.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        rcList.setLayoutManager(layoutManager);
        roomAdapter = new FamilyRoomGroupAdapter(roomList, this);
        rcList.setAdapter(roomAdapter);
        roomAdapter.setOnItemChildClickListener(roomItemChildClickListener);
        // When the application reports it is not ready, every open SearchDeviceActivity is closed.
        if (!MyApplication.getInstance().isReady()) {
            //关闭搜索设备界面
            ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceActivity.class);
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Unchecked cast of the serialized extra. A list of another type would fail only later,
        // when its elements are read.
        successDeviceList = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("add_success_list");
        moveGroupToRoom = bundle.getBoolean("move_group_to_room");
        seriesPicture = bundle.getString("device_ProSeries_picture");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Confirm stays disabled until a load selects a room. A failed load leaves it disabled.
        confirmBtn.setEnabled(false);
        loadRoomList();
    }

    @OnClick({R.id.kp})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.kp) {
            if (null == selectedRoom) {
                showToast(getString(R.string.rg));
                return;
            }
            // A missing or empty device list returns silently, with no toast.
            if (null == successDeviceList || successDeviceList.size() <= 0) {
                return;
            }
            moveDevicesToRoom();
        }
    }

    public void loadRoomList() {
        showLoading();
        // Room list for the current user. Both callbacks dismiss the loading indicator that was
        // shown just above.
        deviceApi.getProductUserGroupList(Http.getUserCode()).enqueue(new CallBack<MeshFamilyRoomGroupInfo>() {
            @Override
            public void success(MeshFamilyRoomGroupInfo meshFamilyRoomGroupInfo) {
                dismissLoading();
                // Clearing first stops repeated onResume loads from duplicating rooms or
                // placeholders.
                roomList.clear();
                roomTextViews.clear();
                List<MeshFamilyRoomGroupInfo.ResultBean> roomInfos = meshFamilyRoomGroupInfo.getList();
                if (null != roomInfos && null != familyRoom) {
                    for (MeshFamilyRoomGroupInfo.ResultBean bean : roomInfos) {
                        // Only rooms whose upCode equals the family code are kept. A null list or
                        // a null family leaves roomList empty.
                        if (bean.getUpCode().equals(familyRoom.getCode())) {
                            roomList.add(bean);
                            if (bean.getGrade() == 2 && bean.getIsDefault() == 1) {
                                selectedRoomCode = bean.getCode();
                            }
                        }
                    }
                }
                // The placeholder is added only when at least one room exists and the count is
                // below maxCount. For example, with a maxCount of 10, nine rooms get a tenth "add
                // room" entry and ten rooms get none.
                if (!ListUtils.isEmpty(roomList) && roomList.size() < IconResources.maxCount)
                    roomList.add(new MeshFamilyRoomGroupInfo.ResultBean(-100, getString(R.string.ic)));
                // The first entry is always preselected and confirm is enabled. With no rooms the
                // list stays empty and nothing can be confirmed.
                if (roomList.size() > 0) {
                    roomList.get(0).setCheck(true);
                    selectedRoom = roomList.get(0);
                    confirmBtn.setEnabled(true);
                }
                roomAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int e) {
                dismissLoading();
            }
        });
    }

    private void moveDevicesToRoom() {
        showLoading();
        if (moveGroupToRoom) {
            // Unreachable from the confirm button, which already returns on an empty list. It
            // covers other callers.
            if (successDeviceList.isEmpty()) {
                showToast(getString(R.string.re));
                dismissLoading();
                return;
            }
            // The first device's onlyCode stands for the whole group, and any later devices are
            // ignored.
            String smallCode = successDeviceList.get(0).getDeviceInfo().getOnlyCode();
            deviceApi.userMoveSmallGroupToOtherRoom(smallCode, familyRoom.getCode(), selectedRoom.getCode()).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo meshFamilyRoomInfo) {
                    dismissLoading();
                    // Null skips the payment-guide check, so a group move always ends with the
                    // delayed close.
                    onDeviceAddSuccess(null);
                }

                @Override
                public void fail(int e) {
                    dismissLoading();
                    showToast(getString(R.string.re));
                }
            });
        } else {
            DevicelightInfo.ResultBean deviceInfoBean = null;
            StringBuffer buffer = new StringBuffer();

            // Builds a comma-terminated code list and keeps the first device for the payment
            // check. For example, devices A and B give "A,B,". The trim() call removes only
            // whitespace, so the trailing comma is sent.
            for (DevicelightInfo.ResultBean bean : successDeviceList) {
                if (deviceInfoBean == null)
                    deviceInfoBean = bean;
                buffer.append(bean.getDeviceInfo().getOnlyCode() + ",");
            }

            // Without a known default room (selectedRoomCode) nothing is sent; the loading
            // indicator shown above is dismissed and a failure toast is shown.
            if (!TextUtil.isEmpty(selectedRoomCode) && null != familyRoom) {
                // If the selected room is the family's default room, the devices are taken to be
                // there already, so no request is sent and the flow goes straight to success.
                if (familyRoom.getCode().equals(selectedRoom.getUpCode()) && selectedRoomCode.equals(selectedRoom.getCode())) {
                    onDeviceAddSuccess(deviceInfoBean);
                } else {
                    if (buffer.toString().length() > 0 && null != familyRoom) {
                        DevicelightInfo.ResultBean finalDeviceInfoBean = deviceInfoBean;
                        // Arguments are the user code, the family code, the default room code as
                        // the source, and the selected room's parent and its code as the target,
                        // followed by the device code list.
                        deviceApi.userMoveRoomDeviceToOtherRoom(Http.getUserCode(), familyRoom.getCode(), selectedRoomCode, selectedRoom.getUpCode(), selectedRoom.getCode(), buffer.toString().trim()).enqueue(new CallBack<EmptyInfo>() {
                            @Override
                            public void success(EmptyInfo meshFamilyRoomInfo) {
                                dismissLoading();
                                onDeviceAddSuccess(finalDeviceInfoBean);
                            }

                            @Override
                            public void fail(int e) {
                                dismissLoading();
                                // Server error codes are turned into user messages by
                                // ErrorToastUtils instead of the generic failure toast.
                                ErrorToastUtils.handleErrorCode(mContext, e);
                            }
                        });
                    }
                }
            } else {
                dismissLoading();
                showToast(getString(R.string.re));
            }
        }
    }

    /**
     * Shows the success toast and then chooses between two endings. The payment guide is opened
     * only for a device of product type 1 with series category 1 or 12.
     */
    private void onDeviceAddSuccess(DevicelightInfo.ResultBean deviceInfoBean) {
        showToast(getString(R.string.a3y));
        if (deviceInfoBean != null) {
            DevicelightInfo.ResultBean.DeviceInfoBean bean = deviceInfoBean.getDeviceInfo();
            if (bean != null && bean.getProductType() == 1 && (bean.getSeriesCategory() == 1 || bean.getSeriesCategory() == 12)) {
                // DeviceInfo is an inner class of DevicelistInfo, so it needs an outer instance to
                // be created.
                DevicelistInfo.DeviceInfo deviceInfo = new DevicelistInfo().new DeviceInfo();
                deviceInfo.setDeviceCode(bean.getOnlyCode());
                deviceInfo.setProductType(bean.getProductType());
                deviceInfo.setSeriesCategory(bean.getSeriesCategory());
                // The device is stored in the application before the guide opens. Its code is also
                // passed under "device_code".
                MyApplication.getInstance().setDeviceInfo(deviceInfo);
                Bundle bundle = new Bundle();
                bundle.putString("device_code", bean.getOnlyCode());
                startActivity(bundle, GuidePayCloudServicesActivity.class);
                UmengHelper.trackBuyCloudAdd();
                ActivityStack.getInstance().finishActivitySimple(this);
                // Returns early so that the delayed close below is not scheduled a second time.
                return;
            }
        }
        // The screen is closed after 1000 ms so the success toast can be seen first. The loading
        // indicator is dismissed again in case it is still showing.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ActivityStack.getInstance().finishActivitySimple(ChooseRoomActivity.this);
            }
        }, 1000);
    }
}
