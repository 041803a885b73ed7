/*
 * Lists the rooms of the current family room and lets the owner add a room, switch an edit mode,
 * delete a room, or open a room's settings. init builds the adapter over roomList and attaches the
 * add-room footer, and onResume reloads roomList from DeviceHelper each time. Every add,
 * edit-toggle and row-child tap first goes through hasCurrentRoom, which lets only the owner of
 * currentRoom continue. A deletion goes to the server first, and only a success changes the local
 * list and database.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.FamilyRoomAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理页
 */
public class RoomManageActivity extends BaseActivity {

    /**
     * Not filled by view binding: addHeaderView assigns it from the inflated footer, and
     * updateEditMode null-checks it.
     */
    TextView addButton;
    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.aka)
    RecyclerView roomRecyclerView;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    /**
     * Mutated in place (cleared, refilled, entries removed), with each change followed by an
     * adapter notify call.
     */
    private List<FamilyRoomInfo> roomList = new ArrayList<>();

    /**
     * Flipped by the right toolbar button; while true, the add footer is hidden and row taps do
     * not open room settings.
     */
    private boolean editMode = false;
    private FamilyRoomAdapter roomAdapter;

    /**
     * Read from MyApplication in init; its code scopes both loading and server removal, and its
     * ownership check gates every editing action.
     */
    private FamilyRoomInfo currentRoom;

    /**
     * Back closes the screen; the right button flips editMode, but only for the owner.
     */
    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                if (!hasCurrentRoom()) {
                    return;
                }
                editMode = !editMode;
                updateEditMode();
                break;
        }
    }

    /**
     * True only when DeviceHelper reports ownership of currentRoom; otherwise it shows a toast and
     * returns false, and the caller just returns.
     */
    private boolean hasCurrentRoom() {
        if (DeviceHelper.isOwnerOfRoom(currentRoom)) {
            return true;
        }
        showToast(getString(R.string.ft));
        return false;
    }

    @Override
    protected int getViewId() {
        return R.layout.dy;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        currentRoom = MyApplication.getInstance().getFamilyRoom();
        toolbarTitle.setText(R.string.i9);
        toolbarRight.setText(R.string.fi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomRecyclerView.setLayoutManager(layoutManager);
        roomAdapter = new FamilyRoomAdapter(roomList);
        roomRecyclerView.setAdapter(roomAdapter);
        // Added as the adapter's footer, so the add button sits below the rooms.
        addHeaderView(roomAdapter);
        roomAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack, then lets the default back handling run.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * Two child ids ask for deletion of the row at position; null rows, default rooms (isDefault
     * == 1) and out-of-range positions only get a toast. The third id opens RoomSettingActivity
     * with the room under key "family_room_info", but only outside edit mode.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (!hasCurrentRoom()) {
                return;
            }
            switch (view.getId()) {
                case R.id.mj:
                case R.id.x5:
                    Logger.d("----position = " + position);
                    // Example: position 3 with three rooms fails this check and only shows a
                    // toast.
                    if (!ListUtils.isEmpty(roomList) && position < roomList.size()) {
                        FamilyRoomInfo roomInfo = roomList.get(position);
                        Logger.d("----roomInfo = " + roomInfo);
                        if (roomInfo != null && roomInfo.getIsDefault() != 1) {
                            removeRoomGroup(position, roomInfo.getCode());
                        } else {
                            showToast(R.string.r1);
                        }
                    } else {
                        showToast(R.string.r1);
                    }
                    break;
                case R.id.aj6:
                    if (!editMode) {
                        FamilyRoomInfo roomInfo = roomList.get(position);
                        if (roomInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("family_room_info", roomInfo);
                            startActivity(bundle, RoomSettingActivity.class);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("---onResume---");
        // Reloads on every resume, so rooms created or changed in CreateRoomActivity or
        // RoomSettingActivity appear on return.
        loadRooms();
    }

    /**
     * Local part of a deletion, run after the server confirms it: deletes from DBHelper, removes
     * the first row whose code matches, and notifies only that row. Example: codes [a, b, c] and
     * roomCode b gives i = 1, leaving [a, c] and calling notifyItemRemoved(1).
     */
    private void removeRoom(String roomCode) {
        showToast(R.string.j2);
        DBHelper.getInstance().deleteRoom(roomCode);
        List<FamilyRoomInfo> roomInfoList = new ArrayList<>();
        roomInfoList.addAll(roomList);
        for (int i = 0; i < roomInfoList.size(); i++) {
            if (roomCode.equals(roomInfoList.get(i).getCode())) {
                roomList.remove(i);
                roomAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Applies editMode to the toolbar text, the footer button and the adapter, then redraws every
     * row.
     */
    private void updateEditMode() {
        toolbarRight.setText(editMode ? R.string.ik : R.string.fi);
        if (addButton != null) {
            addButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        roomAdapter.setEditMode(editMode);
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while currentRoom is null. A null or empty result leaves roomList empty, and
     * with no rooms the edit toggle is hidden.
     */
    private void loadRooms() {
        if (currentRoom != null) {
            List<FamilyRoomInfo> roomInfoList = DeviceHelper.loadRoomList(currentRoom.getCode());
            roomList.clear();
            if (!ListUtils.isEmpty(roomInfoList)) {
                roomList.addAll(roomInfoList);
            }
            toolbarRight.setVisibility(roomList.size() > 0 ? View.VISIBLE : View.GONE);

            roomAdapter.notifyDataSetChanged();
        }
    }

    private void addHeaderView(FamilyRoomAdapter relationAdapter) {
        View header = View.inflate(this, R.layout.jf, null);
        addButton = header.findViewById(R.id.cr);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasCurrentRoom()) {
                    return;
                }
                // Creation is allowed only while the count is below IconResources.maxCount; if
                // maxCount were 10, nine rooms would open CreateRoomActivity and ten would show a
                // toast.
                if (ListUtils.isEmpty(roomList) || roomList.size() < IconResources.maxCount) {
                    startActivity(CreateRoomActivity.class);
                } else {
                    showToast(R.string.j4);
                }
            }
        });
        relationAdapter.addFooterView(header);
    }

    /**
     * Sends the removal for the current user with a loading indicator shown; a missing family code
     * or group code only shows a toast.
     */
    private void removeRoomGroup(int position, String groupCode) {
        if (currentRoom != null && !TextUtils.isEmpty(currentRoom.getCode()) && !TextUtils.isEmpty(groupCode)) {
            showLoading();

            deviceApi.userRemoveRoomGroup(Http.getUserCode(), currentRoom.getCode(), groupCode).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo roomUserListResultInfo) {
                    // When the screen is closing, the local database row is still deleted, but all
                    // UI work is skipped.
                    if (isFinishing()) {
                        DBHelper.getInstance().deleteRoom(groupCode);
                        return;
                    }
                    dismissLoading();
                    removeRoom(groupCode);
                }

                @Override
                public void fail(int code) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    // The generic toast appears only when handleErrorCode returns true; the row is
                    // then rebound either way.
                    if (ErrorToastUtils.handleErrorCode(RoomManageActivity.this, code)) {
                        showToast(R.string.r1);
                    }
                    roomAdapter.notifyItemChanged(position);
                }
            });
        } else {
            showToast(R.string.r1);
        }
    }
}
