/*
 * Shows the task list of one smart-panel scene and lets the user rename it, change its icon and
 * open a per-row editor. onGetBundle supplies panelConfig and scene, and init needs both already
 * set. loadSwitchConfigs turns panelConfig's switch entries into sceneInfoConfigs rows, each
 * filled with the task that scene holds for the same key, and the adapter shows that list.
 * Renaming changes the matching scene inside panelConfig, uploads the whole config as JSON and,
 * once the upload succeeds, posts it on EventBus; onSmartPanelConfigInfo then rebinds scene and
 * refreshes the row last opened, recorded in selectedIndex. Online, network and mesh events
 * rewrite the rows' online flags through refreshSceneList.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.SceneInfoAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.SceneInfoConfig;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.util.StatusBarUtils;
import com.library.util.ActivityStack;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.light.LightAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能面板情景设置页面
 */
public class SmartPanelSceneSetActivity extends PanelBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.b2g)
    TextView tvSceneName;
    @BindView(R.id.zw)
    ImageView ivSceneImage;
    @BindView(R.id.n8)
    RecyclerView deviceRecyclerView;
    private SceneInfoAdapter sceneAdapter;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private SmartPanelConfigInfo panelConfig;
    /**
     * Rows shown by sceneAdapter. refreshSceneList and refreshSceneConfig change this same list in
     * place and then notify the adapter, and the field is never reassigned.
     */
    private List<SceneInfoConfig> sceneInfoConfigs = new ArrayList<>();
    /**
     * Position of the row last opened in onItemClick. refreshSceneConfig updates only this row,
     * and the value stays 0 until a row is tapped.
     */
    private int selectedIndex = 0;
    /**
     * Scene being edited, null when the bundle had none. refreshSceneConfig swaps it for the entry
     * with the same scene id from a newly received config.
     */
    private SmartPanelConfigInfo.Scene scene;

    /**
     * Only the child view adl is handled. It asks the mesh for the row's status when the row's
     * device or gateway is online, and otherwise shows a toast.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.adl) {//获取状态
                SceneInfoConfig scene = sceneInfoConfigs.get(position);
                boolean isOnline = scene.isDeviceOnLine() || scene.isGatewayOnLine();
                if (isOnline) {
                    ControlCommands.getInstance().sendStatusRequest(scene.getMeshAddress(), scene.isDeviceOnLine(), scene.isGatewayOnLine());
                } else {
                    showToast(R.string.nq);
                }
            }
        }
    };

    @OnClick({R.id.ajb, R.id.au5, R.id.aja})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.ajb://情景命名
                showSceneNameDialog();
                break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aja:
                Bundle bundle = new Bundle();
                int imageType;
                // With no scene, the image screen is opened with image type 14 and a null Scene.
                if (scene != null) {
                    imageType = scene.getImageType();
                } else {
                    imageType = 14;
                }
                bundle.putInt("scene_image_type", imageType);
                bundle.putSerializable("Scene", scene);
                bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                // Request code 10011 is the one onActivityResult checks before reading the chosen
                // image type.
                startForResult(bundle, 10011, SmartPanelSceneImageActivity.class);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getString(R.string.ak1));
        if (scene != null && !TextUtils.isEmpty(scene.getSceneName())) {
            tvSceneName.setText(scene.getSceneName());
        }
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over sceneInfoConfigs before loadSwitchConfigs fills it.
        // addHeaderView needs sceneAdapter to exist, because it sets the adapter's empty view.
        sceneAdapter = new SceneInfoAdapter(sceneInfoConfigs);
        loadSwitchConfigs();
        addHeaderView();
        deviceRecyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickListener(this);
        sceneAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    /**
     * 弹出情景命名对话框
     */
    private void showSceneNameDialog() {
        // Renaming needs a scene to target, so without one the tap does nothing.
        if (scene == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.akn);
        dialog.setInputText(scene.getSceneName());
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setOnInputConfirmListener(new ConfirmDialog.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String text) {
                Logger.d("--text = " + text);
                saveSceneName(text);
            }
        });
        // Not shown while finishing, to avoid a dialog on a closing activity.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called when a new panelConfig arrives. It points scene at the same-id entry of the new
     * config, then copies into the selectedIndex row the task stored for that row's switch key.
     * Example: selectedIndex 1 on a row with key 3 takes task type, colour, brightness and colour
     * temperature from the SceneInfo with switchInfo_key 3, and cctMin and cctMax from the
     * SwitchInfo with key 3.
     */
    private void refreshSceneConfig() {
        if (panelConfig == null || ListUtils.isEmpty(panelConfig.getScene())) {
            return;
        }
        List<SmartPanelConfigInfo.Scene> scenes = panelConfig.getScene();
        for (SmartPanelConfigInfo.Scene s : scenes) {
            // Nothing is matched when no scene was passed in the bundle; the null check below
            // then returns.
            if (scene != null && s.getSceneId() == scene.getSceneId()) {
                scene = s;
            }
        }
        // This also covers an empty list, where selectedIndex 0 is out of range.
        if (selectedIndex >= sceneInfoConfigs.size() || scene == null) {
            return;
        }
        List<SmartPanelConfigInfo.Scene.SceneInfo> selectedSceneInfo = scene.getSceneInfo();
        SceneInfoConfig selectedSceneInfoConfig = sceneInfoConfigs.get(selectedIndex);
        // An empty task list resets the row to no task; otherwise the entry is looked up by key.
        if (ListUtils.isEmpty(selectedSceneInfo)) {
            selectedSceneInfoConfig.setTaskType(0);
            selectedSceneInfoConfig.setRGB(false);
        } else {
            List<SmartPanelConfigInfo.SwitchInfo> switchInfo = panelConfig.getSwitchInfo();
            // s stays null when no switch entry has the row's key, and the row then keeps its
            // previous colour-temperature limits.
            SmartPanelConfigInfo.SwitchInfo s = null;
            for (SmartPanelConfigInfo.SwitchInfo switchInfo1 : switchInfo) {
                if (switchInfo1.getKey() == selectedSceneInfoConfig.getSwitchInfo_key()) {
                    s = switchInfo1;
                    break;
                }
            }
            // There is no break here, so if several entries share the key, the last one wins.
            for (SmartPanelConfigInfo.Scene.SceneInfo sceneInfo : selectedSceneInfo) {
                if (sceneInfo.getSwitchInfo_key() == selectedSceneInfoConfig.getSwitchInfo_key()) {
                    selectedSceneInfoConfig.setTaskType(sceneInfo.getTaskType());
                    selectedSceneInfoConfig.setRgb(sceneInfo.getRgb());
                    selectedSceneInfoConfig.setColorPercentage(sceneInfo.getColorPercentage());
                    selectedSceneInfoConfig.setBrightness(sceneInfo.getBrightness());
                    selectedSceneInfoConfig.setRGB(sceneInfo.getIsRGB());//是否是彩灯
                    selectedSceneInfoConfig.setCct(sceneInfo.getCct());//设备的色温
                    selectedSceneInfoConfig.setDeviceCct(sceneInfo.getDeviceCct());
                    selectedSceneInfoConfig.setCompile(sceneInfo.getIsCompile());//是否是编译
                    if (s != null) {
                        selectedSceneInfoConfig.setCctMin(s.getCctMin());//最小色温
                        selectedSceneInfoConfig.setCctMax(s.getCctMax());//最大色温
                    }
                }
            }
        }
        // Only the selected row is redrawn.
        sceneAdapter.notifyItemChanged(selectedIndex);
    }

    private void saveSceneName(final String sceneName) {
        // Needs deviceInfo, scene and panelConfig, and a missing one shows the failure toast. When
        // checkPermission returns false, nothing is sent.
        if (deviceInfo == null || scene == null || panelConfig == null) {
            showToast(R.string.n8);
            return;
        }
        if (!checkPermission()) {
            return;
        }
        showLoading();
        // The name is written into panelConfig before serialising, so the upload carries it. scene
        // and the title change only on success, so after a failed upload panelConfig holds the new
        // name while the title keeps the old one.
        updateLocalSceneName(sceneName);
        String json = SmartPanelUtils.toJsonString(panelConfig);
        deviceApi.setDeviceConfigItem(deviceInfo.getDeviceCode(), json, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                // Skips UI updates once the screen is finishing.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Every subscriber to SmartPanelConfigInfo receives this, including
                // onSmartPanelConfigInfo here while this activity is registered.
                EventBus.getDefault().post(panelConfig);
                scene.setSceneName(sceneName);
                tvSceneName.setText(sceneName);
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.n8);
            }
        });
    }

    /**
     * 更新本地面板情景名字
     *
     * @param sceneName
     */
    private void updateLocalSceneName(String sceneName) {
        // Renames only the first scene with the same id. Callers must have checked panelConfig and
        // scene for null, as saveSceneName does.
        List<SmartPanelConfigInfo.Scene> sceneList = panelConfig.getScene();
        for (SmartPanelConfigInfo.Scene s : sceneList) {
            if (s.getSceneId() == scene.getSceneId()) {
                s.setSceneName(sceneName);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelConfigInfo(SmartPanelConfigInfo smartPanelConfigInfo) {
        Logger.d("--onSmartPanelConfigInfo--" + smartPanelConfigInfo);
        // The whole config is replaced, but refreshSceneConfig rebuilds only scene and the
        // selected row.
        panelConfig = smartPanelConfigInfo;
        refreshSceneConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // getInt yields 0 when the key is absent.
                    int imageType = bundle.getInt("scene_image_type");
                    ivSceneImage.setImageResource(SmartPanelUtils.getIconResId(imageType));
                    // scene may be null when the image screen was opened without one.
                    if (scene != null) {
                        scene.setImageType(imageType);
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        super.onlineStatusEvent(event);
        if (!isFinishing() && event != null) {
            onOnlineStatusNotify(event);
        }
    }

    /**
     * Copies the rows, updates the online state of the first row the event's mesh address
     * concerns, then hands the copy to refreshSceneList. The copy is needed because
     * refreshSceneList clears sceneInfoConfigs before adding the given list back.
     */
    private void onOnlineStatusNotify(OnlineStatusEvent event) {
        List<SceneInfoConfig> sceneInfoConfigList = new ArrayList<>();

        // Events about the panel itself are ignored; its mesh address string is parsed as an int
        // for the comparison.
        if ((deviceInfo != null && Integer.parseInt(deviceInfo.getMeshAddress()) == event.getMeshAddress())) {
            return;
        }
        if (ListUtils.isEmpty(sceneInfoConfigs)) {
            return;
        }
        sceneInfoConfigList.addAll(sceneInfoConfigs);
        for (SceneInfoConfig sceneInfoConfig : sceneInfoConfigList) {
            // A single-device row matches on its own mesh address, and the event's gateway flag
            // picks which of the two online flags changes.
            if (event.getMeshAddress() == sceneInfoConfig.getMeshAddress()) {
                if (event.isGateway()) {
                    sceneInfoConfig.setGatewayOnLine(event.isConnected());
                } else {
                    sceneInfoConfig.setDeviceOnLine(event.isConnected());
                }
                refreshSceneList(sceneInfoConfigList);
                break;
            } else {
                // A group row instead tracks which member addresses are online: one list for
                // gateway links and one for direct links.
                if (sceneInfoConfig.isGroup()) {
                    int meshAddress = event.getMeshAddress();
                    String address = String.valueOf(meshAddress);
                    if (sceneInfoConfig.getGroupDeviceAddress().contains(address)) {
                        // The local names run opposite to the getters. onlineAddress is
                        // getGatewayOnlineAddress and takes gateway events; onlineGatewayAddress
                        // is getGroupOnlineAddress and takes direct events.
                        List<String> onlineGatewayAddress = sceneInfoConfig.getGroupOnlineAddress();
                        List<String> onlineAddress = sceneInfoConfig.getGatewayOnlineAddress();
                        if (event.isGateway()) {
                            if (event.isConnected()) {
                                // A repeated connect, or a disconnect with nothing online, returns
                                // before any refresh.
                                if (onlineAddress.contains(address)) {
                                    return;
                                }
                                onlineAddress.add(address);
                            } else {
                                if (ListUtils.isEmpty(onlineAddress)) {
                                    return;
                                }
                                onlineAddress.remove(address);
                            }
                        } else {
                            if (event.isConnected()) {
                                if (onlineGatewayAddress.contains(address)) {
                                    return;
                                }
                                onlineGatewayAddress.add(address);
                            } else {
                                if (ListUtils.isEmpty(onlineGatewayAddress)) {
                                    return;
                                }
                                onlineGatewayAddress.remove(address);
                            }
                        }
                        // A group counts as online while any member is. Example: members 12 and
                        // 13; the gateway connects 12, then 13, then disconnects 12. onlineAddress
                        // ends as [13], so gateway online stays true.
                        sceneInfoConfig.setGatewayOnLine(onlineAddress.size() > 0);
                        sceneInfoConfig.setDeviceOnLine(onlineGatewayAddress.size() > 0);
                        refreshSceneList(sceneInfoConfigList);
                        // Only the first matching row is updated.
                        break;
                    }
                }
            }
        }
    }

    private void setHtmlText(TextView tv, String html) {
        // The flags overload exists from API 24; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv.setText(Html.fromHtml(html));
        }
    }

    /**
     * Builds one row per switch entry that has a room code, appending to sceneInfoConfigs without
     * clearing it, so a second call would add duplicate rows.
     */
    private void loadSwitchConfigs() {
        Logger.d("--mSmartPanelConfigInfo = " + panelConfig);
        if (panelConfig == null || ListUtils.isEmpty(panelConfig.getSwitchInfo())) {
            return;
        }
        List<SmartPanelConfigInfo.SwitchInfo> switchInfos = panelConfig.getSwitchInfo();
        List<SmartPanelConfigInfo.Scene.SceneInfo> sceneInfos = null;
        List<SceneInfoConfig> copySceneList = new ArrayList<>();
        if (scene != null) {
            sceneInfos = scene.getSceneInfo();
            ivSceneImage.setImageResource(SmartPanelUtils.getIconResId(scene.getImageType()));
        }
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchInfos) {
            if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                continue;
            }
            SceneInfoConfig sceneInfoConfig = new SceneInfoConfig();
            sceneInfoConfig.setDeviceName(switchInfo.getDeviceName());
            sceneInfoConfig.setRoomName(switchInfo.getRoomName());
            sceneInfoConfig.setMeshAddress(switchInfo.getMeshAddress());
            sceneInfoConfig.setSwitchInfo_key(switchInfo.getKey());
            // A device code marks a single device, which copies its online flags. Otherwise the
            // row is a group keyed by its group code, and SmartPanelUtils.fillSceneAddresses fills
            // its member addresses.
            if (!TextUtils.isEmpty(switchInfo.getDeviceCode())) {
                sceneInfoConfig.setDeviceCode(switchInfo.getDeviceCode());
                sceneInfoConfig.setGroup(false);
                sceneInfoConfig.setGatewayOnLine(switchInfo.isGatewayOnLine());
                sceneInfoConfig.setDeviceOnLine(switchInfo.isDeviceOnLine());
            } else {
                sceneInfoConfig.setDeviceCode(switchInfo.getGroupCode());
                sceneInfoConfig.setGroup(true);
                SmartPanelUtils.fillSceneAddresses(sceneInfoConfig, switchInfo);
            }
            sceneInfoConfig.setSeriesCategory(switchInfo.getSeriesCategory());
            sceneInfoConfig.setCctMin(switchInfo.getCctMin());
            sceneInfoConfig.setCctMax(switchInfo.getCctMax());
            // Task type 0 stays when the scene has no entry for this key. When there is one, the
            // first entry with the key wins.
            sceneInfoConfig.setTaskType(0);
            if (!ListUtils.isEmpty(sceneInfos)) {
                for (SmartPanelConfigInfo.Scene.SceneInfo sceneInfo : sceneInfos) {
                    if (sceneInfo.getSwitchInfo_key() == switchInfo.getKey()) {
                        sceneInfoConfig.setTaskType(sceneInfo.getTaskType());
                        sceneInfoConfig.setRGB(sceneInfo.getIsRGB());//是否是彩灯
                        sceneInfoConfig.setBrightness(sceneInfo.getBrightness());
                        sceneInfoConfig.setCct(sceneInfo.getCct());//设备的色温
                        sceneInfoConfig.setDeviceCct(sceneInfo.getDeviceCct());
                        sceneInfoConfig.setRgb(sceneInfo.getRgb());
                        sceneInfoConfig.setColorPercentage(sceneInfo.getColorPercentage());
                        sceneInfoConfig.setCompile(sceneInfo.getIsCompile());//是否是编译

                        break;
                    }
                }
            }
            Logger.d("--sceneInfoConfig = " + sceneInfoConfig);
            copySceneList.add(sceneInfoConfig);
        }
        sceneInfoConfigs.addAll(copySceneList);
    }

    private void addHeaderView() {
        // Used as the adapter's empty view, so the prompt shows only when no row was built.
        View header = View.inflate(this, R.layout.jb, null);
        TextView addSceneTV = (TextView) header.findViewById(R.id.ow);
        String html = getString(R.string.ak3);
        setHtmlText(addSceneTV, html);
        addSceneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                startActivity(bundle, SmartPanelConfigActivity.class);
                // This screen closes after opening the config screen.
                onBackPressed();
            }
        });
        sceneAdapter.setEmptyView(header);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Detaches the child-click listener from the adapter and drops it when the screen is
        // destroyed.
        if (sceneAdapter != null) {
            sceneAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) null);
        }
        itemChildClickListener = null;
        super.onDestroy();
    }

    @Override
    protected int getViewId() {
        return R.layout.eg;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Either value may be absent from the bundle and then stays null, and the rest of the
        // class checks for that.
        if (bundle != null) {
            panelConfig = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
            scene = (SmartPanelConfigInfo.Scene) bundle.getSerializable("Scene");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        super.onNetWorkChangEvent(event);
        if (!isFinishing() && event != null) {
            // Losing the network marks every row's gateway link offline, while a mesh logout below
            // marks direct links offline.
            if (!event.isNetWorkStatus()) {
                markDevicesOffline(true);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        super.onMeshDeviceEvent(event);
        if (!isFinishing() && event != null && event.getDeviceEvent() != null && event.getDeviceEvent().getArgs() != null) {
            int status = event.getDeviceEvent().getArgs().status;
            if (status == LightAdapter.STATUS_LOGOUT) {
                markDevicesOffline(false);
            }
        }
    }

    /**
     * true clears each group's gateway-online list and every row's gateway flag; false clears the
     * direct-online list and the device flag. Like onOnlineStatusNotify, it works on a copy
     * because refreshSceneList clears sceneInfoConfigs first.
     */
    private void markDevicesOffline(boolean networkUnavailable) {
        List<SceneInfoConfig> sceneInfoConfigList = new ArrayList<>();
        if (ListUtils.isEmpty(sceneInfoConfigs)) {
            return;
        }
        sceneInfoConfigList.addAll(sceneInfoConfigs);
        for (SceneInfoConfig sceneInfoConfig : sceneInfoConfigList) {
            if (networkUnavailable) {
                if (sceneInfoConfig.isGroup()) {
                    sceneInfoConfig.getGatewayOnlineAddress().clear();
                }
                sceneInfoConfig.setGatewayOnLine(false);
            } else {
                if (sceneInfoConfig.isGroup()) {
                    sceneInfoConfig.getGroupOnlineAddress().clear();
                }
                sceneInfoConfig.setDeviceOnLine(false);
            }
        }
        refreshSceneList(sceneInfoConfigList);
    }

    /**
     * 设置情景列表
     *
     * @param sceneInfoConfigList
     */
    private void refreshSceneList(List<SceneInfoConfig> sceneInfoConfigList) {
        // Clears and then refills the backing list in place, so the argument must be a separate
        // list; passing sceneInfoConfigs itself would empty it.
        sceneInfoConfigs.clear();
        sceneInfoConfigs.addAll(sceneInfoConfigList);
        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembered so that refreshSceneConfig updates this row when a new config arrives.
        selectedIndex = position;
        SceneInfoConfig sceneInfoConfig = sceneInfoConfigs.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SceneInfoConfig", sceneInfoConfig);
        bundle.putSerializable("Scene", scene);
        bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
        startActivity(bundle, SmartPanelSceneSetDeviceActivity.class);
    }
}
