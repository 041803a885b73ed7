/*
 * Adds Wi-Fi devices found on the local network. A background thread searches the LAN through
 * Camera.SearchLAN, keeps each found UID and posts message 100 to the handler. The handler asks
 * DeviceApi.returnDeviceInfo about those UIDs for the current product series, then lists addable
 * devices first and devices owned by others after them. Tapping addable rows fills checkedList.
 * The right-hand button then adds the checked devices one at a time, each success chaining to the
 * next through showSuccessPage. When none remain, the success panel shows, ChooseRoomActivity
 * opens with the added devices and the wizard screens close, while an empty search or query offers
 * a dialog to leave.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraConfigureWifiActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraStartupActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.cyvelia.umenglib.UmengHelper;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导页面 - 扫描设备
 */
public class WifiLightAddDeviceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.ajq)
    RelativeLayout rlSuccess;
    @BindView(R.id.ahi)
    RelativeLayout rlFail;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    /**
     * The search thread in init fills this list, and queryDeviceInfo reads it on the UI thread;
     * the handler message is sent only after the thread has finished writing.
     */
    private List<LanDeviceInfo> lanDevices = new ArrayList<>();
    /**
     * Backs the adapter: after a query it holds addable devices first, then devices added by
     * others, and each successful add removes its entry.
     */
    private List<DevicelightInfo.ResultBean> deviceList = new ArrayList<>();
    private DeviceLightAdapter deviceAdapter;
    /**
     * Rows the user has ticked, in tap order; addDevice always takes the head entry, so during the
     * add loop this list works as a queue.
     */
    private List<DevicelightInfo.ResultBean> checkedList = new ArrayList<>();
    /**
     * Collects each device the server accepted, passed on to ChooseRoomActivity as a Serializable
     * extra under "add_success_list".
     */
    private ArrayList<DevicelightInfo.ResultBean> addSuccessList = new ArrayList<DevicelightInfo.ResultBean>();

    @Override
    protected int getViewId() {
        return R.layout.e3;
    }

    /**
     * Starts true and becomes false only when a query returns at least one device this user may
     * add.
     */
    private boolean noOwnedDevice = true;
    private String account = "";

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Shown in the tip text above the search result.
        account = bundle.getString("account");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.iv));
        // Stays hidden until a query result or a row selection decides whether it is needed.
        tvRight.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        deviceAdapter = new DeviceLightAdapter(deviceList, this);
        rvDeviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(this);

        final TextView tipText = (TextView) findViewById(R.id.arm);
        showLoading();
        // The LAN search blocks with sleeps and repeated calls, so it runs off the UI thread;
        // results return via runOnUiThread for the tip text and via the handler for the server
        // query.
        new Thread(() -> {
            lanDevices.clear();
            st_LanSearchInfo[] lan_search = null;
            try {
                Thread.sleep(1000);
                lan_search = Camera.SearchLAN();
                int try_count = 0;
                // retry the LAN search up to 3 more times while nothing is found
                if (lan_search == null || lan_search.length == 0) {
                    // Worst case is four searches in all: the first after 1000 ms, then three more
                    // at 500 ms gaps, so about 2.5 s of sleeping before an empty result is
                    // accepted.
                    while (try_count < 3) {
                        if (lan_search == null || lan_search.length == 0) {
                            Thread.sleep(500);
                            lan_search = Camera.SearchLAN();
                            try_count++;
                        } else {
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }

            if (lan_search != null && lan_search.length > 0) {
                for (st_LanSearchInfo info : lan_search) {
                    // UID and IP arrive as byte buffers; trim strips trailing NUL and whitespace
                    // padding so the UID can be sent to the server as text.
                    lanDevices.add(new LanDeviceInfo(new String(info.UID).trim(), new String(info.IP).trim(), info.port));
                }
            }
            StringBuffer buffer = new StringBuffer();
            for (LanDeviceInfo device : lanDevices) {
                // Produces a display and log string such as "A===B===", separate from the
                // comma-joined form built for the server.
                buffer.append(device.uid + "===");
            }
            LogUtil.logError("=search_list=" + buffer.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipText.setText(account + "\n搜索到的设备:"+buffer.toString());
                }
            });
            // Sent whether or not anything was found; queryDeviceInfo decides what an empty list
            // means.
            handler.obtainMessage(100).sendToTarget();
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so queryDeviceInfo and the
     * delayed success steps run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the query if the activity is already closing, for example when the user quit
            // during the search.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    queryDeviceInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private void queryDeviceInfo() {
        ProSeriesInfo.ProSeries series = null;
        series = MyApplication.getInstance().getProSeries();
        // With no LAN device or no product series stored in the application there is nothing to
        // query, so the retry dialog appears instead.
        if (lanDevices.size() != 0 && series != null) {
            StringBuffer buffer = new StringBuffer();
            for (LanDeviceInfo device : lanDevices) {
                // Joins UIDs with commas and no trailing separator: UIDs A, B, C give "A,B,C".
                if (buffer.toString().length() == 0) {
                    buffer.append(device.uid);
                } else {
                    buffer.append("," + device.uid);
                }
            }
            LogUtil.logError("=扫描到的设备=" + buffer.toString());
            // Sends the series code, a fixed 1, the joined UIDs and the current user code; the
            // returned result list feeds the split below.
            deviceApi.returnDeviceInfo(series.getSeriesCode(), 1, buffer.toString(), Http.getUserCode()).enqueue(new CallBack<DevicelightInfo>() {
                @Override
                public void success(DevicelightInfo result) {
                    dismissLoading();
                    if (result != null) {
                        List<DevicelightInfo.ResultBean> resultBeans = result.getResult();
                        if (resultBeans != null) {
                            List<DevicelightInfo.ResultBean> ownList = new ArrayList<>();
                            List<DevicelightInfo.ResultBean> otherList = new ArrayList<>();
                            for (DevicelightInfo.ResultBean r : resultBeans) {
                                if (TextUtil.isEmpty(r.getDeviceUserInfo().getUserName())) { //未添加的设备
                                    ownList.add(r);
                                } else { //已经添加的设备
                                    if (r.getDeviceUserInfo().getMainUserCode().equals(Http.getUserCode())
                                            && r.getDeviceUserInfo().getStatus() == 1) { //主用户且同意
                                        ownList.add(r);
                                    } else { //其它添加的设备
                                        otherList.add(r);
                                    }
                                }
                            }
                            // Example: results [X owned by another user, Y with no owner] are
                            // shown as Y then X, so addable rows are at the top.
                            deviceList.clear();
                            deviceList.addAll(ownList);
                            deviceList.addAll(otherList);

                            // With nothing addable the right button is shown with the second label
                            // as a way out; otherwise it stays hidden until a row is ticked.
                            noOwnedDevice = ownList.size() > 0 ? false : true;
                            tvRight.setVisibility(ownList.size() > 0 ? View.GONE : View.VISIBLE);
                            tvRight.setText(ownList.size() > 0 ? R.string.il : R.string.ik);
                        }
                    }
                    // An empty list, including after a null result, is handled like a failed call.
                    if (deviceList.size() > 0) {
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        showRetryDialog();
                    }
                }

                @Override
                public void fail(int code) {
                    dismissLoading();
                    showRetryDialog();
                }
            });
        } else {
            showRetryDialog();
        }
    }

    /**
     * Closes this screen and every open instance of the earlier wizard screens, so none of the
     * flow's steps remain on the back stack.
     */
    private void quitAddFlow() {
        Logger.d("----------quit------------");
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraStartupActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraConfigureWifiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    private void showRetryDialog() {
        dismissLoading();
        // Confirming leaves the whole flow; cancelling keeps the user here with the current list.
        Dialog dialog = DialogUtils.showActionDialog(this, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                quitAddFlow();
            }

            @Override
            public void onCancel() {
            }
        });
        // The server callback may arrive after the user has left, so the dialog is shown only
        // while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @OnClick({R.id.b1x, R.id.b21})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b1x:
                quitAddFlow();
                break;
            case R.id.b21:
                if (noOwnedDevice) quitAddFlow();
                // With ticked rows, only the first is sent here and showSuccessPage chains the
                // rest; with none, only this screen closes.
                if (checkedList != null && checkedList.size() > 0) {
                    showLoading();
                    addDevice(checkedList.get(0));
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes deviceList directly because that list backs the adapter.
        DevicelightInfo.ResultBean info = deviceList.get(position);
        DevicelightInfo.ResultBean.DeviceUserInfoBean deviceUserInfoBean = info.getDeviceUserInfo();
        // Only devices with no owner, or owned by this user as main user with status 1, can be
        // toggled; this mirrors the split in queryDeviceInfo.
        if (info.isDeviceOtherAdd()) {  //其它用户添加的设备
            return;
        }
        if (deviceUserInfoBean == null) {
            return;
        }
        if (!TextUtil.isEmpty(deviceUserInfoBean.getUserName())) { //已经添加的设备
            if (!deviceUserInfoBean.getMainUserCode().equals(Http.getUserCode()) ||
                    !(deviceUserInfoBean.getStatus() == 1)) //非主用户或未同意
            {
                return;
            }
        }
        // The row's check flag and checkedList change together; remove finds the entry because the
        // same instance was added.
        boolean isChecked = info.isCheck();
        if (isChecked) {
            info.setCheck(false);
            checkedList.remove(info);
        } else {
            info.setCheck(true);
            checkedList.add(info);
        }
        adapter.notifyDataSetChanged();
        // The right button appears as soon as any row is ticked and hides again when the last one
        // is unticked.
        tvRight.setVisibility(checkedList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps only the UID from each search record; the IP and port passed in are not stored.
     */
    private class LanDeviceInfo {
        public String uid;

        public LanDeviceInfo(String uid, String ip, int port) {
            this.uid = uid;
        }
    }

    //添加单个安全灯
    public void addDevice(DevicelightInfo.ResultBean beans) {
        // Needs the device's only code and the family room stored in the application; without
        // either, no request is sent.
        if (beans == null || beans.getDeviceInfo() == null) {
            return;
        }
        FamilyRoomInfo familyRoom = MyApplication.getInstance().getFamilyRoom();
        if (familyRoom == null) {
            return;
        }
        // Saves the device into the stored family room under the current user.
        deviceApi.addWifiDevice(Http.getUserCode(), beans.getDeviceInfo().getOnlyCode(), familyRoom.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                UmengHelper.trackAddDeviceSuccess();
                addSuccessList.add(beans);
                deviceList.remove(beans);
                deviceAdapter.notifyDataSetChanged();
                // checkedList must shrink before showSuccessPage runs, which otherwise would add
                // the same head entry again.
                checkedList.remove(beans);
                showSuccessPage();
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
                // A failure stops the chain: the remaining ticked devices stay in checkedList and
                // the right button can start the adds again.
                if (isFinishing()) {
                    return;
                }
                UmengHelper.trackAddDeviceFail(getClass().getName(), "addWifiDevice", "安全灯添加保存服务器失败!");
                dismissLoading();
                ErrorToastUtils.handleErrorCode(WifiLightAddDeviceActivity.this, code);
            }
        });
    }

    /**
     * Runs after each successful add and calls addDevice again while checkedList is non-empty, so
     * three ticked devices make three sequential requests before the success panel appears.
     */
    private void showSuccessPage() {
        tvRight.setVisibility(checkedList.size() > 0 ? View.VISIBLE : View.GONE);
        if (checkedList.size() > 0) {
            addDevice(checkedList.get(0));
        } else {
            dismissLoading();
            setTitle(getString(R.string.a3y));
            tvRight.setVisibility(View.GONE);
            rlFail.setVisibility(View.GONE);
            rlSuccess.setVisibility(View.VISIBLE);
            rvDeviceList.setVisibility(View.GONE);
            // After 2 s, ChooseRoomActivity opens with addSuccessList and this screen finishes; a
            // further 2 s later quitAddFlow closes the earlier wizard screens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    setTitle(getString(R.string.a3y));
                    tvRight.setVisibility(View.GONE);
                    rlFail.setVisibility(View.GONE);
                    rlSuccess.setVisibility(View.VISIBLE);
                    rvDeviceList.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            quitAddFlow();
                        }
                    }, 2000);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("add_success_list", addSuccessList);
                    startActivity(bundle, ChooseRoomActivity.class);
                    ActivityStack.getInstance().finishActivitySimple(WifiLightAddDeviceActivity.this);
                }
            }, 2000);
        }
    }
}
