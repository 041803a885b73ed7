/*
 * Shows the devices of one family or room in a RecyclerView, as a two-column grid or a compact
 * list, and keeps each row's online, brightness, update and motion-detection state current. Rows
 * are rebuilt from DeviceCacheManager by reloadDeviceList. Status changes arrive through EventBus
 * handlers for mesh, gateway shadow, MQTT, network, Bluetooth and camera events; these mutate the
 * shared DeviceInfo objects in place and then notify the adapter. Taps open a detail activity
 * chosen by product type and series category. Deleting goes confirm dialog, then a
 * product-specific remote call chain, then local removal and a RemoveDeviceEvent broadcast.
 * setRoomFilter must run before the view is created, because the room code and the all-devices
 * flag are read during setup and loading.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.device.CompactDeviceListAdapter;
import cn.welnovel.lhzm.adapter.device.DeviceListAdapter;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.adapter.device.FullDeviceListAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.callback.DragItemCallback;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.BottomFinishStatusChangeEvent;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.DeviceDeleteShowEvent;
import cn.welnovel.lhzm.event.HomeRefreshChangeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.MqttSmartSocketInfoEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RefreshDeviceListEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.RemoveGatewayUpdateMeshDeviceStatusEvent;
import cn.welnovel.lhzm.event.RemoveSmallGroupEvent;
import cn.welnovel.lhzm.event.RequestTimeOutEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.camera.CameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.mesh.BarnLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.HighBayLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.InductorLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.LinearLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightCreateGroupOrAddDeviceActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightGroupManageActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshMiniRemoteControlActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteControlActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.socket.USBSocketActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.CreateWiFiLightGroupActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.util.FlagStore;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.PromptUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.widget.AddDeviceHolder;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.DensityUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;
import com.library.widget.LoadingDialog;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 设备列表展示的fragment
public class DeviceListFragment extends BaseFragment
{
    /**
     * Remote endpoints used by the delete chains. Each call is enqueued with a CallBack: success
     * continues the chain, and both fail and onEmpty go to showRequestError.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Created in initView and bound to the adapter in setupRecyclerView. updateEmptyState and
     * resetDeleteMode show or hide its options. onDestroyView releases it and sets it to null, so
     * those methods return early once the view is gone.
     */
    private AddDeviceHolder emptyStateView;

    /**
     * Injected by ButterKnife from the layout returned by getLayoutId. initView and
     * setupRecyclerView dereference it, so they must run after binding.
     */
    @BindView(R.id.n3)
    RecyclerView deviceListRecyclerView;

    /**
     * Built in setupRecyclerView as a grid or compact subclass, both backed by deviceItems itself.
     * Changes to that list reach the screen only through an explicit notify call.
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * Kept across view re-creation so onCreateView hands back the same inflated view instead of
     * inflating again.
     */
    private View rootView;
    /**
     * A pending one-second batching timer from scheduleItemNotify. A new timer is started only
     * when this is null or already unsubscribed.
     */
    private Subscription notifySubscription;
    /**
     * Set from setUserVisibleHint. Both this and isViewCreated must be true before
     * loadDevicesIfVisible reloads, and showBluetoothSettingsDialog also requires it.
     */
    private boolean isUserVisible;
    /**
     * True from onCreateView until onDestroyView, so a visibility change after the view is torn
     * down does not reload into a dead list.
     */
    private boolean isViewCreated;

    /**
     * Static, so every instance of this fragment shares one edit-mode flag. While true, taps and
     * the group and motion-detection buttons are ignored, but the delete button still works.
     */
    private static boolean isDeleteMode;
    /**
     * Shared by showLoadingDialog, which shows a spinner while a request runs, and
     * showLoadingDialogTimed, which swaps in a result icon and then dismisses the dialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * Three-second completion timer started by removeMeshDeviceDelayed. onStop unsubscribes it, so
     * a stop during that window skips the final row update.
     */
    private Subscription refreshSubscription;
    /**
     * Backing list of the adapter. Handlers refresh it with clear plus addAll rather than
     * reassigning, so the adapter keeps the same list reference.
     */
    List<DeviceListItem> deviceItems = Collections.synchronizedList(new ArrayList<>());
    /**
     * Adapter positions waiting for a batched notifyItemChanged. onlineStatusNotify adds each
     * position once, and the scheduleItemNotify timer drains them.
     */
    private List<Integer> pendingNotifyPositions = Collections.synchronizedList(new ArrayList<>());
    private TwoButtonDialog bluetoothDialog;
    /**
     * Set by setRoomFilter. Its code is compared with the family code when isAllDevice is true and
     * with the room code otherwise. reloadDeviceList does nothing while it is null.
     */
    private FamilyRoomInfo familyRoom;
    private boolean isAllDevice = false;

    //是否联网了
    private boolean isNetworkOnline = true;
    /**
     * Bluetooth enabled and mesh connected, recomputed by refreshOnlineStatus,
     * updateDeviceOnlineState and the mesh login status. A tap on a mesh device opens it directly
     * only while this is true.
     */
    private boolean isMeshReady;

    /**
     * Taps do nothing in delete mode. A device without a valid mesh address opens straight away. A
     * mesh device opens only when the mesh is ready and Bluetooth is on; otherwise the Bluetooth
     * prompt appears, and its cancel button still opens the detail.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position)
        {
            if (isDeleteMode)
            {
                return;
            }

            DeviceListItem item = (DeviceListItem) adapter.getItem(position);
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                return;
            }

            // The left test routes non-mesh devices, such as cameras and sockets, past the
            // Bluetooth requirement entirely.
            if (!DeviceHelper.isValidMeshAddress(deviceInfo.getMeshAddress())
                    || (isMeshReady && AppSettings.isBluetoothEnabled()))
            {
                openDeviceDetail(deviceInfo);
            }
            else
            {
                deviceAdapter.notifyItemChanged(position - 1);
                showBluetoothSettingsDialog(deviceInfo);
            }

        }
    };

    /**
     * Scratch list reused by the drag handler, so drag positions can be looked up in the same
     * sorted order as the cache entries.
     */
    private List<DeviceListItem> sortedDeviceItems = new ArrayList<>();
    /**
     * Stores the tapped device on the application singleton before dispatching, so activities
     * started from here read it from there. The delete button is exempt from the delete-mode
     * check; the other buttons are blocked.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener =
            new BaseQuickAdapter.OnItemChildClickListener()
    {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
        {
            com.orhanobut.logger.Logger.d("DeviceListFragment--childClick--position = " + position);

            final DeviceListItem item = (DeviceListItem) adapter.getItem(position);
            if (item == null)
            {
                return;
            }

            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            //当前设备信息
            MyApplication.getInstance().setCurrentDevice(deviceInfo);

            switch (view.getId())
            {
                // 删除设备
                case R.id.x6:
                    // Only the admin check and the confirmation dialog stand between this button
                    // and the remote delete chain.
                    confirmDeleteDevice(deviceInfo, position);
                    break;
                // 分组管理
                case R.id.ya:
                case R.id.a76:
                    if (isDeleteMode)
                    {
                        return;
                    }
                    // 首先检查是否是管理员
                    if (!DeviceHelper.isMainServer(deviceInfo))
                    {
                        showToast(getString(R.string.ft));
                        return;
                    }
                    // Existing groups open the group manager. A single device starts a new group:
                    // when its connect model is not mode two it goes to the create-group screen
                    // with isCreateGroup and its code, otherwise to the mesh create-group screen
                    // with request code 102.
                    if (deviceInfo.isGroup())
                    {
                        MeshLightGroupManageActivity.start((BaseActivity) getActivity(), deviceInfo);
                    }
                    else
                    {
                        if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel()))
                        {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isCreateGroup", true);
                            bundle.putString("device_code", deviceInfo.getDeviceCode());
                            openActivity(bundle, CreateWiFiLightGroupActivity.class);
                        }
                        else
                        {
                            MeshLightCreateGroupOrAddDeviceActivity.launch((BaseActivity) getActivity(),
                                    deviceInfo, deviceInfo.getDeviceCode(), 102);
                        }
                    }
                    break;
                // 移动侦测设置
                case R.id.aid:
                    if (isDeleteMode)
                    {
                        return;
                    }
                    // The permission helper receives the activity and returns false when the video
                    // screen must not open, and nothing else changes then.
                    if (!DeviceHelper.checkVideoPermission(deviceInfo, (BaseActivity) getActivity()))
                    {
                        return;
                    }
                    // Clears the unread count and the motion flag and repaints the row before
                    // leaving, so the badge is already gone when the user comes back.
                    deviceInfo.setDeviceVideoUnread(0);
                    deviceInfo.setMoveDetection(false);
                    if (deviceAdapter != null)
                    {
                        deviceAdapter.notifyItemChanged(position + 1);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_info", deviceInfo);
                    openActivity(bundle, MoveDetectionActivity.class);
                    break;
            }
        }
    };

    // 上次离线通知时间
    private long lastOfflineNotifyTime = 0;

    // 加载设备列表
    private synchronized void reloadDeviceList()
    {
        // Without a room code there is nothing to filter by, so the current rows are left
        // untouched.
        if (familyRoom == null || TextUtils.isEmpty(familyRoom.getCode()))
        {
            return;
        }
        if (ListUtils.isEmpty(HomeFragment.deviceItems) || ListUtils.isEmpty(DeviceCacheManager.getInstance().getDeviceItems()))
        {
            deviceItems.clear();
        }
        else
        {
            deviceItems.clear();
            if (isAllDevice)
            {
                deviceItems.addAll(DeviceCacheManager.getInstance().getDeviceItems());
            }
            else
            {
                deviceItems.addAll(DeviceHelper.getRoomDevicesIncludingGroups(
                        DeviceCacheManager.getInstance().getDeviceItems(), familyRoom.getCode()));
            }
            // DeviceListItem ordering decides row order. The drag handler relies on this same
            // order when it maps positions back to cache entries.
            Collections.sort(deviceItems);
        }

        updateEmptyState();
        if (deviceAdapter != null)
        {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rate-limits offline refreshes to one per 3000 ms. The first call runs and records the time.
     * Calls at t=2000 are dropped without moving the timestamp, and a call at t=3500 runs and
     * resets it.
     */
    private synchronized void throttleOfflineRefresh()
    {
        if (lastOfflineNotifyTime == 0)
        {
            lastOfflineNotifyTime = System.currentTimeMillis();
        }
        else
        {
            long timeDiff = System.currentTimeMillis() - lastOfflineNotifyTime;
            if (timeDiff < 3000)
            {
                return;
            }
            lastOfflineNotifyTime = System.currentTimeMillis();
        }
        // Passing false marks every mesh device's direct connection offline and lets only panels
        // and remotes be re-derived from mesh readiness.
        refreshOnlineStatus(false);
    }

    /**
     * Called from both setUserVisibleHint and initView, so whichever of visibility and view
     * creation comes second triggers the load.
     */
    private void loadDevicesIfVisible()
    {
        if (isUserVisible && isViewCreated)
        {
            reloadDeviceList();
        }
    }

    /**
     * The layout params are cast to LinearLayout.LayoutParams, so the RecyclerView's parent in the
     * layout must be a LinearLayout. The parent fragment is cast to HomeFragment, whose isGridMode
     * picks the layout manager and adapter class.
     */
    private void setupRecyclerView()
    {
        LinearLayout.LayoutParams recyclerViewParams =
                (LinearLayout.LayoutParams) deviceListRecyclerView.getLayoutParams();

        if (getParentFragment() != null)
        {
            if (((HomeFragment) getParentFragment()).isGridMode)
            {
                recyclerViewParams.topMargin = DensityUtils.dp2px(mContext, 10f);
                // Grid mode uses two columns and a fixed 10dp top margin. List mode uses 5dp when
                // rows exist and 10dp when the list is empty.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                deviceListRecyclerView.setLayoutManager(gridLayoutManager);
                deviceAdapter = new FullDeviceListAdapter(deviceItems, mContext, isAllDevice);
            }
            else
            {
                if (!ListUtils.isEmpty(deviceItems))
                {
                    recyclerViewParams.topMargin = DensityUtils.dp2px(mContext, 5f);
                }
                else
                {
                    recyclerViewParams.topMargin = DensityUtils.dp2px(mContext, 10f);
                }
                deviceListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                deviceAdapter = new CompactDeviceListAdapter(deviceItems, mContext, isAllDevice);
            }
        }

        deviceListRecyclerView.setLayoutParams(recyclerViewParams);
        // The holder is bound before the adapter is attached, and the drag helper is set up after,
        // because setupItemTouchHelper dereferences deviceAdapter.
        emptyStateView.bindToItem(deviceAdapter);
        deviceListRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(itemClickListener);
        deviceAdapter.setOnItemChildClickListener(childClickListener);
        setupItemTouchHelper();
        updateEmptyState();
    }

    // 更新设备在线状态
    private void onlineStatusNotify(OnlineStatusEvent event)
    {
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        // The snapshot is shallow, so state changes made in the background pass are visible
        // through deviceItems straight away. Only the list structure comes from the copy.
        List<DeviceListItem> deviceList = new ArrayList<>(deviceItems);
        rx.Observable.just(deviceList).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<DeviceListItem>, Integer>()
        {
            @Override
            public Integer call(List<DeviceListItem> items)
            {

                // Stays -1 when no row matches, and then the main-thread step does nothing.
                int position = -1;
                for (int i = 0; i < items.size(); i++)
                {
                    DeviceListItem item = items.get(i);
                    if (item == null)
                    {
                        continue;
                    }
                    DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
                    // Rows without a valid mesh address cannot match a mesh status event.
                    if (deviceInfo == null || !DeviceHelper.isValidMeshAddress(deviceInfo.getMeshAddress()))
                    {
                        continue;
                    }

                    // A group matches when its member list holds the event address. A gateway
                    // event edits the gateway-online list and any other event edits the
                    // direct-online list. The contains checks keep both lists free of duplicates.
                    if (deviceInfo.isGroup())
                    {
                        if (FlagStore.getInstance().isVirtualOnline())
                        {
                            deviceInfo.setVirtualOnLine(true);
                        }

                        // Fresh lists are built and set back on the group rather than editing the
                        // group's own lists in place.
                        List<String> onlineList = new ArrayList<>();
                        List<String> gatewayOnlineList = new ArrayList<>();
                        List<String> smallGroupDevices = deviceInfo.getGroupDevice();
                        if (ListUtils.isEmpty(smallGroupDevices))
                        {
                            continue;
                        }

                        if (!ListUtils.isEmpty(deviceInfo.getGroupOnlineDevice()))
                        {
                            onlineList.addAll(deviceInfo.getGroupOnlineDevice());
                        }
                        if (!ListUtils.isEmpty(deviceInfo.getGatewayOnlineDevice()))
                        {
                            gatewayOnlineList.addAll(deviceInfo.getGatewayOnlineDevice());
                        }

                        String eventMeshAddress = String.valueOf(event.getMeshAddress());
                        if (smallGroupDevices.contains(eventMeshAddress))
                        {
                            if (event.isGateway())
                            {
                                if (gatewayOnlineList.contains(eventMeshAddress) && !event.isConnected())
                                {
                                    gatewayOnlineList.remove(eventMeshAddress);
                                }

                                if (!gatewayOnlineList.contains(eventMeshAddress) && event.isConnected())
                                {
                                    gatewayOnlineList.add(eventMeshAddress);
                                }
                            }
                            else
                            {
                                if (onlineList.contains(eventMeshAddress) && !event.isConnected())
                                {
                                    onlineList.remove(eventMeshAddress);
                                }

                                if (!onlineList.contains(eventMeshAddress) && event.isConnected())
                                {
                                    onlineList.add(eventMeshAddress);
                                }
                            }

                            // Example: members "5","6", direct list "5", and address 6 connects
                            // without a gateway. The direct list becomes "5","6", the group is
                            // online, and the count is 2. When the direct list is empty, the count
                            // is the gateway list size.
                            deviceInfo.setGatewayOnlineDevice(gatewayOnlineList);
                            deviceInfo.setGatewayOnLine(gatewayOnlineList.size() > 0);
                            deviceInfo.setDeviceOnLine(onlineList.size() > 0);
                            deviceInfo.setGroupOnlineDevice(onlineList);
                            deviceInfo.setOnLineDeviceNum(deviceInfo.isDeviceOnLine() ? onlineList.size() :
                                    gatewayOnlineList.size());

                            // 找到符合的就退出
                            position = i;
                            applyOnlineStatus(event, deviceInfo);

                            break;
                        }
                    }
                    else
                    {
                        // Only reached with a valid mesh address, which this code treats as
                        // parseable by Integer.parseInt.
                        if (event.getMeshAddress() == Integer.parseInt(deviceInfo.getMeshAddress()))
                        {
                            // 找到符合的就退出
                            position = i;
                            if (event.isGateway())
                            {
                                deviceInfo.setGatewayOnLine(event.isConnected());
                            }
                            else
                            {
                                deviceInfo.setDeviceOnLine(event.isConnected());
                            }

                            applyOnlineStatus(event, deviceInfo);

                            break;
                        }
                    }
                }
                return position;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>()
        {
            @Override
            public void call(Integer integer)
            {
                if (integer != -1)
                {
                    // 将结果赋值给原集合
                    deviceItems.clear();
                    // deviceItems becomes exactly the snapshot taken before the background pass.
                    deviceItems.addAll(deviceList);

                    // Adapter positions are the list index plus one, the offset every per-row
                    // notify in this class applies.
                    int position = integer + 1;
                    if (!pendingNotifyPositions.contains(position))
                    {
                        pendingNotifyPositions.add(position);
                    }
                    scheduleItemNotify();
                }
            }
        });
    }

    // 设备通知更新
    private synchronized void scheduleItemNotify()
    {
        if (notifySubscription == null || notifySubscription.isUnsubscribed())
        {
            // 任务缓冲时间
            notifySubscription =
                    rx.Observable.timer(1000, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Long>()
                            {
                                @Override
                                public void call(Long aLong)
                                {
                                    // The fragment may be detached by the time the timer fires,
                                    // and then the queued positions are kept for a later flush.
                                    if (isInvalid())
                                    {
                                        return;
                                    }
                                    Iterator<Integer> iterator = pendingNotifyPositions.iterator();
                                    while (iterator.hasNext())
                                    {
                                        int position = iterator.next();
                                        // Positions run from 1 to size, so a queued position is
                                        // skipped only if the list shrank below it while waiting.
                                        if (deviceAdapter != null && position <= deviceItems.size())
                                        {
                                            deviceAdapter.notifyItemChanged(position);
                                        }
                                        iterator.remove();
                                    }
                                    // Unsubscribing marks the timer finished, so the next
                                    // scheduleItemNotify call starts a new one.
                                    unsubscribe(notifySubscription);
                                }
                            });
        }
    }

    /**
     * Recomputes every row's flags from its stored data and clears virtual-online. A group's
     * direct and gateway lists must be non-null here. Example: a group with 0 direct and 2 gateway
     * members gets count 2, gateway online, and device offline.
     */
    private synchronized void refreshAllDeviceStatus()
    {
        // 更新所有的设备在线状态
        for (int i = 0; i < deviceItems.size(); i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }

            deviceInfo.setVirtualOnLine(false);
            if (deviceInfo.isGroup())
            {
                int deviceSize = deviceInfo.getGroupOnlineDevice().size();
                int gatewaySize = deviceInfo.getGatewayOnlineDevice().size();

                deviceInfo.setOnLineDeviceNum(deviceSize > 0 ? deviceSize : gatewaySize);
                deviceInfo.setGatewayOnLine(gatewaySize > 0);
                deviceInfo.setDeviceOnLine(deviceSize > 0);
            }
            else
            {
                // A single device keeps its flags unless it is a supported product, in which case
                // they are reset from mesh readiness and network state.
                updateDeviceOnlineState(deviceInfo);
            }
        }

        deviceAdapter.notifyDataSetChanged();
    }

    // 设置拖动
    private void setupItemTouchHelper()
    {
        DragItemCallback callback = new DragItemCallback(deviceAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(deviceListRecyclerView);
        deviceAdapter.enableDragItem(touchHelper);
        deviceAdapter.setOnItemDragListener(new OnItemDragListener()
        {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos)
            {

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos)
            {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null)
                {
                    vibrator.vibrate(60);
                }

                if (!deviceAdapter.isEditMode())
                {
                    EventBus.getDefault().post(new BottomFinishStatusChangeEvent(1));
                    EventBus.getDefault().post(new HomeRefreshChangeEvent(1));
                    changeDeleteUI(new DeviceDeleteShowEvent(1));
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target,
                    int to)
            {
                // Guards the get calls below, which would throw on an empty list.
                if (HomeFragment.deviceItems.size() == 0 || deviceItems.size() == 0)
                {
                    return;
                }
                // from and to are adapter drag positions used directly as indexes into a sorted
                // copy. The swapped pair is written to the cache under the current family's code,
                // not under familyRoom.
                sortedDeviceItems.clear();
                sortedDeviceItems.addAll(deviceItems);
                Collections.sort(sortedDeviceItems);
                DeviceCacheManager.getInstance().swapDevices(MyApplication.getInstance().getCurrentFamily().getCode(),
                        sortedDeviceItems.get(from), sortedDeviceItems.get(to));
            }
        });
    }

    // 刷新网关在线状态
    private synchronized void refreshGatewayOnline()
    {
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        int size = deviceItems.size();
        for (int i = 0; i < size; i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null || !DeviceHelper.isSupportedProduct(deviceInfo))
            {
                continue;
            }

            deviceInfo.setGatewayOnLine(com.blankj.utilcode.util.NetworkUtils.isConnected());
            if (deviceAdapter != null)
            {
                deviceAdapter.notifyItemChanged(i + 1);
            }
        }
    }

    // 离线操作
    private void markDevicesOffline()
    {
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        int size = deviceItems.size();
        for (int i = 0; i < size; i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }
            switch (item.getItemType())
            {
                case 2:
                case 4:
                case 6:
                    deviceInfo.setDeviceOnLine(false);
                    deviceInfo.setGatewayOnLine(false);
                    break;
                case 3:
                    if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel()))
                    {
                        deviceInfo.setDeviceOnLine(false);
                    }
                    deviceInfo.setGatewayOnLine(false);
                    break;
                // For type 5 the count becomes the direct-list size. That is 0 when the list was
                // just cleared; in mode two the list was left as it was, so its members still
                // count.
                case 5:
                    if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel()))
                    {
                        deviceInfo.setDeviceOnLine(false);
                        if (deviceInfo.getGroupOnlineDevice() == null)
                        {
                            deviceInfo.setGroupOnlineDevice(new ArrayList<>());
                        }
                        else
                        {
                            deviceInfo.getGroupOnlineDevice().clear();
                        }
                    }
                    deviceInfo.setGatewayOnLine(false);

                    if (deviceInfo.getGatewayOnlineDevice() == null)
                    {
                        deviceInfo.setGatewayOnlineDevice(new ArrayList<>());
                    }
                    else
                    {
                        deviceInfo.getGatewayOnlineDevice().clear();
                    }
                    deviceInfo.setOnLineDeviceNum(deviceInfo.getGroupOnlineDevice().size());
                    break;
            }
            if (deviceAdapter != null)
            {
                deviceAdapter.notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * Called through EventBus and directly by the drag handler and resetDeleteMode. Status 0
     * leaves edit mode and rebuilds the rows from the cache, status 1 enters edit mode, and other
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeleteUI(DeviceDeleteShowEvent event)
    {
        //取消编辑模式刷新数据
        if (event.getStatus() == 0)
        {
            isDeleteMode = false;
            deviceAdapter.setEditMode(isDeleteMode);
            // Rebuilding from the cache keeps drag reorders, because each drag step already
            // swapped the cache entries.
            reloadDeviceList();
        }

        //进入编辑模式
        if (event.getStatus() == 1)
        {
            isDeleteMode = true;
            deviceAdapter.setEditMode(isDeleteMode);
        }
    }

    /**
     * The event's status is written as the gateway flag of every mesh row that is not a supported
     * product. The loop does not skip null items or null device info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshDeviceStatusEvent(RemoveGatewayUpdateMeshDeviceStatusEvent event)
    {
        if (isInvalid())
        {
            return;
        }

        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        for (DeviceListItem item : deviceItems)
        {
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (DeviceHelper.isValidMeshAddress(deviceInfo.getMeshAddress())
                    && !DeviceHelper.isSupportedProduct(deviceInfo))
            {
                item.getDeviceInfo().setGatewayOnLine(event.status);
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread only while not destroyed and checks isInvalid again inside, because
     * the fragment may detach before the runnable executes. Exceptions while dismissing are
     * printed and not rethrown.
     */
    @Override
    public void hideLoading()
    {
        if(!destroyed){
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if(isInvalid()){
                            return;
                        }
                        if (loadingDialog != null)
                        {
                            loadingDialog.stopRotate();
                            if (loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event)
    {
        if(isInvalid()){
            return;
        }
        // Only STATE_ON and STATE_OFF reach onBluetoothToggled; the turning states are ignored in
        // onBluetoothStateChanged.
        if (event != null)
        {
            onBluetoothStateChanged(event.getBlueState());
        }
    }

    /**
     * Matches the row by device code and sets its online flag plus connect status 2 when online or
     * 0 when offline. Only the first matching row is repainted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnLineEvent(CameraOnLineEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (event == null || ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        for (int i = 0; i < deviceItems.size(); i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode()))
            {
                continue;
            }

            if (deviceInfo.getDeviceCode().equals(event.getDeviceCode()))
            {
                deviceInfo.setDeviceOnLine(event.isDeviceOnLine());
                deviceInfo.setDeviceConnectStatus(event.isDeviceOnLine() ? 2 : 0);
                if (deviceAdapter != null)
                {
                    deviceAdapter.notifyItemChanged(i + 1);
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        isViewCreated = true;
        registerEventBus(true);
        return rootView;
    }

    /**
     * Clears the rows and closes any Bluetooth prompt so no dialog outlives the fragment.
     */
    @Override
    public void onDestroy()
    {
        if (deviceItems != null)
        {
            deviceItems.clear();
        }

        if (bluetoothDialog != null)
        {
            bluetoothDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Cancels the pending batched notify and closes the loading dialog before the view goes.
     * isViewCreated is reset so a later visibility change does not reload.
     */
    @Override
    public void onDestroyView()
    {
        unsubscribe(notifySubscription);
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }

        if (emptyStateView != null)
        {
            emptyStateView.release();
            emptyStateView = null;
        }

        isViewCreated = false;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionEvent(DetectionEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (event == null)
        {
            return;
        }

        // The helper sets the motion flag on the row with this uuid and returns its index, or -1
        // when none matches.
        int position = DeviceHelper.updateMoveDetection(deviceItems, event.getUuid(), true);

        if (position != -1)
        {
            deviceAdapter.notifyItemChanged(position + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (event == null || event.getDeviceEvent() == null || event.getDeviceEvent().getArgs() == null)
        {
            return;
        }

        // The Bluetooth DeviceInfo from the event carries the mesh connection status read by
        // onMeshStateChanged.
        DeviceInfo deviceInfo = event.getDeviceEvent().getArgs();
        onMeshStateChanged(deviceInfo.status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttGatewayInfoEvent(MqttGatewayInfoEvent event)
    {
        if(isInvalid()){
            return;
        }
        if(event == null){
            return;
        }
        updateGatewayShadow(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttSmartSocketInfoEvent(MqttSmartSocketInfoEvent event)
    {
        if(isInvalid()){
            return;
        }
        if(event == null){
            return;
        }
        updateSocketInfo(event.getSocketInfo());
    }

    //更新WiFi灯
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event)
    {
        if(isInvalid()){
            return;
        }
        if(event == null){
            return;
        }
        updateWifiLightInfo(event.getDeviceInfo());
    }

    //网络改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (event == null)
        {
            return;
        }

        if (event.isNetWorkStatus())
        {
            isNetworkOnline = true;
            refreshGatewayOnline();
        }
        else
        {
            //上一次是联网的，现在没联网
            if (isNetworkOnline)
            {
                isNetworkOnline = false;
                markDevicesOffline();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOffLineNotifyEvent(OffLineNotifyEvent event)
    {
        if (isInvalid())
        {
            return;
        }

        // Offline notifications can arrive in bursts; throttleOfflineRefresh allows at most one
        // refresh per three seconds.
        throttleOfflineRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDeviceEvent(RemoveDeviceEvent event)
    {
        if (isInvalid())
        {
            return;
        }

        if (event == null || TextUtils.isEmpty(event.getDeviceCode()))
        {
            return;
        }

        // This fragment's own delete paths post RemoveDeviceEvent as well, so the cache removal
        // inside removeDeviceFromList also runs for devices this list already dropped.
        removeDeviceFromList(event.getDeviceCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveSmallGroupEvent(RemoveSmallGroupEvent event)
    {
        if (isInvalid())
        {
            return;
        }

        // All four fields are needed: the item list is inserted, the family or room code picks
        // which lists react, and the group code finds the row.
        if (event == null || ListUtils.isEmpty(event.getMultipleItemList()) || TextUtils.isEmpty(event.getFamilyCode()) ||
                TextUtils.isEmpty(event.getRoomCode()))
        {
            return;
        }

        handleSmallGroupRemoved(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestTimeOutEvent(RequestTimeOutEvent event)
    {
        if (isInvalid())
        {
            return;
        }

        if (event == null || TextUtils.isEmpty(event.getDeviceCode()))
        {
            return;
        }

        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        // The timeout toast is shown before the row search, so it appears even when no row matches
        // the code. The matching row is only repainted, not changed.
        showToast(R.string.n8);
        com.orhanobut.logger.Logger.d("event.getDeviceCode() = " + event.getDeviceCode());
        for (int i = 0; i < deviceItems.size(); i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }

            if (deviceInfo.getDeviceCode().equals(event.getDeviceCode()))
            {
                if (deviceAdapter != null)
                {
                    deviceAdapter.notifyItemChanged(i + 1);
                }
                break;
            }
        }
    }

    @Override
    public void onStop()
    {
        // Cancels the group-removal timer, so stopping during the three-second wait after
        // factory-reset commands skips the row swap.
        super.onStop();
        unsubscribe(refreshSubscription);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (event == null)
        {
            return;
        }

        // Only the synchronous part, the snapshot copy and the subscription, runs inside this try;
        // the background pass and the main-thread write-back are outside it.
        try
        {
            onlineStatusNotify(event);
        }
        catch (ConcurrentModificationException e)
        {
            e.printStackTrace();
            com.orhanobut.logger.Logger.e("--onlineStatusEvent--Exception = " + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceList(RefreshDeviceListEvent event)
    {
        if(isInvalid()){
            return;
        }
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        // Status-only refresh: rows are neither reloaded nor re-sorted.
        refreshAllDeviceStatus();
    }

    // 退出编辑模式
    public void resetDeleteMode()
    {
        if (isDeleteMode)
        {
            EventBus.getDefault().post(new BottomFinishStatusChangeEvent(0));
            changeDeleteUI(new DeviceDeleteShowEvent(0));
            EventBus.getDefault().post(new HomeRefreshChangeEvent(0));
        }
        if (emptyStateView == null)
        {
            return;
        }

        emptyStateView.showOptions();
    }

    @Override
    public void setUserVisibleHint(boolean flag)
    {
        // Called by the framework for pager-hosted fragments, possibly before the view exists.
        // loadDevicesIfVisible then waits for initView.
        super.setUserVisibleHint(flag);
        isUserVisible = flag;
        loadDevicesIfVisible();
    }

    // 更新空状态
    public void updateEmptyState()
    {
        if (emptyStateView == null)
        {
            return;
        }

        if (!ListUtils.isEmpty(deviceItems))
        {
            emptyStateView.hideOptions();
        }
        else
        {
            resetDeleteMode();
        }
    }

    // 家居删除分组
    private void removeSmallGroupDevice(final DevicelistInfo.DeviceInfo info, final int position)
    {
        deviceApi.userRemoveSmallGroup(Http.getUserCode(),
                info.getFamilyCode(), info.getRoomCode(), info.getSmallGroupCode()).enqueue(new CallBack<EmptyInfo>()
        {
            @Override
            public void success(EmptyInfo entity)
            {
                com.orhanobut.logger.Logger.d("--removeSmallGroup--success-");
                if (!TextUtils.isEmpty(info.getSmallGroupCode()))
                {
                    DBHelper.getInstance().deleteGroup(info.getSmallGroupCode());
                }

                if (DeviceHelper.isNotModeTwo(info.getConnectModel()))
                {
                    showToast(R.string.iu);
                    // This changes the spinner from the caller into a success icon for one second
                    // before it closes.
                    showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.x0), getString(R.string.acq),
                            1000);

                    deviceItems.remove(position);
                    addSmallGroupItems(info);
                }
                else
                {
                    GatewayCommand.sendOpen(Integer.parseInt(info.getMeshAddress()), info.isDeviceOnLine(),
                            info.isGatewayOnLine());
                    removeMeshDeviceDelayed(info, position);
                }

            }

            @Override
            public void fail(int error)
            {
                showRequestError("fail--removeSmallGroup", error);
            }

            @Override
            public void onEmpty(int error)
            {
                showRequestError("onEmpty--removeSmallGroup", error);
            }

        });
    }

    private void removeWifiDeviceRemote(final DevicelistInfo.DeviceInfo deviceInfo, final int position)
    {
        // The spinner stays up until onDeviceRemoved or showRequestError replaces it with a result
        // icon.
        showLoadingDialog(null, getString(R.string.acr));
        deviceApi.removeWifiDevice(Http.getUserCode(), deviceInfo.getDeviceCode()).enqueue(new CallBack<EmptyInfo>()
        {
            @Override
            public void success(EmptyInfo entity)
            {
                com.orhanobut.logger.Logger.d("--removeWifiDevice---success = " + String.valueOf(deviceInfo));
                onDeviceRemoved(deviceInfo, position);
            }

            @Override
            public void fail(int error)
            {
                showRequestError("fail--removeWifiDevice", error);
            }

            @Override
            public void onEmpty(int error)
            {
                showRequestError("onEmpty--removeWifiDevice", error);
            }

        });
    }

    /**
     * Shows success, deletes the cached icon file named after the uiid, and releases IoT control
     * for product types 6 and 13; 13 also drops its gateway shadow. Other types release it only
     * when the helper allows it for their mode, after sending an epoch-clear command. Then the row
     * is removed and the removal broadcast.
     */
    private void onDeviceRemoved(DevicelistInfo.DeviceInfo deviceInfo, final int position)
    {
        //删除成功
        showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.x0), getString(R.string.acq), 1000);
        showToast(R.string.j2);
        if (deviceInfo == null)
        {
            return;
        }
        //删除图标
        FileUtil.deleteFile(StoragePaths.LHZM_DIR + File.separator + deviceInfo.getDeviceUiid() + ".png");

        switch (deviceInfo.getProductType())
        {
            case 6:
                IotControlSingleton.getInstance().removeDevice(deviceInfo.getDeviceCode());
                break;
            case 13:
                IotControlSingleton.getInstance().removeDevice(deviceInfo.getDeviceCode());
                GatewayShadowManager.getInstance().removeGateway(deviceInfo.getDeviceCode());
                break;
            default:
                if (DeviceHelper.isAllowedForMode(deviceInfo.getProductType(), deviceInfo.getSeriesCategory(),
                        deviceInfo.getConnectModel()))
                {
                    WiFiLightCommands.sendEpochClear(deviceInfo.getDeviceCode());
                    IotControlSingleton.getInstance().removeDevice(deviceInfo.getDeviceCode());
                }
                break;
        }

        deviceItems.remove(position);
        // Other lists remove the same device from this event. removeDeviceFromList in this
        // fragment also removes it from the cache.
        EventBus.getDefault().post(new RemoveDeviceEvent(deviceInfo.getDeviceCode()));

        if (ListUtils.isEmpty(deviceItems))
        {
            resetDeleteMode();
        }

        // Sorting after the removal restores cache order before the full refresh.
        Collections.sort(deviceItems);
        deviceAdapter.notifyDataSetChanged();
    }

    //删除网格设备
    private void loadMeshRelatedInfo(final DevicelistInfo.DeviceInfo info, final int position)
    {
        showLoadingDialog(null, getString(R.string.acr));
        if (handleSpecialProduct(info, position))
        {
            return;
        }

        deviceApi.getRelatedListInfo(info.getDeviceCode(), info.getSmallGroupCode())
                .enqueue(new CallBack<MeshDeviceRelatedPanelInfo>()
        {
            @Override
            public void success(MeshDeviceRelatedPanelInfo result)
            {
                com.orhanobut.logger.Logger.d("DeviceListFragment--MeshDeviceRelatedPanelInfo = " + result);

                if(isInvalid()){
                    return;
                }

                bindRelatedPanels(info, result);
                if (info.isGroup())
                {
                    removeSmallGroupDevice(info, position);
                }
                else
                {
                    removeMeshDevice(info, position);
                }
            }

            @Override
            public void fail(int error)
            {
                showRequestError("fail--getRelatedListInfo", error);
            }

            @Override
            public void onEmpty(int error)
            {
                showRequestError("onEmpty--getRelatedListInfo", error);
            }
        });
    }

    // 操作网络删除设备
    private boolean handleSpecialProduct(DevicelistInfo.DeviceInfo info, int position)
    {
        switch (info.getProductType())
        {
            case 7:
                removePanelRelatedDevice(info, position);
                return true;
            case 17:
                if (SmartPanelUtils.isNotSpecialType(info.getSeriesCategory()))
                {
                    if (info.isGroup())
                    {
                        removeSmallGroupDevice(info, position);
                    }
                    else
                    {
                        removeMeshDevice(info, position);
                    }
                }
                else
                {
                    removePanelRelatedDevice(info, position);
                }
                return true;
            default:
                return false;
        }
    }

    // 移除相关设备
    private void bindRelatedPanels(DevicelistInfo.DeviceInfo deviceInfo, MeshDeviceRelatedPanelInfo result)
    {
        if (ListUtils.isEmpty(result.getList()))
        {
            return;
        }

        for (MeshDeviceRelatedPanelInfo.PanelInfo panelInfo : result.getList())
        {
            boolean isPanelType = panelInfo.getProductType() == 17;
            boolean isNotSpecialType = SmartPanelUtils.isNotSpecialType(panelInfo.getSeriesCategory());

            // Mesh addresses and keys are parsed with Integer.parseInt, so a non-numeric value
            // throws and stops the loop and the delete.
            int recycleDeviceId = Integer.parseInt(panelInfo.getMeshAddress());
            int destDeviceId = Integer.parseInt(deviceInfo.getMeshAddress());

            if (isPanelType && isNotSpecialType)
            {
                int key = Integer.parseInt(panelInfo.getKey());
                DevicelistInfo.DeviceInfo relatedDevice = DeviceHelper.findDeviceByCode(panelInfo.getDeviceCode());
                if (relatedDevice == null)
                {
                    continue;
                }

                if (deviceInfo.isGroup())
                {
                    ControlCommands.getInstance().removeGroupBinding(recycleDeviceId, key, destDeviceId,
                            relatedDevice.isDeviceOnLine(), relatedDevice.isGatewayOnLine());
                }
                else
                {
                    ControlCommands.getInstance().removeDeviceBinding(recycleDeviceId, key, destDeviceId,
                            relatedDevice.isDeviceOnLine(), relatedDevice.isGatewayOnLine());
                }
            }
            else
            {
                if (deviceInfo.isGroup())
                {
                    LightCommands.getInstance().removeBinding(destDeviceId, recycleDeviceId, false, false);
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Takes the mesh state at view creation, so taps work before any mesh or Bluetooth event
        // arrives.
        isMeshReady = AppSettings.isMeshConnected();

        DefaultItemAnimator animator = (DefaultItemAnimator) deviceListRecyclerView.getItemAnimator();
        // Turns off the change animation, so the frequent notifyItemChanged calls from status
        // events rebind rows in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        // The holder and dialog must exist before setupRecyclerView binds the holder and before
        // any loading dialog is shown.
        emptyStateView = new AddDeviceHolder(mContext, isAllDevice);
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCanceledOnTouchOutside(true);

        setupRecyclerView();
        loadDevicesIfVisible();
    }

    /**
     * Rewrites mesh rows from a copy. With false, every mesh row's direct flag is cleared. Groups
     * whose connect model is not mode two are skipped after that. Other groups get virtual-online
     * from FlagStore and an emptied direct list, and are counted from the gateway list unless
     * virtual. Product 7 follows mesh readiness, and product 17 follows it only for special
     * categories.
     */
    private synchronized void refreshOnlineStatus(boolean isVirtualOnline)
    {
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        List<DeviceListItem> items = new ArrayList<>();
        items.addAll(deviceItems);
        int size = items.size();

        for (int i = 0; i < size; i++)
        {
            DeviceListItem item = items.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null || !DeviceHelper.isValidMeshAddress(deviceInfo.getMeshAddress()))
            {
                continue;
            }

            // Recomputed for every mesh row, so the field ends up reflecting the latest Bluetooth
            // and mesh settings.
            isMeshReady = AppSettings.isBluetoothEnabled() && AppSettings.isMeshConnected();
            if (!isVirtualOnline)
            {
                deviceInfo.setDeviceOnLine(false);
            }

            if (deviceInfo.isGroup())
            {
                boolean isWiFi = DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel());
                if (isWiFi)
                {
                    continue;
                }
                if (FlagStore.getInstance().isVirtualOnline())
                {
                    deviceInfo.setVirtualOnLine(true);
                }
                if (deviceInfo.getGroupOnlineDevice() == null)
                {
                    deviceInfo.setGroupOnlineDevice(new ArrayList<String>());
                }
                else
                {
                    deviceInfo.getGroupOnlineDevice().clear();
                }
                if (!deviceInfo.isVirtualOnLine())
                {
                    deviceInfo.setOnLineDeviceNum(deviceInfo.getGatewayOnlineDevice().size());
                }
            }
            else
            {
                // 再判断一下，mesh在线
                switch (deviceInfo.getProductType())
                {
                    case 7:
                        deviceInfo.setDeviceOnLine(isMeshReady);
                        break;
                    case 17:
                        deviceInfo.setDeviceOnLine(!SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory()) &&
                                isMeshReady);
                        break;
                }
            }
        }

        deviceItems.clear();
        deviceItems.addAll(items);

        if (deviceAdapter != null)
        {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 蓝牙打开 关闭
     *
     * @param isEnable 是否打开（true:打开）
     */
    private void onBluetoothToggled(boolean isEnable)
    {
        refreshOnlineStatus(isEnable);
        ((MainActivity) getActivity()).updateBluetoothPrompt(isEnable);
    }

    // 显示删除确认框
    private void showDeleteConfirm(int res, String msg, final DevicelistInfo.DeviceInfo info, final int position)
    {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(getString(res));
        dialog.setMessage(msg);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                com.orhanobut.logger.Logger.d("--deviceInfo.getProductType() = " + info.getProductType());
                switch (info.getProductType())
                {
                    case 1:
                        if (info.getSeriesCategory() == 3)
                        {
                            if (!info.isGroup())
                            {
                                // Single mesh devices get a refresh command before the
                                // related-panel lookup; groups skip it.
                                GatewayCommand.sendRefresh(Integer.parseInt(info.getMeshAddress()),
                                        info.isDeviceOnLine(), info.isGatewayOnLine());
                            }
                            loadMeshRelatedInfo(info, position);
                        }
                        else
                        {
                            removeWifiDeviceRemote(info, position);
                        }
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        if (DeviceHelper.isNotModeTwo(info.getConnectModel()))
                        {
                            if (info.isGroup())
                            {
                                // Group removal does not show its own spinner, so this branch
                                // shows one first; removeWifiDeviceRemote shows its own.
                                showLoadingDialog(null, getString(R.string.acr));
                                removeSmallGroupDevice(info, position);
                            }
                            else
                            {
                                removeWifiDeviceRemote(info, position);
                            }
                        }
                        else
                        {
                            if (!info.isGroup())
                            {
                                GatewayCommand.sendRefresh(Integer.parseInt(info.getMeshAddress()),
                                        info.isDeviceOnLine(), info.isGatewayOnLine());
                            }
                            loadMeshRelatedInfo(info, position);
                        }
                        break;
                    case 6:
                    case 13:
                        removeWifiDeviceRemote(info, position);
                        break;
                    default:
                        break;
                }
            }
        });

        if(!isInvalid()){
            dialog.show();
        }
    }

    /**
     * Always logs. Only while valid does it replace the dialog content with the failure icon for
     * one second and show the toast that ErrorToastUtils picks for the code.
     */
    private synchronized void showRequestError(String error, int code)
    {
        com.orhanobut.logger.Logger.d("-error = " + error + ", code = " + code);
        if(isInvalid()){
            return;
        }
        showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.ww), getString(R.string.acp), 1000);
        ErrorToastUtils.handleErrorCode(mContext, code);
    }

    /**
     * Shown only when the helper says a prompt is needed and the page is visible, and only one at
     * a time. Confirm opens the system Bluetooth settings screen; cancel opens the device anyway.
     * Touching outside does not dismiss it.
     */
    private void showBluetoothSettingsDialog(final DevicelistInfo.DeviceInfo deviceInfo)
    {
        if (!DeviceHelper.needBluetoothPrompt() || !isUserVisible)
        {
            return;
        }

        if (bluetoothDialog != null && bluetoothDialog.isShowing())
        {
            return;
        }
        bluetoothDialog = new TwoButtonDialog(mContext, getResources().getString(R.string.yk),
                getResources().getString(R.string.ym), getResources().getString(R.string.yl),
                new TwoButtonDialog.TwoButtonListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                    }

                    @Override
                    public void onCancel()
                    {
                        openDeviceDetail(deviceInfo);
                    }
                });

        bluetoothDialog.setCanceledOnTouchOutside(false);
        bluetoothDialog.show();
    }

    private void onBluetoothStateChanged(int state)
    {
        switch (state)
        {
            case BluetoothAdapter.STATE_ON:
                com.orhanobut.logger.Logger.e("----BluetoothState----open");
                onBluetoothToggled(true);
                break;
            case BluetoothAdapter.STATE_OFF:
                com.orhanobut.logger.Logger.e("----BluetoothState----close");
                onBluetoothToggled(false);
                break;
        }
    }

    /**
     * Handles the mesh adapter status from onMeshDeviceEvent; statuses other than the three listed
     * fall through unchanged.
     */
    private void onMeshStateChanged(int state)
    {
        switch (state)
        {
            case LightAdapter.STATUS_CONNECTED:
                break;
            // The mesh login: from now on a tap opens a mesh device.
            case LightAdapter.STATUS_LOGIN:
                isMeshReady = AppSettings.isBluetoothEnabled() && AppSettings.isMeshConnected();
                break;
            // Only mesh state 4 starts the throttled offline refresh. State 1 is matched on
            // purpose and does nothing.
            case LightAdapter.STATUS_LOGOUT:
                throttleOfflineRefresh();
                break;
        }
    }

    // 打开设备详情
    private void openDeviceDetail(DevicelistInfo.DeviceInfo d)
    {
        Bundle bundle = new Bundle();
        MyApplication.getInstance().setCurrentDevice(d);//点击设备的时候 通过 临时变量传递
        int cat = d.getSeriesCategory();
        switch (d.getProductType())
        {
            case 1:
                if (cat == 3)
                {
                    if (TextUtil.isEmpty(d.getMeshAddress()))
                    {
                        return;
                    }
                    openActivity(bundle, InductorLampActivity.class);
                }
                else if (cat == 12)//商云摄像头
                {
                    startActivity(new Intent(getActivity(), SYCameraPlayActivity.class));
                }
                else
                {
                    // The camera screen is opened for a result with request code 4003, and
                    // keepAlive is set on MainActivity, so the host must be MainActivity.
                    openActivityForResult(bundle, 4003, CameraPlayActivity.class);
                    ((MainActivity) getActivity()).keepAlive = true;
                }
                break;
            case 2:
            case 4:
            case 8:
            case 9:
            case 11:
            case 18:
            case 19:
            case 20:
                if (DeviceHelper.isNotModeTwo(d.getConnectModel()))
                {
                    openActivity(bundle, WifiLightActivity.class);
                }
                else
                {
                    if (TextUtil.isEmpty(d.getMeshAddress()))
                    {
                        return;
                    }
                    openActivity(bundle, CommonMeshLightActivity.class);
                }
                break;
            case 5:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                openActivity(bundle, BarnLampActivity.class);
                break;
            case 6:
                if (d.getUpdateStatus() == 1)
                {
                    showToast(R.string.aic);
                }
                else
                {
                    openActivity(null, USBSocketActivity.class);
                }
                break;
            case 7:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                // Product 7 opens only for categories 6 and 7, product 10 only for 8, 10 and 11,
                // and product 12 only for 8. Other combinations do nothing.
                if (cat == 6)
                {
                    openActivity(bundle, MeshRemoteControlActivity.class);
                }
                else if (cat == 7)
                {
                    openActivity(bundle, MeshMiniRemoteControlActivity.class);
                }
                break;
            case 10:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                if (cat == 8)
                {
                    openActivity(bundle, BarnLampActivity.class);
                }
                else if (cat == 10 || cat == 11)
                {
                    openActivity(bundle, HighBayLightActivity.class);
                }
                break;
            case 12:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                if (cat == 8)
                {
                    openActivity(bundle, BarnLampActivity.class);
                }
                break;
            case 13:
                if (d.getUpdateStatus() == 1)
                {
                    showToast(R.string.aic);
                }
                else
                {
                    openActivity(null, GatewayActivity.class);
                }
                break;
            case 16:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                openActivity(bundle, LinearLampActivity.class);
                break;
            case 17:
                if (TextUtil.isEmpty(d.getMeshAddress()))
                {
                    return;
                }
                openActivity(bundle, SmartPanelActivity.class);
                break;
        }
    }

    /**
     * Only stores the filter; nothing reloads here. It must be called before the view is created,
     * since initView passes isAllDevice to the holder and the adapters.
     */
    public void setRoomFilter(FamilyRoomInfo roomInfo, boolean isShowAllDevices)
    {
        isAllDevice = isShowAllDevices;
        familyRoom = roomInfo;
    }

    /**
     * Fetches what the panel is linked to, has SmartPanelUtils send the unlink commands, then
     * removes the group or device. The spinner shown by loadMeshRelatedInfo stays up through this
     * chain.
     */
    private void removePanelRelatedDevice(final DevicelistInfo.DeviceInfo info, final int position)
    {
        deviceApi.getDeviceRelated(info.getDeviceCode()).enqueue(new CallBack<DeviceRelatedInfo>()
        {
            @Override
            public void success(DeviceRelatedInfo response)
            {
                com.orhanobut.logger.Logger.d("--response = " + response);
                if(isInvalid()){
                    return;
                }
                SmartPanelUtils.sendDeviceRelatedCommands(response, info);
                if (info.isGroup())
                {
                    removeSmallGroupDevice(info, position);
                }
                else
                {
                    removeMeshDevice(info, position);
                }
            }

            @Override
            public void fail(int error)
            {
                showRequestError("fail--getPanelRelatedDevice", error);
            }

            @Override
            public void onEmpty(int error)
            {
                showRequestError("onEmpty--getPanelRelatedDevice", error);
            }
        });
    }

    // 分组删除后将组内设备加回列表
    private void addSmallGroupItems(DevicelistInfo.DeviceInfo info)
    {
        // Members are looked up before the group is dropped from the cache.
        ArrayList<DeviceListItem> recycleItemList = DeviceHelper.getGroupDevices(info.getSmallGroupCode());

        DeviceCacheManager.getInstance().removeSmallGroup(info);

        // Every registered instance of this fragment, this one included, receives the event.
        // handleSmallGroupRemoved filters it by family or room code and swaps the group row for
        // these members.
        if (!ListUtils.isEmpty(recycleItemList))
        {
            deviceItems.addAll(recycleItemList);
            EventBus.getDefault().post(
                    new RemoveSmallGroupEvent(recycleItemList, info.getFamilyCode(), info.getRoomCode(),
                            info.getSmallGroupCode()));
        }

        if (ListUtils.isEmpty(deviceItems))
        {
            resetDeleteMode();
        }

        if (deviceAdapter != null)
        {
            Collections.sort(deviceItems);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    // 确认删除设备
    private void confirmDeleteDevice(DevicelistInfo.DeviceInfo info, int position)
    {
        if (info == null)
        {
            return;
        }

        // 首先检查是否是管理员
        if (!DeviceHelper.isMainServer(info))
        {
            showToast(getString(R.string.ft));
            return;
        }

        int titleRes;
        String message = getString(R.string.il);
        if (info.isGroup())
        {
            titleRes = R.string.it;
            showDeleteConfirm(titleRes, message, info, position);
        }
        else
        {
            if ((info.getSeriesCategory() == 1 || info.getSeriesCategory() == 12) && info.getUserBuyOrder() == 1)
            {
                titleRes = R.string.a_v;
                message = getString(R.string.a_w);
            }
            else
            {
                titleRes = R.string.a4s;
            }

            showDeleteConfirm(titleRes, message, info, position);
        }
    }

    /**
     * Replaces the first row whose group code matches with the event's member items. It does
     * nothing when no row matches, for example when this fragment already removed that row itself.
     */
    private void removeSmallGroupFromList(RemoveSmallGroupEvent event)
    {
        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }

        int position = -1;
        int size = deviceItems.size();
        for (int i = 0; i < size; i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }

            if (!TextUtils.isEmpty(deviceInfo.getSmallGroupCode()) &&
                    deviceInfo.getSmallGroupCode().equals(event.getSmallGroupCode()))
            {
                position = i;
                break;
            }
        }

        if (position >= 0)
        {
            deviceItems.remove(position);

            if (!ListUtils.isEmpty(event.getMultipleItemList()))
            {
                deviceItems.addAll(event.getMultipleItemList());
            }

            if (ListUtils.isEmpty(deviceItems))
            {
                resetDeleteMode();
            }

            Collections.sort(deviceItems);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * familyRoom must be set. In all-devices mode its code is compared with the family code,
     * otherwise with the room code.
     */
    private void handleSmallGroupRemoved(RemoveSmallGroupEvent event)
    {
        com.orhanobut.logger.Logger.d("DeviceListFragment--removeSmallGroupUI--mIsAllDevice = " + isAllDevice);

        if (isAllDevice)
        {
            if (familyRoom.getCode().equals(event.getFamilyCode()))
            {
                removeSmallGroupFromList(event);
            }
        }
        else
        {
            if (familyRoom.getCode().equals(event.getRoomCode()))
            {
                removeSmallGroupFromList(event);
            }
        }
    }

    // 移除设备
    private void removeDeviceFromList(String deviceCode)
    {
        DeviceCacheManager.getInstance().removeDevice(MyApplication.getInstance().getCurrentFamily().getCode(), deviceCode);

        if (ListUtils.isEmpty(deviceItems))
        {
            return;
        }
        int position = -1;
        int size = deviceItems.size();
        for (int i = 0; i < size; i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }

            if (!TextUtils.isEmpty(deviceInfo.getDeviceCode()) && deviceInfo.getDeviceCode().equals(deviceCode))
            {
                position = i;
                break;
            }
        }

        if (position >= 0)
        {
            deviceItems.remove(position);

            if (ListUtils.isEmpty(deviceItems))
            {
                resetDeleteMode();
            }

            Collections.sort(deviceItems);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A zero brightness drops the device from LightIcons.deviceList. A connected event copies
     * brightness, temperature, scene and timing id, and copies the colour only when brightness is
     * above zero, so a light turned off keeps its last colour. A disconnect leaves groups alone
     * and re-derives single devices.
     */
    private void applyOnlineStatus(OnlineStatusEvent event, DevicelistInfo.DeviceInfo deviceInfo)
    {
        if (event.getBrightness() == 0 && LightIcons.deviceList.contains(deviceInfo))
        {
            LightIcons.deviceList.remove(deviceInfo);
        }

        if (event.isConnected())
        {
            deviceInfo.setLightBrightness(event.getBrightness());
            deviceInfo.setTemperature(event.getTemperature());
            deviceInfo.setSceneMode(event.getSceneMode());
            deviceInfo.setTenTimingId(event.getTenId());
            if (event.getBrightness() > 0)
            {
                deviceInfo.setDownLightRgb(event.getRgb());
            }
        }
        else
        {
            if (deviceInfo.isGroup())
            {
                return;
            }
            updateDeviceOnlineState(deviceInfo);
        }
    }

    // 更新设备信息
    private synchronized void updateDeviceOnlineState(DevicelistInfo.DeviceInfo deviceInfo)
    {
        boolean isNetworkConnected = com.blankj.utilcode.util.NetworkUtils.isConnected();
        isMeshReady = AppSettings.isBluetoothEnabled() && AppSettings.isMeshConnected();
        if (DeviceHelper.isSupportedProduct(deviceInfo))
        {
            deviceInfo.setDeviceOnLine(isMeshReady);
            deviceInfo.setGatewayOnLine(isNetworkConnected);
        }
    }

    // 删除Mesh设备
    private void removeMeshDevice(final DevicelistInfo.DeviceInfo info, final int position)
    {
        // Without a current family the chain stops with the failure icon and no request.
        if (MyApplication.getInstance().getCurrentFamily() == null)
        {
            showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.ww), getString(R.string.acp), 1000);
            return;
        }

        deviceApi.removeMeshDevice(Http.getUserCode(), info.getDeviceCode()).enqueue(new CallBack<EmptyInfo>()
        {
            @Override
            public void success(EmptyInfo entity)
            {
                com.orhanobut.logger.Logger.d("--removeMeshDevice--success-");
                showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.x0),
                        getString(R.string.acq), 1000);

                deviceItems.remove(position);

                EventBus.getDefault().post(new RemoveDeviceEvent(info.getDeviceCode()));

                if (ListUtils.isEmpty(deviceItems))
                {
                    resetDeleteMode();
                }

                Collections.sort(deviceItems);
                deviceAdapter.notifyDataSetChanged();

                // Product 7 resets its prompts and product 8 removes its relations. Any other
                // device with a valid mesh address gets an open command.
                if (info.getProductType() == 7)
                {
                    PromptUtils.resetPrompts(info.getDeviceCode(), Integer.parseInt(info.getMeshAddress()),
                            true, info.isDeviceOnLine(), info.isGatewayOnLine());
                }
                else if (info.getProductType() == 8)
                {
                    DeviceUtils.removeDeviceRelations(info.getDeviceCode(), deviceApi);
                }
                else
                {
                    if (DeviceHelper.isValidMeshAddress(info.getMeshAddress()))
                    {
                        GatewayCommand.sendOpen(Integer.parseInt(info.getMeshAddress()), info.isDeviceOnLine(),
                                info.isGatewayOnLine());
                    }
                }
                // Clears the cached icon and the default-colour flag for this device code, then
                // its DB rows, so a re-added device starts without them.
                String key = LightIcons.buildIconKey(info.getDeviceCode(), false);
                com.blankj.utilcode.util.CacheDiskUtils.getInstance().remove(key);
                String defaultRgbKey = "down_light_default_rgb_list_" + info.getDeviceCode();
                com.blankj.utilcode.util.SPUtils.getInstance().put(defaultRgbKey, false);

                DBHelper.getInstance().deleteCommonLightInfo(info.getDeviceCode());
                DBHelper.getInstance().deleteDeviceSynchDevices(info.getDeviceCode());
            }

            @Override
            public void fail(int error)
            {
                showRequestError("fail--removeMeshDevice", error);
            }

            @Override
            public void onEmpty(int error)
            {
                showRequestError("onEmpty--removeMeshDevice", error);
            }
        });
    }

    /**
     * Runs on a pool thread. Each non-null member gets a factory-reset command 500 ms apart, using
     * the group's online flags; three members take about 1.5 s. A three-second main-thread timer
     * then shows success, removes the group row, and adds the members back.
     */
    private void removeMeshDeviceDelayed(final DevicelistInfo.DeviceInfo info, final int position)
    {
        ThreadPool.execute(() ->
        {
            try
            {
                List<DevicelistInfo.DeviceInfo> smallGroupDevices =
                        DeviceUtils.getSmallGroupDevices(info.getSmallGroupCode());

                for (DevicelistInfo.DeviceInfo deviceInfo : smallGroupDevices)
                {
                    if (deviceInfo != null)
                    {
                        // The sleep spaces the mesh commands. Interruption jumps to the catch and
                        // sends no further resets.
                        Thread.sleep(500);
                        GatewayCommand.sendFactoryReset(Integer.parseInt(deviceInfo.getMeshAddress()),
                                info.isDeviceOnLine(), info.isGatewayOnLine());
                    }
                }
                refreshSubscription =
                        rx.Observable.timer(3 * 1000, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>()
                        {
                            @Override
                            public void call(Long aLong)
                            {
                                showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.x0),
                                        getString(R.string.acq), 1000);
                                deviceItems.remove(position);
                                addSmallGroupItems(info);
                            }
                        });
            }
            catch (InterruptedException e)
            {
                showLoadingDialogTimed(mContext.getResources().getDrawable(R.drawable.ww), getString(R.string.acp), 1000);
                e.printStackTrace();
            }
        });
    }


    //更新智能插座
    private synchronized void updateSocketInfo(SmartSocketInfo info)
    {
        if (info == null || ListUtils.isEmpty(deviceItems))
        {
            return;
        }
        for (int i = 0; i < deviceItems.size(); i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null || deviceInfo.getProductType() != 6)
            {
                continue;
            }

            if (deviceInfo.getDeviceCode().equals(info.getDeviceCode()))
            {
                if (!TextUtils.isEmpty(info.getUpdate()))
                {
                    deviceInfo.setUpdateStatus(Integer.parseInt(info.getUpdate()));
                }
                if (!TextUtils.isEmpty(info.getConnected()))
                {
                    deviceInfo.setDeviceOnLine(Boolean.parseBoolean(info.getConnected()));
                }

                if (!TextUtils.isEmpty(info.getSocket()))
                {
                    deviceInfo.setLightBrightness(info.getSocket().equals("on") ? 1 : 0);
                }

                if (deviceAdapter != null)
                {
                    deviceAdapter.notifyItemChanged(i + 1);
                }
                break;
            }
        }
    }

    //更新网关
    private void updateGatewayShadow(MqttGatewayInfoEvent event)
    {
        GatewayShadowInfo info = event.getShadowInfo();
        if(info == null){
            return;
        }
        if (TextUtils.isEmpty(info.getConn()) && info.getUp() == -1)
        {
            return;
        }

        if(ListUtils.isEmpty(deviceItems)){
            return;
        }

        if (TextUtils.isEmpty(info.getConn()))
        {
            //固件版本状态
            DevicelistInfo.DeviceInfo gatewayInfo = DeviceHelper.findGatewayByCode(deviceItems, info.getDeviceCode());
            if (gatewayInfo != null)
            {
                if (info.getUp() != -1)
                {
                    gatewayInfo.setUpdateStatus(info.getUp());
                }
            }
            return;
        }

        boolean gatewayOnline = Boolean.parseBoolean(info.getConn());

        List<Integer> onlineDevices = null;
        if (!TextUtil.isEmpty(info.getMesh()))
        {
            List<OnlineStatusEvent> meshStatusList = MeshDeviceUtils.parseStatusEvents(info.getMesh());
            if (!ListUtils.isEmpty(meshStatusList))
            {
                //更新灯的状态
                if (event.isGetShadow())
                {
                    onlineDevices = new ArrayList<>();
                    for (OnlineStatusEvent statusEvent : meshStatusList)
                    {
                        onlineDevices.add(statusEvent.getMeshAddress());
                        // When the gateway is offline, every reported device is forced to
                        // disconnected, so the shadow cannot mark lights online through a dead
                        // gateway.
                        if(!gatewayOnline){
                            statusEvent.setConnected(false);
                        }
                        statusEvent.setGateway(true);
                        onlineStatusNotify(statusEvent);
                    }
                }
            }
        }

        for (int i = 0; i < deviceItems.size(); i++)
        {
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }

            // Example: a group's gateway list "3","9" with reported addresses 3 and 4 is pruned to
            // "3" and stays gateway-online. A single light missing from the report loses its
            // gateway flag unless it is a supported product.
            if (!ListUtils.isEmpty(onlineDevices) && !TextUtils.isEmpty(deviceInfo.getMeshAddress()))
            {
                if (deviceInfo.isGroup())//如果是分组
                {
                    List<String> onlineGroupDevices = new ArrayList<>();
                    onlineGroupDevices.addAll(deviceInfo.getGatewayOnlineDevice());
                    if (!ListUtils.isEmpty(onlineGroupDevices))
                    {
                        for (String meshAddress : deviceInfo.getGatewayOnlineDevice())
                        {
                            if (!onlineDevices.contains(Integer.parseInt(meshAddress)))
                            {
                                onlineGroupDevices.remove(meshAddress);
                            }
                        }

                        deviceInfo.setGatewayOnlineDevice(onlineGroupDevices);
                        deviceInfo.setGatewayOnLine(onlineGroupDevices.size() > 0);
                        if (deviceAdapter != null)
                        {
                            deviceAdapter.notifyItemChanged(i + 1);
                        }
                    }
                }
                else//如果是单个灯
                {
                    if (!onlineDevices.contains(Integer.parseInt(deviceInfo.getMeshAddress())))
                    {
                        if (!DeviceHelper.isSupportedProduct(deviceInfo))
                        {
                            deviceInfo.setGatewayOnLine(false);
                            if (deviceAdapter != null)
                            {
                                deviceAdapter.notifyItemChanged(i + 1);
                            }
                        }
                    }
                }
            }

            // Product 13 rows matching the shadow's code get the update status and the online
            // flag. The loop stops at that gateway only when no address list was built, because
            // otherwise the later rows still need reconciling.
            if (deviceInfo.getProductType() == 13)
            {
                if (deviceInfo.getDeviceCode().equals(info.getDeviceCode()))
                {
                    //固件版本状态
                    if (info.getUp() != -1)
                    {
                        deviceInfo.setUpdateStatus(info.getUp());
                    }

                    deviceInfo.setDeviceOnLine(gatewayOnline);
                    if (deviceAdapter != null)
                    {
                        deviceAdapter.notifyItemChanged(i + 1);
                    }

                    if (ListUtils.isEmpty(onlineDevices))
                    {
                        break;
                    }
                }
            }
        }

        // An offline gateway is dropped from GatewayShadowManager.
        if(!gatewayOnline){
            GatewayShadowManager.getInstance().removeGateway(info.getDeviceCode());
        }
    }

    //更新wifi灯信息
    private void updateWifiLightInfo(WiFiLightDeviceInfo shadowInfo){
        if(shadowInfo == null ||
                ListUtils.isEmpty(deviceItems) ||
                (TextUtils.isEmpty(shadowInfo.getConn()) && shadowInfo.getLum() == -1 && shadowInfo.getUp() == -1)){
            return;
        }

        boolean isNeedNotify = false;
        for(int i = 0; i < deviceItems.size(); i++){
            DeviceListItem item = deviceItems.get(i);
            if (item == null)
            {
                continue;
            }
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo == null)
            {
                continue;
            }
            if(!DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel())){
                continue;
            }

            if(deviceInfo.isGroup()){
                List<String> onlineGroupDevices = new ArrayList<>();
                List<String> smallGroupDevices = deviceInfo.getGroupDevice();
                if (ListUtils.isEmpty(smallGroupDevices))
                {
                    continue;
                }

                if (!ListUtils.isEmpty(deviceInfo.getGroupOnlineDevice()))
                {
                    onlineGroupDevices.addAll(deviceInfo.getGroupOnlineDevice());
                }
                String deviceCode = shadowInfo.getDeviceCode();
                if(smallGroupDevices.contains(deviceCode)){
                    if(TextUtils.isEmpty(shadowInfo.getConn())){
                        if(onlineGroupDevices.contains(deviceCode)){
                            if(shadowInfo.getUp() != -1){
                                deviceInfo.setUpdateStatus(shadowInfo.getUp());
                            }
                            if(shadowInfo.getLum() != -1){
                                deviceInfo.setLightBrightness(shadowInfo.getLum());
                                isNeedNotify = true;
                            }
                        }
                    }else{
                        // Example: members A and B, online list A, and shadow B with conn "true"
                        // and lum 50 give online A and B, count 2, brightness 50, and a repaint.
                        if(Boolean.parseBoolean(shadowInfo.getConn())){
                            if(!onlineGroupDevices.contains(deviceCode)){
                                onlineGroupDevices.add(deviceCode);
                                isNeedNotify = true;
                            }
                            if(shadowInfo.getUp() != -1){
                                deviceInfo.setUpdateStatus(shadowInfo.getUp());
                            }
                            if(shadowInfo.getLum() != -1){
                                deviceInfo.setLightBrightness(shadowInfo.getLum());
                                isNeedNotify = true;
                            }
                        }else{
                            if(onlineGroupDevices.contains(deviceCode)){
                                onlineGroupDevices.remove(deviceCode);
                                isNeedNotify = true;
                            }
                        }
                    }
                    deviceInfo.setDeviceOnLine(onlineGroupDevices.size() > 0);
                    deviceInfo.setOnLineDeviceNum(onlineGroupDevices.size());
                    deviceInfo.setGroupOnlineDevice(onlineGroupDevices);
                    if (deviceAdapter != null && isNeedNotify)
                    {
                        deviceAdapter.notifyItemChanged(i + 1);
                    }

                    // The loop stops at the first group holding the code or the first matching
                    // single row.
                    break;
                }
            }else if(deviceInfo.getDeviceCode().equals(shadowInfo.getDeviceCode())){
                if(shadowInfo.getUp() != -1){
                    deviceInfo.setUpdateStatus(shadowInfo.getUp());
                }
                if(!TextUtils.isEmpty(shadowInfo.getConn())){
                    deviceInfo.setDeviceOnLine(Boolean.parseBoolean(shadowInfo.getConn()));
                    isNeedNotify = true;
                }
                if(shadowInfo.getLum() != -1){
                    deviceInfo.setLightBrightness(shadowInfo.getLum());
                    isNeedNotify = true;
                }

                if (deviceAdapter != null && isNeedNotify)
                {
                    deviceAdapter.notifyItemChanged(i + 1);
                }
                break;
            }
        }
    }

    /**
     * 显示加载对话框，并在指定时间后自动关闭对话框
     * @param drawable 显示图片
     * @param sequence 显示文本
     * @param delay 时间，单位毫秒
     */
    @SuppressLint("CheckResult")
    public void showLoadingDialogTimed(Drawable drawable, CharSequence sequence, long delay)
    {
        if (loadingDialog != null)
        {
            if (drawable != null)
            {
                loadingDialog.stopRotate();
                loadingDialog.setImage(drawable);
            }
            if (sequence != null)
            {
                loadingDialog.setMessage(sequence);
            }

            io.reactivex.Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>()
            {
                @Override
                public void accept(Long aLong) throws Exception
                {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * A null drawable shows the default spinning image, and a given drawable is shown still. The
     * dialog is shown on the UI thread, non-cancelable, only while the fragment is not destroyed,
     * is valid, and the dialog is not already showing.
     */
    public void showLoadingDialog(Drawable drawable, CharSequence sequence)
    {
        if (loadingDialog == null)
        {
            return;
        }
        if (drawable == null)
        {
            loadingDialog.setImage(mContext.getResources().getDrawable(R.mipmap.cf));
            loadingDialog.setRotate(true);
        }
        else
        {
            loadingDialog.setImage(drawable);
            loadingDialog.stopRotate();
        }
        if (sequence != null)
        {
            loadingDialog.setMessage(sequence);
        }

        if (!destroyed)
        {
            if(isInvalid()){
                return;
            }
            if (loadingDialog != null && !loadingDialog.isShowing())
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                });
            }
        }
    }

    // 显示提示
    void showMessage(int res)
    {
        showToast(res);
    }

    // 设备已从本地列表删除：通知其他页面并刷新列表
    void deleteDevice(DevicelistInfo.DeviceInfo info)
    {
        // Nothing is removed from deviceItems here; the posted event reaches removeDeviceFromList,
        // which drops the device from the cache and from any matching row.
        EventBus.getDefault().post(new RemoveDeviceEvent(info.getDeviceCode()));
        if (ListUtils.isEmpty(deviceItems))
        {
            resetDeleteMode();
        }
        Collections.sort(deviceItems);
        if (deviceAdapter != null)
        {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Layout inflated by the base class. It must contain the RecyclerView that ButterKnife binds
     * to deviceListRecyclerView, inside a LinearLayout.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.k6;
    }
}
