/*
 * Drives a screen for adding or editing a timed light schedule: a start and end time picked on a
 * timing view, a set of repeat weekdays, and a scene chosen in another activity. The bundle
 * supplies the existing timers and, in edit mode, the timer being edited; init then builds the
 * weekday grid and fills the time fields. Saving checks the new range against every other timer,
 * arms a 6-second timeout and hands off to the subclass's startSave, which together with
 * prepareDeviceSync and sendTimerToDevice does the device work. submitTimer picks the timer id,
 * packs the weekdays into a bit mask and posts AddTimerCompleteEvent once the timer has been sent.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.SelectableTextAdapter;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshCheckConflictInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.AddTimerCompleteEvent;
import cn.welnovel.lhzm.widget.MeshLightTimingView;
import cn.welnovel.lhzm.widget.dialog.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BaseAddTimerActivity extends BaseActivity {

    @BindView(R.id.b35)
    TextView tvStartTime;
    @BindView(R.id.ay0)
    TextView tvEndTime;
    @BindView(R.id.b4h)
    TextView tvTomorrow;
    @BindView(R.id.b6n)
    MeshLightTimingView viewMeshLightTiming;
    @BindView(R.id.b1p)
    TextView tvRepeat;
    @BindView(R.id.afu)
    RecyclerView repeatRecyclerView;
    @BindView(R.id.av3)
    TextView tvApplicationScenario;
    @BindView(R.id.au7)
    TextView toolbarTitle;

    /**
     * Current range shown on screen; set from the edit data or the current time in initTimeFields,
     * then by every picker change, and read when checking conflicts and sending.
     */
    private int startHour, startMin, endHour, endMin;

    /**
     * Weekday labels from the string array; position i here is day i in isSelectMap and bit i of
     * the repeat mask.
     */
    private List<String> weeks = new ArrayList<>();

    private SelectableTextAdapter repeatAdapter;
    /**
     * Selection flag per weekday position, filled with false for each label in initRepeatDays and
     * flipped by taps or by applyRepeat.
     */
    private SparseBooleanArray isSelectMap = new SparseBooleanArray();

    /**
     * Timers already stored, read from the bundle; used to find conflicts and a free id.
     */
    private List<MeshLightTimerInfo> meshTimingInfoList;
    /**
     * Null when adding; when set, the screen is in edit mode, and this timer's own id is skipped
     * in conflict checks and reused on send.
     */
    private MeshLightTimerInfo editTimerData;

    public DevicelistInfo.DeviceInfo device;

    private CommonLightScenesInfo.PackageSceneInfo selectScene;

    protected abstract void startSave();

    protected abstract void prepareDeviceSync();

    protected abstract void sendTimerToDevice(int timerId, int sHour, int sMin,
                                              int eHour, int eMin, int repeat, int sceneId);

    /**
     * Set to true once sendTimerToDevice has been called from submitTimer.
     */
    public boolean timerSubmitted;

    /**
     * Bound to the thread that constructs the activity; carries the save timeout and the delayed
     * send, which run after the click handler has returned.
     */
    public Handler handler = new Handler();

    /**
     * Id of the timer most recently sent by submitTimer.
     */
    public int timerId;

    private MessageDialog messageDialog;

    /**
     * Cleared just before startSave runs; nothing in this class sets it to true.
     */
    public boolean pendingSave;

    @Override
    protected int getViewId() {
        return R.layout.b0;
    }

    protected abstract void loadEditData();

    /**
     * Handles back, scene choice and save. Choosing a scene passes the current scene id under
     * "choose_scene_id" when one exists, and the answer comes back through onActivityResult.
     * Saving requires a scene, then runs hasConflict; on a conflict only the loading indicator is
     * dismissed, otherwise startSave gets the work.
     */
    @OnClick({R.id.au5, R.id.dq, R.id.akx})
    public void UIClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.dq: // 选择场景
                if (selectScene != null) {
                    bundle.putInt("choose_scene_id", selectScene.getSceneId());
                }
                startForResult(bundle, 1, CommonLightChoonseSceneActivity.class);
                break;
            case R.id.akx: // 点击保存
                // 没有选择场景提醒用户必须选择场景
                if (selectScene == null) {
                    showToast(R.string.s0);
                    return;
                }
                showLoading();
                // 先检测时间是否重叠
                if (hasConflict()) {
                    dismissLoading();
                } else {
                    // If nothing removes this callback within 6 seconds, the loading indicator is
                    // dismissed and a timeout message is shown.
                    handler.postDelayed(timeoutRunnable, 6000);
                    pendingSave = false;
                    startSave();
                }
                break;
            case R.id.au5:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.af9);
        device = MyApplication.getInstance().getDeviceInfo();
        // Returns before any wiring when the application holds no device, leaving the picker
        // listener and weekday grid unset.
        if (device == null) {
            return;
        }
        viewMeshLightTiming.setIItemSelectedListener(timeChangeListener);

        // Order matters: the adapter must exist before initRepeatDays notifies it, and the weekday
        // labels must be loaded before initTimeFields reads them through applyRepeat.
        setupRepeatList();
        initRepeatDays();
        initTimeFields();
    }

    /**
     * 编辑的时候赋值, 新增的时候取当前时间
     */
    private void initTimeFields() {
        // Edit mode depends on onGetBundle having stored editTimerData before init runs.
        if (editTimerData != null) {
            loadEditData();
            startHour = editTimerData.getStartHour();
            startMin = editTimerData.getStartMin();
            endHour = editTimerData.getEndHour();
            endMin = editTimerData.getEndMin();

            // The repeat mask is turned into a binary string and reversed, so that string index i
            // is read as weekday i.
            StringBuffer sb = new StringBuffer(TextUtil.toBinaryString(editTimerData.getRepeate()));
            applyRepeat(sb.reverse().toString());
        } else {
            Date now = new Date();
            int nh = DateUtils.getHour(now), nm = DateUtils.getMinute(now);
            // A new timer starts as an empty range at the current hour and minute, e.g. 14:30 to
            // 14:30.
            startHour = endHour = nh;
            startMin = endMin = nm;
        }
        refreshTimeViews();
    }

    /**
     * Seven columns, so one row holds one week; taps on the item's child view reach toggleDay
     * through itemClickListener.
     */
    private void setupRepeatList() {
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        repeatRecyclerView.setLayoutManager(manager);
        repeatAdapter = new SelectableTextAdapter(isSelectMap, weeks);
        repeatRecyclerView.setAdapter(repeatAdapter);
        repeatAdapter.setOnItemChildClickListener(itemClickListener);
    }

    /**
     * Any OK result is taken as a scene choice, whatever the request code; selectScene takes the
     * returned value even when it has no name, but the label changes only for a non-empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            selectScene = (CommonLightScenesInfo.PackageSceneInfo) data.getSerializableExtra(
                    "result_choose_scene");
            if (selectScene != null && !TextUtil.isEmpty(selectScene.getSceneName())) {
                tvApplicationScenario.setText(selectScene.getSceneName());
            }
        }
    }

    /**
     * Removes the top entry from ActivityStack before the platform's own back handling.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishTopActivity();
        super.onBackPressed();
    }

    /**
     * Releases the timing view and detaches the listener so the view no longer calls back into
     * this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewMeshLightTiming != null) {
            viewMeshLightTiming.release();
            viewMeshLightTiming.setIItemSelectedListener(null);
        }
        timeChangeListener = null;
    }

    /**
     * Reads the existing timers under "light_timers" and, when editing, the timer under
     * "edit_timer_info"; a missing edit entry leaves the screen in add mode.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        meshTimingInfoList = (List<MeshLightTimerInfo>) bundle.getSerializable(
                "light_timers");
        editTimerData = (MeshLightTimerInfo) bundle.getSerializable("edit_timer_info");
    }

    /**
     * Appends the weekday labels and marks each position unselected, then redraws the grid.
     */
    private void initRepeatDays() {
        String[] strArray = getResources().getStringArray(R.array.j);
        List selectWeek = Arrays.asList(strArray);
        weeks.addAll(selectWeek);

        for (int i = 0; i < weeks.size(); i++) {
            isSelectMap.put(i, false);
        }
        repeatAdapter.notifyDataSetChanged();
    }

    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.b7_) {
                toggleDay(position);
            }
        }
    };

    /**
     * Flips the tapped day, then walks every position to build the repeat label from the selected
     * days in order, each preceded by a space, e.g. positions 0 and 2 give a space, label 0, a
     * space, label 2. With no day selected the label is R.string.wq, with every day selected it is
     * R.string.ae6.
     */
    private void toggleDay(int position) {
        StringBuilder weekString = new StringBuilder();
        boolean allSelected = true, nonSelected = true;
        for (int i = 0; i < isSelectMap.size(); i++) {// 异或
            if (position == i) {
                boolean isCheck = isSelectMap.get(i);
                isCheck = !isCheck;
                isSelectMap.put(i, isCheck);
                repeatAdapter.notifyItemChanged(position);
            }

            if (isSelectMap.get(i)) {
                weekString.append(" ");
                weekString.append(weeks.get(i));
                allSelected = false;
            } else {
                nonSelected = false;
            }
        }

        if (allSelected) {
            tvRepeat.setText(getResources().getString(R.string.wq));
        } else if (nonSelected) {
            tvRepeat.setText(getResources().getString(R.string.ae6));
        } else {
            tvRepeat.setText(weekString.toString());
        }
    }

    /**
     * Compares the new range with each stored timer except the one being edited, passing both
     * ranges, both repeat masks and the stored timer's state. The first conflict that also yields
     * a non-empty message is shown as a toast and stops the save; a conflict whose message is
     * empty is passed over.
     */
    private boolean hasConflict() {
        int repeatBits = getRepeatBits();
        for (MeshLightTimerInfo info : meshTimingInfoList) {
            if (editTimerData == null || editTimerData.getId() != info.getId()) {
                MeshCheckConflictInfo checkConflictInfo = new MeshCheckConflictInfo(
                        startHour,
                        startMin,
                        endHour,
                        endMin,
                        info.getStartHour(),
                        info.getStartMin(),
                        info.getEndHour(),
                        info.getEndMin(),
                        repeatBits,
                        info.getRepeate(),
                        info.getState()
                );
                if (DeviceUtils.isTimeConflict(checkConflictInfo)) {
                    String s = DeviceUtils.getConflictMessage(this, checkConflictInfo, getResources().getString(R.string.q2));
                    if (!TextUtil.isEmpty(s)) {
                        showToast(s);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every picker change overwrites all four time fields and refreshes the labels, so the fields
     * hold the picker's last reported range.
     */
    private MeshLightTimingView.OnTimeSelectedListener timeChangeListener =
            new MeshLightTimingView.OnTimeSelectedListener() {
                @Override
                public void onTimeChanged(int sh, int sm, int eh, int em) {
                    startHour = sh;
                    startMin = sm;
                    endHour = eh;
                    endMin = em;
                    refreshTimeViews();
                }
            };

    /**
     * Moves the picker to the loaded range and sets each weekday flag from the matching character
     * of bitsStr, '1' meaning selected, then builds the repeat label with the same rules as
     * toggleDay.
     */
    private void applyRepeat(String bitsStr) {
        viewMeshLightTiming.setTime(startHour, startMin, endHour, endMin);

        StringBuilder weekString = new StringBuilder();
        boolean allSelected = true;
        boolean nonSelected = true;

        for (int i = 0; i < bitsStr.length() - 1; i++) {
            isSelectMap.put(i, bitsStr.charAt(i) == '1');
            if (isSelectMap.get(i)) {
                weekString.append(" ");
                weekString.append(weeks.get(i));
                allSelected = false;
            } else {
                nonSelected = false;
            }
        }
        repeatAdapter.notifyDataSetChanged();
        if (allSelected) {
            tvRepeat.setText(getResources().getString(R.string.wq));
        } else if (nonSelected) {
            tvRepeat.setText(getResources().getString(R.string.ae6));
        } else {
            tvRepeat.setText(weekString.toString());
        }
    }

    /**
     * Pads to two digits, e.g. 7 and 5 become "07:05"; the next-day marker shows only when
     * DeviceUtils reports the range as crossing days.
     */
    private void refreshTimeViews() {
        String startTime = String.format("%02d:%02d", startHour, startMin);
        String endTime = String.format("%02d:%02d", endHour, endMin);
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        tvTomorrow.setVisibility(DeviceUtils.isCrossDay(startHour, startMin, endHour, endMin)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Packs the seven day flags into an int with day i at bit i. With days 0 and 2 selected the
     * builder holds "10100000", reversed "00000101", which parses to 5; all seven give 127. With
     * no day selected the result is 128 rather than 0.
     */
    private int getRepeatBits() {
        StringBuilder sb = new StringBuilder();
        boolean nonSelected = true;
        for (int i = 0; i < 7; i++) {
            sb.append(isSelectMap.get(i) ? "1" : "0");
            if (isSelectMap.get(i)) {
                nonSelected = false;
            }
        }
        sb.append("0");
        // 未选择任何一天时返回128
        return nonSelected ? 128 :
                Integer.parseInt(sb.reverse().toString(), 2);
    }

    /**
     * Returns the smallest id from 1 to 19 not used by a stored timer, e.g. ids 1, 2 and 4 give 3;
     * when all 19 are taken it returns 0.
     */
    private int findAvailableId() {
        for (int id = 1; id < 20; id++) {
            boolean exists = false;
            for (MeshLightTimerInfo info : meshTimingInfoList) {
                if (info.getId() == id) {
                    exists = true;
                }
            }
            if (!exists) {
                return id;
            }
        }
        return 0;
    }

    //region 提交时间到设备逻辑
    /**
     * @param syncToDevice 为true时先调用prepareDeviceSync()并延迟1秒发送定时
     */
    public void submitTimer(boolean syncToDevice) {
        // The loading indicator is shown with 6000 passed, before any delay starts.
        showLoading(6000);
        if (syncToDevice) {
            prepareDeviceSync();
        }
        // Even with a zero delay the send runs on a later pass of the handler's queue, not inside
        // this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Edit mode keeps the edited timer's id and a new timer takes findAvailableId's
                // result; selectScene is dereferenced here, so a scene must be chosen before
                // submitTimer runs.
                timerId = editTimerData == null ? findAvailableId() : editTimerData.getId();
                int repeat = getRepeatBits();
                int sceneId = selectScene.getSceneId();
                sendTimerToDevice(timerId, startHour, startMin, endHour, endMin, repeat, sceneId);
                // The event goes out right after sendTimerToDevice returns, on the handler's
                // thread.
                timerSubmitted = true;
                EventBus.getDefault().post(new AddTimerCompleteEvent());
            }
        }, syncToDevice ? 1000 : 0);
    }

    /**
     * 检测与现有时间是否有冲突
     */
    public boolean checkTimerConflict(int timerId) {
        // Unlike hasConflict, this asks DeviceUtils about the given timerId with the current range
        // and repeat mask, and shows nothing to the user.
        int repeat = getRepeatBits();
        return DeviceUtils.hasTimerConflict(
                false, timerId, startHour, startMin, endHour, endMin, repeat, 1);
    }

    /**
     * Runs 6 seconds after a save or a confirmed dialog unless something removes it from the
     * handler first.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            showToast(R.string.adj);
        }
    };
    //endregion

    /**
     * 展示确定弹窗
     */
    public void showConfirmDialog(int seconds) {
        // Clears any loading indicator first; a dialog already showing is kept and no second one
        // is created.
        dismissLoading();
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        }
        SimpleDateFormat sdf = DateUtils.getDateFormat(5);
        // The shown time is now plus the given seconds, formatted with DateUtils format 5 and
        // inserted into R.string.af1.
        long updateTime = System.currentTimeMillis() + seconds * 1000;
        String morningAlarm = sdf.format(updateTime);
        String msg = String.format(getString(R.string.af1), morningAlarm);
        messageDialog = new MessageDialog(mContext, msg, new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming re-arms the 6-second timeout and sends with device preparation;
                // cancelling does nothing.
                handler.postDelayed(timeoutRunnable, 6000);
                submitTimer(true);
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.show();
    }

    /**
     * Picks the scene whose id matches the edited timer's scene and shows its name; editTimerData
     * must be set, and with no match the selection and label stay unchanged.
     */
    public void selectScene(List<CommonLightScenesInfo.PackageSceneInfo> scenesInfoList) {
        for (CommonLightScenesInfo.PackageSceneInfo scene : scenesInfoList) {
            if (editTimerData.getSceneId() == scene.getSceneId()) {
                selectScene = scene;
                tvApplicationScenario.setText(scene.getSceneName());
                break;
            }
        }
    }

}
