/*
 * Lists the devices that can follow the current device's rhythm, split into an in-rhythm group and
 * a not-in-rhythm group, each broken down by room, and lets the user move devices between the
 * groups. loadData builds the category tree from the saved device-code list, the family's rooms
 * and the cached devices. buildRhythmInfos flattens that tree into the title, room and device rows
 * the adapter shows. Toggling one row, or syncing the selected rows, runs syncDevices on an io
 * thread; it sends per-device commands, moves devices in the tree, saves the code list and posts a
 * change event, and the rows are then rebuilt. selectStates carries row selection across rebuilds,
 * keyed by device code.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.RhythmAdapter;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.RhythmCategoryInfo;
import cn.welnovel.lhzm.bean.RhythmDeviceInfo;
import cn.welnovel.lhzm.bean.RhythmInfo;
import cn.welnovel.lhzm.bean.RhythmRoomInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.RhythmDeviceCodesInfo;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.RhythmListChangeEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;

/**
 * Whole-row clicks toggle selection, and child clicks toggle a device's rhythm state or address
 * the device; both handlers act only on rows of item type 3, which are device rows.
 */
public class RhythmDetailsActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rc_rhythm)
    RecyclerView rcRhythm;
    @BindView(R.id.b2u)
    TextView tvSelectAll;
    @BindView(R.id.b2t)
    TextView tvSelect;
    @BindView(R.id.w9)
    ImageView ivBackPage;
    @BindView(R.id.b3m)
    TextView tvSynchStart;
    @BindView(R.id.b3n)
    TextView tvSynchStop;
    @BindView(R.id.a64)
    LinearLayout llSynch;
    /**
     * The current device, taken from the application in init. It keys the saved code list,
     * supplies the family whose rooms are listed and the online flags for mesh commands, and is
     * left out of its own list.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * In edit mode rows show selection and the sync bar is visible; buildRhythmInfos copies the
     * flag into each device row it creates.
     */
    private boolean editState;
    private boolean selectAll;
    /**
     * Read from the bundle. When false, syncDevices sends no commands and returns 0, but it still
     * moves devices and saves the list.
     */
    private boolean rhythmState;// 节奏器开关状态
    private List<FamilyRoomInfo> roomList;
    private List<DeviceListItem> deviceList;
    /**
     * The list instance the adapter was built with; it is only cleared and refilled, never
     * replaced, so the adapter keeps reading the current rows.
     */
    private ArrayList<RhythmInfo> rhythmInfos;
    private RhythmAdapter rhythmAdapter;
    /**
     * Result of DeviceHelper.isNotModeTwo for the current device. When true, commands go through
     * WiFiLightCommands keyed by device code; when false, through LightCommands keyed by mesh
     * address. Only devices giving the same isNotModeTwo result are listed.
     */
    private boolean isBleConnect;
    private boolean hasSelected;// 是否有选中
    /**
     * Holds the in-rhythm category first and the not-in-rhythm category second, each starting with
     * one room entry per family room; changed by syncDevices and read by buildRhythmInfos on io
     * threads.
     */
    private CopyOnWriteArrayList<RhythmCategoryInfo> categoryInfos;
    /**
     * Codes of devices in the rhythm, saved as a JSON array under the current device's code after
     * every sync.
     */
    private List<String> synchDeviceCodes;// 同步出来的设备code
    /**
     * Selection per device code, kept apart from the rows because buildRhythmInfos creates new row
     * objects on every rebuild.
     */
    private Map<String, Boolean> selectStates;
    private Gson gson;

    public RhythmDetailsActivity() {
        new Handler();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.ahx);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Without a current device nothing is loaded and the list stays empty.
        if (deviceInfo != null) {
            initList();
            isBleConnect = DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel());
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives false, so syncs then change the groups without sending commands.
        rhythmState = bundle.getBoolean("rhythm_state");
    }

    /**
     * 同步彩灯数据
     *
     * @param infoList
     * @return 发送了多少条指令
     */
    private int syncDevices(List<RhythmInfo> infoList) {
        // Counts only commands actually sent; callers sleep CommandQueue.sendDelay times this
        // value, so with rhythmState false the wait is zero.
        int sendCount = 0;
        for (RhythmInfo info : infoList) {
            // 类型3为设备条目
            if (info.getItemType() != 3) {
                continue;
            }
            if (rhythmState) {
                // A device lacking the identifier its path needs is skipped entirely: no command,
                // no move and no change to the saved codes.
                if (isBleConnect && TextUtil.isEmpty(DeviceUtils.getDeviceCode(info.getDeviceInfo()))) {
                    continue;
                }
                String meshAddress = info.getDeviceInfo().getMeshAddress();
                if (!isBleConnect && TextUtil.isEmpty(meshAddress)) {
                    continue;
                }
                if (rhythmState) {
                    // The caller has already flipped the row's inRhythm, so this value is the
                    // target state, not the old one.
                    if (info.isInRhythm()) {
                        if (isBleConnect) {
                            WiFiLightCommands.sendRhythm(deviceInfo, info.getDeviceInfo());
                        } else {
                            LightCommands.getInstance().sendLightReset(Integer.parseInt(meshAddress), false, false);
                        }
                    } else {
                        if (isBleConnect) {
                            WiFiLightCommands.sendEmptyRhythm(info.getDeviceInfo());
                        } else {
                            LightCommands.getInstance().sendLightStop(Integer.parseInt(meshAddress), false, false);
                        }
                    }
                }
                sendCount++;
            }
            // Clearing the selection here makes the rebuilt row come back unselected after a sync.
            selectStates.put(DeviceUtils.getDeviceCode(info.getDeviceInfo()), false);
            String deviceCode = DeviceUtils.getDeviceCode(info.getDeviceInfo());

            // 更新数据库
            if (info.isInRhythm()) {
                // The contains checks keep the code list free of duplicate codes.
                if (!synchDeviceCodes.contains(deviceCode)) {
                    synchDeviceCodes.add(deviceCode);
                }
            } else {
                if (synchDeviceCodes.contains(deviceCode)) {
                    synchDeviceCodes.remove(deviceCode);
                }
            }

            // 更新categoryInfos，从categoryInfos可以得到infos
            for (RhythmCategoryInfo categoryInfo : categoryInfos) {
                List<RhythmRoomInfo> roomInfos = categoryInfo.getRoomInfos();
                RhythmRoomInfo roomInfo = null;
                // Finds this category's entry for the device's room; null when there is none, in
                // which case addDeviceToRoom creates one and removeDeviceFromRoom does nothing.
                for (RhythmRoomInfo rhythmRoomInfo : roomInfos) {
                    if (rhythmRoomInfo.getRoomInfo().getCode().equals(info.getDeviceInfo().getRoomCode())) {
                        roomInfo = rhythmRoomInfo;
                        break;
                    }
                }
                // Together the two branches move the device between the groups. Example: a device
                // in room A leaving the rhythm is removed from the in-rhythm room A entry and
                // appended to the not-in-rhythm room A entry.
                if (categoryInfo.isInRhythm) {
                    // 节奏中分类：设备加入节奏则添加，否则删除
                    if (info.isInRhythm()) {
                        addDeviceToRoom(categoryInfo, roomInfo, info);
                    } else {
                        removeDeviceFromRoom(roomInfo, info);
                    }
                } else {
                    // 非节奏分类：设备加入节奏则删除，否则添加
                    if (info.isInRhythm()) {
                        removeDeviceFromRoom(roomInfo, info);
                    } else {
                        addDeviceToRoom(categoryInfo, roomInfo, info);
                    }
                }
            }
        }
        // One write after the loop covers every device in the call, even when no command was sent.
        DBHelper.getInstance().updateRhythmDeviceCodesInfo(DeviceUtils.getDeviceCode(deviceInfo), gson.toJson(synchDeviceCodes));
        EventBus.getDefault().post(new RhythmListChangeEvent(synchDeviceCodes));
        // The rebuild replaces the row objects; they reach the adapter on the main thread.
        buildRhythmInfos();
        return sendCount;
    }

    /**
     * Appends the device, creating the room entry from the database record when the category had
     * none. It does not look for an existing entry of the same device, and the new entry takes the
     * row's current inRhythm.
     */
    private void addDeviceToRoom(RhythmCategoryInfo categoryInfo, RhythmRoomInfo rhythmRoomInfo, RhythmInfo info) {
        if (rhythmRoomInfo == null) {
            FamilyRoomInfo familyRoomInfo = DBHelper.getInstance().getRoomInfo(info.getDeviceInfo().getRoomCode());
            rhythmRoomInfo = new RhythmRoomInfo(familyRoomInfo, new ArrayList<>());
            categoryInfo.getRoomInfos().add(rhythmRoomInfo);
        }
        rhythmRoomInfo.getDeviceInfos().add(new RhythmDeviceInfo(info.isInRhythm(), info.getDeviceInfo()));
    }

    /**
     * Removes only the first entry whose device code matches; the break right after remove ends
     * the for-each loop, which could otherwise fail on the changed list.
     */
    private void removeDeviceFromRoom(RhythmRoomInfo categoryInfo, RhythmInfo info) {
        if (categoryInfo != null) {
            for (RhythmDeviceInfo deviceInfo : categoryInfo.getDeviceInfos()) {
                if (DeviceUtils.getDeviceCode(deviceInfo.getDeviceInfo()).equals(DeviceUtils.getDeviceCode(info.getDeviceInfo()))) {
                    categoryInfo.getDeviceInfos().remove(deviceInfo);
                    break;
                }
            }
        }
    }

    /**
     * Each category gives a title row followed, for every room with devices, by a room row and its
     * device rows; empty rooms and categories give no rows. Example: in-rhythm with room A holding
     * two devices and room B empty, plus an empty not-in-rhythm group, gives four rows: title,
     * room A and the two devices.
     */
    private void buildRhythmInfos() {
        ArrayList<RhythmInfo> rows = new ArrayList<>();
        for (RhythmCategoryInfo categoryInfo : categoryInfos) {
            ArrayList<RhythmInfo> infos = new ArrayList<>();
            for (RhythmRoomInfo infoInfo : categoryInfo.getRoomInfos()) {
                List<RhythmDeviceInfo> deviceInfos = infoInfo.getDeviceInfos();
                if (!deviceInfos.isEmpty()) {
                    infos.add(new RhythmInfo(infoInfo.getRoomInfo()));
                    for (RhythmDeviceInfo deviceInfo : deviceInfos) {
                        // The row's inRhythm is then overwritten with its category's flag, so the
                        // group a device is shown under decides its state.
                        RhythmInfo rhythmInfo = new RhythmInfo(deviceInfo.isInRhythm, deviceInfo.getDeviceInfo());
                        rhythmInfo.setInRhythm(categoryInfo.isInRhythm);
                        rhythmInfo.setEditState(editState);
                        // Selection is read from selectStates because these row objects are new.
                        rhythmInfo.setSelect(selectStates.get(DeviceUtils.getDeviceCode(rhythmInfo.getDeviceInfo())));
                        infos.add(rhythmInfo);
                    }
                }
            }
            if (!infos.isEmpty()) {
                rows.add(new RhythmInfo(categoryInfo.getCategoryTitle()));
                rows.addAll(infos);
            }
        }
        // The rows are built on the worker thread; the list bound to the adapter changes only on
        // the main thread, where the adapter reads it, and is told at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rhythmInfos.clear();
                rhythmInfos.addAll(rows);
                rhythmAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies isRhythm to every selected row whose state differs from it; rows already in the
     * target state get no command and are not moved.
     */
    private void syncRhythm(final boolean isRhythm) {
        showLoading();
        Observable.just("")
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        try {
                            List<RhythmInfo> infoList = new ArrayList<>();
                            for (RhythmInfo info : rhythmInfos) {
                                if (!info.isSelect()) {
                                    continue;
                                }
                                if (isRhythm) {
                                    if (!info.isInRhythm()) {
                                        info.setInRhythm(true);
                                        infoList.add(info);
                                    }
                                } else {
                                    if (info.isInRhythm()) {
                                        info.setInRhythm(false);
                                        infoList.add(info);
                                    }
                                }
                            }
                            // Sleeps CommandQueue.sendDelay once per command sent, so three
                            // devices sent give three delays, and the loading indicator stays up
                            // until then.
                            Thread.sleep(CommandQueue.sendDelay * syncDevices(infoList));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The rebuild from buildRhythmInfos was queued on the main thread before
                        // this result, so updateSyncButtons counts the new, unselected rows.
                        dismissLoading();
                        rhythmAdapter.notifyDataSetChanged();
                        updateSyncButtons();
                    }
                });
    }

    /**
     * Runs on an io thread from initList; it restores the saved codes and then builds both
     * categories.
     */
    private void loadData() {
        synchDeviceCodes = new ArrayList<>();
        gson = new Gson();
        RhythmDeviceCodesInfo deviceCodesInfo = DBHelper.getInstance().getRhythmDeviceCodesInfo(DeviceUtils.getDeviceCode(deviceInfo));
        // Missing or empty saved data leaves the list empty, so every listed device starts outside
        // the rhythm.
        if (deviceCodesInfo != null && !TextUtil.isEmpty(deviceCodesInfo.getSynchDeviceCodes())) {
            String synchDevices = deviceCodesInfo.getSynchDeviceCodes();
            LogUtil.logError("-synchDeviceCodes-" + synchDevices);
            synchDeviceCodes.addAll((List<String>) gson.fromJson(synchDevices, new com.google.gson.reflect.TypeToken<List<String>>() {
            }.getType()));
        }
        roomList = DBHelper.getInstance().getRoomList(deviceInfo.getFamilyCode());
        deviceList = DeviceCacheManager.getInstance().getDeviceListItems();
        // If either list is null, categoryInfos is not created and no rows are built.
        if (roomList != null && deviceList != null) {
            categoryInfos = new CopyOnWriteArrayList<>();
            String inRhythmTitle = this.getResources().getString(R.string.ahr);
            String notRhythmTitle = this.getResources().getString(R.string.ahv);
            RhythmCategoryInfo inRhythmInfo = new RhythmCategoryInfo(true, inRhythmTitle, new ArrayList<>());
            RhythmCategoryInfo notRhythmInfo = new RhythmCategoryInfo(false, notRhythmTitle, new ArrayList<>());
            categoryInfos.add(inRhythmInfo);
            categoryInfos.add(notRhythmInfo);
            List<RhythmRoomInfo> inRooms = inRhythmInfo.getRoomInfos();
            List<RhythmRoomInfo> notInRooms = notRhythmInfo.getRoomInfos();
            // Devices are scanned once per room, so a device whose room code matches no family
            // room is never listed.
            for (FamilyRoomInfo roomInfo : roomList) {
                List<RhythmDeviceInfo> inRhythmRooms = new ArrayList<>();
                inRooms.add(new RhythmRoomInfo(roomInfo, inRhythmRooms));
                List<RhythmDeviceInfo> notInRhythmRooms = new ArrayList<>();
                notInRooms.add(new RhythmRoomInfo(roomInfo, notInRhythmRooms));
                for (DeviceListItem deviceItem : deviceList) {
                    DevicelistInfo.DeviceInfo deviceInfo = deviceItem.getDeviceInfo();
                    if (deviceInfo != null) {
                        // A device is listed only if it is not the current device, reports rhythm
                        // support as 1, belongs to this room and matches isBleConnect on
                        // isNotModeTwo; its saved code then decides its group.
                        if (!DeviceUtils.getDeviceCode(deviceInfo).equals(DeviceUtils.getDeviceCode(this.deviceInfo))) {
                            if (deviceInfo.getIsSupportRhythm() == 1) {
                                if (deviceInfo.getRoomCode().equals(roomInfo.getCode())) {
                                    if (isBleConnect && DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel())
                                            || !isBleConnect && !DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel())) {
                                        if (synchDeviceCodes.contains(DeviceUtils.getDeviceCode(deviceInfo))) {
                                            inRhythmRooms.add(new RhythmDeviceInfo(true, deviceInfo));
                                        } else {
                                            notInRhythmRooms.add(new RhythmDeviceInfo(false, deviceInfo));
                                        }
                                        // Every listed device starts unselected, so
                                        // buildRhythmInfos finds an entry for each of them.
                                        selectStates.put(DeviceUtils.getDeviceCode(deviceInfo), false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            buildRhythmInfos();
        }

    }

    /**
     * Sets up the list on the main thread, runs loadData on an io thread, then dismisses loading
     * and refreshes the adapter on the main thread.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcRhythm.setLayoutManager(layoutManager);
        rhythmInfos = new ArrayList<>();
        rhythmAdapter = new RhythmAdapter(mContext, rhythmInfos);
        rcRhythm.setAdapter(rhythmAdapter);
        rhythmAdapter.setOnItemClickListener(this);
        rhythmAdapter.setOnItemChildClickListener(this);
        // Created before loadData starts, since loadData writes into it.
        selectStates = new HashMap<>();
        showLoading();
        Observable.just("")
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        loadData();
                        return true;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        dismissLoading();
                        rhythmAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void updateSelectAllText() {
        tvSelectAll.setText(selectAll ? R.string.x0 : R.string.a8e);

    }

    // 同步按钮
    private void updateSyncButtons() {
        llSynch.setVisibility(editState ? View.VISIBLE : View.GONE);
        // selectAll ends true only if every device row is selected, and also when there are no
        // device rows; hasSelected is true if any is. hasSelected gates the start and stop buttons
        // in onViewClicked.
        selectAll = true;
        hasSelected = false;
        for (RhythmInfo info : rhythmInfos) {
            if (info.getItemType() != 3) {
                continue;
            }
            if (info.isSelect()) {
                hasSelected = true;
            } else {
                selectAll = false;
            }
        }
        updateSelectAllText();
        tvSynchStop.setBackgroundResource(hasSelected ? R.drawable.b2 : R.drawable.jf);
        tvSynchStart.setBackgroundResource(hasSelected ? R.drawable.b6 : R.drawable.lo);
        tvSynchStart.setTextColor(getResources().getColor(hasSelected ?
                R.color.c1 : R.color.dm));
    }

    private void updateEditViews() {
        // The back button is hidden while editing, and the select-all control is shown only then.
        ivBackPage.setVisibility(editState ? View.GONE : View.VISIBLE);
        tvSelectAll.setVisibility(editState ? View.VISIBLE : View.GONE);
        tvSelect.setText(editState ? R.string.ii : R.string.ahy);
    }

    @Override
    protected int getViewId() {
        return R.layout.dx;
    }

    @OnClick({R.id.w9, R.id.b2u, R.id.b2t, R.id.b3m, R.id.b3n})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.w9:
                onBackPressed();
                break;
            // Select all applies the toggled value to every device row and also turns on their
            // edit state.
            case R.id.b2u:
                selectAll = !selectAll;
                updateSelectAllText();
                setAllItemsState(true, selectAll);
                break;
            // Entering or leaving edit mode clears every selection.
            case R.id.b2t:
                editState = !editState;
                selectAll = false;
                updateEditViews();
                setAllItemsState(editState, false);
                break;
            case R.id.b3m:// 开始同步
                // Start and stop do nothing until a device row is selected; updateSyncButtons
                // keeps hasSelected current.
                if (!hasSelected) {
                    return;
                }
                syncRhythm(true);
                break;
            case R.id.b3n:// 不同步
                if (!hasSelected) {
                    return;
                }
                syncRhythm(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final RhythmInfo item = (RhythmInfo) adapter.getItem(position);
        if (item.getItemType() != 3) {
            return;
        }
        switch (view.getId()) {
            case R.id.b1z:// 切换同步状态
                showLoading();
                Observable.just("")
                        .observeOn(rx.schedulers.Schedulers.io())
                        .map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                try {
                                    // The row is flipped first and synced alone, so syncDevices
                                    // treats the new value as the target.
                                    item.setInRhythm(!item.isInRhythm());
                                    List<RhythmInfo> infoList = new ArrayList<>();
                                    infoList.add(item);
                                    Thread.sleep(CommandQueue.sendDelay * syncDevices(infoList));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                dismissLoading();
                                rhythmAdapter.notifyDataSetChanged();
                                updateSyncButtons();
                            }
                        });
                break;
            case R.id.yu:// 点击设备
                DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
                if (deviceInfo == null) {
                    return;
                }
                // Sends a hello keyed by device code, or turns the light on by mesh address with
                // the current device's online flags; a device lacking the needed identifier is
                // ignored.
                if (isBleConnect) {
                    if (TextUtil.isEmpty(DeviceUtils.getDeviceCode(deviceInfo))) {
                        return;
                    }
                    WiFiLightCommands.sendHello(DeviceUtils.getDeviceCode(deviceInfo));
                } else {
                    if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
                        return;
                    }
                    LightCommands.getInstance().sendLightOn(Integer.parseInt(deviceInfo.getMeshAddress())
                            , this.deviceInfo.isDeviceOnLine(), this.deviceInfo.isGatewayOnLine());
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RhythmInfo item = (RhythmInfo) adapter.getItem(position);
        if (item.getItemType() != 3) {
            return;
        }
        // The selection is copied into selectStates so it survives the next rebuild.
        item.setSelect(!item.isSelect());
        rhythmAdapter.notifyDataSetChanged();
        selectStates.put(DeviceUtils.getDeviceCode(item.getDeviceInfo()), item.isSelect());
        updateSyncButtons();
    }

    /**
     * Sets both flags on every device row and in selectStates, then refreshes the list and the
     * sync bar.
     */
    private void setAllItemsState(boolean editState, boolean selected) {
        for (RhythmInfo info : rhythmInfos) {
            if (info.getItemType() != 3) {
                continue;
            }
            info.setEditState(editState);
            info.setSelect(selected);
            selectStates.put(DeviceUtils.getDeviceCode(info.getDeviceInfo()), selected);
        }
        rhythmAdapter.notifyDataSetChanged();
        updateSyncButtons();
    }
}
