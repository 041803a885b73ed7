package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.SelectableTextDividerAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.DeviceSingleInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.SceneInfoConfig;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import cn.welnovel.lhzm.widget.PanelLinearColorPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for configuring what a single device does in a smart panel scene.
 * Extends PanelBaseActivity and handles item clicks on the task list.
 */
public class SmartPanelSceneSetDeviceActivity extends PanelBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    // View binding annotations
    @BindView(R.id.a72) LinearLayout llyCustomize; // Layout for customization options
    @BindView(R.id.arj) RecyclerView taskRecyclerView; // RecyclerView for displaying tasks
    @BindView(R.id.kc) PanelLinearColorPicker colorPicker; // Color picker for RGB settings
    @BindView(R.id.avp) TextView tvCct; // TextView for displaying color temperature
    @BindView(R.id.avg) TextView tvBrightness; // TextView for displaying brightness
    @BindView(R.id.ag9) TextView rgbBtn; // Button to switch to RGB mode
    @BindView(R.id.ik) TextView cctBtn; // Button to switch to CCT mode
    @BindView(R.id.a6y) LinearLayout llyCct; // Layout for CCT settings
    @BindView(R.id.f7) RangeSeekBar brightnessSeekBar; // Seek bar for adjusting brightness
    @BindView(R.id.il) SeekBar cctSeekBar; // Seek bar for adjusting color temperature
    @BindView(R.id.au7) TextView toolbarTitle; // Toolbar title

    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class); // API for device-related operations

    private List<String> taskNames = new ArrayList<>(); // Names of available tasks
    private SelectableTextDividerAdapter adapter; // Adapter for displaying tasks
    private SparseBooleanArray taskSelected = new SparseBooleanArray(); // Selection state of tasks
    private Subscription timeoutSubscription; // Subscription for handling timeouts
    private int initialTaskType = -1; // Initial task type
    private int selectedTaskType = 3; // Selected task type
    private int cctStep = 0; // Step size for color temperature adjustment

    private SmartPanelConfigInfo smartPanelConfig; // Configuration info for all smart panels
    private SmartPanelConfigInfo.Scene scene; // Scene information for the current panel
    private SceneInfoConfig sceneInfoConfig; // Configuration info for a specific device in the scene.
    private SceneInfoConfig cloneSceneInfoConfig; // Editable copy of sceneInfoConfig
    private boolean isStandardDevice = true; // Flag indicating if the device is a standard device

    /**
     * Initializes the names of tasks available in the activity from a string array resource.
     */
    private void initTaskNames() {
        // Retrieve task names from resources and add them to the taskNames list
        taskNames.addAll(Arrays.asList(this.getResources().getStringArray(R.array.i)));
        // Initialize the selection state for each task
        for (int i = 0; i < taskNames.size(); i++) {
            // The index in the string array is the task type, so the row whose index equals
            // selectedTaskType is checked.
            if (selectedTaskType == i) {
                taskSelected.put(i, true); // Mark the selected task
            } else {
                taskSelected.put(i, false); // Mark other tasks as not selected
            }
        }
    }

    // Layout resource ID for the activity
    @Override
    protected int getViewId() {
        return R.layout.eh;
    }

    /**
     * Initializes various components and listeners for the activity.
     * Sets up the scene information, device information, and UI elements.
     * @param savedInstanceState The saved state of the activity, if available.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this);
        // This flag picks one of two command and reply paths: standardDoCommand with
        // MeshLightSceneInfoEvent, or doCommand with destAddress-based replies.
        isStandardDevice = SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory());
        // Initialize scene information
        if (sceneInfoConfig != null) {
            initialTaskType = sceneInfoConfig.getTaskType();
            // This must run before initTaskNames, so the task that starts checked is the stored
            // one rather than the default 3.
            selectedTaskType = initialTaskType;
            toolbarTitle.setText(sceneInfoConfig.getDeviceName());
        }
        // Update customization layout visibility
        updateCustomizeLayout();

        // Runs before the list and listeners are set up, so setting seek bar progress here fires
        // no listener into the copy.
        initScene();

        // Initialize task names
        initTaskNames();
        // Set up RecyclerView for task selection
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(SmartPanelSceneSetDeviceActivity.this));
        adapter = new SelectableTextDividerAdapter(taskSelected, taskNames);
        taskRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        colorPicker.setOnColorPickerChangeListener(colorPickerListener); // Set color picker listener
        brightnessSeekBar.setOnRangeChangedListener(rangeChangedListener); // Set brightness seek bar listener
        cctSeekBar.setOnSeekBarChangeListener(seekBarChangeListener); // Set color temperature seek bar listener

        // Runs last. The device info reply replaces the CCT range loaded from the bundle and may
        // move CCT back to the midpoint.
        loadDeviceInfo();
    }

    /**
     * Configures initial scene and device information, including seek bars and color pickers.
     * Ensures that the initial state of the activity is set based on the current scene configuration.
     */
    private void initScene() {
        // Without a copied configuration, start from an empty one
        if (cloneSceneInfoConfig == null) {
            // Without a bundle config the copy starts empty, and the UI keeps its layout defaults.
            cloneSceneInfoConfig = new SceneInfoConfig();
        } else {
            // Update UI elements based on the current scene configuration
            if (!cloneSceneInfoConfig.isCompile()) {
                // If the scene configuration is not compiled
                if (cloneSceneInfoConfig.getCctMin() > 1) {
                    setCctToMidpoint(); // Set color temperature to midpoint
                } else {
                    cloneSceneInfoConfig.setCct(4000); // Default color temperature
                    cloneSceneInfoConfig.setDeviceCct(50); // Default device color temperature
                }
                cloneSceneInfoConfig.setBrightness(100); // Set brightness to maximum
                cloneSceneInfoConfig.setColorPercentage(0.682828f); // Set color percentage
            }

            // Show RGB button if device category is 2
            if (cloneSceneInfoConfig.getSeriesCategory() == 2) {
                rgbBtn.setVisibility(View.VISIBLE);
            }

            // Set color picker position based on the color percentage
            if (cloneSceneInfoConfig.getColorPercentage() >= 0) {
                colorPicker.setPosition(cloneSceneInfoConfig.getColorPercentage());
            }

            // Set up color temperature views if CCT is supported
            if (cloneSceneInfoConfig.getCctMin() > 1) {
                refreshCctViews();
            }
            // Update color mode views
            updateColorModeViews(cloneSceneInfoConfig.isRGB());

            // Log the current scene info configuration
            Logger.d("--mSceneInfoConfig = " + sceneInfoConfig);

            // Set up brightness seek bar based on current brightness
            int brightness = cloneSceneInfoConfig.getBrightness();
            // The brightness bar is kept within 1 to 100, even if the stored value is 0 or above
            // 100.
            if (brightness < 1) brightness = 1; // Ensure brightness is at least 1
            if (brightness > 100) brightness = 100; // Cap brightness at 100
            showBrightess(brightness); // Update brightness display
            brightnessSeekBar.setProgress(brightness); // Set brightness seek bar progress
        }
    }

    /**
     * Updates color mode views based on whether the current mode is RGB or CCT.
     * Toggles the visibility of the color picker and CCT layout accordingly.
     * @param isRGB Indicates whether the current mode is RGB (true) or CCT (false).
     */
    private void updateColorModeViews(boolean isRGB) {
        // Show or hide the color picker based on the RGB mode
        colorPicker.setVisibility(isRGB ? View.VISIBLE : View.GONE);
        // Show or hide the CCT layout based on the RGB mode
        llyCct.setVisibility(isRGB ? View.GONE : View.VISIBLE);
        // Change button colors based on the selected mode
        rgbBtn.setTextColor(ContextCompat.getColor(this, isRGB ? R.color.af : R.color.gq));
        cctBtn.setTextColor(ContextCompat.getColor(this, isRGB ? R.color.gq : R.color.af));
    }

    // Listener for color picker changes
    private PanelLinearColorPicker.OnColorPickerChangeListener colorPickerListener = new PanelLinearColorPicker.OnColorPickerChangeListener() {
        @Override
        public void onColorChanged(PanelLinearColorPicker picker, int color) {}

        @Override
        public void onColorPickStart(PanelLinearColorPicker picker) {}

        @Override
        public void onColorPicked(PanelLinearColorPicker picker) {
            // Update the current scene configuration with the picked color
            cloneSceneInfoConfig.setRgb(picker.getColor());
        }
    };

    // Listener for changes in the range seek bar (brightness)
    private OnRangeChangedListener rangeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Update the scene configuration based on the brightness value
            changeBrightness(view);
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            changeBrightness(view);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {}
    };

    /**
     * Updates the brightness value based on the user's interaction with the range seek bar.
     * Retrieves the brightness value from the seek bar and applies it to the scene configuration.
     * @param view The RangeSeekBar instance from which the brightness value is obtained.
     */
    private void changeBrightness(RangeSeekBar view) {
        // Ensure the view and its left seek bar are not null
        if (view != null && view.getLeftSeekBar() != null) {
            // Get the current progress value from the left seek bar
            int progress = (int) view.getLeftSeekBar().getProgress();
            // Update the brightness in the scene configuration
            cloneSceneInfoConfig.setBrightness(progress);
            // Display the updated brightness on the UI
            showBrightess(progress);
            // Log the current progress for debugging
            Logger.d("--seekBar.getProgress() = " + progress);
        }
    }

    // Listener for changes in the seek bar for color temperature
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Calculate and update the color temperature based on seek bar progress
            int cct = (cloneSceneInfoConfig.getCctMin() + seekBar.getProgress() * cctStep);
            showCct(cct); // Update the displayed color temperature
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Log the progress for debugging purposes
            Logger.d("--- seekBar.getProgress() = " + seekBar.getProgress());
            // Update the scene configuration with the new color temperature
            int cct = (cloneSceneInfoConfig.getCctMin() + seekBar.getProgress() * cctStep);
            cloneSceneInfoConfig.setCct(cct);
            // The device CCT is stored as the raw 0 to 100 progress, next to the Kelvin value
            // above.
            cloneSceneInfoConfig.setDeviceCct(seekBar.getProgress());
            showCct(cct); // Update the displayed color temperature
        }
    };

    /**
     * Handles click events for UI elements in the activity.
     * Based on the clicked view, it either returns to the previous activity,
     * submits changes, resets to default settings, or changes color modes.
     * @param view The view that was clicked, identified by its ID.
     */
    @OnClick({R.id.au5, R.id.akx, R.id.ag0, R.id.ik, R.id.ag9})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5: // Back button
                onBackPressed(); // Return to the previous activity
                break;
            case R.id.akx: // Submit button
                submitChange(); // Submit the current scene configuration
                break;
            case R.id.ag0: // Reset button
                resetDefaultSetting(); // Reset to default scene settings
                break;
            case R.id.ik: // CCT mode button
                // Switch to color temperature mode
                updateColorModeViews(false);
                cloneSceneInfoConfig.setRGB(false); // Update configuration to CCT isRGB
                break;
            case R.id.ag9: // RGB mode button
                // Switch to RGB color mode
                updateColorModeViews(true);
                cloneSceneInfoConfig.setRGB(true); // Update configuration to RGB isRGB
                break;
        }
    }

    /**
     * Resets the scene settings to default values.
     * Adjusts color temperature, brightness, and color picker settings based on the current configuration.
     * Updates the UI to reflect these changes.
     */
    private void resetDefaultSetting() {
        // Check if the minimum color temperature is greater than 1
        if (cloneSceneInfoConfig.getCctMin() > 1) {
            // If so, set the color temperature to the midpoint
            setCctToMidpoint();
        } else {
            // Otherwise, set default values for color temperature
            cloneSceneInfoConfig.setCct(4000); // Default color temperature
            cloneSceneInfoConfig.setDeviceCct(50); // Default device color temperature
        }
        // Set brightness to maximum and color percentage to default
        cloneSceneInfoConfig.setBrightness(100);
        cloneSceneInfoConfig.setColorPercentage(0.682828f);
        // Update the color picker and refresh views to reflect changes
        colorPicker.setPosition(cloneSceneInfoConfig.getColorPercentage());
        colorPicker.applyPosition();
        refreshCctViews(); // Update color temperature views
        showBrightess(cloneSceneInfoConfig.getBrightness()); // Update brightness display
        brightnessSeekBar.setProgress(cloneSceneInfoConfig.getBrightness()); // Update brightness seek bar
    }

    /**
     * Submits the current scene configuration to the smart panel.
     * Validates the scene information and sends commands based on the task type and device status.
     */
    private void submitChange() {
        // Check if changes can be submitted
        if (!confirmUpdateSceneInfo()) {
            // With nothing to send (no scene, no device, no CCT range, or an unchanged non-custom
            // task) the screen just closes without sending.
            onBackPressed(); // Go back if invalid
            return;
        }
        // Verify online status before proceeding
        if (isStandardDevice) {
            if (!checkOnline()) {
                return;
            }
        } else {
            // Special devices take their online state from the copied config, not from deviceInfo
            // as checkOnline does.
            boolean isOnline = cloneSceneInfoConfig.isDeviceOnLine() || cloneSceneInfoConfig.isGatewayOnLine();
            if (!isOnline) {
                showToast(R.string.nq); // Show error if offline
                return;
            }
        }
        if (!checkPermission()) {
            return;
        }
        showLoading(); // Show loading indicator

        // Task 1 sends brightness 0 and task 2 sends 255. Task 0 keeps the initial values, and
        // only task 3 reads the controls.
        int cct = 0, brightness = 1; // Initialize values

        switch (cloneSceneInfoConfig.getTaskType()) {
            case 1:
                brightness = 0;
                break;
            case 2:
                brightness = 255;
                break;
            case 3: // Customized task
                // Retrieve values from seek bars and pickers
                cct = cctSeekBar.getProgress();
                int future = (int) brightnessSeekBar.getLeftSeekBar().getProgress();
                // Adjust brightness if necessary
                if (cloneSceneInfoConfig.getBrightness() > future) {
                    cloneSceneInfoConfig.setBrightness(future);
                }
                Logger.d("--colorPicker.getColorPercentage() = " + colorPicker.getColorPercentage());
                // Update color percentage if RGB is selected
                if (cloneSceneInfoConfig.isRGB()) {
                    cloneSceneInfoConfig.setColorPercentage(colorPicker.getColorPercentage());
                }
                cloneSceneInfoConfig.setRgb(colorPicker.getColor()); // Set RGB color
                brightness = cloneSceneInfoConfig.getBrightness(); // Get current brightness
                // A zero brightness falls back to 1
                if (brightness == 0) brightness = 1;
                break;
        }

        // Clear the RGB value if not in RGB mode
        if (!cloneSceneInfoConfig.isRGB()) {
            // In CCT mode the colour is sent as 0, whatever the picker last held.
            cloneSceneInfoConfig.setRgb(0x00);
        }
        // Log current settings for debugging
        Logger.d("--brightness = " + brightness);
        Logger.d("--cct = " + cct);
        Logger.d("--Rgb = " + cloneSceneInfoConfig.getRgb());

        // Send configuration commands to the smart panel
        if (isStandardDevice) {
            standardDoCommand(brightness, cct);
        } else {
            doCommand(brightness, cct);
        }

        // Start a timeout timer for the command
        startTimeout();
    }

    /**
     * Sets the color temperature (CCT) to the midpoint between the minimum and maximum values.
     * Adjusts the current color temperature in the scene configuration.
     */
    private void setCctToMidpoint() {
        // Calculate the interval step for CCT
        cctStep = (cloneSceneInfoConfig.getCctMax() - cloneSceneInfoConfig.getCctMin()) / 100;
        // Set the current color temperature to the midpoint value
        cloneSceneInfoConfig.setCct(cloneSceneInfoConfig.getCctMin() + cctStep * 50);
    }

    /**
     * Writes the edited scene info into the panel configuration and uploads it to the server.
     * On success the configuration is posted on the event bus and the activity is closed.
     */
    private void setConfig() {
        // The edited values must be merged into smartPanelConfig before it is serialized, or the
        // server gets the old scene.
        syncSceneInfo();
        // Convert smartPanelConfig to JSON string for API request
        String value = SmartPanelUtils.toJsonString(smartPanelConfig);
        // Call the API to set the device configuration
        deviceApi.setDeviceConfigItem(deviceInfo.getDeviceCode(), value, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                // Replies that arrive after the screen has started finishing do nothing further.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The whole updated panel config is posted so that other subscribers can take the
                // new state.
                EventBus.getDefault().post(smartPanelConfig);
                onBackPressed();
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
     * Copies the edited configuration into the matching scene info, updates the CCT range
     * of the matching switch and stores the scene info list back into its scene.
     */
    private void syncSceneInfo() {
        List<SmartPanelConfigInfo.Scene.SceneInfo> sceneInfoList = scene.getSceneInfo();
        for (SmartPanelConfigInfo.Scene.SceneInfo sceneInfo : sceneInfoList) {
            // Only the first scene info with the same switch key is updated.
            if (cloneSceneInfoConfig.getSwitchInfo_key() == sceneInfo.getSwitchInfo_key()) {
                SmartPanelUtils.copySceneInfo(sceneInfo, cloneSceneInfoConfig, sceneInfoConfig);
                break;
            }
        }
        Logger.d("--sceneInfoList = " + sceneInfoList);
        List<SmartPanelConfigInfo.Scene> scenes = smartPanelConfig.getScene();
        // No break here: every switch entry with this key gets the new CCT range.
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : smartPanelConfig.getSwitchInfo()) {
            if (switchInfo.getKey() == cloneSceneInfoConfig.getSwitchInfo_key()) {
                switchInfo.setCctMax(cloneSceneInfoConfig.getCctMax());
                switchInfo.setCctMin(cloneSceneInfoConfig.getCctMin());
            }
        }
        // The scene info list is written back into the matching scene of smartPanelConfig by scene
        // id.
        for (SmartPanelConfigInfo.Scene item : scenes) {
            if (item.getSceneId() == scene.getSceneId()) {
                item.setSceneInfo(sceneInfoList);
                break;
            }
        }
    }

    /**
     * Refreshes the color temperature views based on the current scene configuration.
     * Ensures that the CCT values are within acceptable ranges and updates the seek bars and displays.
     */
    private void refreshCctViews() {
        // If the device color temperature is below 0, set it to 0
        if (cloneSceneInfoConfig.getDeviceCct() < 0) {
            cloneSceneInfoConfig.setDeviceCct(0);
        }
        // If the device color temperature is above 100, set it to 100
        if (cloneSceneInfoConfig.getDeviceCct() > 100) {
            cloneSceneInfoConfig.setDeviceCct(100);
        }
        // Calculate the interval step length
        cctStep = (cloneSceneInfoConfig.getCctMax() - cloneSceneInfoConfig.getCctMin()) / 100;
        // Update the CCT seek bar progress based on the current color temperature
        if (cctStep != 0) {
            cctSeekBar.setProgress((cloneSceneInfoConfig.getCct() - cloneSceneInfoConfig.getCctMin()) / cctStep);
        }
        // Update the color temperature display
        showCct(cloneSceneInfoConfig.getCct());
        // Keep the original configuration in line with the edited values
        sceneInfoConfig.setCct(cloneSceneInfoConfig.getCct());
        sceneInfoConfig.setBrightness(cloneSceneInfoConfig.getBrightness());
    }

    /**
     * Adjusts the visibility of the customize layout.
     * Shows the layout if the task type is customizable; otherwise, it hides the layout.
     */
    private void updateCustomizeLayout() {
        // Only task type 3 (customized) shows the colour, CCT and brightness controls.
        if (selectedTaskType == 3) {
            llyCustomize.setVisibility(View.VISIBLE);
        } else {
            llyCustomize.setVisibility(View.GONE);
        }
    }

    /**
     * Checks if the scene information configuration can be confirmed for saving.
     * The conditions are:
     * 1. The scene is not null.
     * 2. The device information is not null.
     * 3. The minimum color temperature is greater than or equal to 1.
     * 4. The initial task type is different from the selected task type,
     *    or the selected task type is the customized one.
     *
     * @return true if the scene information can be confirmed, false otherwise.
     */
    private boolean confirmUpdateSceneInfo() {
        // Check if the scene, device information, and conditions are met
        return !(scene == null || deviceInfo == null || cloneSceneInfoConfig.getCctMin() < 1) &&
                (initialTaskType != selectedTaskType ||
                        selectedTaskType == 3);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the app's own stack before the normal back handling.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending timeout and detaches listeners so they do not touch the config
        // during teardown.
        unSubscribe(timeoutSubscription);
        if (colorPicker != null) {
            colorPicker.setOnColorPickerChangeListener(null);
        }
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setOnRangeChangedListener(null);
        }
        if (cctSeekBar != null) {
            cctSeekBar.setOnSeekBarChangeListener(null);// 移除 SeekBar 的监听器
        }
        super.onDestroy();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) { // Check if bundle is not null
            smartPanelConfig = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
            scene = (SmartPanelConfigInfo.Scene) bundle.getSerializable("Scene");
            sceneInfoConfig = (SceneInfoConfig) bundle.getSerializable("SceneInfoConfig");

            if (sceneInfoConfig != null) { // Check if sceneInfoConfig is not null
                // Edit a copy so the original stays unchanged
                cloneSceneInfoConfig = (SceneInfoConfig) sceneInfoConfig.clone();
            }
        }

        // Log the configuration info for debugging
        Logger.d("--mSceneInfoConfig = " + sceneInfoConfig);
    }

    /**
     * Handle the event for mesh light scene information.
     *
     * @param event The event containing mesh light scene information.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshLightSceneInfoEvent(MeshLightSceneInfoEvent event) {
        if (isFinishing() || event == null || event.getSceneModelInfo() == null || deviceInfo == null) {
            return;
        }

        SceneModelInfo cmdBody = event.getSceneModelInfo();
        Logger.d("--sceneModelInfo = " + cmdBody);
        Logger.d("--sceneModelInfo.getId() = " + cmdBody.getId());
        Logger.d("--cloneSceneInfoConfig = " + cloneSceneInfoConfig);
        Logger.d("--destAddress = " + destAddress);

        if (isStandardDevice) {
            standardMeshLightScene(cmdBody);
        } else {
            meshLightScene(cmdBody);
        }
    }

    private void meshLightScene(SceneModelInfo cmdBody) {
        // Only replies from the address the commands were sent to count. destAddress stays 0 until
        // doCommand sets it.
        if (cmdBody.getMeshAddress() == destAddress) {
            unSubscribe(timeoutSubscription);
            // A reply from the right address with another scene id counts as a failure.
            if (scene.getSceneId() == cmdBody.getId()) {
                setConfig();
            } else {
                dismissLoading();
                showToast(R.string.n8);
            }
        }
    }

    private void standardMeshLightScene(SceneModelInfo cmdBody) {
        // The mesh address is stored as a string; a non-numeric value throws here.
        int meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        if (cmdBody.getMeshAddress() == meshAddress) {
            unSubscribe(timeoutSubscription);
            // A reply with id 0 is accepted only for task 0, the clearing task.
            if (cmdBody.getId() == 0) {
                if (cloneSceneInfoConfig.getTaskType() == 0) {
                    setConfig();
                } else {
                    dismissLoading();
                    showToast(R.string.n8);
                }
            } else {
                // Other replies must match both the scene id and the switch key.
                if (scene.getSceneId() == cmdBody.getId() &&
                        cloneSceneInfoConfig.getSwitchInfo_key() == cmdBody.getSwitchId()) {
                    setConfig();
                } else {
                    dismissLoading();
                    showToast(R.string.n8);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelBackInfoEvent(SmartPanelBackInfoEvent event) {
        if (isFinishing() || event == null || cloneSceneInfoConfig == null) {
            return;
        }

        Logger.d("--destAddress = " + destAddress);
        // Replies aimed at another address are ignored and leave the timeout running.
        if (event.getDestAddress() != destAddress) {
            return;
        }

        int action = event.getAction();
        // Only action 2 is handled; other actions are ignored.
        if (action == 2) {
            unSubscribe(timeoutSubscription);
            // The reporting address is built from the second and third bytes, in that order.
            byte[] byteAry = new byte[2];
            byteAry[0] = event.getSecond_byte();
            byteAry[1] = event.getThird_byte();
            int address = ByteUtils.bytesToInt(byteAry, 0);
            Logger.d("--address = " + address);
            Logger.d("--event.getKey() = " + event.getKey());

            // Address 0 confirms only task 0; any other reported address must equal this device's
            // mesh address.
            if (address == 0) {
                if (cloneSceneInfoConfig.getTaskType() == 0) {
                    setConfig();
                } else {
                    dismissLoading();
                    showToast(R.string.n8);
                }
            } else {
                if (address == Integer.parseInt(deviceInfo.getMeshAddress())) {
                    setConfig();
                } else {
                    dismissLoading();
                    showToast(R.string.n8);
                }
            }
        }
    }

    public void loadDeviceInfo() {
        showLoading();
        String deviceCode = sceneInfoConfig.getDeviceCode();
        // For a group, the CCT range is taken from the group's first device. With no device,
        // loading stops and the bundle range stays.
        if (sceneInfoConfig.isGroup()) {
            DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getFirstGroupDevice(sceneInfoConfig.getDeviceCode());
            if (deviceInfo == null) {
                dismissLoading();
                return;
            }
            deviceCode = deviceInfo.getDeviceCode();
        }
        deviceApi.getDeviceInfo(
                deviceCode).enqueue(new CallBack<DeviceSingleInfo>() {
            @Override
            public void success(DeviceSingleInfo response) {
                Logger.d("--response = " + response);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                syncDeviceInfo(response);
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("--code = " + code);
                dismissLoading();
                showToast(R.string.nl);
            }
        });
    }

    /**
     * Set by doCommand and compared with reply addresses on the special-device path.
     */
    private int destAddress = 0;

    /**
     * Sends either a clear (task 0) or a set for the switch, then always queries, so the reply
     * confirms the stored state.
     */
    private void standardDoCommand(int brightness, int cct) {
        int meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        if (cloneSceneInfoConfig.getTaskType() == 0) {
            ControlCommands.getInstance().clearSwitchScene(
                    meshAddress,
                    scene.getSceneId(),
                    cloneSceneInfoConfig.getSwitchInfo_key(),
                    deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
        } else {
            ControlCommands.getInstance().setSwitchScene(
                    meshAddress,
                    scene.getSceneId(), brightness,
                    cloneSceneInfoConfig.getRgb(),
                    cct,
                    cloneSceneInfoConfig.getSwitchInfo_key(),
                    deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
        }
        // Query the scene afterwards; the reply arrives as a MeshLightSceneInfoEvent
        ControlCommands.getInstance().querySwitchScene(
                meshAddress,
                scene.getSceneId(),
                cloneSceneInfoConfig.getSwitchInfo_key(),
                deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
    }

    private void doCommand(int brightness, int cct) {
        int meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        // Replies are matched against this target address rather than the device's own mesh
        // address.
        destAddress = SmartPanelUtils.getTargetMeshAddress(cloneSceneInfoConfig);

        switch (cloneSceneInfoConfig.getTaskType()) {
            // Each task type sends its command and then a query so that a reply comes back; types
            // outside 0 to 3 send nothing.
            case 0:
                LightCommands.getInstance().clearPanelTask(
                        cloneSceneInfoConfig.getMeshAddress(),
                        scene.getPanelKey(),
                        meshAddress,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                LightCommands.getInstance().queryPanelTask(
                        destAddress,
                        scene.getPanelKey(),
                        meshAddress,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                break;
            case 1:
                LightCommands.getInstance().setPanelTask(
                        cloneSceneInfoConfig.getMeshAddress(),
                        scene.getPanelKey(),
                        meshAddress,
                        0,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                LightCommands.getInstance().queryPanelTask(
                        destAddress,
                        scene.getPanelKey(),
                        meshAddress,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                break;
            case 2:
                LightCommands.getInstance().setPanelTask(
                        cloneSceneInfoConfig.getMeshAddress(),
                        scene.getPanelKey(),
                        meshAddress,
                        1,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                LightCommands.getInstance().queryPanelTask(
                        destAddress,
                        scene.getPanelKey(),
                        meshAddress,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                break;
            case 3:
                // Task 3 first binds the panel key to the scene and then sets the scene's light
                // values.
                LightCommands.getInstance().setPanelSceneTask(
                        cloneSceneInfoConfig.getMeshAddress(),
                        scene.getPanelKey(),
                        meshAddress,
                        8,
                        scene.getSceneId(),
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                LightCommands.getInstance().setSceneLight(
                        cloneSceneInfoConfig.getMeshAddress(),
                        scene.getSceneId(),
                        brightness,
                        cloneSceneInfoConfig.getRgb(),
                        cct,
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                LightCommands.getInstance().querySceneInfo(
                        destAddress,
                        scene.getSceneId(),
                        cloneSceneInfoConfig.isDeviceOnLine(),
                        cloneSceneInfoConfig.isGatewayOnLine());
                break;
            default:
                break;
        }
    }
    private void syncDeviceInfo(DeviceSingleInfo deviceSingleInfo) {
        if (deviceSingleInfo != null) {
            // The range comes as text such as "2700-6500K". The K is removed, then the text is
            // split on "-".
            String name = deviceSingleInfo.getDeviceClassInfo().getColorTemperature();
            name = name.replaceAll("K", "").replaceAll("k", "");
            if (name.contains("-")) {
                String[] split = name.split("-");
                if (split.length > 1) {
                    cloneSceneInfoConfig.setCctMin(Integer.valueOf(split[0]));
                    cloneSceneInfoConfig.setCctMax(Integer.valueOf(split[1]));
                }
            } else {
                // A single value such as "2700K" gives a minimum of 2700 and a fixed maximum of
                // 5000.
                cloneSceneInfoConfig.setCctMin(Integer.valueOf(name));
                cloneSceneInfoConfig.setCctMax(5000);
            }

            // Configs not marked compiled start at the midpoint of the newly loaded range.
            if (!cloneSceneInfoConfig.isCompile()) {
                setCctToMidpoint();
            }
            refreshCctViews();
        }
    }

    private void startTimeout() {
        // Fires once after 5000 ms on the Android main thread.
        timeoutSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        showToast(R.string.n8);
                    }
                });
    }

    /**
     * Task list click. The row position is used directly as the task type, so the order of the
     * string array must match task types 0 to 3.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row that is already selected changes nothing and does not re-render.
        if (selectedTaskType == position) return;

        selectedTaskType = position;
        updateTaskSelection();
        this.adapter.notifyDataSetChanged();
        updateCustomizeLayout();
        // The task type is stored only in the copy, so the original keeps the task type it started
        // with until a reply confirms the change.
        cloneSceneInfoConfig.setTaskType(position);
    }

    private void showBrightess(int progress) {
        tvBrightness.setText(progress + "%");
    }

    private void showCct(int progress) {
        tvCct.setText(progress + "K");
    }

    private void updateTaskSelection() {
        // A position past the known rows leaves the selection unchanged.
        if (selectedTaskType >= taskSelected.size()) return;
        for (int i = 0; i < taskSelected.size(); i++) {
            if (selectedTaskType == i) {
                taskSelected.put(i, true);
            } else {
                taskSelected.put(i, false);
            }
        }
    }
}
