/*
 * Builds the room and device selection for sharing a family with one user. loadShareInfo fetches
 * what can be shared, and showRooms turns it into ShareRoomInfo rows with ShareDeviceInfo
 * children, stored both in rooms and in items, the list the adapter shows. The click listener
 * keeps each room's flag in line with its children. next turns the selected children into a JSON
 * room list, a count and a camera-light flag for SharePermissionActivity. The server call's
 * Subscription is released in onDestroy.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.welnovel.lhzm.adapter.share.ShareRoomDeviceAdapter;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.bean.FamilyShareInfo;
import cn.welnovel.lhzm.bean.ShareDeviceInfo;
import cn.welnovel.lhzm.bean.ShareRoomInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Second step of sharing a family with a user: the family's rooms with their devices and small
 * groups, as the server says they can be shared (what is shared already comes selected). The picked
 * rooms go on to SharePermissionActivity as the share's room list.
 */
public class SelectShareDeviceActivity extends BaseActivity {

    private RecyclerView deviceRecyclerView;
    private ShareRoomDeviceAdapter adapter;
    /**
     * The adapter holds this same list. Only room rows are added to it here; children are reached
     * through each room's sub items.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Holds the same room objects as items, so next and the click listener can walk the rooms
     * without going through the row list.
     */
    private List<ShareRoomInfo> rooms = new ArrayList<>();
    private FamilyRoomInfo familyRoom;
    private String beShareUserCode;
    private Subscription subscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_select_share_device;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        familyRoom = (FamilyRoomInfo) bundle.getSerializable("family_room_info");
        beShareUserCode = bundle.getString("beShareUserCode");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.select_share_device);
        deviceRecyclerView = findViewById(R.id.rv_share_device);
        ((SimpleItemAnimator) deviceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareRoomDeviceAdapter(items);
        deviceRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        findViewById(R.id.tv_next).setOnClickListener(v -> next());
        loadShareInfo();
    }

    private void loadShareInfo() {
        // Without a family code and a target user there is nothing to request, so the screen stays
        // empty and shows an error toast.
        if (familyRoom == null || TextUtils.isEmpty(familyRoom.getCode()) || TextUtils.isEmpty(beShareUserCode)) {
            showToast(R.string.gx);
            return;
        }
        showLoading();
        subscription = FamilyApi.getInstance().getCanShareFamilyInfo2(Http.getUserCode(), beShareUserCode, familyRoom.getCode())
                .subscribe(response -> {
                    // The response can arrive after the screen has started closing; returning here
                    // keeps it away from a finishing activity's views.
                    if (isFinishing()) return;
                    dismissLoading();
                    // A null parse result is handled the same way as a failed request.
                    FamilyShareInfo shareInfo = JsonParser.parseFamilyShareInfo(response);
                    if (shareInfo == null) {
                        showToast(R.string.gx);
                        return;
                    }
                    showRooms(shareInfo);
                }, throwable -> {
                    Logger.e("--getCanShareFamilyInfo--throwable = " + throwable);
                    if (isFinishing()) return;
                    dismissLoading();
                    showToast(R.string.gx);
                });
    }

    /**
     * One room row a room, its devices then its small groups below it; a room is selected when all
     * that it holds is.
     */
    private void showRooms(FamilyShareInfo shareInfo) {
        // Clearing both lists makes a reload replace the rows instead of adding to them.
        rooms.clear();
        items.clear();
        if (shareInfo.getRoomInfoList() != null) {
            for (FamilyShareInfo.RoomInfo roomInfo : shareInfo.getRoomInfoList()) {
                ShareRoomInfo room = new ShareRoomInfo(roomInfo.getRoomCode(), roomInfo.getRoomName());
                if (roomInfo.getDeviceInfoList() != null) {
                    for (FamilyShareInfo.RoomInfo.DeviceInfo d : roomInfo.getDeviceInfoList()) {
                        // Devices and groups differ only in the fourth argument, false here and
                        // true below. Groups get 0 for product type and series.
                        room.addSubItem(new ShareDeviceInfo(d.getCode(), d.getName(), d.getImgUrl(), false,
                                d.getProductType(), d.getSeriesCategory(), d.isSelect()));
                    }
                }
                if (roomInfo.getGroupInfoList() != null) {
                    for (FamilyShareInfo.RoomInfo.GroupInfo g : roomInfo.getGroupInfoList()) {
                        room.addSubItem(new ShareDeviceInfo(g.getCode(), g.getName(), g.getImgUrl(), true, 0, 0, g.isSelect()));
                    }
                }
                // The room's own flag is derived from its children once all of them have been
                // added.
                updateRoomSelect(room);
                rooms.add(room);
                items.add(room);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static void updateRoomSelect(ShareRoomInfo room) {
        // Example: a room with no children is unselected; a room with two selected children and
        // one unselected child is unselected; a room with all three selected is selected.
        boolean all = !ListUtils.isEmpty(room.getSubItems());
        if (all) {
            for (ShareDeviceInfo d : room.getSubItems()) {
                all &= d.isSelect();
            }
        }
        room.setSelect(all);
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) -> {
        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
        // A tap on a room row's akb view gives every child the room's new state.
        if (item instanceof ShareRoomInfo && view.getId() == R.id.akb) {
            ShareRoomInfo room = (ShareRoomInfo) item;
            boolean select = !room.isSelect();
            room.setSelect(select);
            if (room.getSubItems() != null) {
                for (ShareDeviceInfo d : room.getSubItems()) {
                    d.setSelect(select);
                }
            }
        } else if (item instanceof ShareDeviceInfo && view.getId() == R.id.n_) {
            ShareDeviceInfo device = (ShareDeviceInfo) item;
            device.setSelect(!device.isSelect());
            // The device is found in each room with List.contains, which uses equals, and every
            // room holding it has its flag recomputed.
            for (ShareRoomInfo room : rooms) {
                if (room.getSubItems() != null && room.getSubItems().contains(device)) {
                    updateRoomSelect(room);
                }
            }
        }
        // The whole list is refreshed, because a room tap can change many children at once.
        adapter.notifyDataSetChanged();
    };

    /**
     * The share's room list: for each room with something picked, its code and the picked device
     * and group codes, comma separated.
     */
    private void next() {
        // Example: a room with selected devices A and B and selected group G gives roomCode,
        // deviceCodes "A,B" and groupCodes "G", and adds 3 to shareNum.
        JSONArray roomArray = new JSONArray();
        int shareNum = 0;
        boolean containSafetyLight = false;
        for (ShareRoomInfo room : rooms) {
            StringBuilder deviceCodes = new StringBuilder();
            StringBuilder groupCodes = new StringBuilder();
            if (room.getSubItems() != null) {
                for (ShareDeviceInfo d : room.getSubItems()) {
                    if (!d.isSelect()) continue;
                    StringBuilder codes = d.isGroup() ? groupCodes : deviceCodes;
                    // A comma is written only before the second and later codes, so the string has
                    // no leading or trailing separator.
                    codes.append(codes.length() > 0 ? "," : "").append(d.getCode());
                    shareNum++;
                    // Camera lights (product type 1, series 1 or 12) also offer their cloud videos.
                    if (!d.isGroup() && d.getProductType() == 1 && (d.getSeriesCategory() == 1 || d.getSeriesCategory() == 12)) {
                        containSafetyLight = true;
                    }
                }
            }
            // Rooms with nothing selected are left out of the array entirely.
            if (deviceCodes.length() > 0 || groupCodes.length() > 0) {
                JSONObject roomJson = new JSONObject();
                roomJson.put("roomCode", room.getRoomCode());
                roomJson.put("deviceCodes", deviceCodes.toString());
                roomJson.put("groupCodes", groupCodes.toString());
                roomArray.add(roomJson);
            }
        }
        // If nothing is selected in any room, the method stops here and shows the select prompt as
        // the toast.
        if (shareNum == 0) {
            showToast(R.string.select_share_device);
            return;
        }
        Bundle bundle = new Bundle();
        // rooms are filled only after loadShareInfo has passed its null checks, so familyRoom is
        // set whenever shareNum is above zero.
        bundle.putString("familyCode", familyRoom.getCode());
        bundle.putString("beShareUserCode", beShareUserCode);
        bundle.putString("addFamilyShareRoomInfoList", roomArray.toJSONString());
        bundle.putInt("deviceShareNum", shareNum);
        bundle.putBoolean("isContainSafetyLight", containSafetyLight);
        startActivity(bundle, SharePermissionActivity.class);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending response from reaching the callbacks of a destroyed
        // screen.
        unSubscribe(subscription);
        super.onDestroy();
    }
}
