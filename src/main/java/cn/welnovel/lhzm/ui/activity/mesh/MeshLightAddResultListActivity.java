/*
 * Shows the result of adding mesh lights, lets the user retry the failed ones, and sends the user
 * on to the next screen. onGetBundle receives the chosen results and the scanned Bluetooth
 * devices. init sorts them into success and failure lists and binds them to the list. Tapping a
 * row starts a retry chain: remove the device from any small group on the server, fetch a mesh
 * address, rewrite the device's mesh name and password, then save it to the server. Every step
 * ends in handleAddResult, which picks the next failed entry not yet retried. One handler carries
 * the timeouts and delays, and the steps share currentDevice, currentResult and isLocalMesh.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.Mesh;
import cn.welnovel.lhzm.bean.MeshAddressInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.SharedPrefsUtils;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ResetRemoteControlActivity;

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
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeScanParameters;
import com.telink.bluetooth.light.LeUpdateParameters;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.Parameters;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshLightAddResultListActivity extends BaseActivity {

    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.b3b)
    TextView tvSuccessNumber;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.ayv)
    TextView tvGuide;
    @BindView(R.id.aau)
    TextView next;
    private DeviceLightAdapter adapter;
    //加灯成功的数目
    private int successCount;
    /**
     * Only-codes of successful product type 17 devices, mirrored to the "smart_panel" preference
     * list; null until setupResultList loads it.
     */
    private List<String> smartPanelCodes;

    @Override
    protected int getViewId() {
        return R.layout.ck;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.iv);
        tvRight.setText(R.string.a3x);
        tvRight.setVisibility(View.GONE);

        // Without a result list nothing is classified or bound, and the adapter stays null.
        if (resultList != null) {
            //对数入数据进行整合处理
            setupResultList();
        }
        // When the application is not ready, any search screen still on the activity stack is
        // finished.
        if (!MyApplication.getInstance().isReady()) {
            ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceActivity.class);
        }
    }

    /**
     * 整理结果并显示结果列表
     */
    private void setupResultList() {
        // The saved codes are loaded before classifyResults so that new codes are appended to them
        // instead of replacing the stored list.
        smartPanelCodes = SharedPrefsUtils.getStringList(MyApplication.getInstance(), "smart_panel");

        classifyResults();
        //当不是全部成功时才显示提示信息
        tvGuide.setVisibility(successCount < resultList.size() ? View.VISIBLE : View.GONE);
        // The label follows whether any light succeeded; onViewClicked uses the same successCount
        // test to choose between the rename screen and the reset screens.
        next.setText(successCount == 0 ? R.string.a3r : R.string.g3);
        // The count is formatted into an HTML string resource and rendered with its markup.
        tvSuccessNumber.setText(TextUtil.fromHtml(String.format(getString(R.string.wr), successCount)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        adapter = new DeviceLightAdapter(resultList, this);
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending timeouts, the delayed scan continuation and the dialog close, so none of
        // them runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    //家庭房间信息
    private FamilyRoomInfo familyRoom;
    //扫描出来的设备集合
    private ArrayList<DeviceInfo> scanList;
    //选择加灯的结果集
    private ArrayList<DevicelightInfo.ResultBean> resultList;
    //加灯成功的结果集合
    private ArrayList<DevicelightInfo.ResultBean> successResults = new ArrayList<>();
    //加灯失败的结果集合
    private ArrayList<DevicelightInfo.ResultBean> failedResults = new ArrayList<>();

    //是否是加灯到私有网段（否则为重置）
    private boolean isLocalMesh = true;
    //每台设备对应的进度增量
    private float progressStep;
    //加灯的进度条
    private ProgressBar progressBar;
    //进度条Dialog
    private Dialog progressDialog;
    //要加灯的当前设备
    private DeviceInfo currentDevice;
    //要加灯结果条目当前索引
    private int currentIndex;
    //要加灯的当前设备结果
    private DevicelightInfo.ResultBean currentResult;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Main-thread handler shared by the add and reset timeouts, the post-scan delay and the dialog
     * close.
     */
    private Handler handler = new Handler();

    @Override
    protected void onGetBundle(Bundle bundle) {
        familyRoom = MyApplication.getInstance().getFamilyRoom();
        // Both lists arrive as Serializable and are cast without checks; scanList supplies the
        // devices that are matched to results by MAC.
        resultList = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("add_select_list");
        scanList = (ArrayList<DeviceInfo>) bundle.getSerializable("add_scan_list");
    }

    /**
     * Rebuilds successCount and both lists from each entry's addMeshSuccess flag, so it can run
     * again after retries. Successes are marked added and failures not added, which is the flag
     * handleAddResult checks when it chooses the next device. Every entry is also flagged as a
     * shown result.
     */
    private void classifyResults() {
        successCount = 0;
        successResults.clear();
        failedResults.clear();
        for (DevicelightInfo.ResultBean resultBean : resultList) {
            if (resultBean.isAddMeshSuccess()) {
                successCount++;
                resultBean.setAdd(true);
                successResults.add(resultBean);

                DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = resultBean.getDeviceInfo();
                // Each product type 17 success stores its only-code once; duplicates are skipped,
                // and the preference list is saved again on every new code.
                if (deviceInfo.getProductType() == 17) {
                    if (smartPanelCodes == null) {
                        smartPanelCodes = new ArrayList<>();
                    }
                    if (!smartPanelCodes.contains(deviceInfo.getOnlyCode())) {
                        Logger.d("--deviceInfo.getOnlyCode() = " + deviceInfo.getOnlyCode());
                        smartPanelCodes.add(deviceInfo.getOnlyCode());
                        SharedPrefsUtils.saveStringList(MyApplication.getInstance(), "smart_panel", smartPanelCodes);
                    }
                }
            } else {
                resultBean.setAdd(false);
                failedResults.add(resultBean);
            }
            resultBean.setResult(true);
        }
        LogUtil.logError("=加灯结果：=" + resultList.size() + "==" + successResults.size() + "==" + failedResults.size());
    }

    /**
     * 结果item事件点击
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // Any row tap retries every failure, not only the tapped row. The tapped row goes first if
        // it failed; otherwise handleAddResult(false) is called to move on to the failed entries.
        // Nothing happens when there are no failures.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //先对数据进行重新分类
            classifyResults();
            if (failedResults.size() > 0) {
                currentIndex = 0;
                // Example: 4 failures give a step of 25, so the bar shows 50 after the second
                // device.
                progressStep = 100.0F / failedResults.size();
                showProgressDialog(100 % failedResults.size());
                DevicelightInfo.ResultBean resultBean = (DevicelightInfo.ResultBean) adapter.getItem(position);
                if (resultBean != null && !resultBean.isAddMeshSuccess()) {
                    addScannedDevice(resultBean);
                } else {
                    handleAddResult(false);
                }
            }
        }
    };

    //加灯的单详细事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent lightEvent) {
        // A mesh event has arrived, so the add timeout no longer applies; the reset timeout is
        // cleared separately in onDeviceEvent.
        handler.removeCallbacks(addTimeoutTask);
        LogUtil.logError("=EventListener=" + lightEvent.getDeviceEvent().getArgs().status);
        onDeviceEvent(lightEvent.getDeviceEvent());
    }

    @OnClick({R.id.b21, R.id.ayv, R.id.aau})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b21:
                //关闭当前窗口
                ActivityStack.getInstance().finishActivitiesOfClass(MeshLightAddResultListActivity.class);
                break;
            case R.id.ayv:
                //提示为什么有加灯失败的情况
                DialogUtils.showInfoDialog(this);
                break;
            case R.id.aau:
                //下一步
                ProSeriesInfo.ProSeries accPro = MyApplication.getInstance().getProSeries();
                Bundle bundle = new Bundle();
                // With any success, the success list goes to the rename screen. Otherwise product
                // type 7 opens the remote reset screen and returns without finishing this one, and
                // other types open the mesh reset screen only when the application is not ready.
                if (successCount > 0) {
                    bundle.putSerializable("add_success_list", successResults);
                    startActivity(bundle, ModifyDeviceNameActivity.class);
                } else if (accPro != null) {
                    if (accPro.getProductType() == 7) {
                        this.startActivity(bundle, ResetRemoteControlActivity.class);
                        return;
                    } else if (!MyApplication.getInstance().isReady()) {
                        this.startActivity(bundle, ResetMeshLightActivity.class);
                    }
                }
                //关闭当前窗口
                ActivityStack.getInstance().finishActivitySimple(this);
                break;
        }
    }

    /**
     * 超时操作
     */
    private Runnable addTimeoutTask = new Runnable() {
        // Posted for 15 s while the device is moved into the family mesh; if no mesh event cancels
        // it first, the current device counts as failed.
        @Override
        public void run() {
            LogUtil.logError("= 加灯超时=");
            handleAddResult(false);
        }
    };

    /**
     * 加灯完成后统一调用
     *
     * @param success 是否加灯成功
     */
    private void handleAddResult(boolean success) {
        // currentResult is null until the first device is picked; in that case only the labels and
        // the choice of the next device run.
        if (currentResult != null) {
            if (success) {
                //当加灯成功，更新成功数目，更新加灯结果
                successCount++;
                currentResult.setAddMeshSuccess(true);
                currentResult.setMeshAddress(currentDevice.meshAddress);
                successResults.add(currentResult);
                adapter.notifyDataSetChanged();
                org.greenrobot.eventbus.EventBus.getDefault().post(new AddMeshDeviceSuccessEvent(currentResult));
            } else {
                // On failure, the address handed out for this device is released on the server,
                // with one retry.
                removeMainUserMeshAddress(String.valueOf(currentDevice.meshAddress), true);
            }
            // The index and the added flag advance for both outcomes. The same entry is never
            // picked twice, and the chain ends when the index reaches the failure count.
            currentIndex++;
            currentResult.setAdd(true);
        }
        //更新成功文字
        tvSuccessNumber.setText(TextUtil.fromHtml(String.format(getString(R.string.wr), successCount)));
        //更新操作按钮
        next.setText(successCount == 0 ? R.string.agh : R.string.g3);
        //执行下一加灯步骤
        if (currentIndex < failedResults.size()) {
            //更新进度条
            progressBar.setProgress((int) (currentIndex * progressStep));
            // Picks the first failed entry not yet marked added whose MAC equals a scanned serial
            // number exactly; this match is case-sensitive, unlike the one in addScannedDevice. If
            // no entry matches, nothing further is started here.
            for (DevicelightInfo.ResultBean resultBean : failedResults) {
                if (!resultBean.isAdd()) {
                    for (DeviceInfo scanDevice : scanList) {
                        if (scanDevice != null && !TextUtil.isEmpty(scanDevice.serialNumber)) {
                            if (scanDevice.serialNumber.equals(resultBean.getDeviceInfo().getMac())) {
                                removeSmallGroupThenAdd(scanDevice, resultBean);
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            finishProgress();
        }
    }

    /**
     * 重置加灯Mesh操作超时
     */
    private Runnable resetTimeoutTask = new Runnable() {
        // Posted for 10 s while the device is written back to the app's mesh; the isFinishing
        // check keeps it from updating views of a closing screen.
        @Override
        public void run() {
            if (!isFinishing()) {
                LogUtil.logError("=重置超时=" + currentDevice.meshAddress);
                handler.removeCallbacks(resetTimeoutTask);
                handleAddResult(false);
            }
        }
    };

    /**
     * 显示进度
     *
     * @param count 进度
     */
    public void showProgressDialog(int count) {
        // Builds a new dialog on each call; progressBar then points at this dialog's bar, which
        // handleAddResult and finishProgress update.
        progressDialog = new Dialog(mContext, R.style.v8);
        progressDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.gj, null);
        progressBar = view.findViewById(R.id.ae2);
        TextView cancel = view.findViewById(R.id.hc);
        TextView title = view.findViewById(R.id.k3);
        title.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.aj_ : R.string.px));
        progressBar.setProgress(count);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; any step already under way keeps running.
                progressDialog.cancel();
            }
        });
        progressDialog.setContentView(view);
        Window dialogWindow = progressDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width at its
        // own height.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setGravity(Gravity.BOTTOM);
        progressDialog.show();
    }

    /**
     * 完成进度
     */
    private void finishProgress() {
        // Fills the bar, then closes the dialog one second later if it is still showing.
        progressBar.setProgress(100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, 1000);
    }

    /**
     * 设备已在小组中时先移出小组，再加灯
     *
     * @param device 设备信息
     * @param bean   添加结果下的item
     */
    private void removeSmallGroupThenAdd(DeviceInfo device, DevicelightInfo.ResultBean bean) {
        // Looks up the stored record by only-code and, if the device sits in a small group,
        // removes it from that group first. Success and failure of that call both go on to
        // fetchMeshAddress, so a failed removal does not stop the add.
        DevicelistInfo.DeviceInfo deviceInfo = DeviceUtils.getDeviceByOnlyCode(bean.getDeviceInfo().getOnlyCode());
        if (deviceInfo != null && !TextUtil.isEmpty(deviceInfo.getSmallGroupCode())) {
            deviceApi.userRemoveSmallGroupDevice(Http.getUserCode(), deviceInfo.getFamilyCode(),
                    deviceInfo.getRoomCode(), deviceInfo.getSmallGroupCode(), deviceInfo.getDeviceCode())
                    .enqueue(new CallBack<EmptyInfo>() {
                        @Override
                        public void success(EmptyInfo emptyInfo) {
                            fetchMeshAddress(device, bean);
                        }

                        @Override
                        public void fail(int code) {
                            fetchMeshAddress(device, bean);
                        }
                    });
        } else {
            fetchMeshAddress(device, bean);
        }
    }

    /**
     * 把设备信息添加到服务器
     *
     * @param meshAddress mesh地址
     * @param retry       是否重试
     */
    private void addMeshDeviceToServer(String meshAddress, boolean retry) {
        // An empty family code is sent when no family room is set.
        deviceApi.addMeshDevice(Http.getUserCode(), currentResult.getDeviceInfo().getOnlyCode(),
                familyRoom == null ? "" : familyRoom.getCode(), meshAddress).
                enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo emptyInfo) {
                        UmengHelper.onAddDeviceSuccess();
                        SmartPanelUtils.deleteDeviceRelated2(currentResult.getDeviceInfo());
                        handleAddResult(true);
                    }

                    @Override
                    public void fail(int code) {
                        // One retry with retry false. If that also fails, the device is moved back
                        // to the app's mesh, and completing that move starts the family mesh write
                        // again.
                        if (retry) {
                            addMeshDeviceToServer(meshAddress, false);
                        } else {
                            UmengHelper.reportError(this.getClass().getName(), "saveMeshDeviceToDataBase", "泰凌微MESH设备设置私有网段成功,保存服务器失败!");
                            updateMeshCredentials(currentDevice, false);
                        }
                    }
                });
    }

    /**
     * 在扫描到的设备中查找结果对应的设备并加灯
     *
     * @param resultBean 加灯结果
     */
    private void addScannedDevice(DevicelightInfo.ResultBean resultBean) {
        DeviceInfo matchedDevice = null;
        for (DeviceInfo device : scanList) {
            // A device without a serial number, or a result without a MAC, never matches; the
            // comparison ignores case.
            if (device != null && !TextUtil.isEmpty(device.serialNumber) && !TextUtil.isEmpty(resultBean.getDeviceInfo().getMac()) && device.serialNumber.equalsIgnoreCase(resultBean.getDeviceInfo().getMac())) {
                matchedDevice = device;
                break;
            }
        }
        if (matchedDevice != null) {
            // When the Bluetooth service is not logged in, a mesh scan runs first and the add goes
            // on five seconds later.
            if (!TelinkLightService.getInstance().isLogin()) {
                startMeshScan(matchedDevice, resultBean);
            } else {
                removeSmallGroupThenAdd(matchedDevice, resultBean);
            }
        } else {
            //设备没有扫描到
            handleAddResult(false);
        }
    }

    /**
     * 获取主用户mesh地址
     *
     * @param device     需要加灯的设备
     * @param resultBean 加灯结果
     */
    private void fetchMeshAddress(final DeviceInfo device, final DevicelightInfo.ResultBean resultBean) {
        // Sets the device and result that every later step, timeout and mesh event reads.
        currentDevice = device;
        currentResult = resultBean;
        deviceApi.getMainUserMeshAddress(Http.getUserCode()).enqueue(new CallBack<MeshAddressInfo>() {
            @Override
            public void success(MeshAddressInfo meshAddressInfo) {
                int currentMeshAddress = meshAddressInfo.getMeshAddress();
                // The server-issued address is written into the device before
                // updateMeshCredentials, so the update parameters carry it.
                currentDevice.meshAddress = currentMeshAddress;
                updateMeshCredentials(currentDevice, true);
            }

            /**
             * 获取meshAddress失败，直接按加灯失败处理
             */
            @Override
            public void fail(int code) {
                handleAddResult(false);
            }
        });
    }

    /**
     * 未登录时先扫描当前mesh，5秒后再继续加灯
     */
    private void startMeshScan(final DeviceInfo device, DevicelightInfo.ResultBean resultBean) {
        Mesh mesh = MyApplication.getInstance().getMesh();
        // Without a mesh, nothing is scanned and no delayed step is posted, so the chain stops at
        // this device.
        if (mesh != null) {
            LogUtil.logError("---startScan---" + mesh.name);
            TelinkLightService.getInstance().idleMode(true);
            LeScanParameters params = LeScanParameters.create();
            params.setMeshName(mesh.name);
            params.setOutOfMeshName("out_of_mesh");
            params.setTimeoutSeconds(15);
            params.setScanMode(false);
            TelinkLightService.getInstance().startScan(params);
            // The 5 s delay does not wait for the 15 s scan timeout; the add continues while the
            // scan may still be running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeSmallGroupThenAdd(device, resultBean);
                }
            }, 5 * 1000);
        }
    }

    /**
     * 修改Mesh密码和名称，是加灯到Mesh的关键
     *
     * @param device           设备信息
     * @param updateMeshAdress true 设置到私有网段，false 重置回原mesh
     */
    private void updateMeshCredentials(DeviceInfo device, boolean updateMeshAdress) {
        // isLocalMesh records the direction, so onDeviceEvent can tell an add completion from a
        // reset completion.
        isLocalMesh = updateMeshAdress;
        Mesh mesh = MyApplication.getInstance().getMesh();
        LeUpdateParameters params = Parameters.createUpdateParameters();
        // true moves the device from the app's mesh to the family room's mesh account; false swaps
        // old and new to move it back.
        params.setOldMeshName(updateMeshAdress ? mesh.name : familyRoom.getUserMeshAccount());//原mesh信息
        params.setOldPassword(updateMeshAdress ? mesh.password : familyRoom.getUserMeshPassword());
        params.setNewMeshName(updateMeshAdress ? familyRoom.getUserMeshAccount() : mesh.name);    //需要更新的mesh
        params.setNewPassword(updateMeshAdress ? familyRoom.getUserMeshPassword() : mesh.password);
        params.setUpdateDeviceList(device);
        params.setLtk(StoragePaths.KEY_BYTES);
        LogUtil.logError("=加灯=old：" + mesh.name + "=new:" + familyRoom.getUserMeshAccount() + "=meshAddress:" + device.meshAddress);
        TelinkLightService.getInstance().updateMesh(params);
        // Each direction arms its own timeout; whichever event or timeout comes first ends the
        // wait through handleAddResult or a new step.
        if (updateMeshAdress) {
            handler.postDelayed(addTimeoutTask, 15 * 1000);
        } else {
            handler.postDelayed(resetTimeoutTask, 10 * 1000);
        }
    }

    /**
     * 处理灯的状态事件
     *
     * @param deviceEvent 状态事件
     */
    private void onDeviceEvent(DeviceEvent deviceEvent) {
        final DeviceInfo deviceInfo = deviceEvent.getArgs();
        // Only update-completed and update-failure statuses are handled; all other statuses are
        // ignored.
        switch (deviceInfo.status) {
            case LightAdapter.STATUS_UPDATE_MESH_COMPLETED:
                // A completed add is saved to the server with one retry allowed; a completed reset
                // starts the add again for the same device.
                if (isLocalMesh) {
                    handler.removeCallbacks(addTimeoutTask);
                    addMeshDeviceToServer(String.valueOf(deviceInfo.meshAddress), true);
                } else {
                    LogUtil.logError("= 重置设置到私网成功=");
                    handler.removeCallbacks(resetTimeoutTask);
                    updateMeshCredentials(currentDevice, true);
                }
                break;
            // Failure in either direction ends this device as failed and moves on to the next.
            case LightAdapter.STATUS_UPDATE_MESH_FAILURE:
                if (isLocalMesh) {
                    LogUtil.logError("= 加灯失败=");
                    UmengHelper.reportError(MeshLightAddResultListActivity.class.getName(), "addLightToMesh", "泰凌微MESH设备设置私有网段失败!");
                } else {
                    handler.removeCallbacks(resetTimeoutTask);
                    LogUtil.logError("=mesh回调，重置设置到私网失败,移除meshaddress，继续添加下一台=");
                }
                handleAddResult(false);
                break;
        }
    }

    //从服务器移除主用户的meshAddress
    private void removeMainUserMeshAddress(final String meshAddress, final boolean retry) {
        LogUtil.logError("= 移除meshAddress=");
        // The outcome only affects the log; a failed call is retried once, with retry false so it
        // stops there.
        deviceApi.delMainUserMeshAddress(Http.getUserCode(), meshAddress).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                LogUtil.logError("= 移除meshAddress成功=");
            }

            @Override
            public void fail(int code) {
                LogUtil.logError("= 移除meshAddress失败=");
                if (retry) {
                    removeMainUserMeshAddress(meshAddress, false);
                }
            }
        });
    }
}
