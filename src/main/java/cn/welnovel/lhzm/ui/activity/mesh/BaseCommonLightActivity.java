/*
 * Runs a control screen for one light or a light group, hosting five mode pages in one container:
 * 1 colorful or manual, 2 scenes, 3 rhythm, 4 timer and 5 countdown. Subclasses create the pages
 * and react to mode, switch and apply actions, while this class swaps pages, sets tab icons and
 * bottom buttons, and shows the offline and rhythm-exit dialogs. init loads the device from the
 * application and builds group lookup maps. It then sets up the header and pages, reads the cached
 * local light record, and requests the device's function list when the network is up. The function
 * list, colors and feature flags are stored through DBHelper as comma-joined strings keyed by the
 * light key, and read back by the color getters.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DeviceFunctionalInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.FragmentUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.ui.activity.main.SplashActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WiFiLightSetActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseColorfulFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseCountdownFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseRhythmFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseTimerFragment;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses implement createFragment for modes 1 to 5, initFragments, and the mode, switch and
 * apply callbacks. A null page from createFragment leaves that mode unshown.
 */
public abstract class BaseCommonLightActivity extends BaseActivity {

    @BindView(R.id.tz)
    public ImageView hintUpdateImg;

    @BindView(R.id.ajs)
    public RelativeLayout rlTask;

    @BindView(R.id.ah5)
    public RelativeLayout rlCountdown;

    @BindView(R.id.aj_)
    public RelativeLayout rlScene;

    @BindView(R.id.aj3)
    public RelativeLayout rlRhythm;

    @BindView(R.id.ah2)
    public RelativeLayout rlColorful;

    @BindView(R.id.yx)
    public ImageView ivManual;

    @BindView(R.id.zv)
    public ImageView ivScene;

    @BindView(R.id.a0z)
    public ImageView ivTiming;

    @BindView(R.id.zo)
    public ImageView ivRhythm;

    @BindView(R.id.x2)
    public ImageView ivCountdown;

    @BindView(R.id.cv)
    public ImageView addTiming;

    @BindView(R.id.a07)
    public ImageView ivSet;

    @BindView(R.id.axc)
    public TextView tvDeviceName;

    @BindView(R.id.r6)
    public FrameLayout flContainer;

    /**
     * 撤销应用按钮
     */
    @BindView(R.id.gb)
    public TextView butApply;

    /**
     * 开关
     */
    @BindView(R.id.gc)
    public ImageView butSwitch;

    /**
     * Holds 1 to 5, matching the cases in updateFragment and refreshCurrentFragment. It starts at
     * 0, which matches no case, so the first switchToMode only shows the new page.
     */
    public int currentMode; //当前模式
    public int selectedIndex, lastIndex;
    /**
     * The switch code and the offline dialog's delayed re-enable share this handler.
     * updateLightSwitch clears every callback on it, which also drops any pending 3-second
     * canShowDialog reset.
     */
    public Handler handler = new Handler();
    public ColorfulPageStyle colorfulPageStyle;
    public BaseColorfulFragment colorfulFragment;
    public BaseScenesFragment scenesFragment;
    public BaseTimerFragment timerFragment;
    public BaseCountdownFragment countdownFragment;
    public BaseRhythmFragment rhythmFragment;
    /**
     * Only valid during a switchToMode call, where updateFragment adds its hide and show steps to
     * it before the single commit.
     */
    public FragmentTransaction fragmentTransaction;

    public MeshLightDeviceInfo meshDeviceInfo; //升级
    public FirmwareUpdateInfo.VersionInfoBean versionInfo;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Filled only for group devices by loadGroupDevices; a single device leaves this list and both
     * maps null.
     */
    public ArrayList<DevicelistInfo.DeviceInfo> groupDeviceList;
    public HashMap<Integer, DevicelistInfo.DeviceInfo> devicesByMeshAddress;
    public HashMap<String, DevicelistInfo.DeviceInfo> devicesByDeviceCode;
    public List<MeshLightTimerInfo> timerInfoList;
    public SpannedTextDialog waitingDialog;
    /**
     * Gates the offline dialog. It is cleared when the dialog is shown and set again when the
     * device reports online, or 3 seconds after the user cancels.
     */
    private boolean canShowDialog;
    /**
     * The last state drawn on the switch button, used to skip repeated "on" updates.
     */
    private boolean lightOn;
    /**
     * While true, taps on the switch button are ignored; updateLightSwitch resets it to false.
     */
    public boolean animating;
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    private RequestApi requestApi = Http.http.createApi(RequestApi.class);

