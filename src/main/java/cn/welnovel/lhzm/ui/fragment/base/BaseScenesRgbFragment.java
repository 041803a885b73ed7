/*
 * Base for editing a scene's colour and brightness: a colour picker and a brightness bar pass user
 * changes to subclass hooks that send commands to the device. initData reads the device and the
 * scene being edited from the fragment arguments, then registers this fragment as listener on both
 * controls. Colour changes during a drag are rate-limited by sendColor, and each gesture start
 * clears the shared CommandQueue and calls sendSceneCommand first.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo.DeviceInfo;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightAddScenesActivity;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LinearColorPicker;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;

public abstract class BaseScenesRgbFragment extends BaseFragment implements LinearColorPicker.OnColorChangeListener, LightBrightnessSeekBarView.BrightnessChangeListener {

    @BindView(R.id.kf)
    public LinearColorPicker colorPiclerRgb;
    @BindView(R.id.amo)
    public LightBrightnessSeekBarView seekbarBrig;

    public DeviceInfo deviceInfo;
    public PackageSceneInfo editScene;

    /**
     * Time of the last colour passed on by sendColor, in milliseconds from
     * System.currentTimeMillis.
     */
    private long lastSendTime;
    /**
     * Minimum gap between colour sends during a drag: 600 ms when hosted in
     * WifiLightAddScenesActivity, otherwise 300 ms.
     */
    private long sendIntervalMs = 300L;

    @Override
    protected int getLayoutId() {
        return R.layout.km;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // initContent runs before the arguments are read, so editScene is not set yet when it
        // runs.
        initContent();
        if (getActivity() instanceof WifiLightAddScenesActivity) {
            sendIntervalMs += 300;
        }
        // A missing "common_light_edit_scene" entry leaves editScene null, and the bar keeps its
        // default progress.
        editScene = (PackageSceneInfo) getArguments().getSerializable("common_light_edit_scene");
        showSceneBrightness(editScene);
        // Listeners are attached after the starting brightness has been shown.
        colorPiclerRgb.setOnColorPickerChangeListener(this);
        seekbarBrig.setProgressChangedListener(this);
    }

    public abstract void initContent();

    public abstract void sendSceneCommand();

    public abstract void onBrightnessChanged(int bright, boolean trackingStopped);

    public abstract void onColorSelected(int color);

    public abstract void applySceneInfo(int sceneId, PackageSceneInfo packageSceneInfo);

    @Override
    public void onStartTrackingTouch(LinearColorPicker picker) {
        // Commands still queued are dropped, so the new gesture starts from the scene command.
        CommandQueue.getInstance().clearQueue();
        sendSceneCommand();
    }

    @Override
    public void onStopTrackingTouch(LinearColorPicker picker) {
        // The final colour is sent with isTracking true, so the throttle in sendColor does not
        // drop it.
        sendColor(picker.getColor(), true);
    }

    @Override
    public void onColorChanged(LinearColorPicker picker, int color) {
        if (editScene != null) {
            // The scene records every colour, including those the throttle does not send.
            editScene.setRgb(color);
        }
        sendColor(color, false);
    }

    /**
     * Calls arriving within sendIntervalMs of the last send are dropped, except the one made on
     * release.
     */
    public void sendColor(int color, boolean isTracking) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example with a 300 ms gap: after a send at t=1000, a change at t=1200 is dropped and one
        // at t=1300 goes through.
        if (!isTracking && currentTimeMillis - lastSendTime < sendIntervalMs) {
            return;
        }
        LogUtil.logError("-sendColor-");
        lastSendTime = currentTimeMillis;
        // If the device is not in RGB state or has brightness 0, the scene command is sent before
        // the colour.
        if (!deviceInfo.isRGBState() || deviceInfo.getLightBrightness() == 0) {
            sendSceneCommand();
        }
        onColorSelected(color);
    }

    @Override
    public void onStartTracking(SeekBar seekBar) {
        CommandQueue.getInstance().clearQueue();
        sendSceneCommand();
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {
        // The release value is passed with trackingStopped true.
        onBrightnessChanged(seekBar.getProgress(), true);
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
        // Only changes reported as from the user are forwarded, so setProgress calls such as
        // showSceneBrightness send nothing.
        if (fromUser) {
            onBrightnessChanged(seekBar.getProgress(), false);
        }
    }

    public void showSceneBrightness(PackageSceneInfo editScene) {
        // Uses the scene's RGB brightness; a null scene leaves the bar as it is.
        if (editScene != null) {
            seekbarBrig.setProgress(editScene.getRgbBri());
        }
    }
}
