/*
 * Shows a device's lighting scenes in a two-column grid, switches the device to a tapped scene and
 * hands add and edit requests to subclasses. initData or refreshPages builds sceneList, an adapter
 * that shares that list, and an add entry with scene id 1000 that is kept as the last element
 * after every rebuild. Scene data comes from subclasses through querySceneData or
 * loadDeviceScenes, or from a stored comma-separated colour code that DeviceUtils turns into
 * default scenes. Changed lists are written to the local database and the server by
 * saveScenesToServer, and onSceneOperated and applyColorfulPageCode keep the add entry out of what
 * they save.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.LightSceneAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo.DeviceInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.DensityUtils;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the data source and navigation through the abstract hooks at the end, and this
 * class registers itself on the adapter for child clicks and long clicks.
 */
public abstract class BaseScenesFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    @BindView(R.id.rc_scenes)
    RecyclerView rcScenes;
    @BindView(R.id.ahj)
    RelativeLayout rlFailed;
    @BindView(R.id.alg)
    TextView scenesName;
    @BindView(R.id.alf)
    TextView scenesContent;

    /**
     * Set true once sceneList has been filled and redrawn by updateScenesView or
     * applyColorfulPageCode.
     */
    public boolean scenesReady;
    public DeviceInfo deviceInfo;
    /**
     * Database record for the current device, loaded on the first scene tap by
     * showLongPressPromptOnce and then reused.
     */
    public CommonLightInfo lightInfo;
    /**
     * The adapter holds the same list object as sceneList, so editing sceneList and then calling
     * notifyDataSetChanged updates the grid.
     */
    public LightSceneAdapter adapter;
    public ArrayList<PackageSceneInfo> sceneList;
    /**
     * selectedScene is the last scene tapped to apply and is read by timeoutRunnable; addSceneItem
     * is the add entry appended after the real scenes.
     */
    public PackageSceneInfo selectedScene, addSceneItem;

    /**
     * The no-argument constructor ties this Handler to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler();
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    @Override
    protected int getLayoutId() {
        return R.layout.k2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a device nothing is set up, so sceneList and adapter stay null until a later
        // refreshPages finds a device.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // setupRecyclerView must run first because the list-updating methods write into the
        // sceneList it creates.
        setupRecyclerView();
        initAddSceneItem();
        loadDeviceScenes();
    }

    /**
     * With force the list is rebuilt from the stored colour code through loadDefaultScenes;
     * without it, this only makes sure the grid, list and add entry exist.
     */
    public void refreshPages(boolean force) {
        // Skips the whole refresh while loadDefaultScenes has marked a default-scene build.
        if (defaultScenesLoading) {
            return;
        }
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // A null list means initData returned before a device was set, so the grid is built here
        // on first use.
        if (sceneList == null) {
            setupRecyclerView();
            initAddSceneItem();
        }
        //获取设备场景列表
        if (force) {
            loadDefaultScenes();
        }
    }

    private void setupRecyclerView() {
        // The cast requires rcScenes to sit inside a RelativeLayout, and the margin is changed on
        // the existing params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rcScenes.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(context, 10.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rcScenes.setLayoutManager(layoutManager);
        sceneList = new ArrayList<>();
        // The adapter is given the list itself, so later clear and add calls on sceneList change
        // what it shows.
        adapter = new LightSceneAdapter(sceneList);
        rcScenes.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
    }

    private void initAddSceneItem() {
        // The id 1000 is what onItemChildClick checks to treat this entry as the add button
        // instead of a real scene.
        addSceneItem = new CommonLightScenesInfo().new PackageSceneInfo(1000);
        // openAddScene is also what the R.id.b1r click in onViewClicked calls.
        openAddScene();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each tap first has to pass DeviceHelper's control permission check for this device.
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity())) {
            return;
        }
        PackageSceneInfo packageSceneInfo = (PackageSceneInfo) adapter.getItem(position);
        if (packageSceneInfo == null) {
            return;
        }
        LogUtil.logError("-PackageSceneInfo-" + packageSceneInfo);
        // Only taps on R.id.ah3 are handled; other child views fall through.
        switch (view.getId()) {
            case R.id.ah3:
                // sceneList counts the add entry too, so nine scenes plus the add entry give a
                // size of 10, and the limit message shows instead of the editor.
                if (packageSceneInfo.getSceneId() == 1000) {
                    //添加自定义情景
                    if (sceneList.size() > 9) {
                        showToast(R.string.agd);
                        return;
                    }
                    // The editor gets the whole list and the current colour style, so
                    // ColorfulPageStyle has to be Serializable for putSerializable.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("scenes_list_info", sceneList);
                    bundle.putSerializable("bundle_key_choose_color_style", getColorfulPageStyle());
                    openSceneEditor(bundle);
                } else {
                    //开关
                    LogUtil.logError("-onItemChildClick-" + packageSceneInfo.getSceneId() + "--" + deviceInfo.getSceneMode());
                    // Tapping the scene already active on a device with brightness above 0 does
                    // nothing; at brightness 0 the same scene is applied again.
                    if (deviceInfo.getLightBrightness() > 0 && packageSceneInfo.getSceneId() == deviceInfo.getSceneMode()) {
                        return;
                    }
                    // The dialog is closed by timeoutRunnable after 3000 ms at the latest, or
                    // sooner by paths such as updateScenesView or showScenesOrFailure with
                    // showFailure true.
                    showLoadingDialog();
                    //最长3秒
                    handler.postDelayed(timeoutRunnable, 3000);
                    // selectedScene is set before applySceneToDevice so the delayed timeout can
                    // still refer to this scene.
                    selectedScene = packageSceneInfo;
                    applySceneToDevice(packageSceneInfo);
                    //弹出提示编辑一次
                    showLongPressPromptOnce();
                }
                break;
        }
    }

    /**
     * Runs 3 seconds after a scene tap: unless the fragment has left its activity, it passes
     * selectedScene to editScene and closes the loading dialog.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetachedFromActivity()) {
                return;
            }
            editScene(selectedScene);
            dismissLoadingDialog();
        }
    };

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true on every path, so the long press is reported as handled even when rejected.
        if (!DeviceHelper.checkControlPermission(deviceInfo, (BaseActivity) getActivity())) {
            return true;
        }
        PackageSceneInfo item = (PackageSceneInfo) adapter.getItem(position);
        if (item == null) {
            return true;
        }
        // Unlike the add path, the bundle carries the pressed scene under "choose_scenes_info",
        // and no size limit is checked here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("choose_scenes_info", item);
        bundle.putSerializable("scenes_list_info", sceneList);
        bundle.putSerializable("bundle_key_choose_color_style", getColorfulPageStyle());
        openSceneEditor(bundle);
        return true;
    }

    /**
     * Shows the long-press hint the first time a scene is applied for this device, then stores the
     * flag on lightInfo and in the database so the hint does not show again.
     */
    private void showLongPressPromptOnce() {
        if (lightInfo == null) {
            lightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(deviceInfo));
        }
        // With no database record for the device, no hint is shown and no flag is written.
        if (lightInfo == null) {
            return;
        }
        if (!lightInfo.getIsLongPressPromptEdit()) {
            showToast(R.string.a55);
            lightInfo.setIsLongPressPromptEdit(true);
            DBHelper.getInstance().updateLongPressPromptEdit(DeviceUtils.getDeviceKey(deviceInfo), true);
        }
    }

    /**
     * Returns the activity's cached style, or else parses one from the device's stored colour code
     * and caches it on the activity; returns null when neither exists. The host must be a
     * BaseCommonLightActivity.
     */
    private ColorfulPageStyle getColorfulPageStyle() {
        ColorfulPageStyle colorfulPageStyle = ((BaseCommonLightActivity) getActivity()).colorfulPageStyle;
        if (colorfulPageStyle != null) {
            return colorfulPageStyle;
        }
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(deviceInfo));
        if (commonLightInfo == null) {
            return null;
        }
        String colorfulPageCode = commonLightInfo.getColorfulPageCode();
        if (TextUtil.isEmpty(colorfulPageCode)) {
            return null;
        }
        // The stored code is a comma-separated list, split the same way as in
        // applyColorfulPageCode.
        String[] strings = colorfulPageCode.split(",");
        ColorfulPageStyle parsedStyle = DeviceUtils.parseColorfulPageStyle(Arrays.asList(strings));
        ((BaseCommonLightActivity) getActivity()).setColorfulPageStyle(parsedStyle);
        return parsedStyle;
    }

    /**
     * Product type 8, devices accepted by DeviceHelper.isAllowedForMode and devices for which
     * DeviceUtils.isLightDevice is true get default scenes built locally; any other device asks
     * the subclass through querySceneData.
     */
    public void loadScenesForDevice() {
        if (deviceInfo.getProductType() == 8 || DeviceHelper.isAllowedForMode(deviceInfo.getProductType(), deviceInfo.getSeriesCategory(), deviceInfo.getConnectModel()) || DeviceUtils.isLightDevice(deviceInfo)) {
            LogUtil.logError("场景列表适配-灯带设备默认场景数据-");
            loadDefaultScenes();
        } else {
            //获取情景列表
            LogUtil.logError("场景列表适配-非灯带查询场景数据-");
            querySceneData();
        }
    }

    /**
     * Set true by loadDefaultScenes and read by refreshPages to skip reloading; no method in this
     * class sets it back to false.
     */
    public boolean defaultScenesLoading;

    /**
     * Starts only when the device has a non-empty stored colour code; otherwise the list and the
     * flag are left as they are.
     */
    public synchronized void loadDefaultScenes() {
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(deviceInfo));
        if (commonLightInfo != null && !TextUtil.isEmpty(commonLightInfo.getColorfulPageCode())) {
            defaultScenesLoading = true;
            applyColorfulPageCode(commonLightInfo.getColorfulPageCode());
        }
    }

    /**
     * scenesExist picks either the grid or the failure layout, so exactly one of them is visible;
     * showFailure only decides whether the loading dialog is closed.
     */
    public void showScenesOrFailure(boolean scenesExist, boolean showFailure) {
        if (isDetachedFromActivity()) {
            return;
        }
        if (showFailure) {
            dismissLoadingDialog();
        }
        rcScenes.setVisibility(scenesExist ? View.VISIBLE : View.GONE);
        rlFailed.setVisibility(scenesExist ? View.GONE : View.VISIBLE);
    }

    /**
     * BaseScenesFragment_ViewBinding calls this from a debounced click on R.id.b1r.
     */
    @OnClick(R.id.b1r)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b1r:
                openAddScene();
                break;
        }
    }

    /**
     * Replaces sceneList with the given scenes, appends the add entry and redraws; with a null or
     * empty argument the current contents stay and only the add entry is appended.
     */
    public void updateScenesView(List<PackageSceneInfo> sceneInfoList) {
        LogUtil.logError("----------updateScenesView---------" + sceneInfoList);
        dismissLoadingDialog();
        if (sceneInfoList != null && !sceneInfoList.isEmpty()) {
            boolean isRefresh = false;
            for (PackageSceneInfo packageSceneInfo : sceneInfoList) {
                // A true result means the scene was changed to the newer model, and any such
                // change makes the whole list be saved once after the loop.
                if (packageSceneInfo.transformOldToNewMold()) {
                    isRefresh = true;
                }
                // The scene whose id equals the device's current scene mode fills the name and
                // detail labels, and when several match, the last one wins.
                if (packageSceneInfo.getSceneId() == deviceInfo.getSceneMode()) {
                    updateSceneDescription(packageSceneInfo);
                }
            }
            if (isRefresh) {
                saveScenesToServer(sceneInfoList, "----updateScenesView---");
            }
            LogUtil.logError("场景列表适配-场景列表转化为新的模型数据列表-" + isRefresh);
            sceneList.clear();
            sceneList.addAll(sceneInfoList);
        }
        sceneList.add(addSceneItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scenesReady = true;
    }

    /**
     * Writes the scene name and a line of the form "<brightness label>:<n>% <type text>", where n
     * comes from the brightness field that matches the scene type; types other than 1 to 4 leave
     * brightness at 0.
     */
    public void updateSceneDescription(PackageSceneInfo packageSceneInfo) {
        int sceneType = packageSceneInfo.getSceneType();
        int brightness = 0;
        String sceneText = null;
        scenesName.setText(packageSceneInfo.getSceneName());
        switch (sceneType) {
            case 1:
                //动感
                brightness = packageSceneInfo.getDynamicBri();
                sceneText = getResources().getString(R.string.ag5);
                break;
            case 2:
                //cct
                brightness = packageSceneInfo.getCctBri();
                // Example: a range of [2700, 6500] gives a span of 3800 and a step of 38, so a
                // scene cct of 50 shows 2700 + 38 × 50 = 4600k; the step uses integer division, so
                // each cct unit adds one hundredth of the span, rounded down.
                List<Integer> cctRange = DeviceUtils.getCctRange(deviceInfo);
                int minCct = cctRange.get(0);
                int scenseCct = cctRange.get(1) - minCct;
                int ranCct = scenseCct / 100;
                int showCct = minCct + (ranCct * packageSceneInfo.getCct());
                String color = getResources().getString(R.string.agp);
                sceneText = String.format(color + ":%dk", showCct);
                break;
            case 3:
                //RGB
                brightness = packageSceneInfo.getRgbBri();
                sceneText = getResources().getString(R.string.agf);
                break;
            case 4:
                //白光
                brightness = packageSceneInfo.getWhiteLightBri();
                sceneText = "";
                break;
        }
        String briString = getResources().getString(R.string.a48);
        // Example: a brightness of 80 gives "<label>:80% " in front of the type text.
        String content = String.format(briString + ":%d", brightness) + "% ";
        scenesContent.setText(content + sceneText);
    }

    /**
     * The code is parsed into a ColorfulPageStyle, turned into a colour list and then into scenes.
     * These scenes replace sceneList, are saved, and are announced through onDefaultScenesApplied.
     * The loading dialog is closed first.
     */
    private void applyColorfulPageCode(String colorfulPageCode) {
        dismissLoadingDialog();
        String[] split = colorfulPageCode.split(",");
        List<String> colorfulCodes = Arrays.asList(split);
        if (colorfulCodes == null) {
            return;
        }
        ColorfulPageStyle colorfulPageStyle = DeviceUtils.parseColorfulPageStyle(colorfulCodes);
        List<Integer> colorList = DeviceUtils.buildColorList(colorfulPageStyle);
        List<PackageSceneInfo> packageSceneInfos = DeviceUtils.buildDefaultScenes(context, colorList, colorfulPageStyle);
        sceneList.clear();
        sceneList.addAll(packageSceneInfos);
        // The add entry goes back on last, after the generated scenes.
        sceneList.add(addSceneItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scenesReady = true;
        //保存数据到服务器
        saveScenesToServer(packageSceneInfos, "----setDefauleScenes---");
        onDefaultScenesApplied();
    }

    /**
     * A null or empty list stores LightIcons.specialIdTwo. Otherwise it stores the string Gson
     * builds from a CommonLightScenesInfo wrapping the list.
     */
    public void saveScenesToServer(List<PackageSceneInfo> sceneInfoList, String from) {
        LogUtil.logError("-----------saveScenesToServer----------" + from);
        String scenesCode = LightIcons.specialIdTwo;
        if (sceneInfoList != null && !sceneInfoList.isEmpty()) {
            CommonLightScenesInfo lightScenesInfo = new CommonLightScenesInfo();
            lightScenesInfo.setScenes(sceneInfoList);
            scenesCode = new Gson().toJson(lightScenesInfo);
        }
        LogUtil.logError("场景列表适配-保存场景数据到服务器-" + scenesCode);
        // Groups are stored under their small group code and single devices under their device
        // code; an empty code ends the save with nothing written.
        String deviceCode = "";
        if (deviceInfo.isGroup()) {
            deviceCode = deviceInfo.getSmallGroupCode();
        } else {
            deviceCode = deviceInfo.getDeviceCode();
        }
        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }
        // The local database is written before the request is sent, and the callback does nothing
        // with either success or failure.
        DBHelper.getInstance().updateSceneList(deviceCode, scenesCode);
        deviceApi.setDeviceConfigItem(deviceCode, scenesCode, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    /**
     * With isAutoSet true, the scene with the same id is replaced, or the scene is appended if
     * none matches; with false, the match is removed and the description labels are cleared.
     * Example: [A(1), B(2), add] with B' of id 2 and isAutoSet true becomes [A, B', add], and [A,
     * B'] is saved.
     */
    public void onSceneOperated(PackageSceneInfo packageSceneInfo, boolean isAutoSet) {
        boolean existsScene = false;
        for (int i = 0; i < sceneList.size(); i++) {
            PackageSceneInfo item = sceneList.get(i);
            // Scenes are matched by id only.
            if (packageSceneInfo.getSceneId() == item.getSceneId()) {
                if (isAutoSet) {
                    sceneList.set(i, packageSceneInfo);
                } else {
                    sceneList.remove(item);
                    scenesName.setText("");
                    scenesContent.setText("");
                }
                existsScene = true;
                break;
            }
        }
        if (!existsScene) {
            if (isAutoSet) {
                sceneList.add(packageSceneInfo);
            }
        }
        // Removing and re-adding the add entry keeps it out of the save and moves it back to the
        // end, also after an append above.
        sceneList.remove(addSceneItem);
        saveScenesToServer(sceneList, "----updateScenes---");
        sceneList.add(addSceneItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asked for the scene list when loadScenesForDevice does not use default scenes.
     */
    public abstract void querySceneData();

    /**
     * Receives the bundle built by a tap on the add entry or by a long press.
     */
    public abstract void openSceneEditor(Bundle bundle);

    /**
     * Called after the loading dialog and the 3-second timeout have been started, with
     * selectedScene already set.
     */
    public abstract void applySceneToDevice(PackageSceneInfo packageSceneInfo);

    /**
     * Called from initAddSceneItem and from the R.id.b1r click.
     */
    public abstract void openAddScene();

    /**
     * Called by timeoutRunnable with selectedScene.
     */
    public abstract void editScene(PackageSceneInfo packageSceneInfo);

    /**
     * Called last in initData, after the grid and the add entry exist.
     */
    public abstract void loadDeviceScenes();

    /**
     * Called after default scenes have been shown and saved.
     */
    public abstract void onDefaultScenesApplied();
}
