/*
 * Lets the user set the brightness and color temperature of a remote's night-light scene on its
 * bound packages, and turn that scene's binding on or off for each remote key. packageList and
 * miniRemote come from the launch bundle. init then draws each key's bound state, wires the two
 * sliders and queries scene 241 on the first package that resolves to a device. Replies arrive on
 * the EventBus: MeshLightSceneInfoEvent fills the sliders, and MeshLightRemoteEvent updates the
 * package that applyNightLightByKeymap last stored in currentPackage, then posts a
 * RemoteNightBindEvent. Every mesh command runs on an RxJava io thread with sleeps after sending,
 * and most run behind a loading indicator.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.RemoteNightBindEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeshRemoteNightLightActivity extends BaseActivity {

    @BindView(R.id.amw)
    SeekBar seekbarBrightness;
    @BindView(R.id.an6)
    SeekBar seekbarTemperature;
    @BindView(R.id.b1d)
    TextView tvProgress;
    @BindView(R.id.b3u)
    TextView tvTemperature;
    @BindView(R.id.y7)
    ImageView ivGroup1;
    @BindView(R.id.ayo)
    TextView tvGroup1;
    @BindView(R.id.y8)
    ImageView ivGroup2;
    @BindView(R.id.ayp)
    TextView tvGroup2;
    @BindView(R.id.y9)
    ImageView ivGroup3;
    @BindView(R.id.ayq)
    TextView tvGroup3;
    @BindView(R.id.y_)
    ImageView ivGroup4;
    @BindView(R.id.ayr)
    TextView tvGroup4;
    @BindView(R.id.b2x)
    TextView tvSetting;
    @BindView(R.id.a4h)
    LinearLayout llGroups;

    /**
     * Last brightness and temperature that onLightEvent received for scene 241. Dragging a slider
     * does not change them, so each RemoteNightBindEvent carries these reported values, not the
     * slider positions.
     */
    private int brightnessValue;
    private int temperatureValue;
    /**
     * The remote's own device, taken from MyApplication. Its mesh address is parsed and sent as
     * meshAddress with every key bind, unbind and query command.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * The left margins the two value bubbles have in the layout. initViews reads them once, before
     * updateBubblePosition starts overwriting leftMargin, so the original offset can be added back
     * on every move.
     */
    private int progressMargin;
    private int temperatureMargin;
    private boolean miniRemote;
    /**
     * Packages bound to this remote, taken from the bundle. The key buttons and group views react
     * only to keymaps 2 to 5.
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> packageList;
    // 选中的group
    private ControllerConfigureInfo.PackageControllerInfo currentPackage;

    @Override
    protected int getViewId() {
        return R.layout.cz;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a44);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        initViews();
        initListener();

        refreshDeviceStatus();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        miniRemote = bundle.getBoolean("mini_remote");
        // If the key is absent, packageList stays null. initViews skips its loop in that case, and
        // applyNightLightByKeymap and sendSeekBarValue return early.
        packageList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }

    private void initViews() {
        // Captured before any bubble move, because updateBubblePosition replaces leftMargin with a
        // computed value.
        progressMargin = ((LinearLayout.LayoutParams) tvProgress.getLayoutParams()).leftMargin;
        temperatureMargin = ((LinearLayout.LayoutParams) tvTemperature.getLayoutParams()).leftMargin;
        // On a mini remote the settings text and the four key buttons are hidden, which leaves
        // only the sliders and save.
        if (miniRemote) {
            tvSetting.setVisibility(View.GONE);
            llGroups.setVisibility(View.GONE);
        }
        if (packageList != null) {
            for (ControllerConfigureInfo.PackageControllerInfo item : packageList) {
                if (item != null) {
                    // Paints each key with its stored nightLightState: true gives the selected
                    // icon and color.
                    updateGroupState(item.getKeymap(), item.isNightLightState());
                }
            }
        }
    }

    private void initListener() {
        seekbarBrightness.setOnSeekBarChangeListener(seekBarListener);
        seekbarTemperature.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Shared by both sliders and dispatched by view id. Progress changes move the bubble. Touch
     * start swaps in the selected thumb and enlarges the bubble. Touch stop restores the thumb,
     * sends the value, then shrinks the bubble.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            switch (seekbar.getId()) {
                case R.id.amw:
                    updateBubblePosition(seekbar, tvProgress);
                    break;
                case R.id.an6:
                    updateBubblePosition(seekbar, tvTemperature);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            updateThumb(seekbar, true);
            switch (seekbar.getId()) {
                case R.id.amw:
                    startScaleAnimation(tvProgress, true);
                    break;
                case R.id.an6:
                    startScaleAnimation(tvTemperature, true);
                    break;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            updateThumb(seekbar, false);
            // Runs before the shrink animation, so a brightness of 0 is raised to 1 before the
            // value is sent.
            onSeekBarReleased(seekbar);
            switch (seekbar.getId()) {
                case R.id.amw:
                    startScaleAnimation(tvProgress, false);
                    break;
                case R.id.an6:
                    startScaleAnimation(tvTemperature, false);
                    break;
            }
        }
    };

    private void startScaleAnimation(View view, boolean isStart) {
        Animation scaleAnimation;
        if (isStart) {
            // Grows from 1x to 1.3x around the bubble's center. fillAfter keeps it enlarged for
            // the rest of the drag until the reverse animation runs on release.
            scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(0);
        // 动画执行完后是否停留在执行完的状态
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * 更新浮标的位置
     */
    private void updateBubblePosition(SeekBar seekBar, TextView tvValue) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvValue.getLayoutParams();
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Places the bubble along the usable track width, which excludes padding. Example: width
        // 600 with progress 50 of max 100 gives a leftMargin of 300.
        layoutParams.leftMargin = (int) ((float) seekBar.getProgress() / seekBar.getMax() * width);
        // The padding and half the bubble width are applied, and the stored margin of this
        // slider's bubble is added to leftMargin.
        layoutParams.leftMargin += seekBar.getPaddingRight() - tvValue.getWidth() / 2 + (seekBar.getId() == R.id.an6 ? temperatureMargin - 25 : progressMargin);
        // Brightness is shown as a percent, so 45 gives "45%". Temperature is shown as 2700 + 30 ×
        // progress kelvin, so progress 10 gives 2700 + 300 = "3000K".
        tvValue.setText((seekBar.getId() == R.id.amw ? String.valueOf(seekBar.getProgress()) + "%" : String.valueOf(2700 + (30 * seekBar.getProgress()) + "K")));
        tvValue.setLayoutParams(layoutParams);
    }

    private void refreshDeviceStatus() {
        // Sends a single scene-241 query and keeps the loading indicator up for 5 s. A matching
        // MeshLightSceneInfoEvent dismisses it sooner.
        showLoading();
        Observable.just(packageList).subscribeOn(Schedulers.io()).map(new Func1<ArrayList<ControllerConfigureInfo.PackageControllerInfo>, Object>() {
            @Override
            public Object call(ArrayList<ControllerConfigureInfo.PackageControllerInfo> groupInfos) {
                try {
                    // Iterates the packageList field directly, not the groupInfos argument.
                    for (ControllerConfigureInfo.PackageControllerInfo item : packageList) {
                        DevicelistInfo.DeviceInfo info = DeviceUtils.getDeviceInfo(item.getGroupCode(), item.isGroup());
                        if (info != null) {
                            // 查询夜灯场景参数
                            LightCommands.getInstance().querySceneInfo(item.getGroupMeshAddress(), 241, info.isDeviceOnLine(), info.isGatewayOnLine());
                            // Stops after the first package that resolves, so only one query is
                            // sent.
                            break;
                        }
                    }
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                dismissLoading();
            }
        });
    }

    @OnClick({R.id.akw, R.id.t7, R.id.t8, R.id.t9, R.id.t_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t7:
                // Each key button passes its keymap: t7 gives 2, t8 gives 3, t9 gives 4 and t_
                // gives 5. These match group views 1 to 4 in updateGroupState.
                applyNightLightByKeymap(2);
                break;
            case R.id.t8:
                applyNightLightByKeymap(3);
                break;
            case R.id.t9:
                applyNightLightByKeymap(4);
                break;
            case R.id.t_:
                applyNightLightByKeymap(5);
                break;
            // 保存夜灯亮度和色温后关闭页面
            case R.id.akw:
                // Writes both slider values into scene 241 on every resolvable package, 200 ms
                // apart, and waits 1 s more. It then closes every open instance of this activity.
                showLoading();
                Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Object>() {
                    @Override
                    public Object call(String o) {
                        try {
                            for (ControllerConfigureInfo.PackageControllerInfo item : packageList) {
                                DevicelistInfo.DeviceInfo info = DeviceUtils.getDeviceInfo(item.getGroupCode(), item.isGroup());
                                if (info == null) {
                                    continue;
                                }
                                LightCommands.getInstance().setSceneInfo(item.getGroupMeshAddress(), 241, seekbarBrightness.getProgress(), 0, 0, 0, seekbarTemperature.getProgress(), 0, info.isDeviceOnLine(), info.isGatewayOnLine());
                                Thread.sleep(200);
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        dismissLoading();
                        ActivityStack.getInstance().finishActivitiesOfClass(MeshRemoteNightLightActivity.class);
                    }
                });
                break;
        }
    }

    private void applyNightLightByKeymap(int keymap) {
        // Takes the first package with this keymap and stores it in currentPackage. For a group,
        // the target address is the mesh address from its group info; otherwise it is the
        // package's own mesh address. An address of 0 means it could not be resolved, so a toast
        // is shown instead of sending.
        if (packageList == null) return;
        for (ControllerConfigureInfo.PackageControllerInfo item : packageList) {
            if (item.getKeymap() != keymap) {
                continue;
            }
            currentPackage = item;
            int address = 0;
            if (item.isGroup()) {
                if (!TextUtil.isEmpty(item.getGroupCode()) && DeviceUtils.getGroupInfo(item.getGroupCode()) != null) {
                    DevicelistInfo.DeviceInfo info = DeviceUtils.getGroupInfo(item.getGroupCode());
                    if (info != null && !TextUtil.isEmpty(info.getMeshAddress())) {
                        address = Integer.parseInt(info.getMeshAddress());
                    }
                }
            } else {
                address = item.getGroupMeshAddress();
            }
            if (address != 0) {
                // Passes the package mesh address as the main address, the resolved address for
                // the follow-up query, the remote's mesh address, and the current bound state,
                // which sendNightLightCommand inverts.
                sendNightLightCommand(item.getGroupMeshAddress(), address, Integer.parseInt(deviceInfo.getMeshAddress()), item.isNightLightState());
            } else {
                showToast(R.string.adj);
            }
            // Only the first package with a matching keymap is handled.
            break;
        }
    }

    private void updateGroupState(int keymap, boolean isNewCommand) {
        // Keymaps outside 2 to 5 change no view.
        switch (keymap) {
            case 2:
                setGroupStyle(ivGroup1, tvGroup1, isNewCommand);
                break;
            case 3:
                setGroupStyle(ivGroup2, tvGroup2, isNewCommand);
                break;
            case 4:
                setGroupStyle(ivGroup3, tvGroup3, isNewCommand);
                break;
            case 5:
                setGroupStyle(ivGroup4, tvGroup4, isNewCommand);
                break;
        }
    }

    private void setGroupStyle(ImageView imageView, TextView textView, boolean isNewCommand) {
        imageView.setImageResource(isNewCommand ? R.mipmap.cu : R.mipmap.av);
        textView.setTextColor(getResources().getColor(isNewCommand ? R.color.cu : R.color.cq));
    }

    private void sendNightLightCommand(final int mainAddress, final int subAddress, final int meshAddress, final boolean newCommand) {
        // Toggles the binding: a bound state of true sends removeRemoteKeyScene, and false sends
        // bindRemoteKeyScene. After 300 ms it queries subAddress so that the device's
        // MeshLightRemoteEvent reply updates the UI. The loading indicator stays up for about 3.3
        // s unless that reply dismisses it first.
        showLoading();
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String o) {
                try {
                    // Looks up the device again from currentPackage, which applyNightLightByKeymap
                    // set just before this call.
                    DevicelistInfo.DeviceInfo info = DeviceUtils.getDeviceInfo(currentPackage.getGroupCode(), currentPackage.isGroup());
                    if (info == null) {
                        showToast(R.string.zx);
                        // Returning early still reaches the subscriber, so the loading indicator
                        // is dismissed.
                        return null;
                    }
                    if (newCommand) {
                        MeshLightCommands.getInstance().removeRemoteKeyScene(mainAddress, 10, meshAddress, info.isDeviceOnLine(), info.isGatewayOnLine());
                    } else {
                        MeshLightCommands.getInstance().bindRemoteKeyScene(mainAddress, 1, 10, meshAddress, 8, 241,
                                info.isDeviceOnLine(), info.isGatewayOnLine());
                    }
                    Thread.sleep(300);
                    MeshLightCommands.getInstance().queryRemoteKeyScene(subAddress, 10, meshAddress, info.isDeviceOnLine(), info.isGatewayOnLine());
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                dismissLoading();
            }
        });
    }

    /**
     * 响应设备上报的亮度、色温场景参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightSceneInfoEvent event) {
        SceneModelInfo sceneModelInfo = event.getSceneModelInfo();
        // Only scene 241 replies move the sliders and update the stored values; all replies are
        // logged. setProgress fires onProgressChanged when the value differs, which repositions
        // the bubbles.
        if (sceneModelInfo != null && sceneModelInfo.getId() == 241) {
            dismissLoading();
            seekbarBrightness.setProgress(sceneModelInfo.getBrightness());
            seekbarTemperature.setProgress(sceneModelInfo.getTemperature());
            brightnessValue = sceneModelInfo.getBrightness();
            temperatureValue = sceneModelInfo.getTemperature();
        }
        LogUtil.logError("场景列表信息=SceneModelInfo===" + sceneModelInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        // Key 0 in the reply marks currentPackage as unbound. Any other key marks it bound only
        // when the reported device address belongs to the package: a member of its group, or equal
        // to its mesh address for a single device. A reply that matches neither case changes
        // nothing.
        dismissLoading();
        RemoteInfo info = event.getInfo();
        if (info.getKey() == 0) {
            currentPackage.setNightLightState(false);
            updateGroupState(currentPackage.getKeymap(), false);
            EventBus.getDefault().post(new RemoteNightBindEvent(false, currentPackage.getGroupMeshAddress(), brightnessValue, temperatureValue));
        } else {
            if (currentPackage.isGroup()) {
                if (DeviceUtils.isDeviceInGroup(currentPackage.getGroupCode(), info.getDeviceAddr())) {
                    currentPackage.setNightLightState(true);
                    updateGroupState(currentPackage.getKeymap(), true);
                    EventBus.getDefault().post(new RemoteNightBindEvent(true, currentPackage.getGroupMeshAddress(), brightnessValue, temperatureValue));
                }
            } else if (info.getDeviceAddr() == currentPackage.getGroupMeshAddress()) {
                currentPackage.setNightLightState(true);
                updateGroupState(currentPackage.getKeymap(), true);
                EventBus.getDefault().post(new RemoteNightBindEvent(true, currentPackage.getGroupMeshAddress(), brightnessValue, temperatureValue));
            }
        }
    }

    /**
     * isSelectColor set to true sends setBrightness, and false sends setColorTemperature. The
     * value goes to every resolvable package, 200 ms apart, with no loading indicator and an empty
     * subscriber.
     */
    private void sendSeekBarValue(SeekBar seekBar, boolean isSelectColor) {
        if (packageList == null) return;
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String o) {
                try {
                    for (ControllerConfigureInfo.PackageControllerInfo item : packageList) {
                        DevicelistInfo.DeviceInfo info = DeviceUtils.getDeviceInfo(item.getGroupCode(), item.isGroup());
                        if (info == null) {
                            continue;
                        }
                        if (isSelectColor) {
                            LightCommands.getInstance().setBrightness(item.getGroupMeshAddress(), seekBar.getProgress(), info.isDeviceOnLine(), info.isGatewayOnLine());
                        } else {
                            LightCommands.getInstance().setColorTemperature(item.getGroupMeshAddress(), seekBar.getProgress(), info.isDeviceOnLine(), info.isGatewayOnLine());
                        }
                        Thread.sleep(200);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        });
    }

    private void updateThumb(SeekBar seekBar, boolean catched) {
        // Copies the current thumb's bounds onto the new drawable so the swapped thumb stays at
        // the same position and size.
        Rect bounds = seekBar.getThumb().getBounds();
        int selectedThumbId = seekBar.getId() == R.id.amw ? R.mipmap.f0 : R.mipmap.f1;
        int unSelectThumbId = seekBar.getId() == R.id.amw ? R.mipmap.ey : R.mipmap.ez;
        Drawable drawable = getResources().getDrawable(catched ? selectedThumbId : unSelectThumbId);
        drawable.setBounds(bounds);
        seekBar.setThumb(drawable);
    }

    private void onSeekBarReleased(final SeekBar seekBar) {
        // Brightness released at 0 is set to 1 before sending, so a brightness release never sends
        // 0. Temperature is sent unchanged.
        if (seekBar.getId() == R.id.amw) {
            if (seekBar.getProgress() == 0) {
                seekBar.setProgress(1);
            }
            sendSeekBarValue(seekBar, true);
        } else if (seekBar.getId() == R.id.an6) {
            sendSeekBarValue(seekBar, false);
        }
    }
}
