/*
 * Manages message push settings for the current device: an on/off switch, a push interval value
 * and a list of up to five time ranges during which pushes are suppressed. init reads the device
 * from the application, sets up the list with an add footer and loads the settings from DeviceApi,
 * and applyPushInfo then fills the list, the switch and the interval label. Adding, editing and
 * deleting ranges go through the footer, the row clicks and the time picker, which agree on the
 * row through selectedPosition. Each request changes the shared unpushIntervals list and its
 * adapter only after the server replies. The interval itself is edited in CameraPushSetActivity
 * and comes back through onActivityResult.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.UnPushIntervalAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceMessagePushInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.TimeBean;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.TimeRangePopup;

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
 * 设备消息推送
 */
public class DeviceMessagePushActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.aet)
    SettingDeviceButton pushSwitch;
    @BindView(R.id.b5l)
    RecyclerView unpushRecyclerView;
    @BindView(R.id.b1h)
    TextView tvPushInterval;

    /**
     * Row at the end of the list that opens the picker for a new range; it is built in initFooter.
     */
    private LinearLayout footerView;
    private UnPushIntervalAdapter unpushAdapter;
    /**
     * Request proxy created from the shared Http client when the activity is constructed; every
     * server call on this screen goes through it.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Taken from the application in init; each path that sends a request checks it for null first
     * or shows a toast instead.
     */
    private DevicelistInfo.DeviceInfo device;
    /**
     * Created on first use in showTimePicker and reused afterwards, so its select listener is set
     * only once.
     */
    private TimeRangePopup timeRangePopup;
    /**
     * Backing list of the adapter; it is cleared and refilled in place and never reassigned, so
     * the adapter keeps seeing the same data.
     */
    private List<DeviceMessagePushInfo.UnPushIntervalInfo> unpushIntervals = new ArrayList<>();
    /**
     * Index of the row being edited or deleted; -1 means the picker adds a new range. Row clicks
     * set it and the footer resets it to -1.
     */
    private int selectedPosition = -1;
    /**
     * 推送频率
     */
    private int pushInterval;

    @OnClick({R.id.au5, R.id.aet, R.id.aec})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aet:
                // The switch shows loading until a callback calls setLoadingComplete with its
                // final state.
                pushSwitch.startLoading();
                // With no ranges yet, a default range is requested first; that request runs
                // alongside the switch request and its row is added when it returns.
                if (device != null && ListUtils.isEmpty(unpushIntervals)) {
                    addDefaultInterval();
                }
                updatePushSwitch();
                break;
            case R.id.aec:
                Bundle bundle = new Bundle();
                bundle.putInt("time_interval", pushInterval);
                // Request code 102 is matched in onActivityResult, and the current interval is
                // sent under the same key that the result is read from.
                startForResult(bundle, 102, CameraPushSetActivity.class);
                break;
            default:
        }
    }

    /**
     * 显示推送频率
     */
    private void showPushInterval() {
        // Shows the number followed by the text of R.string.m7; for example 30 becomes 30 plus
        // that text.
        tvPushInterval.setText(pushInterval + getString(R.string.m7));
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.bf;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getString(R.string.a7x));
        // Without a device the method stops here: the adapter and footer are never created and no
        // settings are loaded.
        device = MyApplication.getInstance().getDeviceInfo();
        if (device == null) {
            return;
        }
        unpushRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unpushAdapter = new UnPushIntervalAdapter(unpushIntervals);
        unpushRecyclerView.setAdapter(unpushAdapter);
        unpushAdapter.setOnItemChildClickListener(itemClickListener);

        // The footer is added to unpushAdapter, so this must run after the adapter is created.
        initFooter();
        // Loading is dismissed in either callback of loadUnPushIntervals.
        showLoading();
        loadUnPushIntervals();
    }

    /**
     * 添加一个默认的免推时间段
     */
    private void addDefaultInterval() {
        // The default range runs from 23:00 to 9:00, crossing midnight; both times pass through
        // DateFormatUtils.convertTime before being sent.
        String startTime = DateFormatUtils.convertTime("1970-01-01 23:00:00");
        String endTime = DateFormatUtils.convertTime("1970-01-01 9:00:00");
        Logger.d("--startTime = " + startTime + ", endTime = " + endTime);
        addInterval(startTime, endTime);
    }

    private void initFooter() {
        // Inflated against the list's parent for layout parameters but not attached there; the
        // adapter adds it as its footer.
        View view = getLayoutInflater().inflate(R.layout.jm, (ViewGroup) unpushRecyclerView.getParent(), false);
        footerView = view.findViewById(R.id.cp);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five ranges: with five already present a toast is shown; with fewer,
                // selection resets to -1 so the picker adds a new range instead of editing the
                // last clicked row.
                if (!ListUtils.isEmpty(unpushIntervals) && unpushIntervals.size() >= 5) {
                    showToast(R.string.ach);
                } else {
                    selectedPosition = -1;
                    showTimePicker(v);
                }
            }
        });
        unpushAdapter.addFooterView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data for request 102 updates the interval; if the extra is
        // missing, the current value is kept.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 102) {
                pushInterval = data.getIntExtra("time_interval", pushInterval);
                showPushInterval();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the row listener and closes a still-open picker before the activity is destroyed.
        itemClickListener = null;
        if (timeRangePopup != null && timeRangePopup.isShowing()) {
            timeRangePopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 加载免推时间列表
     */
    private void loadUnPushIntervals() {
        if (device == null) {
            return;
        }
        deviceApi.getUnPushIntervalList(device.getDeviceCode(), Http.getUserCode())
                .enqueue(new CallBack<DeviceMessagePushInfo>() {
                    @Override
                    public void success(DeviceMessagePushInfo response) {
                        Logger.d("--response = " + response);
                        // Each callback checks isFinishing before touching views, since the reply
                        // may arrive after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        if (response != null) {
                            applyPushInfo(response);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    private void applyPushInfo(DeviceMessagePushInfo info) {
        // Refilled in place because this list is the one handed to the adapter in init.
        unpushIntervals.clear();
        if (!ListUtils.isEmpty(info.getList())) {
            unpushIntervals.addAll(info.getList());
        }
        unpushAdapter.notifyDataSetChanged();

        // A pushSwitch value of 1 is treated as disabled and any other value as enabled; the range
        // list is only visible while enabled.
        boolean pushEnabled = info.getPushSwitch() != 1;
        pushSwitch.setLoadingComplete(pushEnabled);
        unpushRecyclerView.setVisibility(pushEnabled ? View.VISIBLE : View.GONE);

        pushInterval = info.getPushInterval();
        showPushInterval();
    }

    /**
     * 设置免推功能开关
     */
    private void updatePushSwitch() {
        if (device == null) {
            pushSwitch.setLoadingComplete(pushSwitch.getButtonState());
            showToast(R.string.n8);
            return;
        }
        // Sends 1 when the button currently reports true and 0 otherwise.
        int opreation = pushSwitch.getButtonState() ? 1 : 0;
        deviceApi.pushSwitch(device.getDeviceCode(), Http.getUserCode(), opreation)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {
                        // On success the list visibility and the button both follow the state read
                        // in this callback: a true state hides the list and the button ends as
                        // false, a false state shows it and ends as true.
                        unpushRecyclerView.setVisibility(pushSwitch.getButtonState() ? View.GONE : View.VISIBLE);
                        pushSwitch.setLoadingComplete(!pushSwitch.getButtonState());
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        // On failure the button is given back the state it reports, so it stays as
                        // it was.
                        pushSwitch.setLoadingComplete(pushSwitch.getButtonState());
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    /**
     * 保存时间段
     */
    private void saveTimeRange(String startTime, String endTime) {
        if (device == null) {
            showToast(R.string.n8);
            return;
        }
        showLoading();
        // A negative selection means add; otherwise the row at selectedPosition is updated by its
        // onlyCode, and a stale index only clears the loading view.
        if (selectedPosition < 0) {
            addInterval(startTime, endTime);
        } else {
            if (ListUtils.isEmpty(unpushIntervals) || selectedPosition >= unpushIntervals.size()) {
                dismissLoading();
                return;
            }
            String onlyCode = unpushIntervals.get(selectedPosition).getOnlyCode();
            updateInterval(startTime, endTime, onlyCode);
        }
    }

    /**
     * 添加免推时间段
     */
    private void addInterval(String startTime, String endTime) {
        deviceApi.addUnPushInterval(device.getDeviceCode(), Http.getUserCode(), startTime, endTime)
                .enqueue(new CallBack<DeviceMessagePushInfo.UnPushIntervalInfo>() {
                    @Override
                    public void success(DeviceMessagePushInfo.UnPushIntervalInfo response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        if (response != null) {
                            // The new row keeps the times that were sent, not any carried in the
                            // response.
                            response.setStartTime(startTime);
                            response.setEndTime(endTime);
                            unpushIntervals.add(response);
                            unpushAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    /**
     * 修改免推时间段
     */
    private void updateInterval(String startTime, String endTime, String onlyCode) {
        deviceApi.updateUnPushInterval(device.getDeviceCode(), Http.getUserCode(), onlyCode, startTime, endTime)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // The row is found by selectedPosition when the reply arrives and
                        // bounds-checked, since the list may have changed while the request ran.
                        if (selectedPosition >= 0 && selectedPosition < unpushIntervals.size()) {
                            DeviceMessagePushInfo.UnPushIntervalInfo intervalInfo = unpushIntervals.get(selectedPosition);
                            intervalInfo.setStartTime(startTime);
                            intervalInfo.setEndTime(endTime);
                            unpushAdapter.notifyItemChanged(selectedPosition);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    /**
     * 选择一个时间段
     */
    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The position is stored before dispatch so showTimePicker and deleteUnPushInterval
            // both act on this row.
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.ak1:
                    showTimePicker(view);
                    break;
                case R.id.mj:
                    deleteUnPushInterval();
                    break;
                default:
            }
        }
    };

    private void deleteUnPushInterval() {
        // An invalid selection or a missing device shows a toast; the last remaining range cannot
        // be deleted either, so deleting never empties the list.
        if (device == null || selectedPosition < 0 || ListUtils.isEmpty(unpushIntervals) || selectedPosition >= unpushIntervals.size()) {
            showToast(R.string.r1);
            return;
        }
        if (unpushIntervals.size() == 1) {
            showToast(R.string.a_u);
            return;
        }
        showLoading();
        DeviceMessagePushInfo.UnPushIntervalInfo intervalInfo = unpushIntervals.get(selectedPosition);
        deviceApi.delUnPushInterval(device.getDeviceCode(), Http.getUserCode(), intervalInfo.getOnlyCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        showToast(R.string.j2);
                        // The row is looked up by the interval that was sent, so a selection
                        // changed meanwhile does not affect which row is removed.
                        int index = unpushIntervals.indexOf(intervalInfo);
                        if (index >= 0) {
                            unpushIntervals.remove(index);
                            unpushAdapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(View anchorView) {
        if (timeRangePopup == null) {
            timeRangePopup = new TimeRangePopup(this);
            timeRangePopup.setOnTimeSelectListener(new TimeRangePopup.TimeSelectListener() {
                @Override
                public void onTimeSelected(String startTime, String endTime) {
                    Logger.d("-startTime = " + startTime + ", endTime = " + endTime);
                    saveTimeRange(startTime, endTime);
                }
            });
        }
        // When editing, the picker is preset from the row's stored start and end times, each only
        // if it parses; when adding, it starts at the current time.
        if (selectedPosition >= 0 && !ListUtils.isEmpty(unpushIntervals)) {
            DeviceMessagePushInfo.UnPushIntervalInfo intervalInfo = unpushIntervals.get(selectedPosition);
            if (intervalInfo != null) {
                TimeBean startBean = DateFormatUtils.parseTime(intervalInfo.getStartTime());
                TimeBean endBean = DateFormatUtils.parseTime(intervalInfo.getEndTime());
                if (startBean != null) {
                    timeRangePopup.setStartTime(startBean.getHour(), startBean.getMinute());
                }
                if (endBean != null) {
                    timeRangePopup.setEndTime(endBean.getHour(), endBean.getMinute());
                }
            }
        } else {
            timeRangePopup.initCurrentTime();
        }
        // The same toggle call opens the picker for adding and for editing, anchored to the
        // clicked view.
        timeRangePopup.togglePopup(anchorView);
    }
}