    @Override
    protected int getViewId() {
        return R.layout.b2;
    }

    /**
     * Called lazily by updateFragment the first time a mode is shown. The result is cast to the
     * page type for that mode, so each mode must return the matching base fragment class.
     */
    public abstract BaseFragment createFragment(int mode);

    public abstract void onModeChanged(int mode);

    public abstract void onModeStateChanged(boolean isReady, int mode, boolean afterAni);

    /**
     * 有待切换的模式
     */
    public void selectMode(int mode) {
        if (currentMode == 3 && rhythmFragment.isAnimationReady()) {
            showExitDialog(2, mode);
        } else {
            switchToMode(mode);
        }
    }

    /**
     * Hides the current page and shows the new one in a single transaction so both changes land
     * together. commitAllowingStateLoss lets this run even after state was saved. currentMode is
     * updated last so the hide step still targets the old page.
     */
    public void switchToMode(final int newMode) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        updateFragment(currentMode, false);
        updateFragment(newMode, true);
        fragmentTransaction.commitAllowingStateLoss();
        currentMode = newMode;
    }

    public abstract void initFragments();

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle bundle) {
        if (bundle != null) {
            gotoSplash();
        }
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        LogUtil.logError("-mDeviceDtoinit-" + deviceInfo.getConnectModel() + "--" + deviceInfo.isDeviceOnLine() + "--" + deviceInfo.isGatewayOnLine());
        canShowDialog = true;
        loadGroupDevices();
        initDeviceView();
        initFragments();
        // Read once here; refreshCurrentFragment checks this record later when the function list
        // request finishes.
        commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightKey(deviceInfo));
        if (NetworkUtils.isNetworkAvailable()) {
            loadFunctionalList();
        }
    }

    private CommonLightInfo commonLightInfo;

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the task and makes the splash
     * screen its root.
     */
    public void gotoSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * For a group, indexes each member by device code and by mesh address parsed as an int, for
     * example "35" becomes key 35. Members with an empty mesh address go only into the code map,
     * and a repeated key keeps the later member. parseInt needs a decimal mesh address.
     */
    private void loadGroupDevices() {
        if (!deviceInfo.isGroup()) {
            return;
        }
        groupDeviceList = DeviceUtils.getGroupDevices(deviceInfo.getSmallGroupCode());
        if (groupDeviceList != null) {
            devicesByMeshAddress = new HashMap<>();
            devicesByDeviceCode = new HashMap<>();
            for (DevicelistInfo.DeviceInfo dto : groupDeviceList) {
                devicesByDeviceCode.put(dto.getDeviceCode(), dto);
                if (!TextUtil.isEmpty(dto.getMeshAddress())) {
                    devicesByMeshAddress.put(Integer.parseInt(dto.getMeshAddress()), dto);
                }
            }
        }
    }

    /**
     * The switch starts "on" for any brightness above 0. The offline dialog appears only when both
     * the device and its gateway report offline; either one online is enough.
     */
    private void initDeviceView() {
        tvDeviceName.setText(deviceInfo.getDeviceName());
        updateLightSwitch(deviceInfo.getLightBrightness() > 0);
        LogUtil.logError("-setInitView-" + deviceInfo.isDeviceOnLine() + "--" + deviceInfo.isGatewayOnLine());
        if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
            showOfflineDialog(false);
        }
    }

    /**
     * Delivered on the main thread so the label can be set directly. Events with an empty name are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getDeviceName())) {
            deviceInfo.setDeviceName(event.getDeviceName());
            tvDeviceName.setText(event.getDeviceName());
        }
    }

    /**
     * 是否为操作的设备
     */
    public boolean isTargetDevice(String deviceCode) {
        if (deviceInfo.isGroup()) {
            if (devicesByDeviceCode == null) {
                return false;
            }
            return devicesByDeviceCode.containsKey(deviceCode);
        } else {
            return !TextUtils.isEmpty(deviceCode) && !TextUtils.isEmpty(deviceInfo.getDeviceCode()) && deviceCode.equals(deviceInfo.getDeviceCode());
        }
    }

    /**
     * A repeated "on" returns early so the current state and animation are left alone. Any other
     * call cancels the handler callbacks, clears the animation flag and the running animation, and
     * then sets the on or off icon.
     */
    public void updateLightSwitch(boolean isOn) {
        if (isOn && lightOn) {
            return;
        }

        lightOn = isOn;
        handler.removeCallbacksAndMessages(null);
        animating = false;
        butSwitch.clearAnimation();
        butSwitch.setImageResource(isOn ? R.mipmap.c1 : R.mipmap.c0);
    }

    /**
     * Creates the page for a mode on first use. If creation returns null, the method stops before
     * changing icons or buttons. Showing a page selects its tab icon and sets the bottom buttons:
     * apply for a colorful page with a dynamic selection, add-timer for the timer page, and switch
     * only otherwise. Hiding only swaps the icon, so the shown page's buttons win because show
     * runs after hide.
     */
    private void updateFragment(int whichNum, boolean show) {
        switch (whichNum) {
            case 1:
                if (null == colorfulFragment) {
                    colorfulFragment = (BaseColorfulFragment) createFragment(whichNum);
                }
                if (null == colorfulFragment) {
                    return;
                }
                ivManual.setImageResource(show ? R.mipmap.bx : R.mipmap.bw);
                if (show) {
                    if (colorfulFragment.isDynamicPageSelected()) {
                        showApplyButton();
                    } else {
                        showSwitchButton();
                    }
                    FragmentUtils.showFragment(fragmentTransaction, colorfulFragment, R.id.r6);
                } else {
                    FragmentUtils.hideFragment(fragmentTransaction, colorfulFragment);
                }
                break;
            case 2:
                if (null == scenesFragment) {
                    scenesFragment = (BaseScenesFragment) createFragment(whichNum);
                }
                if (null == scenesFragment) {
                    return;
                }
                ivScene.setImageResource(show ? R.mipmap.c7 : R.mipmap.c6);
                if (show) {
                    showSwitchButton();
                    FragmentUtils.showFragment(fragmentTransaction, scenesFragment, R.id.r6);
                } else {
                    FragmentUtils.hideFragment(fragmentTransaction, scenesFragment);
                }
                break;
            case 3:
                if (null == rhythmFragment) {
                    rhythmFragment = (BaseRhythmFragment) createFragment(whichNum);
                }
                if (null == rhythmFragment) {
                    return;
                }
                ivRhythm.setImageResource(show ? R.mipmap.c5 : R.mipmap.c4);
                if (show) {
                    showSwitchButton();
                    FragmentUtils.showFragment(fragmentTransaction, rhythmFragment, R.id.r6);
                } else {
                    FragmentUtils.hideFragment(fragmentTransaction, rhythmFragment);
                }
                break;
            case 4:
                if (null == timerFragment) {
                    timerFragment = (BaseTimerFragment) createFragment(whichNum);
                }
                if (null == timerFragment) {
                    return;
                }
                ivTiming.setImageResource(show ? R.mipmap.c9 : R.mipmap.c8);
                if (show) {
                    showAddTimingButton();
                    FragmentUtils.showFragment(fragmentTransaction, timerFragment, R.id.r6);
                } else {
                    FragmentUtils.hideFragment(fragmentTransaction, timerFragment);
                }
                break;
            case 5:
                if (null == countdownFragment) {
                    countdownFragment = (BaseCountdownFragment) createFragment(whichNum);
                }
                if (null == countdownFragment) {
                    return;
                }
                ivCountdown.setImageResource(show ? R.mipmap.bz : R.mipmap.by);
                if (show) {
                    showSwitchButton();
                    FragmentUtils.showFragment(fragmentTransaction, countdownFragment, R.id.r6);
                } else {
                    FragmentUtils.hideFragment(fragmentTransaction, countdownFragment);
                }
                break;
        }
    }

    /**
     * All three button layouts keep the switch visible; they differ only in whether apply or
     * add-timer is also shown.
     */
    public void showSwitchButton() {
        butSwitch.setVisibility(View.VISIBLE);
        butApply.setVisibility(View.GONE);
        addTiming.setVisibility(View.GONE);
    }

    public void showApplyButton() {
        butSwitch.setVisibility(View.VISIBLE);
        butApply.setVisibility(View.VISIBLE);
        addTiming.setVisibility(View.GONE);
    }

    public void showAddTimingButton() {
        butSwitch.setVisibility(View.VISIBLE);
        butApply.setVisibility(View.GONE);
        addTiming.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries an edited scene and an added-or-changed flag, which go to the
        // scenes page only if it has been created.
        if (resultCode == 1) {
            CommonLightScenesInfo.PackageSceneInfo operateScenesInfo = (CommonLightScenesInfo.PackageSceneInfo) data.getSerializableExtra("operate_scenes_success");
            boolean isAdd = (Boolean) data.getSerializableExtra("is_add_scenes_success");
            if (operateScenesInfo != null && scenesFragment != null) {
                LogUtil.logError("---operateScenesInfo---" + operateScenesInfo);
                scenesFragment.onSceneOperated(operateScenesInfo, isAdd);
            }
        } else if (resultCode == 2) {
            data.getIntExtra("bundle_key_color_pickup", 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (null != rhythmFragment && rhythmFragment.isAnimationReady()) {
            showExitDialog(1, 1);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.eg, R.id.ajs, R.id.ah5, R.id.aj_, R.id.ah2, R.id.a07, R.id.gc, R.id.gb, R.id.cv, R.id.aj3})
    public void onViewClicked(View view) {
        // Only the settings branch fills this bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.eg:
                onBackPressed();
                break;
            case R.id.ajs://定时
                onModeChanged(4);
                break;
            case R.id.ah5://倒计时
                onModeChanged(5);
                break;
            case R.id.aj_://场景
                onModeChanged(2);
                break;
            case R.id.ah2://手动
                onModeChanged(1);
                break;
            case R.id.aj3:
                onModeChanged(1);
                switchToMode(3);
                break;
            case R.id.a07://设置
                gotoSetting(bundle);
                break;
            case R.id.gc://开关按钮
                if (animating) {
                    return;
                }
                onSwitchClick();
                break;
            case R.id.gb://撤销应用按钮
                if (null != colorfulFragment) {
                    colorfulFragment.clearDynamicSelection();
                }
                break;
            case R.id.cv://定时器-添加按钮
                if (timerFragment != null) {
                    timerFragment.addTimer();
                }
                break;
        }
    }

    public abstract void onSwitchClick();

    public abstract void onApplyClick();

    /**
     * For a group, returns the first non-null member in HashMap iteration order, which is
     * unspecified, and falls back to the group record. It needs devicesByDeviceCode to be built
     * for groups.
     */
    public DevicelistInfo.DeviceInfo getPrimaryDevice() {
        DevicelistInfo.DeviceInfo result = deviceInfo;
        if (deviceInfo.isGroup()) {
            for (String key : devicesByDeviceCode.keySet()) {

                DevicelistInfo.DeviceInfo tempDevice = devicesByDeviceCode.get(key);
                if (tempDevice != null) {
                    result = tempDevice;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * For a group, returns the first member in list order whose device or gateway is online, or
     * null if none is or the list was never loaded. A single device is returned whatever its
     * online flags say.
     */
    public DevicelistInfo.DeviceInfo getOnlineDevice() {
        if (deviceInfo == null) {
            return null;
        }
        DevicelistInfo.DeviceInfo onlineDevice = null;
        if (deviceInfo.isGroup()) {
            if (groupDeviceList == null) {
                return null;
            }
            for (DevicelistInfo.DeviceInfo tempDevice : groupDeviceList) {
                //网关与设备只要有一个是在线的状态，即可判定为设备是在线的卖使用，不需要两个状态都在线
                if (tempDevice.isDeviceOnLine() || tempDevice.isGatewayOnLine()) {
                    onlineDevice = tempDevice;
                    break;
                }
            }
        } else {
            onlineDevice = deviceInfo;
        }
        return onlineDevice;
    }

    /**
     * Returns 0 when no online device exists or its mesh address is empty; otherwise the parsed
     * value, for example "12" becomes 12.
     */
    public int getMeshAddressInt() {
        DevicelistInfo.DeviceInfo device = getOnlineDevice();
        LogUtil.logError("-getReadMeshAddress-" + device);
        if (device != null && !TextUtil.isEmpty(device.getMeshAddress())) {
            return Integer.parseInt(device.getMeshAddress());
        }
        return 0;
    }

    /**
     * Holds the current rhythm exit confirmation built by showExitDialog; an older one is
     * cancelled before a new one replaces it.
     */
    public TwoButtonDialog loadingDialog;

    /**
     * Only the cancel callback acts: it passes which and which_bottom on to
     * rhythmFragment.runPendingAction. Callers pass (1, 1) from the back key and (2, target mode)
     * from selectMode.
     */
    public void showExitDialog(final int which, final int which_bottom) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        String title = getResources().getString(R.string.ahn);
        String hintRight = getResources().getString(R.string.aia);
        String hintLeft = getResources().getString(R.string.aib);
        loadingDialog = new TwoButtonDialog(mContext, title, hintRight, hintLeft, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                rhythmFragment.runPendingAction(which, which_bottom);
            }
        });
        loadingDialog.show();
    }

    public boolean readyFlag;
    public boolean pendingFlag;


    /**
     * Runs asynchronously, and both outcomes dismiss the colorful page's loading state. A
     * non-empty list is saved and the page refreshed as online; an empty list or a failure
     * refreshes it as offline.
     */
    public void loadFunctionalList() {
        requestApi.getDeviceFunctionalList(DeviceUtils.getFunctionalListKey(deviceInfo)).enqueue(new CallBack<DeviceFunctionalInfo>() {

            @Override
            public void success(DeviceFunctionalInfo response) {
                if (colorfulFragment != null) {
                    colorfulFragment.dismissLoading();
                }
                List<DeviceFunctionalInfo.FunctionalInfo> functionalList = response.getFunctionalList();
                if (functionalList != null && !functionalList.isEmpty()) {
                    saveFunctionalPages(functionalList);
                } else {
                    refreshCurrentFragment(false);
                }

            }

            @Override
            public void fail(int code) {
                if (colorfulFragment != null) {
                    colorfulFragment.dismissLoading();
                }
                refreshCurrentFragment(false);
            }
        });
    }

    /**
     * Entries with getFunctionalIsPage() == 1 become page entries. Other entries only set the code
     * "6" and "11" flags, which are written for the light whether or not they were found. Pages
     * are sorted by ascending sortNum and joined with a trailing comma: sortNum 3 with code "2"
     * and sortNum 1 with code "5" give "5,2,".
     */
    private void saveFunctionalPages(List<DeviceFunctionalInfo.FunctionalInfo> originList) {
        List<DeviceFunctionalInfo.FunctionalInfo> pageList = new ArrayList<>();
        boolean supportFlowLight = false;
        boolean supportControllerMike = false;
        for (DeviceFunctionalInfo.FunctionalInfo info : originList) {
            if (info.getFunctionalIsPage() == 1) {
                pageList.add(info);
            } else {
                if (info.getFunctionalCode().equals("6")) {
                    supportFlowLight = true;
                }

                //麦克风
                if (info.getFunctionalCode().equals("11")) {
                    supportControllerMike = true;
                }
            }
        }
        DBHelper.getInstance().updateFollowLight(DeviceUtils.getLightKey(deviceInfo), supportFlowLight);
        DBHelper.getInstance().updateControllerMike(DeviceUtils.getLightKey(deviceInfo), supportControllerMike);
        Collections.sort(pageList, new Comparator<DeviceFunctionalInfo.FunctionalInfo>() {// 正序
            @Override
            public int compare(DeviceFunctionalInfo.FunctionalInfo o1, DeviceFunctionalInfo.FunctionalInfo o2) {
                return o1.getSortNum() - o2.getSortNum();
            }
        });

        StringBuilder sb = new StringBuilder();
        for (DeviceFunctionalInfo.FunctionalInfo info : pageList) {
            sb.append(info.getFunctionalCode()).append(",");
        }

        DBHelper.getInstance().updateColorfulPages(DeviceUtils.getLightKey(deviceInfo), sb.toString());
        refreshCurrentFragment(true);
    }

    /**
     * Nothing is refreshed when init found a cached light record. Otherwise the online flag goes
     * to the page of the current mode, and mode 0 matches no case.
     */
    private void refreshCurrentFragment(boolean isOnline) {
        if (commonLightInfo != null) {
            return;
        }
        switch (currentMode) {
            case 1:
                colorfulFragment.refreshPages(isOnline);
                break;
            case 2:
                scenesFragment.refreshPages(isOnline);
                break;
            case 3:
                rhythmFragment.refreshPages(isOnline);
                break;
            case 4:
                timerFragment.refreshPages(isOnline);
                break;
            case 5:
                countdownFragment.refreshPages(isOnline);
                break;
        }
    }

    public void setColorfulPageStyle(ColorfulPageStyle colorfulPageStyle) {
        this.colorfulPageStyle = colorfulPageStyle;
    }

    /**
     * Stores color values joined with a trailing comma, for example 255 and 65280 give
     * "255,65280,". Temperatures are joined only for mode 2; other modes store an empty
     * temperature string. A null list stores nothing.
     */
    public void saveColors(List<ColorInfo> colorList, int mode) {
        if (colorList == null) {
            return;
        }
        StringBuilder colorsBuilder = new StringBuilder();
        StringBuilder cctBuilder = new StringBuilder();
        for (ColorInfo colorInfo : colorList) {
            colorsBuilder.append(colorInfo.colorValue).append(",");
            if (mode == 2) {
                cctBuilder.append(colorInfo.tempValue).append(",");
            }
        }
        DBHelper.getInstance().updateCommonLightColors(DeviceUtils.getLightKey(deviceInfo), colorsBuilder.toString(),
                cctBuilder.toString(), mode);
    }

    /**
     * Rebuilds the list only when both strings are non-empty and split into the same count.
     * String.split drops the trailing empty piece, so "255,65280," gives two entries. Each pair
     * becomes a ColorInfo with a fixed third argument of 100, and a non-numeric entry makes
     * Integer.valueOf throw.
     */
    public List<ColorInfo> getGroupColors() {
        CommonLightInfo mCommonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightKey(deviceInfo));
        if (mCommonLightInfo == null) {
            return null;
        }
        String colors = mCommonLightInfo.getCctColors();
        String cctValues = mCommonLightInfo.getCctValues();
        if (TextUtil.isEmpty(colors) || TextUtil.isEmpty(cctValues)) {
            return null;
        }

        String[] colorArray = colors.split(",");
        String[] cctArray = cctValues.split(",");
        if (colorArray == null || cctArray == null || colorArray.length != cctArray.length) {
            return null;
        }
        List<String> colorList = Arrays.asList(colorArray);
        List<String> cctList = Arrays.asList(cctArray);
        List<ColorInfo> colorInfoList = new ArrayList<>();
        for (int i = 0; i < colorList.size(); i++) {
            colorInfoList.add(new ColorInfo(Integer.valueOf(colorList.get(i)), Integer.valueOf(cctList.get(i)), 100));
        }
        return colorInfoList;
    }

    /**
     * Mode 1 reads the dynamic colors and mode 3 the RGB colors; any other mode, an empty string
     * or a missing record returns null. A stored value equal to LightIcons.specialIdThree returns
     * an empty list instead.
     */
    public List<ColorInfo> getCachedRgbColors(int mode) {
        CommonLightInfo mCommonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightKey(deviceInfo));
        if (mCommonLightInfo == null) {
            return null;
        }
        LogUtil.logError("-getCacheRgbColorsList-" + mCommonLightInfo);
        String colors = null;
        switch (mode) {
            case 1:
                colors = mCommonLightInfo.getDynamicColors();
                break;
            case 3:
                colors = mCommonLightInfo.getRgbColors();
                break;
        }
        if (TextUtil.isEmpty(colors)) {
            return null;
        }
        if (colors.equals(LightIcons.specialIdThree)) {
            return new ArrayList<>();
        }
        String[] colorArray = colors.split(",");
        if (colorArray == null) {
            return null;
        }
        List<String> colorList = Arrays.asList(colorArray);
        List<ColorInfo> colorInfoList = new ArrayList<>();
        for (int i = 0; i < colorList.size(); i++) {
            colorInfoList.add(new ColorInfo(Integer.valueOf(colorList.get(i))));
        }
        return colorInfoList;
    }

    /**
     * Opening settings needs control permission and the main server; without the main server a
     * toast is shown. Connect models that pass isNotModeTwo open the WiFi settings with
     * versionInfo. Others open the mesh settings with the group list, an upgradable flag taken
     * from the update hint's visibility, and meshDeviceInfo when known.
     */
    private void gotoSetting(Bundle bundle) {
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) {
            return;
        }
        if (!DeviceHelper.isMainServer(deviceInfo)) {
            showToast(getString(R.string.ft));
            return;
        }
        if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel())) {
            bundle.putSerializable("versionInfoBean", versionInfo);
            startActivity(bundle, WiFiLightSetActivity.class);
        } else {
            bundle.putSerializable("group_device_list_info", groupDeviceList);
            bundle.putBoolean("upgradable", hintUpdateImg.getVisibility() == View.VISIBLE);
            if (meshDeviceInfo != null) {
                bundle.putSerializable("upgradable_info", meshDeviceInfo);
            }
            startActivity(bundle, MeshLightSetActivity.class);
        }
    }

    /**
     * Does nothing once the activity is destroyed. An online report re-enables the dialog and
     * closes it. An offline report builds the dialog once and reuses it after that, and shows it
     * only when it is not already showing and canShowDialog allows it.
     */
    public synchronized void showOfflineDialog(boolean online) {
        if (isDestroyed()) {
            return;
        }
        if (online) {
            canShowDialog = true;
            if (null != waitingDialog) {
                waitingDialog.cancel();
            }
        } else {
            if (waitingDialog == null) {
                waitingDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes every open light control screen of both classes
                        // tracked by ActivityStack.
                        ActivityStack.getInstance().finishActivitiesOfClass(CommonMeshLightActivity.class);
                        ActivityStack.getInstance().finishActivitiesOfClass(WifiLightActivity.class);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling keeps the user here but blocks the dialog for 3 * 1000 ms, 3
                        // seconds, so repeated offline reports cannot reopen it at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canShowDialog = true;
                            }
                        }, 3 * 1000);
                    }
                });
                waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first back key event is handled, not repeats. If the dialog is
                        // showing, it is cancelled and both light screen classes are closed, and
                        // false lets the key continue its default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (waitingDialog.isShowing()) {
                                waitingDialog.cancel();
                                ActivityStack.getInstance().finishActivitiesOfClass(CommonMeshLightActivity.class);
                                ActivityStack.getInstance().finishActivitiesOfClass(WifiLightActivity.class);
                            }
                        }
                        return false;
                    }
                });
                // The title and hint are set only when the dialog is first built, and only for
                // connect models that pass isNotModeTwo.
                if (deviceInfo != null) {
                    if (DeviceHelper.isNotModeTwo(deviceInfo.getConnectModel())) {
                        String title = getResources().getString(R.string.yh);
                        String hint = String.format(getString(R.string.yi));
                        Spanned spanned = TextUtil.fromHtml(hint);
                        waitingDialog.setTexts(title, spanned.toString());
                    }
                }
            }
            if (!waitingDialog.isShowing() && canShowDialog) {
                // Cleared before showing, so later offline reports leave the dialog alone until an
                // online report or the cancel delay sets the flag again.
                canShowDialog = false;
                waitingDialog.show();
            }
        }
    }
}
