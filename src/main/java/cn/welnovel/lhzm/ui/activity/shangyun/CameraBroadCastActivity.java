/*
 * Searches the local network for cameras by broadcast, asks the server about the ids found and
 * lets the user pick one to bind. init prepares the list, shows loading and starts both the
 * broadcast scan and a 20-second main-thread timer. While the scan runs, each
 * SYCameraDeviceInfoEvent appends an id to deviceIds. When the timer fires the scan stops and all
 * collected ids go out in one request, whose result fills the list or opens the no-device dialog.
 * A tap toggles one eligible row as the single selection and reveals the toolbar action, which
 * stores that row and opens CameraBindActivity with its code.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceShareAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.DeviceSearchClient;
import cn.welnovel.lhzm.ui.activity.camera.CameraPowerActivity;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.p2p.pppp_api.SignalCode;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * view of scanning broaster message
 */
public class CameraBroadCastActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.n8)
    RecyclerView deviceRecyclerView;
    /**
     * The adapter is built on this same list, so it is changed in place and the adapter notified
     * rather than replaced.
     */
    private List<DevicelightInfo.ResultBean> deviceList;
    private DeviceShareAdapter deviceAdapter;
    private Subscription timeoutSubscription;
    private Subscription scanSubscription;
    /**
     * -1 means nothing is selected; otherwise the position in deviceList of the one checked row.
     */
    private int selectedIndex = -1;
    /**
     * Ids each followed by a comma; appended by the main-thread event handler and read by the
     * main-thread timer callback.
     */
    private volatile StringBuilder deviceIds;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    /**
     * show a dialog when no camera device was found
     */
    private void showNoDeviceDialog() {
        Dialog dialog = DialogUtils.createFailureDialog(this, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm leaves the whole setup flow; the cancel callback does nothing.
                finishCameraActivities();
            }

            @Override
            public void onCancel() {
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * stop scanning broadcast
     */
    private void stopScan() {
        // Switches off receiving in the search client and drops the subscription that startServer
        // returned.
        DeviceSearchClient.getInstance().setReceiving(false);
        unSubscribe(scanSubscription);
    }

    /**
     * fetch camera information for the device ids
     * collected from the broadcast scan
     */
    private void fetchDeviceInfo() {
        // Example: events for A1 then B2 give "A1,B2,", which is sent as it is, trailing comma
        // included.
        String did_list = deviceIds.toString();
        Logger.d("CameraBroadCastActivity---did_list = " + did_list);
        // An empty string means no event arrived during the 20 seconds, so no request is made.
        if (TextUtils.isEmpty(did_list)) {
            dismissLoading();
            showNoDeviceDialog();
            return;
        }
        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
        // The series code comes from the product series held in MyApplication, and the second
        // argument is always 1.
        deviceApi.returnDeviceInfo(proSeries.getSeriesCode(), 1, did_list, Http.getUserCode()).enqueue(new CallBack<DevicelightInfo>() {
            @Override
            public void success(DevicelightInfo devicelightInfo) {
                Logger.d("CameraBroadCastActivity---DevicelightInfo = " + devicelightInfo);
                if (isFinishing()) {
                    return;
                }
                // A failed call, a null reply and an empty result list all end in the no-device
                // dialog.
                dismissLoading();
                if (devicelightInfo == null) {
                    showNoDeviceDialog();
                    return;
                }
                List<DevicelightInfo.ResultBean> list = devicelightInfo.getResult();
                showDevices(list);
            }

            @Override
            public void fail(int code) {
                Logger.d("CameraBroadCastActivity---code = " + code);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showNoDeviceDialog();
            }
        });
    }

    /**
     * finish this page and the camera setup pages
     */
    private void finishCameraActivities() {
        // Finishes this instance plus every open instance of the four earlier setup pages.
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraConfigureWifiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraStartupActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    /**
     * dialog user wether or not to exit
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.a9w);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finishCameraActivities();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * scan broadcast
     */
    private void startBroadcastScan() {
        Logger.d("scanBroadCastStart---------> ");
        byte[] data = SignalCode.packageRequestHeader(0, 0XF051);
        // Receiving is enabled and the server started before the search packet goes out; the
        // server subscription is kept so stopScan can drop it.
        DeviceSearchClient.getInstance().setReceiving(true);
        scanSubscription = DeviceSearchClient.getInstance().startServer();
        DeviceSearchClient.getInstance().sendBroadcastSearch(data, CameraBroadCastActivity.this);
    }

    /**
     * start timeout
     */
    private void startTimeout() {
        // The timer fires on the main thread, so stopScan and fetchDeviceInfo run there; the
        // loading shown in init stays until fetchDeviceInfo or the error path removes it.
        timeoutSubscription = Observable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                //stop scan broadcast
                stopScan();
                fetchDeviceInfo();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error only the loading indicator is removed; no request and no dialog follow.
                Logger.e("CameraBroadCastActivity--throwable = " + throwable.toString());
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
            }
        });

    }

    @Override
    protected int getViewId() {
        return R.layout.ak;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    // click event was listened
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DevicelightInfo.ResultBean bean = deviceList.get(position);
            DevicelightInfo.ResultBean.DeviceUserInfoBean dbdb = bean.getDeviceUserInfo();
            // Rows added by another user cannot be selected at all.
            if (bean.isDeviceOtherAdd()) {
                return;
            }
            // 自己的设备才可以分享
            if (dbdb != null && (TextUtils.isEmpty(dbdb.getUserName())
                    || !TextUtil.isEmpty(dbdb.getUserName()) && dbdb.getMainUserCode().equals(Http.getUserCode())
                    && dbdb.getStatus() == 1)) {

                // The check above reads as: empty user name, or a non-empty name whose main user
                // code matches the current user with status 1, since && binds tighter than ||; a
                // row with no user info is not selectable.
                if (bean.isCheck()) {
                    bean.setCheck(false);
                    selectedIndex = -1;
                    adapter.notifyItemChanged(position);
                } else {
                    //选中状态，只能有一个是true
                    if (selectedIndex != -1 && selectedIndex < deviceList.size()) {
                        // Example: with row 0 selected, tapping row 2 unchecks row 0, checks row 2
                        // and sets selectedIndex to 2; the size check skips an index past the
                        // list's end.
                        deviceList.get(selectedIndex).setCheck(false);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                    bean.setCheck(true);
                    selectedIndex = position;
                    adapter.notifyItemChanged(position);
                }

                // The toolbar action is visible only while some row is selected.
                toolbarRight.setVisibility(selectedIndex < 0 ? View.GONE : View.VISIBLE);
            }
        }

    };

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                // bind the selected camera device, navigation to CameraBindActivity
                if (selectedIndex == -1 || selectedIndex >= deviceList.size()) {
                    break;
                }

                // The chosen row is stored in MyApplication, and its getOnlyCode value goes out as
                // device_code, the key CameraBindActivity reads in onGetBundle.
                DevicelightInfo.ResultBean bean = deviceList.get(selectedIndex);
                MyApplication.getInstance().setLightResult(bean);
                Bundle bundle = new Bundle();
                bundle.putString("device_code", bean.getDeviceInfo().getOnlyCode());
                startActivity(bundle, CameraBindActivity.class);
                break;
            default:
        }
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.lj);
        toolbarRight.setText(R.string.il);
        toolbarRight.setTextColor(ContextCompat.getColor(this, R.color.gg));
        toolbarRight.setVisibility(View.GONE);
        deviceList = new ArrayList<>();
        // deviceIds is created before the scan starts, so events arriving afterwards have a
        // builder to append to.
        deviceIds = new StringBuilder();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceAdapter = new DeviceShareAdapter(deviceList);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(itemClickListener);
        // Loading is shown before the scan and timer start, and only the timer's paths dismiss it.
        showLoading();
        startBroadcastScan();
        startTimeout();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the timer first keeps fetchDeviceInfo from running after destruction;
        // stopScan then also switches receiving off.
        unSubscribe(timeoutSubscription);
        unSubscribe(scanSubscription);
        stopScan();
        super.onDestroy();
        deviceApi = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraDeviceInfoEvent(SYCameraDeviceInfoEvent event) {
        // Ids arriving while the page is closing are dropped.
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            deviceIds.append(event.getDevice_did()).append(",");
        }
    }

    /**
     * show the found devices, or the no-device dialog if the list is empty
     */
    private void showDevices(List<DevicelightInfo.ResultBean> resultBeans) {
        // A non-empty reply replaces the list contents and redraws every row; an empty or null one
        // opens the no-device dialog instead.
        if (!ListUtils.isEmpty(resultBeans)) {
            deviceList.clear();
            deviceList.addAll(resultBeans);
            deviceAdapter.notifyDataSetChanged();
        } else {
            showNoDeviceDialog();
        }
    }
}
