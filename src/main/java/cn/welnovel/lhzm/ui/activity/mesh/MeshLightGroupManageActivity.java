/*
 * Shows the members of one light group and lets the user remove one or open the screen that edits
 * membership. onResume rebuilds the members from DeviceUtils.getGroupDevices for the group's small
 * group code, as MeshGroupDeviceInfo.DeviceListBean rows in one list shared with the adapter.
 * Removal sends a group reset command and then asks the server. Only the server's success takes
 * the row out and posts a FamilyShareMessageEvent. The @Subscribe handlers keep each row's mesh
 * and gateway flags in step with online, offline, Bluetooth and MQTT events.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.adapter.MeshGroupDeviceAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.wifilight.CreateWiFiLightGroupActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A light group's members with their online state (mesh, gateway or, for Wi-Fi groups, the cloud),
 * and the way to add devices to the group or take them out of it.
 */
public class MeshLightGroupManageActivity extends BaseActivity {

    /**
     * The group passed to start(). When it is null the screen stays empty, because init and
     * loadMembers both return early.
     */
    private DevicelistInfo.DeviceInfo groupInfo;
    /**
     * The list shared with the adapter, rebuilt in place by loadMembers and edited in place by
     * removal and the event handlers.
     */
    private final List<MeshGroupDeviceInfo.DeviceListBean> members = new ArrayList<>();
    private MeshGroupDeviceAdapter adapter;

    public static void start(Activity activity, DevicelistInfo.DeviceInfo groupInfo) {
        Intent intent = new Intent(activity, MeshLightGroupManageActivity.class);
        intent.putExtra("group_info", groupInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mesh_light_group_manage;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        groupInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("group_info");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without group_info nothing is wired, not even the adapter; the event handlers therefore
        // check the adapter for null.
        if (groupInfo == null) return;
        setTitle(groupInfo.getDeviceName());
        RecyclerView list = findViewById(R.id.rv_group_members);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MeshGroupDeviceAdapter(members, this, true);
        list.setAdapter(adapter);
        // Only a child click on the view with id x5 starts removal; other child clicks are
        // ignored.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.x5) confirmRemove(members.get(position));
        });
        findViewById(R.id.tv_group_edit_members).setOnClickListener(v -> editMembers());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up membership changes made on the edit screens that
        // editMembers opens.
        loadMembers();
    }

    private void loadMembers() {
        if (groupInfo == null) return;
        // Rows are rebuilt from scratch, so online flags set by earlier events give way to the
        // state stored on each device.
        members.clear();
        List<DevicelistInfo.DeviceInfo> devices = DeviceUtils.getGroupDevices(groupInfo.getSmallGroupCode());
        // A null device list yields an empty group rather than an error.
        if (devices != null) {
            for (DevicelistInfo.DeviceInfo device : devices) {
                MeshGroupDeviceInfo.DeviceListBean member = new MeshGroupDeviceInfo.DeviceListBean(device.getDeviceName(),
                        device.getLogo(), device.getSmallGroupCode());
                member.setDeviceCode(device.getDeviceCode());
                member.setMeshAddress(device.getMeshAddress());
                member.setConnectModel(device.getConnectModel());
                member.setProductType(device.getProductType());
                member.setMeshOnline(device.isDeviceOnLine());
                member.setGatewayOnline(device.isGatewayOnLine());
                members.add(member);
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Mesh groups pick their devices on the mesh group screen, Wi-Fi groups on the Wi-Fi one. */
    private void editMembers() {
        // Edit mode is asked for with isCreateGroup false, and the small group code travels as
        // device_code. The other branch passes the group, its code and 101 to launch.
        if (DeviceHelper.isNotModeTwo(groupInfo.getConnectModel())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCreateGroup", false);
            bundle.putString("device_code", groupInfo.getSmallGroupCode());
            startActivity(bundle, CreateWiFiLightGroupActivity.class);
        } else {
            MeshLightCreateGroupOrAddDeviceActivity.launch(this, groupInfo, groupInfo.getSmallGroupCode(), 101);
        }
    }

    /** Takes the member out of the group in the mesh and on the server, as the grouping screen does with a light that did not join. */
    private void confirmRemove(MeshGroupDeviceInfo.DeviceListBean member) {
        DialogUtils.showMessageDialog(this, getString(R.string.a4s), getString(R.string.il), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The reset is sent as soon as the user confirms, using the row's current mesh and
                // gateway flags, before the server call is even made.
                LightCommands.getInstance().sendGroupReset(Integer.parseInt(member.getMeshAddress()), member.isMeshOnline(), member.isGatewayOnline());
                Http.http.createApi(DeviceApi.class).userRemoveSmallGroupDevice(Http.getUserCode(), groupInfo.getFamilyCode(),
                        groupInfo.getRoomCode(), groupInfo.getSmallGroupCode(), member.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo info) {
                        // The row leaves the list only after the server accepts the removal.
                        members.remove(member);
                        adapter.notifyDataSetChanged();
                        // A FamilyShareMessageEvent with 0 is posted for other subscribers once
                        // the server change is done.
                        EventBus.getDefault().post(new FamilyShareMessageEvent(0));
                    }

                    @Override
                    public void fail(int errorCode) {
                        // On failure the row stays and the error code is shown, although the reset
                        // command has already gone out.
                        ErrorToastUtils.handleErrorCode(mContext, errorCode);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnlineStatusEvent event) {
        for (MeshGroupDeviceInfo.DeviceListBean member : members) {
            // Mesh addresses are compared as strings because rows hold them as text. Every row
            // with a matching address is updated, not just the first.
            if (String.valueOf(event.getMeshAddress()).equals(member.getMeshAddress())) {
                // A gateway event changes only the gateway flag; any other event changes only the
                // mesh flag.
                if (event.isGateway()) member.setGatewayOnline(event.isConnected());
                else member.setMeshOnline(event.isConnected());
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OffLineNotifyEvent event) {
        for (MeshGroupDeviceInfo.DeviceListBean member : members) {
            // An offline notification marks every row mesh-offline and leaves the gateway flags as
            // they were.
            member.setMeshOnline(false);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        // Bluetooth turning off is treated as the same offline notification; all other Bluetooth
        // states are ignored.
        if (event.getBlueState() == BluetoothAdapter.STATE_OFF) onLightEvent(new OffLineNotifyEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        if (event.getDeviceInfo() == null) return;
        for (MeshGroupDeviceInfo.DeviceListBean member : members) {
            if (event.getDeviceInfo().getDeviceCode().equals(member.getDeviceCode())) {
                // The conn string goes through Boolean.parseBoolean, so anything other than
                // "true", in any case, counts as offline. The result is stored in the mesh flag.
                member.setMeshOnline(Boolean.parseBoolean(event.getDeviceInfo().getConn()));
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
