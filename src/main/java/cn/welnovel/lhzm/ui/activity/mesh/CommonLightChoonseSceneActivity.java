/*
 * Scene picker for common lights with two modes chosen by "page_form": 1 binds the tapped scene to
 * a remote key by sending mesh commands and checking the echoed remote event, any other value just
 * marks the scene and returns it as the activity result from the right-hand button. Scenes come
 * from the local database when DeviceHelper.isNotModeTwo accepts the connect model, otherwise from
 * the server config item keyed by groupCode. The server path falls back to colorful scenes built
 * from stored color codes, which are then uploaded. Every loader clears and refills the one scenes
 * list that the adapter shares, then notifies it, and updateVisibility picks the list, empty or
 * failed panel.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.SceneSelectAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.RemoteSceneBindEvent;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonLightChoonseSceneActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from MyApplication in init; every loader and command below depends on it.
     */
    public DevicelistInfo.DeviceInfo device;

    private SceneSelectAdapter adapter;
    /**
     * Created once in setupList and shared by reference with the adapter, so loaders mutate it in
     * place; replacing it would leave the adapter showing the old list.
     */
    private List<CommonLightScenesInfo.PackageSceneInfo> scenes;
    /**
     * The scene currently marked as chosen and returned by the confirm button; null until a tap or
     * a preselected id matches.
     */
    private CommonLightScenesInfo.PackageSceneInfo chooseScene;
    /**
     * Preselected id for the non-bind mode, applied only when scenes load from the server.
     */
    private int chooseSceneId;
    /**
     * 1 selects bind-to-remote-key mode; any other value is plain selection.
     */
    private int pageForm;
    /**
     * Remote key being edited; matched against bindInfo's keymaps and sent in both bind commands.
     */
    private int keyNumber;
    /**
     * Tapped scene awaiting acceptance; in bind mode it becomes chooseScene only after the echo
     * check succeeds.
     */
    private CommonLightScenesInfo.PackageSceneInfo tempChooseScene;
    private ControllerConfigureInfo.PackageControllerInfo bindInfo;
    /**
     * Last remote echo received; bindSelectedScene compares its id with the tapped scene.
     */
    private ControllerConfigureInfo.SceneInfo sceneInfo;
    /**
     * Key for the server config lookup: bindInfo's group code in mode 1, the device key otherwise.
     */
    private String groupCode;
    /**
     * The no-argument Handler uses the looper of the constructing thread, so the delayed bind
     * check runs there.
     */
    private Handler handler = new Handler();
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    @BindView(R.id.af5)
    RecyclerView rcScenes;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.ahj)
    RelativeLayout rlFailed;
    @BindView(R.id.ahd)
    RelativeLayout rlEmpty;

    @Override
    protected int getViewId() {
        return R.layout.b1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.wb);
        // In bind mode the confirm button is not set up here, since acceptance comes from the
        // device echo instead.
        if (pageForm != 1) {
            tvRight.setText(R.string.ij);
            tvRight.setVisibility(View.VISIBLE);
        }
        device = MyApplication.getInstance().getDeviceInfo();
        // With no device, neither the list nor any loader is started.
        if (device == null) {
            return;
        }

        setupList();
        if (pageForm == 1) {
            // Mode 1 reads from bindInfo, so the bundle must carry bind_info_item in that mode.
            groupCode = bindInfo.getGroupCode();
        } else {
            groupCode = DeviceUtils.getDeviceKey(device);
        }
        if (DeviceHelper.isNotModeTwo(device.getConnectModel())) {
            loadLocalScenes();
        } else {
            loadRemoteScenes();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.getInt gives 0 for absent keys, so a missing page_form means plain selection and
        // a missing choose_scene_id preselects scene id 0.
        chooseSceneId = bundle.getInt("choose_scene_id");
        pageForm = bundle.getInt("page_form");
        keyNumber = bundle.getInt("key_number");
        bindInfo = (ControllerConfigureInfo.PackageControllerInfo) bundle.getSerializable("bind_info_item");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        RemoteInfo remoteInfo = event.getInfo();
        if (remoteInfo != null) {
            // While binding, echoes whose remote address differs from the device's mesh address
            // are dropped; without bindInfo every echo is kept.
            if (bindInfo != null && remoteInfo.getRemoteAddr() != Integer.parseInt(device.getMeshAddress())) {
                return;
            }
            // Keeps the echo's expand parameter and key; the bind check later reads this object's
            // id and keymap.
            sceneInfo = new ControllerConfigureInfo().new SceneInfo(remoteInfo.getExpandParameter(),
                    remoteInfo.getKey());
        }
    }

    @OnClick({R.id.b21, R.id.b1r})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reloads from the server even when the first load came from the local database.
            case R.id.b1r:
                loadRemoteScenes();
                break;
            case R.id.b21:
                // Without a choice only a toast appears; otherwise the chosen scene goes back
                // under "result_choose_scene" with RESULT_OK.
                if (chooseScene == null) {
                    showToast(R.string.q1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result_choose_scene", chooseScene);
                    setResult(RESULT_OK, intent);
                    ActivityStack.getInstance().finishActivitySimple(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonLightScenesInfo.PackageSceneInfo packageSceneInfo = (CommonLightScenesInfo.PackageSceneInfo) adapter.getItem(position);
        if (packageSceneInfo != null) {
            // Tapping the already chosen scene (by equals) does nothing.
            if (!packageSceneInfo.equals(chooseScene)) {
                tempChooseScene = packageSceneInfo;
                if (pageForm == 1) {
                    bindSelectedScene();
                } else {
                    applySelection();
                }
            }
        }
    }

    /**
     * Exactly one of list, empty panel and failed panel is visible; emptyShown matters only when
     * scenesShown is false, e.g. (false, true) shows the empty panel.
     */
    private void updateVisibility(boolean scenesShown, boolean emptyShown) {
        if (scenesShown) {
            rcScenes.setVisibility(View.VISIBLE);
            rlFailed.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
        } else {
            rcScenes.setVisibility(View.GONE);
            if (emptyShown) {
                rlEmpty.setVisibility(View.VISIBLE);
                rlFailed.setVisibility(View.GONE);
            } else {
                rlFailed.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uploads the list as JSON under the small group code for a group, else the device code; a
     * null or empty list is stored as specialIdTwo. Nothing is sent when that code is empty, and
     * both callbacks ignore the outcome.
     */
    private void saveScenes(List<CommonLightScenesInfo.PackageSceneInfo> scenes) {
        String data;
        if (scenes == null || scenes.size() == 0) {
            data = LightIcons.specialIdTwo;
        } else {
            CommonLightScenesInfo info = new CommonLightScenesInfo();
            info.setScenes(scenes);
            data = new Gson().toJson(info);
        }
        String mac = device.isGroup() ? device.getSmallGroupCode() : device.getDeviceCode();
        if (!TextUtil.isEmpty(mac)) {
            deviceApi.setDeviceConfigItem(mac, data, null)
                    .enqueue(new CallBack<EmptyInfo>() {
                        @Override
                        public void success(EmptyInfo emptyInfo) {
                        }

                        @Override
                        public void fail(int i) {
                        }
                    });
        }
    }

    /**
     * No config info, an empty item or specialIdOne fall back to colorful scenes; specialIdTwo
     * shows the empty panel; JSON with scenes replaces the list and marks the preselected one;
     * JSON without scenes also falls back.
     */
    private void handleRemoteConfig(MeshRemoteConfigureInfo data) {
        if (data.getConfigItemInfo() != null) {
            String configItem = data.getConfigItemInfo().getConfigItem();
            if (!TextUtil.isEmpty(configItem) && !configItem.equals(LightIcons.specialIdOne)) {
                if (configItem.equals(LightIcons.specialIdTwo)) {
                    updateVisibility(false, true);
                } else {
                    Gson gsonParser = new Gson();
                    CommonLightScenesInfo commonLightScenesInfo = gsonParser.fromJson(configItem, CommonLightScenesInfo.class);
                    if (commonLightScenesInfo != null && commonLightScenesInfo.getScenes() != null) {
                        scenes.clear();
                        scenes.addAll(commonLightScenesInfo.getScenes());
                        // Defaults to 0; in mode 1 it is the id bound to keyNumber, e.g. keyNumber
                        // 2 with sceneInfos {keymap 1, id 5} and {keymap 2, id 7} gives 7.
                        int selectedScene = 0;
                        if (pageForm == 1) {
                            for (ControllerConfigureInfo.SceneInfo sceneInfo : bindInfo.getSceneInfos()) {
                                if (sceneInfo.getKeymap() == keyNumber) {
                                    selectedScene = sceneInfo.getId();
                                    break;
                                }
                            }
                        } else {
                            selectedScene = chooseSceneId;
                        }
                        // Every flag is rewritten, clearing stale ones; if several scenes share
                        // the id, the last becomes chooseScene.
                        for (CommonLightScenesInfo.PackageSceneInfo scene : scenes) {
                            scene.setChoose(selectedScene == scene.getSceneId());
                            if (selectedScene == scene.getSceneId()) {
                                chooseScene = scene;
                            }
                        }
                    } else {
                        loadColorfulScenes();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    updateVisibility(true, false);
                }
            } else {
                loadColorfulScenes();
            }
        } else {
            loadColorfulScenes();
        }
    }

    /**
     * Splits the stored comma-separated color codes, derives a style, builds scenes, replaces the
     * list and uploads it so the next server load finds JSON; no local record or an empty code
     * shows the empty panel.
     */
    private void loadColorfulScenes() {
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(device));
        //Colorful scene colors
        if (commonLightInfo != null && !TextUtil.isEmpty(commonLightInfo.getColorfulPageCode())) {
            // "a,b,c" splits into three codes in stored order.
            List<String> listColorCodes = Arrays.asList(commonLightInfo.getColorfulPageCode().split(","));
            if (listColorCodes == null) {
                updateVisibility(false, true);
            } else {
                ColorfulPageStyle colorfulPageStyle = DeviceUtils.getColorfulStyle(listColorCodes);
                List<CommonLightScenesInfo.PackageSceneInfo> scenes =
                        DeviceUtils.buildColorfulScenes(mContext, DeviceUtils.getStyleCode(colorfulPageStyle), colorfulPageStyle);
                this.scenes.clear();
                this.scenes.addAll(scenes);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateVisibility(true, false);
                saveScenes(scenes);
            }
        } else {
            updateVisibility(false, true);
        }
    }

    private void loadRemoteScenes() {
        // Loading shows for up to 10 * 1000 ms and is dismissed by either callback.
        showLoading(10 * 1000L);
        deviceApi.getDeviceConfigItem(groupCode).enqueue(new CallBack<MeshRemoteConfigureInfo>() {
            @Override
            public void success(MeshRemoteConfigureInfo data) {
                dismissLoading();
                handleRemoteConfig(data);
            }

            @Override
            public void fail(int i) {
                dismissLoading();
                showToast(R.string.agg);
                // A request failure shows the failed panel, not the empty one.
                updateVisibility(false, false);
            }
        });
    }

    /**
     * Reads scenes by display device code: null shows the failed panel, empty shows the empty
     * panel, otherwise they are reordered and converted with none preselected.
     */
    private void loadLocalScenes() {
        String deviceCode = DeviceHelper.getDisplayDeviceCode(device);
        List<WiFiLightScene> all = DBHelper.getInstance().getWiFiLightSceneList(deviceCode);
        if (all == null) {
            updateVisibility(false, false);
            return;
        }
        if (all.isEmpty()) {
            updateVisibility(false, true);
            return;
        }

        // scenes with ids 224..231 come first, sorted by id; the others follow in reverse order
        List<WiFiLightScene> pushScenes = new ArrayList<>();
        List<WiFiLightScene> systemScenes = new ArrayList<>();
        for (WiFiLightScene scene : all) {
            if (224 <= scene.getSceneId() && scene.getSceneId() <= 231) {
                pushScenes.add(scene);
            } else {
                systemScenes.add(scene);
            }
        }
        Collections.sort(pushScenes, new Comparator<WiFiLightScene>() {
            @Override
            public int compare(WiFiLightScene o1, WiFiLightScene o2) {
                // Ids here lie in 224..231, so subtraction cannot overflow.
                return o1.getSceneId() - o2.getSceneId();
            }
        });

        // The database list is reused as the output; ids [1, 226, 2, 224] become [224, 226, 2, 1].
        all.clear();
        all.addAll(pushScenes);
        Collections.reverse(systemScenes);
        all.addAll(systemScenes);

        scenes.clear();
        for (WiFiLightScene wiFiLightScene : all) {
            int sceneId = wiFiLightScene.getSceneId();
            int picId = wiFiLightScene.getPictureId();
            String sceneName = wiFiLightScene.getSceneName();
            // An unnamed scene gets the built-in name and picture for its id; a named one keeps
            // its stored picture.
            if (TextUtil.isEmpty(sceneName)) {
                picId = DeviceUtils.getScenePictureId(wiFiLightScene.getSceneId());
                sceneName = DeviceUtils.getSceneName(mContext, wiFiLightScene.getSceneId());
            }
            CommonLightScenesInfo.PackageSceneInfo scene = new CommonLightScenesInfo().new PackageSceneInfo(sceneName, picId, sceneId);
            scenes.add(scene);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateVisibility(true, false);
    }

    /**
     * Vertical list whose adapter wraps the scenes list created here; item taps reach onItemClick.
     */
    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcScenes.setLayoutManager(linearLayoutManager);
        scenes = new ArrayList<>();
        adapter = new SceneSelectAdapter(scenes);
        adapter.setOnItemClickListener(this);
        rcScenes.setAdapter(adapter);
    }

    /**
     * Marks the tapped scene, unmarks the previous one, refreshes, and only then promotes
     * tempChooseScene so the old reference is still available for unmarking.
     */
    private void applySelection() {
        tempChooseScene.setChoose(true);
        if (chooseScene != null) {
            chooseScene.setChoose(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        chooseScene = tempChooseScene;
    }

    /**
     * Sends two commands to bindInfo's group mesh address with keyNumber and the device's mesh
     * address (the first carries the scene id), then after 2 * CommandQueue.sendDelay + 1000 ms,
     * e.g. 2000 ms for a sendDelay of 500, checks whether a stored echo has the tapped scene's id.
     * On a match it toasts, posts RemoteSceneBindEvent and marks the selection; otherwise it
     * toasts and leaves the selection unchanged.
     */
    private void bindSelectedScene() {
        if (bindInfo != null && tempChooseScene != null) {
            showLoading();
            MeshLightCommands.getInstance().sendTimedLevel(bindInfo.getGroupMeshAddress(), keyNumber,
                    Integer.parseInt(device.getMeshAddress()), tempChooseScene.getSceneId(), false, false);
            MeshLightCommands.getInstance().sendTimedAlt(bindInfo.getGroupMeshAddress(), keyNumber,
                    Integer.parseInt(device.getMeshAddress()), false, false);
            long delay = CommandQueue.sendDelay * 2 + 1000L;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (sceneInfo == null || tempChooseScene == null || sceneInfo.getId() != tempChooseScene.getSceneId()) {
                        showToast(R.string.adj);
                    } else {
                        showToast(R.string.pd);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RemoteSceneBindEvent(true, bindInfo.getGroupMeshAddress(),
                                keyNumber, sceneInfo.getKeymap(), sceneInfo.getId(), tempChooseScene.getSceneName()));
                        applySelection();
                    }
                }
            }, delay);
        }
    }
}
