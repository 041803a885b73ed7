/*
 * Drives a smart panel's control screen: up to three switch buttons, a three-column grid of scene
 * tiles and a countdown footer, turning taps into mesh commands. initView reads the device from
 * the arguments and picks the command family from its series category: ControlCommands when
 * isNewDevice, LightCommands otherwise. It then has the hosting SmartPanelActivity build default
 * scenes and switches and hands over to the subclass through onPanelInit. A configuration arriving
 * from fetchDeviceConfig or as an event-bus post is applied by applyPanelConfig, and
 * bindSwitchDevices reconciles each switch with its related device or group before calling
 * onSwitchesBound. Online-status and mesh-logout events then keep the switch states and offline
 * hints current, while long presses open the setup screens with the filled configuration.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.welnovel.lhzm.adapter.panel.SceneAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.callback.DebouncedClickListener;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelCountdownActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelDiagramActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSceneSetActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSwitchSetActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.SharedPrefsUtils;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能面板Fragment基类
 */
public abstract class BasePanelFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /** 第一个开关按钮布局 */
    @BindView(R.id.ra)
    FrameLayout flSwitch1Btn;

    /**
     * These countdown views live in a footer that initCountdownLayout inflates and looks up by
     * hand rather than through ButterKnife, so they stay null until initView has run
     * initSceneList.
     */
    protected ImageView ivCountdownIcon;
    protected TextView tvCountdownHint;
    protected LinearLayout llyCountdownDelay;
    protected TextView tvCountdownDelay;
    protected CountdownView countdownView;
    protected LinearLayout llyCountdownButton;

    /** 第一次操作提示图标 */
    @BindView(R.id.xy)
    ImageView ivFirstOperationHint;
    /** 第二个开关按钮布局 */
    @BindView(R.id.a7v)
    LinearLayout llySwitch2Btn;
    /** 第三个开关按钮布局 */
    @BindView(R.id.a7w)
    LinearLayout llySwitch3Btn;

    /**
     * Read from the "device_info" fragment argument in initView; initSceneList and
     * updateSwitchLayout dereference it straight away, so the arguments are expected to carry it.
     */
    protected DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Copied from panelConfig in applyPanelConfig and read only by updateCountdownView, so it
     * reflects the last applied configuration.
     */
    protected SmartPanelConfigInfo.Countdown countdown;


    /** 场景列表 */
    @BindView(R.id.ale)
    RecyclerView sceneRecyclerView;
    /**
     * Built over sceneList itself, so clearing and refilling that list followed by
     * notifyDataSetChanged is how the grid is refreshed.
     */
    protected SceneAdapter sceneAdapter;

    /** 第一个开关按钮状态 */
    @BindView(R.id.b3f)
    TextView tvSwitch1Status;
    /** 第二个开关按钮状态 */
    @BindView(R.id.b3h)
    TextView tvSwitch2Status;
    /** 第三个开关按钮状态 */
    @BindView(R.id.b3j)
    TextView tvSwitch3Status;

    /**
     * Its visibility is what UIClick checks before opening the diagram screen;
     * showFirstOperationHint and UILongClick keep it in step with ivFirstOperationHint.
     */
    @BindView(R.id.ayg)
    TextView tvFirstOperationHint;

    /**
     * Room names of the three buttons, filled by updateSwitchRoomViews from each switch's room
     * name or a placeholder string when no room is set.
     */
    @BindView(R.id.b26)
    TextView tvRoomNameSwitch1;
    @BindView(R.id.b27)
    TextView tvRoomNameSwitch2;
    @BindView(R.id.b28)
    TextView tvRoomNameSwitch3;

    /** 第一个开关按钮设备名称 */
    @BindView(R.id.b22)
    TextView tvRoomDeviceNameSwitch1;
    /** 第二个开关按钮设备名称 */
    @BindView(R.id.b23)
    TextView tvRoomDeviceNameSwitch2;
    /** 第三个开关按钮设备名称 */
    @BindView(R.id.b24)
    TextView tvRoomDeviceNameSwitch3;

    /** 第一个开关按钮的离线提示 */
    @BindView(R.id.b3e)
    TextView tvSwitch1OfflineHint;
    /** 第二个开关按钮的离线提示 */
    @BindView(R.id.b3g)
    TextView tvSwitch2OfflineHint;
    /** 第三个开关按钮的离线提示 */
    @BindView(R.id.b3i)
    TextView tvSwitch3OfflineHint;

    /**
     * Stays null until a configuration is loaded; isConfigLoaded guards the handlers that need it,
     * and the setup screens receive it after fillPanelConfig has completed it.
     */
    protected SmartPanelConfigInfo panelConfig;
    /**
     * Set only in fetchDeviceConfig's success path, just before bindSwitchDevices reads its device
     * and group lists.
     */
    protected DeviceRelatedInfo deviceRelatedInfo;

    /**
     * Cleared in onDestroy, which is why click and event handlers return early when it is null.
     */
    protected SmartPanelActivity panelActivity;
    protected DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Defaults to true and is recomputed in initView from the series category; it selects between
     * the two command families and between key ranges starting at 1 or at 25.
     */
    protected boolean isNewDevice = true;
    /**
     * Scene tiles shown in the grid; initially the defaults built by the activity, later replaced
     * by the configuration's scenes sorted in their natural order.
     */
    protected List<SmartPanelConfigInfo.Scene> sceneList = new ArrayList<>();
    /**
     * Indexed 0 to 2 by toggleSwitch and UILongClick for the three buttons, so it needs at least
     * as many entries as the visible buttons; applyPanelConfig replaces it with the
     * configuration's switches, sorted.
     */
    protected List<SmartPanelConfigInfo.SwitchInfo> switchList = new ArrayList<>();
    protected List<String> syncList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Receives a clone of every switch that addSwitchRecord resets, so its settings from before
     * the reset are kept.
     */
    protected List<SmartPanelConfigInfo.SwitchInfo> addedSwitchList = new ArrayList<>();
    protected boolean isLoaded = true;
    protected boolean hasPendingChange = false;
    /**
     * Set true in bindSwitchDevices right before the clear and bind group commands are sent; this
     * class never sets it back to false.
     */
    protected boolean isMeshUpdating = false;

    /**
     * Must run after initSceneList has created sceneAdapter, because the inflated view is added to
     * that adapter as a footer; the parent is passed only for layout parameters, with attachToRoot
     * false since the adapter attaches it.
     */
    private void initCountdownLayout() {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.ji, (ViewGroup) sceneRecyclerView.getParent(), false);
        ivCountdownIcon = headerView.findViewById(R.id.x2);
        tvCountdownHint = headerView.findViewById(R.id.awp);
        llyCountdownDelay = headerView.findViewById(R.id.a70);
        tvCountdownDelay = headerView.findViewById(R.id.awj);
        countdownView = headerView.findViewById(R.id.l_);
        llyCountdownButton = headerView.findViewById(R.id.a71);
        // DebouncedClickListener separates a single tap, which starts the countdown, from a double
        // tap, which cancels it.
        llyCountdownButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Logger.d("--onOneClick--");
                if (panelActivity == null)
                    return;

                // The checks run cheapest first and each shows its own toast on failure, so a
                // missing config, an offline panel or a panel with no assigned rooms never sends a
                // command.
                if (!DeviceHelper.checkControlPermission(deviceInfo, panelActivity))
                    return;

                if (!isConfigLoaded())
                    return;

                if (!panelActivity.checkOnline())
                    return;

                if (hasUnsetRoom())
                    return;

                // A countdown with no entries has nothing to start, so a toast is shown instead of
                // a command.
                if (panelConfig.getCountdown() == null || ListUtils.isEmpty(panelConfig.getCountdown().getCountDownInfo())) {
                    showToast(R.string.akj);
                    return;
                }

                // New devices get countdown id 1 triggered and then synced, both routed by the
                // panel's device and gateway online flags.
                if (isNewDevice) {
                    ControlCommands.getInstance().triggerCountdown(Integer.parseInt(deviceInfo.getMeshAddress()), 1, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    ControlCommands.getInstance().syncCountdown(Integer.parseInt(deviceInfo.getMeshAddress()), 1, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                } else {
                    // Other panels use the LightCommands form, which takes no countdown id and
                    // passes false for both online flags.
                    LightCommands.getInstance().triggerCountdown(Integer.parseInt(deviceInfo.getMeshAddress()), false, false);
                }
            }

            // Double tap repeats the same guard chain as the single tap before cancelling.
            @Override
            protected void onDoubleClick(View v) {
                Logger.d("--onTwoClick--");
                if (panelActivity == null)
                    return;

                if (!DeviceHelper.checkControlPermission(deviceInfo, panelActivity))
                    return;

                if (!isConfigLoaded())
                    return;

                if (!panelActivity.checkOnline())
                    return;

                if (hasUnsetRoom())
                    return;

                if (panelConfig.getCountdown() == null || ListUtils.isEmpty(panelConfig.getCountdown().getCountDownInfo())) {
                    showToast(R.string.akj);
                    return;
                }

                int id = 1;
                String deviceMeshAddress = deviceInfo.getMeshAddress();
                // A cancel is sent only when the panel reports timing id 1; for any other value
                // the double tap does nothing after the checks.
                if (deviceInfo.getTenTimingId() == 1) {
                    if (isNewDevice) {
                        ControlCommands.getInstance().cancelCountdown(Integer.parseInt(deviceMeshAddress), id, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    } else {
                        LightCommands.getInstance().cancelCountdown(Integer.parseInt(deviceMeshAddress), false, false);
                    }
                }
            }
        });
        llyCountdownButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the main server of the panel may open countdown setup; everyone else gets a
                // toast, and the long press is consumed either way.
                if (DeviceHelper.isMainServer(deviceInfo)) {
                    if (!checkFirstOperationHint()) {
                        if (panelActivity != null && panelActivity.checkOnline()) {
                            // fillPanelConfig completes the configuration before it is serialized
                            // into the bundle for SmartPanelCountdownActivity.
                            panelConfig = panelActivity.fillPanelConfig(panelConfig);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                            startActivity(bundle, SmartPanelCountdownActivity.class);
                        }
                    }
                } else {
                    showToast(R.string.ft);
                }

                return true;
            }
        });

        // Flow mode lets the footer sit in the grid as a cell next to the scene tiles rather than
        // spanning a full row.
        sceneAdapter.setFooterViewAsFlow(true);
        sceneAdapter.addFooterView(headerView);
    }

    /**
     * 初始化场景列表
     */
    private void initSceneList() {
        // Three columns, so scene tiles wrap every three items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        sceneRecyclerView.setLayoutManager(gridLayoutManager);

        // New devices number scenes and switches from 1; other panels start scenes at 101 and
        // switches at 25, which is why the key switches elsewhere accept both 1 and 25, 2 and 26,
        // 3 and 27.
        int startIndex = isNewDevice ? 1 : 101;
        int switchStartIndex = isNewDevice ? 1 : 25;
        sceneList.addAll(panelActivity.buildScenes(deviceInfo.getSeriesCategory(), startIndex, switchStartIndex));
        switchList.addAll(panelActivity.buildSwitches(deviceInfo.getSeriesCategory(), switchStartIndex));

        // The activity builds the default countdown with the same switch start index, so its keys
        // match the switches built above.
        panelActivity.initCountdown(deviceInfo.getSeriesCategory(), switchStartIndex);

        sceneAdapter = new SceneAdapter(sceneList);
        sceneRecyclerView.setAdapter(sceneAdapter);

        // Called last because the footer is added to sceneAdapter, which must already exist.
        initCountdownLayout();

        sceneAdapter.setOnItemClickListener(this);
        sceneAdapter.setOnItemLongClickListener(this);
    }

    /**
     * 更新开关按钮布局
     */
    private void updateSwitchLayout() {
        // Categories 18 and 21 show only the first button, 19 and 22 hide the third, and any other
        // category keeps all three with the layout's default backgrounds.
        switch (deviceInfo.getSeriesCategory()) {
            case 18:
            case 21:
                llySwitch2Btn.setVisibility(View.GONE);
                llySwitch3Btn.setVisibility(View.GONE);
                flSwitch1Btn.setBackgroundResource(R.drawable.gi);
                break;
            case 19:
            case 22:
                llySwitch3Btn.setVisibility(View.GONE);
                flSwitch1Btn.setBackgroundResource(R.drawable.gk);
                llySwitch2Btn.setBackgroundResource(R.drawable.gm);
                break;
        }
    }

    /**
     * A null panelConfig means no configuration has been received yet, so the caller stops and a
     * toast is shown.
     */
    private boolean isConfigLoaded() {
        if (panelConfig == null) {
            showToast(R.string.ajp);
            return false;
        }

        return true;
    }

    /**
     * Handles the three switch buttons, the diagram entry and the all-off and all-on buttons; the
     * control permission check runs before any of them.
     */
    @OnClick({R.id.ra, R.id.a7v, R.id.a7w, R.id.ve, R.id.d9, R.id.abo})
    public void UIClick(View view) {
        if (panelActivity == null)
            return;

        if (!DeviceHelper.checkControlPermission(deviceInfo, panelActivity))
            return;

        switch (view.getId()) {
            case R.id.ra:
                toggleSwitch(0);
                break;
            case R.id.a7v:
                toggleSwitch(1);
                break;
            case R.id.a7w:
                toggleSwitch(2);
                break;
            case R.id.ve:
                // While the first-operation hint is showing, the diagram screen is withheld and a
                // toast is shown instead.
                if (tvFirstOperationHint.getVisibility() == View.VISIBLE) {
                    showToast(R.string.ajp);
                } else {
                    panelActivity.startActivity(SmartPanelDiagramActivity.class);
                }
                break;
            case R.id.d9:
                if (!isConfigLoaded())
                    return;

                setAllSwitches(false);
                break;
            case R.id.abo:
                if (!isConfigLoaded())
                    return;

                setAllSwitches(true);
                break;
        }
    }

    /**
     * Returns true, with a toast, when no switch has a room code; one assigned switch is enough:
     * room codes "", "" and "r1" give false. Callers run isConfigLoaded first because panelConfig
     * is read without a null check.
     */
    private boolean hasUnsetRoom() {
        boolean result = false;
        if (ListUtils.isEmpty(panelConfig.getSwitchInfo())) {
            result = true;
        } else {
            // 只有所有开关都没有设置房间时才算未设置
            result = true;
            for (SmartPanelConfigInfo.SwitchInfo info : panelConfig.getSwitchInfo()) {
                if (!TextUtils.isEmpty(info.getRoomCode())) {
                    result = false;
                    break;
                }
            }
        }

        if (result) {
            showToast(R.string.ajp);
        }

        return result;
    }

    /**
     * Opens the setup screen for the pressed button after the main-server and online checks, and
     * hides the first-operation hint because the user has now found the long press.
     */
    @OnLongClick({R.id.ra, R.id.a7v, R.id.a7w})
    public boolean UILongClick(View view) {
        if (DeviceHelper.isMainServer(deviceInfo)) {
            if (panelActivity != null && panelActivity.checkOnline()) {
                if (deviceInfo != null) {
                    ivFirstOperationHint.setVisibility(View.GONE);
                    tvFirstOperationHint.setVisibility(View.GONE);

                    SmartPanelConfigInfo.SwitchInfo switchInfo = null;
                    switch (view.getId()) {
                        case R.id.ra:
                            switchInfo = switchList.get(0);
                            // A negative key means the switch was never numbered, so it gets its
                            // slot's default: the second button becomes 2 on new devices and 26
                            // otherwise.
                            if (switchInfo.getKey() < 0) {
                                int startKey = isNewDevice ? 1 : 25;
                                switchInfo.setKey(startKey);
                            }
                            break;
                        case R.id.a7v:
                            switchInfo = switchList.get(1);
                            if (switchInfo.getKey() < 0) {
                                int startKey = isNewDevice ? 2 : 26;
                                switchInfo.setKey(startKey);
                            }
                            break;
                        case R.id.a7w:
                            switchInfo = switchList.get(2);
                            if (switchInfo.getKey() < 0) {
                                int startKey = isNewDevice ? 3 : 27;
                                switchInfo.setKey(startKey);
                            }
                            break;
                    }

                    if (switchInfo != null) {
                        panelConfig = panelActivity.fillPanelConfig(panelConfig);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SwitchInfo", switchInfo);
                        bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                        startActivity(bundle, SmartPanelSwitchSetActivity.class);
                    }
                }
            }
        } else {
            showToast(R.string.ft);
        }

        // Returning true consumes the long press so no click follows it, even when a toast was
        // shown.
        return true;
    }

    /**
     * 显示第一次操作提示
     * @param visible 是否可见
     */
    protected void showFirstOperationHint(boolean visible) {
        ivFirstOperationHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvFirstOperationHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The selected state is set along with visibility, presumably for a selector on the hint
        // text; it changes nothing else here.
        tvFirstOperationHint.setSelected(visible);
    }

    /**
     * 切换开关
     */
    protected void toggleSwitch(int arrayIndex) {
        // Uses switchList by position, not by key, so the button order must match the sorted list
        // order.
        if (panelActivity == null) {
            return;
        }

        SmartPanelConfigInfo.SwitchInfo switchInfo = switchList.get(arrayIndex);
        if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
            // A switch without a room shows the activity's loading dialog and sends nothing.
            panelActivity.showLoadingDialog();
            return;
        } else if (!panelActivity.isOnline(switchInfo)) {
            showToast(R.string.nq);
            return;
        }

        // Control is allowed when this user is the panel's main server (getIsMainser() == 1) or
        // the switch's device is shared; otherwise a toast is shown.
        if (deviceInfo.getIsMainser() == 1 || switchInfo.isMainShareDevice()) {
            if (isNewDevice) {
                // New devices send an explicit on or off chosen from the cached status; the status
                // itself is updated only when an OnlineStatusEvent later reports the device's
                // brightness.
                if (switchInfo.isStatus()) {
                    ControlCommands.getInstance().turnOff(switchInfo.getMeshAddress(),
                            switchInfo.isDeviceOnLine(), switchInfo.isGatewayOnLine());
                } else {
                    ControlCommands.getInstance().turnOn(switchInfo.getMeshAddress(),
                            switchInfo.isDeviceOnLine(), switchInfo.isGatewayOnLine());
                }
            } else {
                // Other panels send a toggle addressed by the switch key through the panel's own
                // mesh address, so the cached status is not consulted.
                LightCommands.getInstance().toggleSwitch(switchInfo.getKey(),
                        Integer.parseInt(deviceInfo.getMeshAddress()),
                        switchInfo.isDeviceOnLine(), switchInfo.isGatewayOnLine());
            }
        } else {
            showToast(R.string.alm);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ko;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: deviceInfo must be read and isNewDevice derived before initSceneList
        // picks its start indexes, and panelActivity must be set because initSceneList calls into
        // it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
        }

        if (deviceInfo != null) {
            isNewDevice = SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory());
        }
        panelActivity = (SmartPanelActivity) getActivity();
        initSceneList();
        updateSwitchLayout();
        // May show the first-operation hint, so it runs after the views are set up and before the
        // subclass hook.
        removeSmartPanelRecord();
        onPanelInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown view when the view hierarchy goes away, so it does not keep ticking
        // against a detached view.
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the activity makes later callbacks and handlers return early instead of calling
        // into a destroyed screen.
        panelActivity = null;
        super.onDestroy();
    }

    /**
     * 更新开关按钮的离线提示
     */
    protected void updateOfflineHint(SmartPanelConfigInfo.SwitchInfo switchInfo) {
        // Maps the switch key to its button (1 or 25 first, 2 or 26 second, 3 or 27 third); any
        // other key changes nothing.
        if (panelActivity == null) {
            return;
        }

        boolean online = panelActivity.isOnline(switchInfo);
        switch (switchInfo.getKey()) {
            case 1:
            case 25:
                tvSwitch1OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                break;
            case 2:
            case 26:
                tvSwitch2OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                break;
            case 3:
            case 27:
                tvSwitch3OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * 一键开关
     * @param isOn 是否是开
     */
    protected void setAllSwitches(boolean isOn) {
        // Sends a power command to every switch that has a room and is online; the ones without a
        // room or offline are skipped silently.
        if (panelActivity == null) {
            return;
        }

        if (ListUtils.isEmpty(switchList)) {
            showToast(R.string.ajp);
            return;
        }

        // The toast follows what was found: with no room set anywhere the unset-room toast wins;
        // with rooms but zero online switches, e.g. two assigned switches both offline, the
        // offline toast is shown.
        boolean hasSetRoom = false;
        int onlineCount = 0;
        for (SmartPanelConfigInfo.SwitchInfo info : switchList) {
            if (!TextUtils.isEmpty(info.getRoomCode())) {
                hasSetRoom = true;
                if (panelActivity.isOnline(info)) {
                    ++onlineCount;
                    if (isNewDevice) {
                        ControlCommands.getInstance().setPower(info.getMeshAddress(),
                                isOn, info.isDeviceOnLine(), info.isGatewayOnLine());
                    } else {
                        LightCommands.getInstance().setPower(info.getMeshAddress(),
                                isOn, info.isDeviceOnLine(), info.isGatewayOnLine());
                    }
                }
            }
        }

        if (!hasSetRoom) {
            showToast(R.string.ajp);
        } else if (onlineCount == 0) {
            showToast(R.string.nq);
        }
    }

    /**
     * Subclass hooks: refreshDeviceState runs when a status event concerns the panel itself,
     * onPanelInit ends initView, onSwitchesBound ends bindSwitchDevices, and bindGroupSwitch
     * receives the old and new group member lists for panels that are not new devices.
     */
    protected abstract void refreshDeviceState();
    protected abstract void onPanelInit();
    protected abstract void onSwitchesBound();
    protected abstract void bindGroupSwitch(SmartPanelConfigInfo.SwitchInfo switchInfo, List<String> previousAddresses, List<String> currentAddresses);

    /**
     * 更新开关按钮的背景和状态文字
     */
    protected void updateSwitchBackground(int key, boolean isOn) {
        // Background depends on key and series category; for example key 25 on category 19 turns
        // on to gk and off to gj, while categories other than 18, 19, 21 and 22 use gc and gb for
        // the first button. Unknown keys leave the views unchanged.
        switch (key) {
            case 1:
            case 25:
                if (deviceInfo.getSeriesCategory() == 18 || deviceInfo.getSeriesCategory() == 21) {
                    flSwitch1Btn.setBackgroundResource(isOn ? R.drawable.gi : R.drawable.gh);
                } else if (deviceInfo.getSeriesCategory() == 19 || deviceInfo.getSeriesCategory() == 22) {
                    flSwitch1Btn.setBackgroundResource(isOn ? R.drawable.gk : R.drawable.gj);
                } else {
                    flSwitch1Btn.setBackgroundResource(isOn ? R.drawable.gc : R.drawable.gb);
                }
                tvSwitch1Status.setText(isOn ? R.string.adw : R.string.adx);
                break;
            case 2:
            case 26:
                if (deviceInfo.getSeriesCategory() == 19 || deviceInfo.getSeriesCategory() == 22) {
                    llySwitch2Btn.setBackgroundResource(isOn ? R.drawable.gm : R.drawable.gl);
                } else {
                    llySwitch2Btn.setBackgroundResource(isOn ? R.drawable.ge : R.drawable.gd);
                }
                tvSwitch2Status.setText(isOn ? R.string.adw : R.string.adx);
                break;
            case 3:
            case 27:
                llySwitch3Btn.setBackgroundResource(isOn ? R.drawable.gg : R.drawable.gf);
                tvSwitch3Status.setText(isOn ? R.string.adw : R.string.adx);
                break;
        }
    }

    /**
     * 第一次操作提示可见时给出提示
     */
    public boolean checkFirstOperationHint() {
        // Returns true, with a toast, while the hint icon is visible; callers then skip opening
        // any setup screen.
        if (ivFirstOperationHint.getVisibility() == View.VISIBLE) {
            showToast(R.string.ajp);
            return true;
        }

        return false;
    }

    /**
     * Runs on the main thread; an event for the panel's own address triggers refreshDeviceState,
     * otherwise the first room-assigned switch that matches is updated and the loop stops, so one
     * event changes at most one switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (isViewDestroyed())
            return;

        if (event == null) {
            return;
        }

        if (ListUtils.isEmpty(switchList))
            return;

        // deviceInfo's mesh address is a string here, so it is parsed before being compared with
        // the event's integer address.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMeshAddress())
                && Integer.parseInt(deviceInfo.getMeshAddress()) == event.getMeshAddress()) {
            refreshDeviceState();
            return;
        }

        boolean isOn;
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchList) {
            if (TextUtils.isEmpty(switchInfo.getRoomCode()))
                continue;

            // On is derived from this event's brightness alone, for example brightness 0 means
            // off.
            isOn = event.getBrightness() > 0;
            // A switch bound directly to the device takes the event's connected flag into the
            // gateway or the device flag, depending on which kind of event it is.
            if (switchInfo.getMeshAddress() == event.getMeshAddress()) {
                if (event.isGateway()) {
                    switchInfo.setGatewayOnLine(event.isConnected());
                } else {
                    switchInfo.setDeviceOnLine(event.isConnected());
                }
                switchInfo.setStatus(isOn);
                updateSwitchBackground(switchInfo.getKey(), isOn);
                updateOfflineHint(switchInfo);
                break;
            } else if (!TextUtils.isEmpty(switchInfo.getGroupCode())) {
                List<String> groupList = switchInfo.getGroupOnlineAddress();
                List<String> deviceList = switchInfo.getGroupDeviceMeshAddress();
                List<String> gatewayList = switchInfo.getGatewayOnlineAddress();
                // Without member addresses no event can belong to this group, so the next switch
                // is checked.
                if (ListUtils.isEmpty(deviceList))
                    continue;

                String meshAddress = String.valueOf(event.getMeshAddress());
                if (deviceList.contains(meshAddress)) {
                    if (event.isGateway()) {
                        if (gatewayList.contains(meshAddress) && !event.isConnected()) {
                            gatewayList.remove(meshAddress);
                        }
                        if (!gatewayList.contains(meshAddress) && event.isConnected()) {
                            gatewayList.add(meshAddress);
                        }
                    } else {
                        if (groupList.contains(meshAddress) && !event.isConnected()) {
                            groupList.remove(meshAddress);
                        }
                        if (!groupList.contains(meshAddress) && event.isConnected()) {
                            groupList.add(meshAddress);
                        }
                    }

                    updateSwitchBackground(switchInfo.getKey(), isOn);
                    switchInfo.setStatus(isOn);
                    // Gateway and device online flags are true while at least one member address
                    // remains in the matching list.
                    switchInfo.setGatewayOnLine(gatewayList.size() > 0);
                    switchInfo.setDeviceOnLine(groupList.size() > 0);
                    updateOfflineHint(switchInfo);
                    break;
                }
            }
        }
    }

    /**
     * 删除智能面板记录
     */
    protected void removeSmartPanelRecord() {
        // The "smart_panel" preference list holds device codes; for a main-server device whose
        // code is listed, the code is removed and saved, and the first-operation hint is shown, so
        // the hint appears once per recorded code.
        List<String> smartPanelList = SharedPrefsUtils.getStringList(MyApplication.getInstance(), "smart_panel");
        Logger.d("--smartPanelList = " + smartPanelList);
        if (ListUtils.isEmpty(smartPanelList))
            return;

        if (deviceInfo != null && deviceInfo.getIsMainser() == 1) {
            boolean isRemoved = false;
            if (smartPanelList.contains(deviceInfo.getDeviceCode())) {
                smartPanelList.remove(deviceInfo.getDeviceCode());
                isRemoved = true;
            }

            if (isRemoved) {
                SharedPrefsUtils.saveStringList(MyApplication.getInstance(), "smart_panel", smartPanelList);
                showFirstOperationHint(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelConfigInfo(SmartPanelConfigInfo info) {
        if (isViewDestroyed())
            return;

        panelConfig = info;
        applyPanelConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        if (event == null || event.getDeviceEvent() == null || event.getDeviceEvent().getArgs() == null) {
            return;
        }

        DeviceInfo deviceInfo = event.getDeviceEvent().getArgs();
        if (deviceInfo.status != LightAdapter.STATUS_LOGOUT) {
            return;
        }

        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchList) {
            if (!TextUtils.isEmpty(switchInfo.getRoomCode())) {
                if (!ListUtils.isEmpty(switchInfo.getGroupOnlineAddress())) {
                    switchInfo.getGroupOnlineAddress().clear();
                }
                switchInfo.setDeviceOnLine(false);
                updateOfflineHint(switchInfo);
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (DeviceHelper.isMainServer(deviceInfo)) {
            if (!checkFirstOperationHint()) {
                if (panelActivity != null && panelActivity.checkOnline()) {
                    panelConfig = panelActivity.fillPanelConfig(panelConfig);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Scene", sceneList.get(i));
                    bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                    startActivity(bundle, SmartPanelSceneSetActivity.class);
                }
            }
        } else {
            showToast(R.string.ft);
        }

        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (panelActivity == null)
            return;

        if (!DeviceHelper.checkControlPermission(deviceInfo, panelActivity))
            return;

        if (!isConfigLoaded())
            return;

        if (!panelActivity.checkOnline())
            return;

        if (hasUnsetRoom())
            return;

        if (ListUtils.isEmpty(panelConfig.getScene())) {
            showToast(R.string.aki);
            return;
        }

        SmartPanelConfigInfo.Scene scene = sceneList.get(i);
        if (ListUtils.isEmpty(scene.getSceneInfo())) {
            showToast(R.string.aki);
        } else {
            // New devices trigger by scene id with the panel's online flags; other panels trigger
            // by the scene's panel key with both flags false.
            if (isNewDevice) {
                ControlCommands.getInstance().triggerScene(Integer.parseInt(deviceInfo.getMeshAddress()), scene.getSceneId(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            } else {
                LightCommands.getInstance().triggerScene(scene.getPanelKey(), Integer.parseInt(deviceInfo.getMeshAddress()), false, false);
            }
        }
    }

    /**
     * 获取设备配置项
     */
    public void fetchDeviceConfig(DeviceRelatedInfo deviceRelatedInfo) {
        // Asynchronous request for the device's stored configuration; both callbacks return early
        // when the view has been destroyed, and every other path ends the activity's loading
        // state.
        deviceApi.getDeviceConfigItem(deviceInfo.getDeviceCode()).enqueue(new CallBack<MeshRemoteConfigureInfo>() {
            @Override
            public void success(MeshRemoteConfigureInfo meshRemoteConfigureInfo) {
                if (isViewDestroyed())
                    return;

                if (meshRemoteConfigureInfo.getConfigItemInfo() == null) {
                    panelActivity.dismissLoading();
                    return;
                }

                String configItem = meshRemoteConfigureInfo.getConfigItemInfo().getConfigItem();
                // An empty item, the literal text "null", or LightIcons.specialIdOne count as no
                // configuration, so loading ends without changing panelConfig.
                if (TextUtils.isEmpty(configItem) || configItem.equals("null")
                        || LightIcons.specialIdOne.equals(configItem)) {
                    panelActivity.dismissLoading();
                } else {
                    Gson gsonParser = new Gson();
                    // The configuration is stored as JSON, so Gson maps it straight onto
                    // SmartPanelConfigInfo.
                    panelConfig = gsonParser.fromJson(meshRemoteConfigureInfo.getConfigItemInfo().getConfigItem(), SmartPanelConfigInfo.class);
                    // With related device info, bindSwitchDevices runs first and dismisses the
                    // loading itself; applyPanelConfig then redraws from the switches it has
                    // adjusted.
                    if (deviceRelatedInfo != null) {
                        BasePanelFragment.this.deviceRelatedInfo = deviceRelatedInfo;
                        bindSwitchDevices();
                    } else {
                        panelActivity.dismissLoading();
                    }

                    applyPanelConfig();
                }
            }

            @Override
            public void fail(int code) {
                Logger.d("getDeviceConfigItem--code = " + code);
                if (isViewDestroyed())
                    return;

                panelActivity.dismissLoading();
                // Logs the failing code and leaves the message to the shared error handler after
                // loading ends.
                ErrorToastUtils.handleErrorCode(context, code);
            }
        });
    }

    /**
     * 应用面板配置
     */
    protected void applyPanelConfig() {
        // Hands the configuration to the activity first so the activity and the fragment share the
        // same config object.
        if (panelActivity != null) {
            panelActivity.setPanelConfig(panelConfig);
        }

        if (panelConfig != null) {
            showFirstOperationHint(false);
            countdown = panelConfig.getCountdown();
            // Switches and scenes are replaced only when the configuration has some, so an empty
            // list in the configuration keeps the defaults built in initSceneList.
            if (!ListUtils.isEmpty(panelConfig.getSwitchInfo())) {
                switchList.clear();
                switchList.addAll(panelConfig.getSwitchInfo());
                // Sorting relies on SwitchInfo's natural order, which fixes which list position
                // each button index in toggleSwitch and UILongClick refers to.
                Collections.sort(switchList);
                updateSwitchRoomViews();
            }

            if (!ListUtils.isEmpty(panelConfig.getScene())) {
                sceneList.clear();
                sceneList.addAll(panelConfig.getScene());
                Collections.sort(sceneList);
                sceneAdapter.notifyDataSetChanged();
            }

            // New devices reporting timing id 1 keep their current countdown view; all other cases
            // redraw it from the countdown.
            if (!isNewDevice || deviceInfo.getTenTimingId() != 1) {
                updateCountdownView();
            }
        }
    }

    protected void updateCountdownView() {
        // A missing countdown or a delay of 0 shows the idle icon and hint; otherwise the delay is
        // formatted from seconds by MeshDeviceUtils and shown.
        if (countdown == null || countdown.getDelay() == 0) {
            ivCountdownIcon.setVisibility(View.VISIBLE);
            tvCountdownHint.setVisibility(View.VISIBLE);
            llyCountdownDelay.setVisibility(View.GONE);
        } else {
            ivCountdownIcon.setVisibility(View.GONE);
            tvCountdownHint.setVisibility(View.GONE);
            llyCountdownDelay.setVisibility(View.VISIBLE);
            tvCountdownDelay.setVisibility(View.VISIBLE);
            tvCountdownDelay.setText(MeshDeviceUtils.formatSecondsAsTime(countdown.getDelay()));

            if (isNewDevice) {
                countdownView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 给开关按钮绑定关联的设备
     */
    public void bindSwitchDevices() {
        // Reconciles each room-assigned switch with deviceRelatedInfo by panel key: switches
        // without a device code match deviceGroup entries, the rest match device entries. Switches
        // whose key is never found are recorded and reset, and the method ends by pushing the
        // config to the activity and calling onSwitchesBound.
        List<SmartPanelConfigInfo.SwitchInfo> switchInfoList = panelConfig.getSwitchInfo();
        if (ListUtils.isEmpty(switchInfoList)) {
            panelActivity.dismissLoading();
            return;
        }

        List<Integer> allPanelKeyList = new ArrayList<>();
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchInfoList) {
            // The key list is per switch, so it is cleared at the top of every iteration before
            // any match is attempted.
            allPanelKeyList.clear();
            if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                continue;
            }

            if (TextUtils.isEmpty(switchInfo.getDeviceCode())) {
                if (!ListUtils.isEmpty(deviceRelatedInfo.getDeviceGroup())) {
                    for (DeviceRelatedInfo.GroupDeviceInfo groupDeviceInfo : deviceRelatedInfo.getDeviceGroup()) {
                        // Keys come as strings from the related info and are parsed to compare
                        // with the switch's integer key.
                        int panelKey = Integer.parseInt(groupDeviceInfo.getKey());
                        allPanelKeyList.add(panelKey);
                        if (panelKey == switchInfo.getKey()) {
                            // The server-side room code wins when it differs from the one stored
                            // in the configuration.
                            if (!groupDeviceInfo.getRoomCode().equals(switchInfo.getRoomCode())) {
                                switchInfo.setRoomCode(groupDeviceInfo.getRoomCode());
                            }

                            DeviceHelper.fillGroupInfo(switchInfo, switchInfo.getGroupCode());

                            FamilyRoomInfo groupInfo = DBHelper.getInstance().getGroupInfo(groupDeviceInfo.getDeviceGroupCode());
                            Logger.d("--groupInfo = " + groupInfo);
                            // A group found in the local database marks the switch shared and
                            // names it after the group; otherwise it is marked not shared and
                            // device-online.
                            if (groupInfo != null) {
                                switchInfo.setMainShareDevice(true);
                                switchInfo.setDeviceName(groupInfo.getName());
                            } else {
                                switchInfo.setMainShareDevice(false);
                                switchInfo.setDeviceOnLine(true);
                            }

                            FamilyRoomInfo roomInfo = DBHelper.getInstance().getRoomInfo(groupDeviceInfo.getRoomCode());
                            if (roomInfo != null) {
                                switchInfo.setRoomName(roomInfo.getName());
                            }

                            List<String> previousAddresses = new ArrayList<>();
                            List<String> currentAddresses = new ArrayList<>();
                            // The old member addresses are copied before the setter replaces them,
                            // for the comparison and for bindGroupSwitch.
                            previousAddresses.addAll(switchInfo.getGroupDeviceMeshAddress());
                            currentAddresses.addAll(SmartPanelUtils.extractMeshAddresses(groupDeviceInfo.getGroupDeviceCodes()));
                            // The switch's member list is replaced with the addresses extracted
                            // from the group's device codes, and the button is redrawn before any
                            // commands are sent.
                            switchInfo.setGroupDeviceMeshAddress(currentAddresses);
                            updateSwitchBackground(panelKey, switchInfo.isStatus());
                            updateOfflineHint(switchInfo);

                            // Users who are not the main server only get the view refreshed; no
                            // binding commands are sent from their app.
                            if (!DeviceHelper.isMainServer(deviceInfo)) {
                                break;
                            }

                            if (isNewDevice) {
                                // With unchanged membership nothing is sent and the scan moves on
                                // to the next group entry.
                                if (SmartPanelUtils.isSameAddressList(previousAddresses, currentAddresses)) {
                                    continue;
                                }
                                isMeshUpdating = true;
                                int connectAddress = Integer.parseInt(deviceInfo.getMeshAddress());
                                byte[] meshAddressArray = SmartPanelUtils.toByteArray(switchInfo.getGroupDeviceMeshAddress());
                                // The switch's old group is cleared before the new member
                                // addresses are bound, so the panel ends up holding only the
                                // current members.
                                ControlCommands.getInstance().clearSwitchGroup(connectAddress, switchInfo.getKey(),
                                        deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                ControlCommands.getInstance().bindSwitchGroup(connectAddress, switchInfo.getKey(), meshAddressArray,
                                        deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                break;
                            }

                            // Panels that are not new devices leave the binding to the subclass,
                            // which gets both address lists to compare.
                            bindGroupSwitch(switchInfo, previousAddresses, currentAddresses);
                        }
                    }
                } else {
                    // No group data at all means this group switch cannot be matched, so it is
                    // recorded and reset.
                    addSwitchRecord(switchInfo);
                    continue;
                }
            } else {
                if (!ListUtils.isEmpty(deviceRelatedInfo.getDevice())) {
                    for (DeviceRelatedInfo.MeshDeviceInfo meshDeviceInfo : deviceRelatedInfo.getDevice()) {
                        int panelKey = Integer.parseInt(meshDeviceInfo.getKey());
                        allPanelKeyList.add(panelKey);
                        if (panelKey == switchInfo.getKey()) {
                            if (!meshDeviceInfo.getRoomCode().equals(switchInfo.getRoomCode())) {
                                switchInfo.setRoomCode(meshDeviceInfo.getRoomCode());
                            }

                            // This local deviceInfo is the bound device looked up by its code, not
                            // the panel; it shadows the field for the rest of this block.
                            DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(switchInfo.getDeviceCode());
                            // A device known locally supplies its online flags, name and on state
                            // (brightness above 0); an unknown one is marked not shared and
                            // device-online.
                            if (deviceInfo != null) {
                                switchInfo.setMainShareDevice(true);
                                switchInfo.setGatewayOnLine(deviceInfo.isGatewayOnLine());
                                switchInfo.setDeviceOnLine(deviceInfo.isDeviceOnLine());
                                switchInfo.setDeviceName(deviceInfo.getDeviceName());
                                switchInfo.setStatus(deviceInfo.getLightBrightness() > 0);
                            } else {
                                switchInfo.setMainShareDevice(false);
                                switchInfo.setDeviceOnLine(true);
                            }

                            FamilyRoomInfo roomInfo = DBHelper.getInstance().getRoomInfo(meshDeviceInfo.getRoomCode());
                            if (roomInfo != null) {
                                switchInfo.setRoomName(roomInfo.getName());
                            }
                            updateSwitchBackground(panelKey, switchInfo.isStatus());
                            updateOfflineHint(switchInfo);
                            break;
                        }
                    }
                } else {
                    // No device data at all means this switch cannot be matched, so it is recorded
                    // and reset.
                    addSwitchRecord(switchInfo);
                    continue;
                }
            }

            // Neither list contained this switch's key, so its binding no longer exists on the
            // server side and the switch is recorded and reset.
            if (!allPanelKeyList.contains(switchInfo.getKey())) {
                addSwitchRecord(switchInfo);
            }
        }

        panelActivity.dismissLoading();

        if (panelActivity != null) {
            panelActivity.setPanelConfig(panelConfig);
        }

        onSwitchesBound();
    }

    /**
     * Keeps a clone of the switch before SmartPanelUtils.resetSwitchInfo clears it in place, so
     * the old settings survive in addedSwitchList.
     */
    protected void addSwitchRecord(SmartPanelConfigInfo.SwitchInfo switchInfo) {
        addedSwitchList.add((SmartPanelConfigInfo.SwitchInfo) switchInfo.clone());
        SmartPanelUtils.resetSwitchInfo(switchInfo);
    }

    /**
     * 更新开关的房间信息
     */
    protected void updateSwitchRoomViews() {
        // For each switch, picks the button from its key as updateOfflineHint does; a switch
        // without a room shows the placeholder room text with the device name and offline hint
        // hidden, and any other switch shows its names and its online state.
        if (panelActivity == null) {
            return;
        }

        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchList) {
            boolean online = panelActivity.isOnline(switchInfo);
            switch (switchInfo.getKey()) {
                case 1:
                case 25:
                    if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                        tvRoomNameSwitch1.setText(R.string.ajp);
                        tvRoomDeviceNameSwitch1.setText("");
                        tvRoomDeviceNameSwitch1.setVisibility(View.GONE);
                        tvSwitch1OfflineHint.setVisibility(View.GONE);
                    } else {
                        tvSwitch1OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                        tvRoomDeviceNameSwitch1.setVisibility(View.VISIBLE);
                        tvRoomDeviceNameSwitch1.setText(switchInfo.getDeviceName());
                        tvRoomNameSwitch1.setText(switchInfo.getRoomName());
                    }
                    break;
                case 2:
                case 26:
                    if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                        tvRoomNameSwitch2.setText(R.string.ajp);
                        tvRoomDeviceNameSwitch2.setText("");
                        tvRoomDeviceNameSwitch2.setVisibility(View.GONE);
                        tvSwitch2OfflineHint.setVisibility(View.GONE);
                    } else {
                        tvSwitch2OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                        tvRoomDeviceNameSwitch2.setVisibility(View.VISIBLE);
                        tvRoomDeviceNameSwitch2.setText(switchInfo.getDeviceName());
                        tvRoomNameSwitch2.setText(switchInfo.getRoomName());
                    }
                    break;
                case 3:
                case 27:
                    if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                        tvRoomNameSwitch3.setText(R.string.ajp);
                        tvRoomDeviceNameSwitch3.setText("");
                        tvRoomDeviceNameSwitch3.setVisibility(View.GONE);
                        tvSwitch3OfflineHint.setVisibility(View.GONE);
                    } else {
                        tvSwitch3OfflineHint.setVisibility(!online ? View.VISIBLE : View.GONE);
                        tvRoomDeviceNameSwitch3.setVisibility(View.VISIBLE);
                        tvRoomDeviceNameSwitch3.setText(switchInfo.getDeviceName());
                        tvRoomNameSwitch3.setText(switchInfo.getRoomName());
                    }
                    break;
            }
            // The background is redrawn for every switch, assigned or not, from its cached status.
            updateSwitchBackground(switchInfo.getKey(), switchInfo.isStatus());
        }
    }
}
