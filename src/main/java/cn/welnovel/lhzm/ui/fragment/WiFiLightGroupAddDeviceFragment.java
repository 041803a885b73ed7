/*
 * Lets the user pick online devices from a list and add them to a small group, then waits for the
 * devices to confirm the join through MQTT update events. initData takes the hosting
 * CreateWiFiLightGroupActivity and the current device info from MyApplication, and the activity
 * supplies the rows through setDeviceList. Row taps and toggleSelectAll keep selectedCodes in step
 * with each row's select flag. Confirming the dialog sends the server add request, sends a group
 * command to each selected device and arms a ten-second timer. mqttUpdateEvent moves each device
 * that reports this group code from selectedCodes to pendingCodes; commitSelection runs when all
 * have moved or when the timer fires, syncing stored data for confirmed devices and removing those
 * that never answered.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MeshGroupDeviceAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightPowerOn;
import cn.welnovel.lhzm.db.WiFiLightTimeZone;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.manger.WrapContentLinearLayoutManager;
import cn.welnovel.lhzm.ui.activity.wifilight.CreateWiFiLightGroupActivity;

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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiLightGroupAddDeviceFragment extends BaseFragment {
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Filled on an io thread in scheduleDataSync from the stored entry for the activity's
     * deviceCode, then passed to sendFullState on the main thread.
     */
    private WiFiLightDeviceInfo deviceState;
    private CreateWiFiLightGroupActivity groupActivity;
    private List<MeshGroupDeviceInfo.DeviceListBean> deviceList = new ArrayList<>();
    /**
     * Supplies the family, room and small group codes used by every request and command; taken
     * from MyApplication in initData.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private MeshGroupDeviceAdapter deviceAdapter;
    /**
     * Codes the user has chosen that have not yet reported joining; both code lists are
     * synchronized wrappers because pendingCodes is also iterated on an io thread.
     */
    private List<String> selectedCodes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Codes whose devices reported this small group code after the add request; the event handler
     * never moves a code back to selectedCodes.
     */
    private List<String> pendingCodes = Collections.synchronizedList(new ArrayList<>());
    /**
     * loadSubscription holds the one-second data sync, and refreshSubscription holds the
     * ten-second commit timer; both are cancelled when the view is destroyed.
     */
    private Subscription loadSubscription;
    private Subscription refreshSubscription;
    private ConfirmDialog confirmDialog;

    @BindView(R.id.akl)
    RecyclerView rvDeviceList;

    @BindView(R.id.cj)
    TextView addBtn;

    @OnClick({R.id.cj})
    public void UIClick(View view){
        int id = view.getId();
        // The add button only opens the confirm dialog; the request starts from its confirm
        // listener.
        if(id == R.id.cj){
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        // Built once and reused; its confirm listener resets pendingCodes and the requesting flag
        // so that a new add round can commit again.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitleText(R.string.ih);
            confirmDialog.setContentText(getString(R.string.ij));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    pendingCodes.clear();
                    requesting = false;
                    addSmallGroupDevices();
                }

            });
        }
        // Skipped while the page is finishing or when the dialog is already up, so repeated taps
        // do not stack dialogs.
        if (!isPageFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MeshGroupDeviceInfo.DeviceListBean deviceInfo = (MeshGroupDeviceInfo.DeviceListBean) adapter.getItem(position);
            if (deviceInfo == null) {
                return;
            }
            // Rows for offline devices ignore both child taps.
            if (!deviceInfo.isMeshOnline()) return;
            int i = view.getId();
            if (i == R.id.za) {
                // One child view sends a hello command to that single device.
                WiFiLightCommands.sendHello(deviceInfo.getDeviceCode());
            } else if (i == R.id.a7a) {
                boolean isSelect = !deviceInfo.isSelect();
                if (!deviceInfo.isMeshOnline() && isSelect) {
                    return;
                }
                // selectedCodes and the button state are updated before the row flag, then only
                // that row is redrawn.
                updateSelection(deviceInfo, isSelect);
                deviceInfo.setSelect(isSelect);
                if (deviceAdapter != null) {
                    deviceAdapter.notifyItemChanged(position);
                }
            }
        }
    };

    private void removeAddedDevices() {
        // Every remaining row is deselected, matching the selection that takeSelectedCodes has
        // just cleared.
        for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
            bean.setSelect(false);
        }
        // Rows of devices that confirmed the join are dropped, using the iterator so removal is
        // allowed mid-walk; for example, rows A, B, C with pendingCodes [B] leave A and C.
        if (!ListUtils.isEmpty(pendingCodes)) {
            Iterator<MeshGroupDeviceInfo.DeviceListBean> it = deviceList.iterator();
            while (it.hasNext()) {
                MeshGroupDeviceInfo.DeviceListBean deviceInfo = it.next();
                if (pendingCodes.contains(deviceInfo.getDeviceCode())) {
                    it.remove();
                }
            }
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void updateButtonState() {
        // The toolbar text depends on whether every row is selected: 3 selected of 3 rows picks
        // one string and 2 of 3 picks the other. An empty list with nothing selected also counts
        // as all selected.
        int text = selectedCodes.size() == deviceList.size() ? R.string.x0 : R.string.a8e;
        if (groupActivity != null) {
            groupActivity.setToolbarRightText(text);
        }
        // The background depends only on whether anything is selected.
        addBtn.setBackground(getResources().getDrawable(ListUtils.isEmpty(selectedCodes) ? R.drawable.j4 : R.drawable.is));
    }

    /**
     * Makes commitSelection run once per round even if the timer and the last confirming event
     * both reach it; only the dialog's confirm listener clears it.
     */
    private boolean requesting = false;

    // Syncs the devices that joined the group and removes the selected ones that did not respond
    private synchronized void commitSelection() {
        // The timer is cancelled before the requesting check, so a commit reached through events
        // also stops the pending timeout.
        if (isPageFinishing()) {
            return;
        }
        unsubscribe(refreshSubscription);
        if (requesting) {
            return;
        }
        requesting = true;
        // For confirmed devices, a hello goes to the small group code and their stored data is
        // synced after a delay.
        if (!ListUtils.isEmpty(pendingCodes)) {
            WiFiLightCommands.sendHello(deviceInfo.getSmallGroupCode());
            scheduleDataSync();
        }
        // Codes still in selectedCodes never reported the group in time, so they are removed on
        // the server and from the selection; both branches can run in the same commit.
        if (!ListUtils.isEmpty(selectedCodes)) {
            dismissLoadingDialog();
            removeSmallGroupDevices();
        }
    }

    private void addSmallGroupDevices() {
        // Each code is followed by a comma, so a selection of [A, B] gives "A,B,"; an empty
        // selection gives null and only a toast is shown.
        final String deviceCodes = joinSelectedCodes();
        if (TextUtils.isEmpty(deviceCodes)) {
            showToast(R.string.q3);
            return;
        }

        showLoadingDialog();
        deviceApi.userAddSmallGroupDevice(deviceInfo.getFamilyCode(),
                deviceInfo.getRoomCode(), deviceInfo.getSmallGroupCode(), deviceCodes).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo rsp) {
                // After the server accepts, other screens are notified, the cache gets the codes,
                // and each selected device is sent the small group code before the wait starts.
                EventBus.getDefault().post(new FamilyShareMessageEvent(0));
                DeviceCacheManager.getInstance().updateGroupDevices(deviceInfo.getFamilyCode(), deviceInfo.getSmallGroupCode(),
                        deviceCodes);
                for (String deviceCode : selectedCodes) {
                    WiFiLightCommands.sendGroup(deviceCode, deviceInfo
                            .getSmallGroupCode());
                }
                // The loading dialog stays up until commitSelection or the data sync dismisses it.
                scheduleCommit();
            }

            @Override
            public void fail(int code) {
                dismissLoadingDialog();
                showToast(R.string.adj);
            }
        });
    }

    private String takeSelectedCodes() {
        if (ListUtils.isEmpty(selectedCodes)) {
            return null;
        }
        // Unlike joinSelectedCodes, this also sends an empty group command to each device, clears
        // the selection, resets the rows and toasts the count; for example, two leftover devices
        // give "A,B," and a count of 2.
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (String deviceCode : selectedCodes) {
            WiFiLightCommands.sendEmptyGroup(deviceCode);
            builder.append(deviceCode).append(",");
            count++;
        }
        selectedCodes.clear();
        updateButtonState();
        removeAddedDevices();
        // The count is formatted into the string resource and rendered from HTML before it is
        // shown.
        showToast(TextUtil
                .fromHtml(String.format(getResources().getString(
                        R.string.ahp), count))
                .toString());
        return builder.toString();
    }

    private String joinSelectedCodes() {
        if (ListUtils.isEmpty(selectedCodes)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String deviceCode : selectedCodes) {
            builder.append(deviceCode).append(",");
        }
        return builder.toString();
    }

    private WiFiLightCountdown countdown;
    private WiFiLightTimeZone timeZone;
    private WiFiLightPowerOn powerOn;

    private void scheduleDataSync() {
        List scenes = new ArrayList<>();
        List timers = new ArrayList<>();
        List effects = new ArrayList<>();
        // Captured on the calling thread when the sync is scheduled; true means every selected
        // device confirmed, which decides whether the flow ends with a toast and closes the pages.
        final boolean allConfirmed = ListUtils.isEmpty(selectedCodes);
        // After one second on an io thread, this reads the source device's stored scenes, timers,
        // effects, countdown, time zone, power-on setting and state, clears the stored data of
        // each confirmed device, and caches their joined codes; the main thread then pushes the
        // collected data to the small group.
        loadSubscription = Observable
                .timer(1L, TimeUnit.SECONDS, Schedulers.io())
                .map(new Func1<Long, WiFiLightDeviceInfo>() {
                    @Override
                    public WiFiLightDeviceInfo call(Long type) {
                        if (groupActivity != null && !TextUtils.isEmpty(groupActivity.deviceCode)) {
                            scenes.addAll(DBHelper.getInstance()
                                    .getWiFiLightSceneList(groupActivity.deviceCode));
                            timers.addAll(DBHelper.getInstance().getWiFiLightTimerList(groupActivity.deviceCode));
                            countdown = DBHelper.getInstance().getWiFiLightCountdown(groupActivity.deviceCode);
                            timeZone = DBHelper.getInstance().getWiFiLightTimeZone(groupActivity.deviceCode);
                            effects.addAll(DBHelper.getInstance().getWiFiLightEffectList(groupActivity.deviceCode));
                            deviceState = DBHelper.getInstance().getWiFiLightDeviceInfo(groupActivity.deviceCode);
                            powerOn = DBHelper.getInstance().getWiFiLightPowerOn(groupActivity.deviceCode);
                        } else {
                            // Without a source device code no state is loaded, so the main-thread
                            // step skips sendFullState.
                            deviceState = null;
                        }
                        StringBuilder builder = new StringBuilder();
                        for (String deviceCode : pendingCodes) {
                            builder.append(deviceCode).append(",");
                            DBHelper.getInstance().clearWiFiLightDeviceDBByDeviceCode(deviceCode);
                        }
                        DeviceCacheManager.getInstance()
                                .updateGroupDevices(deviceInfo.getFamilyCode(), deviceInfo.getSmallGroupCode(), builder.toString());

                        return deviceState;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WiFiLightDeviceInfo>() {
                    @Override
                    public void call(WiFiLightDeviceInfo state) {
                        // The view may already be gone by the time the delay ends.
                        if (isPageFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (allConfirmed) {
                            showToast(R.string.wt);
                            if (groupActivity != null) {
                                groupActivity.finishAllPages();
                            }
                        }
                        // The finish step runs before this check, so a missing state still ends
                        // the flow when all devices confirmed.
                        if (state == null || deviceInfo == null) {
                            return;
                        }
                        WiFiLightCommands.sendFullState(deviceInfo.getSmallGroupCode(), scenes, timers,
                                effects, countdown, state, timeZone, powerOn);
                    }
                });
    }

    private void removeSmallGroupDevices() {
        // Taking the codes clears the selection and rows even when the request below is not sent.
        final String deviceCodes = takeSelectedCodes();
        if (deviceInfo == null || TextUtils.isEmpty(deviceCodes)) {
            return;
        }
        // Only a failure is shown to the user; success just posts the family share event.
        deviceApi.userRemoveSmallGroupDevice(Http.getUserCode(), deviceInfo.getFamilyCode(),
                deviceInfo.getRoomCode(),
                deviceInfo.getSmallGroupCode(), deviceCodes).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo rsp) {
                EventBus.getDefault().post(new FamilyShareMessageEvent(0));
            }

            @Override
            public void fail(int code) {
                ErrorToastUtils.showError(context, code);
            }
        });
    }

    private void scheduleCommit() {
        unsubscribe(refreshSubscription);
        // Cancelling first leaves a single timer; after ten seconds commitSelection handles
        // whichever devices have not confirmed.
        refreshSubscription = Observable.timer(10000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Long>) tick -> {
                    commitSelection();
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        // Events that arrive while the page finishes, or that lack a device code, are dropped.
        if (isPageFinishing() || event == null || TextUtils.isEmpty(event.getDeviceCode())) {
            return;
        }
        WiFiLightDeviceInfo state = WiFiLightCommands.parseDeviceInfo(event.getDeviceCode(), event
                .getUpdateAccepted());
        if (state == null) {
            return;
        }
        // A connection field updates that row's online flag even when the report says nothing
        // about the group.
        if (!TextUtils.isEmpty(state.getConn())) {
            updateDeviceOnline(event.getDeviceCode(), Boolean.parseBoolean(state.getConn()));
        }
        // Replies to user-issued requests are skipped; only other reports from selected devices
        // that name this small group count as joins.
        if (!event.isUserGetRequest() &&
                selectedCodes.contains(event.getDeviceCode()) &&
                !TextUtils.isEmpty(state.getGroup()) &&
                state.getGroup().equals(deviceInfo.getSmallGroupCode())) {
            // The code moves from selectedCodes to pendingCodes, and the commit fires only on the
            // last one; with A and B selected, A's report waits and B's report commits.
            selectedCodes.remove(event.getDeviceCode());
            if (!pendingCodes.contains(event.getDeviceCode())) {
                pendingCodes.add(event.getDeviceCode());
                if (ListUtils.isEmpty(selectedCodes)) {
                    commitSelection();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the activity reference and both subscriptions keeps delayed callbacks from
        // touching a destroyed view.
        groupActivity = null;
        unsubscribe(loadSubscription);
        unsubscribe(refreshSubscription);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The host must be a CreateWiFiLightGroupActivity, or this cast throws.
        groupActivity = (CreateWiFiLightGroupActivity) getActivity();
        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView
                .VERTICAL, false);
        rvDeviceList.setLayoutManager(layoutManager);
        deviceAdapter = new MeshGroupDeviceAdapter(deviceList, MyApplication.getInstance(), false);
        rvDeviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemChildClickListener(itemClickListener);

        // Rows arrive later from the activity through setDeviceList.
        groupActivity.showLoading();
        groupActivity.loadNotAddedDevices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kv;
    }

    public void toggleSelectAll() {
        // When every row is already selected this clears everything; otherwise it adds every
        // online row and leaves offline rows and existing selections as they are.
        if (selectedCodes.size() == deviceList.size()) {
            for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
                bean.setSelect(false);
            }
            selectedCodes.clear();
        } else {
            for (MeshGroupDeviceInfo.DeviceListBean bean : deviceList) {
                if (!bean.isMeshOnline()) {
                    continue;
                }
                bean.setSelect(true);
                if (!selectedCodes.contains(bean.getDeviceCode())) {
                    selectedCodes.add(bean.getDeviceCode());
                }
            }
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        updateButtonState();
    }

    public void setDeviceList(List<MeshGroupDeviceInfo.DeviceListBean> list) {
        // Copies into the list the adapter already holds, so the adapter keeps working on the same
        // instance.
        deviceList.clear();
        deviceList.addAll(list);
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void updateDeviceOnline(String deviceCode, boolean conn) {
        if (ListUtils.isEmpty(deviceList)) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            MeshGroupDeviceInfo.DeviceListBean info = deviceList.get(i);
            // Only the first row with the code is checked, and it is redrawn only when the flag
            // actually changes.
            if (info.getDeviceCode().equals(deviceCode)) {
                if (info.isMeshOnline() != conn) {
                    info.setMeshOnline(conn);
                    deviceAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    //更新选中状态
    private void updateSelection(MeshGroupDeviceInfo.DeviceListBean deviceInfo, boolean isSelect) {
        // Adds the code when selecting and it is absent, removes it when deselecting and it is
        // present, so a code is never added twice.
        if (ListUtils.isEmpty(selectedCodes)) {
            if (isSelect) {
                selectedCodes.add(deviceInfo.getDeviceCode());
            }
        } else if (selectedCodes.contains(deviceInfo.getDeviceCode())) {
            if (!isSelect) {
                selectedCodes.remove(deviceInfo.getDeviceCode());
            }
        } else {
            if (isSelect) {
                selectedCodes.add(deviceInfo.getDeviceCode());
            }
        }
        updateButtonState();
    }
}
