/*
 * Base fragment for a light's rhythm page. It switches between a controller mode, which drives the
 * fix rhythm, and a non-controller mode, which drives the vary rhythm, and keeps the animation
 * view, mode icons and a synchronized-device count in step. On creation it reads the current
 * device from the application, lets the subclass build its views, restores the page style from the
 * database, starts LightRhythmService and loads the stored synchronized device codes. Clicks,
 * animation callbacks and status events all end in switchFixRhythm or switchVaryRhythm. These call
 * the abstract light hooks and return a count that callers multiply by CommandQueue.sendDelay to
 * time loading dialogs and follow-up actions. All delayed work runs through one Handler, which is
 * cleared when the view is destroyed.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.RhythmDeviceCodesInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RhythmListChangeEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.service.LightRhythmService;
import cn.welnovel.lhzm.ui.activity.home.MeshFirmwareUpdateActivity;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.DeviceUpgradeListActivity;
import cn.welnovel.lhzm.ui.activity.mesh.RhythmDetailsActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.widget.RhythmAnimationView;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRhythmFragment extends BaseFragment implements RhythmAnimationView.OnRhythmClickListener, View.OnTouchListener {
    /**
     * Loaded from DeviceCacheManager on the first refreshRhythmDevices call and reused after that,
     * so later cache changes are not picked up.
     */
    public List<DeviceListItem> deviceAdapters;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Created empty by loadSynchDevices. refreshRhythmDevices clears and refills this same list
     * rather than replacing it.
     */
    public List<DevicelistInfo.DeviceInfo> deviceList;

    @BindView(R.id.x1)
    public ImageView ivController;

    @BindView(R.id.x7)
    public ImageView ivDescription;

    @BindView(R.id.z5)
    public ImageView ivPhone;

    @BindView(R.id.a3i)
    public LinearLayout llContent;

    @BindView(R.id.a5v)
    public LinearLayout llSelector;
    /**
     * Built on first use and shown again on later calls, so its listener always refers to this
     * fragment's deviceInfo field as it is at confirm time.
     */
    TwoButtonDialog upgradeDialog;
    /**
     * True selects switchFixRhythm and false selects switchVaryRhythm wherever the active source
     * is started or stopped.
     */
    public boolean controllerMode;
    /**
     * Set by initView from the stored colorful page style. It chooses startRgbMode or
     * startNonRgbMode and is passed with every rhythm broadcast.
     */
    public boolean rgbStyle;
    /**
     * Last brightness reported by onlineStatusEvent. It is read by onlineStatusRunnable after the
     * delay, not when the event arrives.
     */
    public int brightness;
    public int sceneMode;
    /**
     * Once true, refreshPages returns immediately, so the page style is read from the database
     * only until one is found.
     */
    public boolean colorfulPageLoaded;

    @BindView(R.id.ag_)
    public RhythmAnimationView rhythmAnimation;

    @BindView(R.id.aza)
    public TextView tvHythmNumber;

    @BindView(R.id.b20)
    public TextView tvRhythmicCues;
    /**
     * Bound to the looper of the thread that constructs the fragment. Every postDelayed in this
     * class goes through it.
     */
    public Handler handler = new Handler();
    /**
     * Reconciles the animation and light rhythm with the last reported brightness and scene code.
     * It runs only once no new status event has arrived for 3000 ms.
     */
    private Runnable onlineStatusRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.logError("---------mOnlineStatusRunnable---------");
            // The delayed post can fire after the fragment has paused. In that case nothing is
            // changed.
            if (!BaseRhythmFragment.this.isResumed()) {
                return;
            }
            // This block is skipped only when brightness is 0 while the animation runs. For
            // example, brightness 0 with the animation stopped enters it, but both scene checks
            // need a nonzero brightness, so it falls to the else-if and returns without change.
            if (BaseRhythmFragment.this.brightness != 0 || !BaseRhythmFragment.this.rhythmAnimation.getRhythmState()) {
                // Scene code 247 with the light on means controller mode. The icons and flag are
                // updated even when the animation is already running.
                if (BaseRhythmFragment.this.sceneMode == 247 && BaseRhythmFragment.this.brightness != 0) {
                    BaseRhythmFragment.this.updateModeIcons(true);
                    BaseRhythmFragment.this.controllerMode = true;
                    if (BaseRhythmFragment.this.rhythmAnimation.getRhythmState()) {
                        return;
                    }
                    // The returned count is ignored here. Only the call itself is needed before
                    // the animation starts.
                    BaseRhythmFragment.this.getDelaySeconds(true);
                    BaseRhythmFragment.this.rhythmAnimation.startRhythm();
                    return;
                }
                // Scene code 249 with the light on means non-controller mode. Unlike the 247
                // branch, this one also starts the light rhythm before the animation.
                if (BaseRhythmFragment.this.sceneMode == 249 && BaseRhythmFragment.this.brightness != 0) {
                    BaseRhythmFragment.this.updateModeIcons(false);
                    BaseRhythmFragment.this.controllerMode = false;
                    if (BaseRhythmFragment.this.rhythmAnimation.getRhythmState()) {
                        return;
                    }
                    BaseRhythmFragment.this.startLightRhythm();
                    BaseRhythmFragment.this.getDelaySeconds(true);
                    BaseRhythmFragment.this.rhythmAnimation.startRhythm();
                    return;
                } else if (BaseRhythmFragment.this.rhythmAnimation.getRhythmState()) {
                    BaseRhythmFragment.this.stopLightRhythm();
                    BaseRhythmFragment.this.getDelaySeconds(false);
                    BaseRhythmFragment.this.rhythmAnimation.stopRhythm();
                    return;
                } else {
                    return;
                }
            }
            // Brightness 0 while animating: only the animation stops, and stopLightRhythm is not
            // called.
            BaseRhythmFragment.this.rhythmAnimation.stopRhythm();
        }
    };

    public BaseRhythmFragment() {
        RequestApi api = Http.http.createApi(RequestApi.class);
    }

    public abstract void prepareLightRhythm();

    /**
     * switchFixRhythm passes either "broadcast_action_start_rhythm" or
     * "broadcast_action_stop_rhythm" as the action.
     */
    public abstract void sendRhythmBroadcast(String action, boolean rgbStyle);

    public abstract void setBrightness(int brightness);

    public abstract void setupViews();

    public abstract void startLightRhythm();

    public abstract void startNonRgbMode();

    public abstract void startRgbMode();

    public abstract void stopLightRhythm();

    /**
     * The result is added to the base count returned by the switch methods when their broadcast
     * flag is set. Callers multiply the total by CommandQueue.sendDelay to get a delay.
     */
    public abstract int getDelaySeconds(boolean sync);

    /**
     * Any touch on the content area hides the rhythmic cue text through onTouch.
     */
    private void bindContentTouch() {
        this.llContent.setOnTouchListener(this);
    }

    /**
     * Starts the service and immediately enters controller mode. onDestroy stops the same service.
     */
    private void startRhythmService() {
        this.context.startService(new Intent(this.context, LightRhythmService.class));
        updateRhythmState(true);
    }

    /**
     * A positive count is formatted into an HTML string resource, so 3 synchronized devices shows
     * that text with 3 filled in. Zero or less clears the text.
     */
    private void updateRhythmNumber(int number) {
        if (number > 0) {
            this.tvHythmNumber.setText(TextUtil.fromHtml(String.format(getResources().getString(R.string.ahz), Integer.valueOf(number))));
        } else {
            this.tvHythmNumber.setText("");
        }
    }

    private void showUpgradeDialog() {
        if (this.upgradeDialog == null) {
            // The cancel button does nothing beyond the dialog's own handling.
            this.upgradeDialog = new TwoButtonDialog(this.context, getResources().getString(R.string.aij), getResources().getString(R.string.rx), null, new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    // A group opens the upgrade list with an empty bundle. A single device passes
                    // itself plus the host activity's meshDeviceInfo. That cast requires the host
                    // to be a BaseCommonLightActivity.
                    if (BaseRhythmFragment.this.deviceInfo.isGroup()) {
                        BaseRhythmFragment.this.openActivity(bundle, DeviceUpgradeListActivity.class);
                        return;
                    }
                    bundle.putSerializable("bundle_key_device_item_info", BaseRhythmFragment.this.deviceInfo);
                    bundle.putSerializable("bundle_key_firmware_info", ((BaseCommonLightActivity) BaseRhythmFragment.this.getActivity()).meshDeviceInfo);
                    BaseRhythmFragment.this.openActivity(bundle, MeshFirmwareUpdateActivity.class);
                }
            });
        }
        this.upgradeDialog.show();
    }

    /**
     * Returns false when the view has been unbound. It reads the rhythmState field directly rather
     * than calling getRhythmState.
     */
    public boolean isAnimationReady() {
        RhythmAnimationView rhythmAnimationView = this.rhythmAnimation;
        if (rhythmAnimationView != null) {
            return rhythmAnimationView.rhythmState;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.tvRhythmicCues.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the content's normal handling still
        // runs.
        return false;
    }

    /**
     * Called by the animation view when the user stops it. It stops whichever source matches
     * controllerMode, with the broadcast flag set.
     */
    @Override
    public void onRhythmStop() {
        if (this.controllerMode) {
            switchFixRhythm(false, true, false);
            return;
        }
        switchVaryRhythm(false, true, false);
    }

    @Override
    public void onRhythmStart() {
        // A device that is not ready gets the upgrade prompt, and the animation is not started.
        if (!DeviceUtils.isDeviceReady(this.deviceInfo)) {
            showUpgradeDialog();
            return;
        }
        this.rhythmAnimation.startRhythm();
        if (this.rgbStyle) {
            startRgbMode();
        } else {
            startNonRgbMode();
        }
        // Controller mode starts the fix rhythm only after the microphone permission is granted,
        // through requestAudioAndStart(false, true). The other mode starts the vary rhythm
        // straight away.
        if (this.controllerMode) {
            requestAudioAndStart(false, true);
        } else {
            switchVaryRhythm(true, true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context.stopService(new Intent(this.context, LightRhythmService.class));
    }

    /**
     * Removes every pending post: status checks, loading dismissals and pending actions. None of
     * them then runs against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.a5b, R.id.a3j, R.id.aj4, R.id.x7})
    public void onViewClicked(View view) {
        // Every handled click first needs control permission for the current device. Without it
        // the click is ignored.
        if (!DeviceHelper.checkControlPermission(this.deviceInfo, (BaseActivity) getActivity())) {
            return;
        }
        switch (view.getId()) {
            case R.id.a3j:
                // Switches to non-controller mode. The switch goes through updateRhythmState,
                // which only restarts the light if the animation is running.
                updateRhythmState(false);
                return;
            case R.id.a5b:
                // Switching to controller mode first needs the microphone permission, which
                // requestAudioAndStart asks for.
                requestAudioAndStart(true, false);
                return;
            case R.id.aj4:
                Bundle bundle = new Bundle();
                // Passes the current animation state so the details screen opens in the matching
                // state.
                bundle.putBoolean("rhythm_state", this.rhythmAnimation.getRhythmState());
                openActivity(bundle, RhythmDetailsActivity.class);
                return;
            case R.id.x7:
                this.tvRhythmicCues.setVisibility(this.tvRhythmicCues.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Each event overwrites brightness and sceneMode and restarts the 3000 ms timer, so only the
     * last event in a burst is acted on. Events at 0 ms and 1000 ms lead to a single run at about
     * 4000 ms with the second event's values.
     */
    public synchronized void onlineStatusEvent(OnlineStatusEvent onlineStatusEvent) {
        if (!isResumed()) {
            return;
        }
        this.brightness = onlineStatusEvent.getBrightness();
        this.sceneMode = onlineStatusEvent.getSceneMode();
        this.handler.removeCallbacks(this.onlineStatusRunnable);
        this.handler.postDelayed(this.onlineStatusRunnable, 3000L);
    }

    /**
     * Delivered on the main thread, so it can update the count text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rhythmListChangeEvent(RhythmListChangeEvent rhythmListChangeEvent) {
        refreshRhythmDevices(rhythmListChangeEvent.getEviceCodes());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.k1;
    }

    /**
     * Re-reads the current device from the application on each call until a page style has been
     * loaded. The views are rebuilt only when refreshUI is true.
     */
    public void refreshPages(boolean refreshUI) {
        if (this.colorfulPageLoaded) {
            return;
        }
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();
        this.deviceInfo = deviceInfo;
        if (deviceInfo == null) {
            return;
        }
        if (refreshUI) {
            initView();
        }
    }

    /**
     * The flag and icons always change. The light is only switched while the animation runs: the
     * old source is stopped and the new one started, both without broadcasts. The loading view is
     * then dismissed after the summed counts times CommandQueue.sendDelay. Switching to controller
     * mode returns 2 from the vary stop and 1 from the fix start, so the wait is 3 × sendDelay.
     */
    private void updateRhythmState(boolean switchToControllerMode) {
        this.controllerMode = switchToControllerMode;
        updateModeIcons(switchToControllerMode);
        if (this.rhythmAnimation.getRhythmState()) {
            showLoading();
            int stopDelay;
            int startDelay;
            if (switchToControllerMode) {
                // The old source must stop before the new one starts. Only the start shows its
                // toast.
                stopDelay = switchVaryRhythm(false, false, false);
                startDelay = switchFixRhythm(true, false, true);
            } else {
                stopDelay = switchFixRhythm(false, false, false);
                startDelay = switchVaryRhythm(true, false, true);
            }
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseRhythmFragment.this.dismissLoading();
                }
            }, (stopDelay + startDelay) * CommandQueue.sendDelay);
        }
    }

    /**
     * Swaps the same two drawables between the phone and controller image views, so exactly one
     * arrangement exists for each mode.
     */
    private void updateModeIcons(boolean controllerMode) {
        if (controllerMode) {
            this.ivPhone.setImageResource(R.mipmap.as);
            this.ivController.setImageResource(R.mipmap.j4);
            return;
        }
        this.ivPhone.setImageResource(R.mipmap.j4);
        this.ivController.setImageResource(R.mipmap.as);
    }

    /**
     * Nothing changes unless stored light info with a non-empty page code exists. In that case the
     * page counts as loaded, and the mode selector is shown only if the light supports the
     * controller microphone.
     */
    private synchronized void initView() {
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceCode(this.deviceInfo));
        if (commonLightInfo != null && !TextUtil.isEmpty(commonLightInfo.getColorfulPageCode())) {
            this.colorfulPageLoaded = true;
            boolean support = commonLightInfo.getIsSupportControllerMike();
            this.llSelector.setVisibility(support ? View.VISIBLE : View.GONE);
            // The page code is a comma-separated list of style tokens. Together they are parsed
            // into one ColorfulPageStyle.
            String[] ss = commonLightInfo.getColorfulPageCode().split(",");
            List<String> styles = Arrays.asList(ss);
            if (styles != null) {
                ColorfulPageStyle style = DeviceUtils.parseColorfulStyle(styles);
                if (ss != null) {
                    // Any of the six RGB-based styles, dynamic or static, plain or combined with
                    // CCT or white, makes rgbStyle true. Every other style makes it false.
                    this.rgbStyle = style == ColorfulPageStyle.DYNAMIC_RGB || style == ColorfulPageStyle.RGB || style == ColorfulPageStyle.DYNAMIC_RGB_CCT || style == ColorfulPageStyle.RGB_CCT || style == ColorfulPageStyle.DYNAMIC_RGB_WHITE || style == ColorfulPageStyle.RGB_WHITE;
                }
            }
        }
    }

    private void loadSynchDevices() {
        // A new empty list is made on each call. If no codes are stored, the count text keeps
        // whatever it showed before.
        this.deviceList = new ArrayList<>();
        RhythmDeviceCodesInfo deviceCodesInfo = DBHelper.getInstance().getRhythmDeviceCodesInfo(DeviceUtils.getDeviceCode(this.deviceInfo));
        if (deviceCodesInfo != null && !TextUtil.isEmpty(deviceCodesInfo.getSynchDeviceCodes())) {
            String synchCodes = deviceCodesInfo.getSynchDeviceCodes();
            LogUtil.logError("-synchDeviceCodes-" + synchCodes);
            // Stored codes are a JSON array of strings, so ["a","b"] gives two codes to match
            // against cached devices.
            List<String> deviceCodes = new Gson().fromJson(synchCodes, new TypeToken<List<String>>() {
            }.getType());
            refreshRhythmDevices(deviceCodes);
        }
    }

    // Rebuilds the synchronized device list from the cached devices whose codes are in the given list
    private void refreshRhythmDevices(List<String> deviceCodes) {
        if (this.deviceAdapters == null) {
            // The cache is read here at most once per fragment instance.
            this.deviceAdapters = DeviceCacheManager.getInstance().loadDeviceItems();
        }
        // Cleared first, so a code list with no matches, or an empty one, leaves the list empty
        // and clears the count text.
        this.deviceList.clear();
        for (DeviceListItem deviceListItem : this.deviceAdapters) {
            DevicelistInfo.DeviceInfo deviceInfo = deviceListItem.getDeviceInfo();
            // Devices without info are skipped. contains keeps each device once even if it appears
            // twice in the cache, and the result follows the cache order.
            if (deviceInfo != null && deviceCodes.contains(DeviceUtils.getDeviceCode(deviceInfo)) && !this.deviceList.contains(deviceInfo)) {
                this.deviceList.add(deviceInfo);
            }
        }
        updateRhythmNumber(this.deviceList.size());
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        // Without a current device none of the setup below runs, so the views keep no listeners
        // and the service is not started.
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();
        this.deviceInfo = deviceInfo;
        if (deviceInfo == null) {
            return;
        }
        setupViews();
        // Registers this fragment so taps on the animation reach onRhythmStart and onRhythmStop.
        this.rhythmAnimation.setRhythmClickListener(this);
        initView();
        bindContentTouch();
        startRhythmService();
        loadSynchDevices();
    }

    /**
     * Starting prepares and then starts the light rhythm. Stopping sets brightness to 100 and then
     * stops it. The broadcast flag sends nothing here; it only adds getDelaySeconds to the base
     * count of 2.
     */
    public int switchVaryRhythm(boolean resetBrightness, boolean sendRhythmBroadcast, boolean showToast) {
        if (resetBrightness && showToast) {
            showToast(R.string.ai4);
        }
        if (resetBrightness) {
            prepareLightRhythm();
            startLightRhythm();
        } else {
            setBrightness(100);
            stopLightRhythm();
        }
        return sendRhythmBroadcast ? 2 + getDelaySeconds(resetBrightness) : 2;
    }

    /**
     * The broadcast is always sent, whatever the flag. The flag only decides whether
     * getDelaySeconds is added to the base count of 1.
     */
    public int switchFixRhythm(boolean resetBrightness, boolean sendRhythmBroadcast, boolean showToast) {
        String str;
        if (resetBrightness && showToast) {
            showToast(R.string.ai3);
        }
        if (resetBrightness) {
            startLightRhythm();
            str = "broadcast_action_start_rhythm";
        } else {
            stopLightRhythm();
            str = "broadcast_action_stop_rhythm";
        }
        // For example, if getDelaySeconds(true) returns 4, a start with the flag set returns 5 and
        // one without it returns 1.
        int controllerDelay = sendRhythmBroadcast ? 1 + getDelaySeconds(resetBrightness) : 1;
        sendRhythmBroadcast(str, this.rgbStyle);
        return controllerDelay;
    }

    /**
     * Stops the active source with its broadcast count and stops the animation. After the count
     * times CommandQueue.sendDelay it dismisses loading and runs the action. Action 1 finishes the
     * mesh and Wi-Fi light activities, 2 calls switchToMode(data) on the host, and 3 calls
     * onApplyClick on the host. Any other action does nothing.
     */
    public void runPendingAction(final int action, final int data) {
        showLoading();
        int delaySeconds = this.controllerMode ? switchFixRhythm(false, true, false) : switchVaryRhythm(false, true, false);
        RhythmAnimationView rhythmAnimationView = this.rhythmAnimation;
        if (rhythmAnimationView != null) {
            rhythmAnimationView.stopRhythm();
        }
        long delay = delaySeconds * CommandQueue.sendDelay;
        // Actions 2 and 3 cast the host to BaseCommonLightActivity when the post runs, so the
        // fragment must still be attached by then.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRhythmFragment.this.dismissLoading();
                int i = action;
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            ((BaseCommonLightActivity) BaseRhythmFragment.this.getActivity()).onApplyClick();
                            return;
                        }
                        return;
                    }
                    ((BaseCommonLightActivity) BaseRhythmFragment.this.getActivity()).switchToMode(data);
                    return;
                }
                ActivityStack.getInstance().finishActivitiesOfClass(CommonMeshLightActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(WifiLightActivity.class);
            }
        }, delay);
    }

    // Asks for the microphone permission on Android 6+ before switching the rhythm source
    private void requestAudioAndStart(final boolean toControllerMode, final boolean sendRhythmBroadcast) {
        // Below Android 6 the permission is granted at install time, so the switch happens at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (toControllerMode) {
                updateRhythmState(true);
            } else {
                // toControllerMode is false on this path, so no toast is shown.
                switchFixRhythm(true, sendRhythmBroadcast, toControllerMode);
            }
            return;
        }
        // requestEach emits one result per requested permission. A denial ends the flow with no
        // mode change.
        new RxPermissions(getActivity()).requestEach("android.permission.RECORD_AUDIO").subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (!permission.granted) {
                    return;
                }
                String name = permission.name;
                switch (name) {
                    case "android.permission.RECORD_AUDIO":
                        // Both branches match the pre-Android 6 path exactly, so behaviour depends
                        // only on whether the permission was granted.
                        if (toControllerMode) {
                            BaseRhythmFragment.this.updateRhythmState(true);
                        } else {
                            BaseRhythmFragment.this.switchFixRhythm(true, sendRhythmBroadcast, toControllerMode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
