/*
 * Runs a device's timer list screen. On setup it reads the current device from the application,
 * lets the subclass load its data, builds a vertical list over timerList, shows the empty panel
 * and asks the subclass to query timers. Results come back through setTimerList, which removes
 * duplicate ids, refills the list and switches between the list and the "unset" panel;
 * refreshRunnable shows a retrieve panel instead. Row taps open the edit screen, toggle a timer or
 * delete it, using abstract methods the subclass implements. Countdown reports from the device
 * either show a confirmation dialog or start a quiet sync, and only while the page is visible and
 * countdownEnabled is set.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TimerAdapter;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshCheckConflictInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.dialog.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseTimerFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public DevicelistInfo.DeviceInfo deviceInfo;  //设备信息
    @BindView(R.id.akq)
    RecyclerView rvTimers;// 定时列表
    /**
     * Shown inside rlUnsetTiming when the device has no timers, and hidden in the retrieve state.
     */
    @BindView(R.id.oy)
    TextView emptyTiming;
    /**
     * Shown inside rlUnsetTiming after a query times out; clicking it runs queryTimers again
     * through UIClick.
     */
    @BindView(R.id.ag1)
    TextView retrieveTiming;
    @BindView(R.id.ak2)
    RelativeLayout rlUnsetTiming;// 未设置定时任务界面

    public TimerAdapter timerAdapter;
    /**
     * setTimerList clears and refills this list rather than replacing it, then notifies the
     * adapter.
     */
    public CopyOnWriteArrayList<MeshLightTimerInfo> timerList;

    public SettingDeviceButton settingButton;
    /**
     * Kept so that a second countdown report does not open another dialog while one is already
     * showing.
     */
    private MessageDialog countdownDialog;

    //按定时id去重后的定时
    public HashMap<Integer, MeshLightTimerInfo> timerMap;

    /**
     * Read by isTimerActiveAfter whenever a countdown arrives with a positive delay, so it must be
     * set before then.
     */
    public MeshLightTimerInfo currentTimer;//当前的定时

    public boolean pendingEdit;
    public boolean userVisible;// 页面是否对用户可见
    public boolean countdownEnabled;// 是否倒计时

    /**
     * 点击事件 选中定时
     */
    public MeshLightTimerInfo selectedTimer;


    /**
     * If the application holds no device, nothing is set up and no query is sent. Otherwise the
     * empty panel is shown before queryTimers, so the user sees it until results arrive.
     */
    @Override
    protected void initView(Bundle bundle) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        initData();
        initRecyclerView();
        showEmptyState();
        queryTimers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k3;
    }

    /**
     * 初始化定时RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTimers.setLayoutManager(layoutManager);

        timerList = new CopyOnWriteArrayList<>();
        timerAdapter = new TimerAdapter(timerList, context);
        timerAdapter.setOnItemChildClickListener(this);
        rvTimers.setAdapter(timerAdapter);
    }

    /**
     * 没有定时的时候显示
     */
    public void showEmptyState() {
        // Results can arrive late, so view changes are skipped once the fragment is marked
        // destroyed.
        if (destroyed) {
            return;
        }
        rvTimers.setVisibility(View.GONE);
        rlUnsetTiming.setVisibility(View.VISIBLE);
        emptyTiming.setVisibility(View.VISIBLE);
        retrieveTiming.setVisibility(View.GONE);
    }

    /**
     * 查询超时处理
     */
    public Handler handler = new Handler();

    /**
     * Countdown reports are handled only while userVisible is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        userVisible = true;
    }

    /**
     * When run on handler, it hides the loading indicator and shows the retrieve panel.
     * setTimerList removes any pending post of it, so a result that arrives first cancels it.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            showRetrieveState();
        }
    };

    /**
     * Example: input [id 1, id 2 flagged empty, id 1 again] gives a map {1: the later id 1}, a
     * one-item list and showTimerList. Because the list comes from HashMap values, its order does
     * not follow the input order.
     */
    public synchronized void setTimerList(List<MeshLightTimerInfo> timers) {
        dismissLoading();
        handler.removeCallbacks(refreshRunnable);
        if (timerMap == null) {
            timerMap = new HashMap<>();
        }
        timerMap.clear();
        for (MeshLightTimerInfo timer : timers) {
            // Empty slots reported by the device are left out of both the map and the list.
            if (timer.isEmptyTimer()) {
                continue;
            }
            timerMap.put(timer.getId(), timer);
        }

        if (timerList == null) {
            timerList = new CopyOnWriteArrayList<>();
        }
        timerList.clear();
        timerList.addAll(timerMap.values());

        if (timerAdapter != null) {
            timerAdapter.notifyDataSetChanged();
        }

        // An input with nothing but empty slots ends in the empty panel, the same as an empty
        // input.
        if (timerList.isEmpty()) {
            showEmptyState();
        } else {
            showTimerList();
        }
    }


    /**
     * 初始化数据
     */
    public abstract void initData();

    private void showRetrieveState() {
        if (destroyed) {
            return;
        }
        rvTimers.setVisibility(View.GONE);
        rlUnsetTiming.setVisibility(View.VISIBLE);
        emptyTiming.setVisibility(View.GONE);
        retrieveTiming.setVisibility(View.VISIBLE);
        // The resource text passes through fromHtml so its markup is rendered.
        Spanned spanned = TextUtil.fromHtml(String.format(getString(R.string.ss)));
        retrieveTiming.setText(spanned);
    }

    private void showTimerList() {
        if (destroyed) {
            return;
        }
        rvTimers.setVisibility(View.VISIBLE);
        rlUnsetTiming.setVisibility(View.GONE);
    }

    /**
     * 点击拉取数据
     */
    @OnClick({R.id.ag1})
    public void UIClick(View view) {
        // Only the retrieve text is wired to this handler.
        switch (view.getId()) {
            case R.id.ag1:
                //拉取定时数据
                queryTimers();
                break;
        }
    }


    /**
     * 查询设备定时
     */
    public abstract void queryTimers();

    /**
     * 定时列表子控件点击
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // If the permission check fails, the method returns before selectedTimer is changed.
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity()))
            return;
        selectedTimer = (MeshLightTimerInfo) adapter.getItem(position);
        if (selectedTimer == null){
            return;
        }
        LogUtil.logError("-onItemChildClick-" + selectedTimer);
        switch (view.getId()) {
            case R.id.a3g:        //进入编辑页面
                // Editing is refused silently when the timer is on (state 1) and the current time
                // falls inside its start–end window for its repeat value.
                boolean currentTimerPeriod = DeviceUtils.isTimerActiveNow(selectedTimer.getStartHour(), selectedTimer.getStartMin(), selectedTimer.getEndHour(), selectedTimer.getEndMin(), selectedTimer.getRepeate());
                //选中定时开启中
                if (selectedTimer.getState() == 1 && currentTimerPeriod) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The whole list goes along with the timer being edited, so the add screen
                // receives all existing timers.
                bundle.putSerializable("light_timers", timerList);
                bundle.putSerializable("edit_timer_info", selectedTimer);
                LogUtil.logError("-switchAddTimerActivity-" + selectedTimer);
                openAddTimer(bundle);
                break;
            case R.id.abn://总开关 enable
                // Stored in a public field, so subclasses can reach the tapped switch during
                // toggleTimer.
                settingButton = (SettingDeviceButton) view;

                // 开启重复值为128的定时前先确认冲突
                if (selectedTimer.getState() == 0 && (selectedTimer.getRepeate() == 128) && checkTimerConflict(selectedTimer)) {
                    // The conflict check runs only when turning on a timer that is off (state 0)
                    // with repeat value 128. If a conflict is found, a toast has already been
                    // shown and the timer stays off.
                    return;
                }
                toggleTimer(selectedTimer);
                break;
            case R.id.awv:
                // A loading indicator with a 6000 ms limit covers the delete request.
                showLoading(6 * 1000L);
                deleteTimer(selectedTimer);
                break;
        }
    }


    public void addTimer() {
        // At most five timers are allowed; at five or more the add screen is not opened. timerList
        // must already exist, so initView must have passed its device check.
        if (timerList.size() >= 5) {
            showToast(R.string.d5);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("light_timers", timerList);
        openAddTimer(bundle);
    }

    public abstract void openAddTimer(Bundle bundle);

    public abstract void deleteTimer(MeshLightTimerInfo timer);


    public abstract void toggleTimer(MeshLightTimerInfo timer);

    public abstract void syncTimers(boolean refresh);

    public void refreshPages(boolean isEdit) {
        if (pendingEdit) {
        }
    }

    /**
     * 倒计时回调
     */
    public void showCountdown(CountdownInfo countdown) {
        // Example: a delay of 90 while currentTimer will still be active in 90 s shows a dialog
        // naming the time 90 s from now. A delay of 0, or a timer that is no longer active, leads
        // to syncTimers(false).
        if (!userVisible) return;
        if (!countdownEnabled) return;

        int count = countdown.getDelay();

        if (count > 0 && isTimerActiveAfter(count)) {
            showCountdownDialog(count);
        } else {
            //同步定时状态
            syncTimers(false);
        }
    }

    /**
     * Asks DeviceUtils whether currentTimer's window and repeat value still cover the moment count
     * seconds from now.
     */
    private boolean isTimerActiveAfter(int count) {
        return DeviceUtils.isTimerRunning(false,
                count, currentTimer.getStartHour(),
                currentTimer.getStartMin(),
                currentTimer.getEndHour(),
                currentTimer.getEndMin(),
                currentTimer.getRepeate(), 1);
    }

    private void showCountdownDialog(int count) {
        if (countdownDialog != null && countdownDialog.isShowing()) return;

        SimpleDateFormat dataFormat = DateUtils.getDateFormat(5);
        // The shown time is the current time plus count seconds, formatted with DateUtils format
        // 5.
        String timeStr = dataFormat.format(System.currentTimeMillis()+count*1000);

        String content = String.format(getString(R.string.af1), timeStr);
        countdownDialog = new MessageDialog(context,content, new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                //同步定时
                syncTimers(true);
            }

            @Override
            public void onCancel() {
            }
        });
        countdownDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps userVisible in step with pager visibility; false stops countdown handling.
        userVisible = isVisibleToUser;
        LogUtil.logError("-onHiddenChanged-" + isVisibleToUser);
    }

    /**
     * 开启定时前校验与其他定时是否冲突
     */
    private boolean checkTimerConflict(MeshLightTimerInfo lightTimerInfo) {
        // Compares the candidate with every other non-null timer, matching them by id. The other
        // timer's state is passed in too. It returns true only at the first conflict that yields a
        // non-empty message, after showing that message; a conflict with an empty message does not
        // stop the loop.
        if (timerList == null) {
            return false;
        }
        for (int i = 0; i < timerList.size(); i++) {
            MeshLightTimerInfo meshLightTimerInfo = timerList.get(i);
            if (meshLightTimerInfo == null) {
                continue;
            }
            if (meshLightTimerInfo.getId() != lightTimerInfo.getId()) {
                MeshCheckConflictInfo mMeshCheckConflictInfo = new MeshCheckConflictInfo(lightTimerInfo.getStartHour(),
                        lightTimerInfo.getStartMin(),
                        lightTimerInfo.getEndHour(),
                        lightTimerInfo.getEndMin(),
                        meshLightTimerInfo.getStartHour(),
                        meshLightTimerInfo.getStartMin(),
                        meshLightTimerInfo.getEndHour(),
                        meshLightTimerInfo.getEndMin(),
                        lightTimerInfo.getRepeate(),
                        meshLightTimerInfo.getRepeate(),
                        meshLightTimerInfo.getState());
                if (DeviceUtils.hasTimeConflict(mMeshCheckConflictInfo)) {
                    String errorTips = DeviceUtils.getConflictMessage(context, mMeshCheckConflictInfo, getResources().getString(R.string.q2));
                    if (!TextUtil.isEmpty(errorTips)) {
                        showToast(errorTips);
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
