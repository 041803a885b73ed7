/*
 * Shows and changes which light group one key of a mesh remote is bound to. The bundle supplies
 * the key number and the remote's key-to-group list. init picks this key's entry and shows either
 * that group or an empty state. Unbinding sends two mesh commands on a pool thread and reports
 * back through the handler. Bind and unbind results arrive as EventBus events that rewrite
 * currentInfo, bindList and the one-item boundList the adapter shows. onGetBundle must run before
 * init, since keyNumber and bindList drive the title and the lookup.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.ControllerGroupAdapter;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.ThreadPool;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 遥控器分组绑定界面
 */
public class MeshRemoteGroupSettingActivity extends BaseActivity {

    @BindView(R.id.qm)
    TextView familyRoomName;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.ab4)
    RelativeLayout noBinding;
    @BindView(R.id.er)
    TextView binding;

    /**
     * The remote being configured, taken from the application's current device; its mesh address
     * is sent as the source in both unbind commands.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private ControllerGroupAdapter adapter;
    /**
     * Key being configured, read from the bundle; it selects the title and is matched against each
     * PackageControllerInfo keymap.
     */
    private int keyNumber;

    /**
     * Backs the adapter and holds at most one entry, the group bound to this key; it is cleared
     * and refilled in place so the adapter keeps the same list object.
     */
    private List<ControllerConfigureInfo.PackageControllerInfo> boundList = new ArrayList<>();
    /**
     * Bindings for every key of the remote, passed to the chooser through the bundle; this key's
     * entry is removed and re-added here as bindings change. Null if the bundle had none.
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindList;

    /**
     * The bindList entry for keyNumber, or null when the key has no group.
     */
    private ControllerConfigureInfo.PackageControllerInfo currentInfo = null;

    /**
     * Set when the remote reports an unbind (key 0) and reset before each unbind attempt, so the
     * handler can tell whether that reply came before the write finished.
     */
    private boolean unbound;

    /**
     * Built on the UI thread, so messages sent from the pool thread are handled there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeshRemoteGroupSettingActivity.this.dispatchMessage(msg);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        refreshTitleAndState();
    }

    /**
     * Example: keyNumber 3 selects string a5v as the title, while keys outside 2 to 5 keep a6y.
     * The first bindList entry whose keymap equals keyNumber becomes currentInfo; with no match or
     * a null bindList the empty state is shown.
     */
    private void refreshTitleAndState() {
        String title = getResources().getString(R.string.a6y);
        switch (keyNumber) {
            case 2:
                title = getResources().getString(R.string.a5u);
                break;
            case 3:
                title = getResources().getString(R.string.a5v);
                break;
            case 4:
                title = getResources().getString(R.string.a5w);
                break;
            case 5:
                title = getResources().getString(R.string.a5x);
                break;
            default:
                break;
        }
        setTitle(title);

        if (null != bindList) {
            for (ControllerConfigureInfo.PackageControllerInfo packageControllerInfo : bindList) {
                LogUtil.logError("=ControllerConfigureInfo=" + packageControllerInfo.toString());
                if (packageControllerInfo.getKeymap() == keyNumber) {
                    this.currentInfo = packageControllerInfo;
                    break;
                }
            }
        }

        if (null != this.currentInfo) {
            showBoundGroup(currentInfo);
        } else {
            showNoBinding();
        }
    }

    /**
     * Passes the key number and the whole bindList, so the chooser also receives the other keys'
     * bindings.
     */
    private void openGroupChooser() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_form", 1);
        bundle.putInt("bundle_key_remotecontro_key_number", keyNumber);
        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
        startActivity(bundle, MeshRemoteChooseGroupActivity.class);
    }

    /**
     * Goes through the handler instead of notifying directly, so refreshes from any event run in
     * message order on the UI thread.
     */
    private void requestRefresh() {
        handler.obtainMessage(REQ_REFRESH).sendToTarget();
    }


    private void showNoBinding() {
        binding.setText(getString(R.string.a4e));
        rvDeviceList.setVisibility(View.GONE);
        noBinding.setVisibility(View.VISIBLE);
        familyRoomName.setVisibility(View.GONE);
    }

    private static final int REQ_REFRESH = 101;
    private static final int RSP_WRITE_KEY_DATA = 102;
    private static final int RSP_RESP_KEY_DATA = 100;

    /**
     * Replaces this key's entry: the old currentInfo leaves bindList first, so a rebind does not
     * leave two entries for the key. On bind, a new entry is built from the event fields and
     * becomes currentInfo. On unbind, only the empty state is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteGroupBindEvent event) {
        LogUtil.logError("=RemoteGroupBindEvent=" + event.toString());
        if (currentInfo != null) {
            bindList.remove(currentInfo);
        }
        boundList.clear();
        if (event.bind) {
            // PackageControllerInfo is an inner class, so an outer ControllerConfigureInfo
            // instance is needed to create it.
            ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
            packageControllerInfo.setGroupMeshAddress(event.meshAddress);
            packageControllerInfo.setKeymap(event.groupKey);
            packageControllerInfo.setGroupName(event.groupName);
            packageControllerInfo.setGroupCode(event.groupCode);
            packageControllerInfo.setGroupLogo(event.groupLogo);
            packageControllerInfo.setRoomName(event.roomName);
            packageControllerInfo.setRoomCode(event.roomCode);
            packageControllerInfo.setGroup(event.isGroup);
            boundList.add(packageControllerInfo);
            // the adapter only exists once a group has been shown
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            currentInfo = packageControllerInfo;
            bindList.add(packageControllerInfo);

            // showBoundGroup creates a fresh adapter, so the notify above only refreshes the
            // previous one.
            showBoundGroup(currentInfo);
        } else {
            showNoBinding();
        }
    }

    /**
     * Each call rebuilds the list with a new layout manager and adapter over the one-item
     * boundList. For a group, the family's groups are scanned for a matching code, and that
     * group's parent room is loaded by its up code; the last match wins. Otherwise the code is
     * looked up directly as a room. The label reads the family name followed by the room name in
     * parentheses. If no room is found, the label keeps its earlier text.
     */
    private void showBoundGroup(ControllerConfigureInfo.PackageControllerInfo groupInfoBean) {
        boundList.clear();
        boundList.add(groupInfoBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        adapter = new ControllerGroupAdapter(boundList, this);
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(childClickListener);

        if (groupInfoBean != null) {
            FamilyRoomInfo roomInfo = null;
            if (groupInfoBean.isGroup()) {
                List<FamilyRoomInfo> groupList = DBHelper.getInstance().getGroupListByUpSCode(deviceInfo.getFamilyCode());
                for (FamilyRoomInfo groupInfo : groupList) {
                    if (groupInfo.getCode().equals(groupInfoBean.getGroupCode())) {
                        roomInfo = DBHelper.getInstance().getRoomInfo(groupInfo.getUpCode());
                    }
                }
            } else {
                roomInfo = DeviceUtils.getFamilyRoomByCode(groupInfoBean.getGroupCode());
            }
            if (roomInfo != null) {
                familyRoomName.setText(MyApplication.getInstance().getFamilyRoom().getName() + "(" + roomInfo.getName() + ")");
            }
        }
        binding.setText(getString(R.string.a5a));
        rvDeviceList.setVisibility(View.VISIBLE);
        noBinding.setVisibility(View.GONE);
        familyRoomName.setVisibility(View.VISIBLE);
    }

    /**
     * Only the o3 child view in the row reacts, reopening the chooser to pick another group.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.o3:
                    openGroupChooser();
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.er})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.er:
                // Both binding and unbinding need network; without it the click only shows a
                // toast.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }

                // With a group bound, the button unbinds after confirmation; otherwise it opens
                // the chooser to bind one.
                if (currentInfo != null) {
                    DialogUtils.showMessageDialog(mContext, getString(R.string.a4d), getString(R.string.il), new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoading();
                            // Cleared before sending so that only a key-0 reply to this attempt
                            // can set it again.
                            unbound = false;
                            ThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the bound group or device is unknown, no command is
                                        // sent, but the write result is still posted and ends the
                                        // loading state.
                                        DevicelistInfo.DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(currentInfo.getGroupCode(), currentInfo.isGroup());
                                        if (deviceInfo != null) {
                                            MeshLightCommands.getInstance().sendLevel(currentInfo.getGroupMeshAddress(), Integer.parseInt(MeshRemoteGroupSettingActivity.this.deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                            Thread.sleep(1000);
                                            MeshLightCommands.getInstance().sendTimedAlt(Integer.parseInt(deviceInfo.getMeshAddress()), keyNumber, Integer.parseInt(MeshRemoteGroupSettingActivity.this.deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                            // The 2 s wait delays RSP_WRITE_KEY_DATA, so a key-0
                                            // reply arriving within it sets unbound first and
                                            // suppresses the a60 toast.
                                            Thread.sleep(2000);
                                        }
                                        handler.obtainMessage(MeshRemoteGroupSettingActivity.RSP_WRITE_KEY_DATA).sendToTarget();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    openGroupChooser();
                }


                break;
        }
    }

    /**
     * A reply whose key is 0 means unbind: this key's entry leaves bindList, a
     * RemoteGroupBindEvent with bind false is posted, currentInfo is cleared and the handler shows
     * the result. Other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        RemoteInfo remoteInfo = event.getInfo();
        if (remoteInfo == null) {
            return;
        }
        switch (remoteInfo.getKey()) {
            case 0://解绑
                unbound = true;
                if (currentInfo != null) {
                    bindList.remove(currentInfo);
                    EventBus.getDefault().post(new RemoteGroupBindEvent(false, keyNumber, currentInfo.getGroupMeshAddress(), currentInfo.getGroupName(), currentInfo.getGroupCode(), currentInfo.getGroupLogo(), currentInfo.getRoomName(), currentInfo.getRoomName(), currentInfo.isGroup(), currentInfo.getGroupAddressList()));
                    currentInfo = null;
                }
                handler.obtainMessage(MeshRemoteGroupSettingActivity.RSP_RESP_KEY_DATA).sendToTarget();
                break;
        }
    }


    /**
     * Runs on the UI thread. When unbound is true, the write result only closes the loading state,
     * while the unbind reply shows a5z and the empty state. When unbound is false, both messages
     * show a60.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case REQ_REFRESH:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case RSP_WRITE_KEY_DATA:
                dismissLoading();
                if (!unbound)
                    showToast(R.string.a60);
                break;
            case RSP_RESP_KEY_DATA:
                dismissLoading();
                if (!unbound)
                    showToast(R.string.a60);
                else {
                    showToast(R.string.a5z);
                    showNoBinding();
                }
                break;
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.cy;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Missing extras give key 0 and a null bindList.
        this.keyNumber = bundle.getInt("bundle_key_remotecontro_key_number");
        this.bindList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }

    /**
     * Online status changes only redraw the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnlineStatusEvent event) {
        handler.obtainMessage(REQ_REFRESH).sendToTarget();
    }

    /**
     * Only a logout triggers a refresh; connect and login are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        if (event != null && event.getDeviceEvent() != null && event.getDeviceEvent().getArgs() != null) {
            DeviceInfo info = event.getDeviceEvent().getArgs();
            switch (info.status) {
                case LightAdapter.STATUS_CONNECTED:
                    break;
                case LightAdapter.STATUS_LOGIN:
                    break;
                case LightAdapter.STATUS_LOGOUT:
                    requestRefresh();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        // Events arriving while the activity is finishing are dropped; Bluetooth turning off
        // refreshes the row.
        if (isFinishing()) {
            return;
        }
        if (null != event) {
            switch (event.getBlueState()) {
                case BluetoothAdapter.STATE_OFF:
                    requestRefresh();
                    break;
            }
        }
    }
}
