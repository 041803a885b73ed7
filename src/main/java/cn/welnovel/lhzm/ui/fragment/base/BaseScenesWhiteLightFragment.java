/*
 * Base for editing a scene's white-light brightness. initData reads the device and the scene from
 * the "common_light_edit_scene" argument, shows the scene's white-light brightness and then
 * listens to the bar. A drag start clears the shared CommandQueue and calls sendSceneCommand; user
 * drags send values through the abstract onBrightnessChanged; release clears the queue again and
 * sends the final value with trackingStopped true.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo.DeviceInfo;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

public abstract class BaseScenesWhiteLightFragment extends BaseFragment implements LightBrightnessSeekBarView.BrightnessChangeListener {

    @BindView(R.id.amo)
    public LightBrightnessSeekBarView seekbarBrig;

    public DeviceInfo deviceInfo;
    public PackageSceneInfo editScene;

    @Override
    protected int getLayoutId() {
        return R.layout.kn;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        initContent();
        editScene = (PackageSceneInfo) getArguments().getSerializable("common_light_edit_scene");
        showSceneBrightness(editScene);
        seekbarBrig.setProgressChangedListener(this);
    }

    public abstract void initContent();

    public abstract void applySceneInfo(int sceneId, PackageSceneInfo sceneInfo);

    public abstract void sendSceneCommand();

    public abstract void onBrightnessChanged(int bright, boolean trackingStopped);

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
        // Changes from setProgress, such as in showSceneBrightness, are not forwarded.
        if (fromUser) {
            onBrightnessChanged(seekBar.getProgress(), false);
        }
    }

    @Override
    public void onStartTracking(SeekBar seekBar) {
        CommandQueue.getInstance().clearQueue();
        sendSceneCommand();
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {
        // Drops values still queued from the drag before the final one is sent.
        CommandQueue.getInstance().clearQueue();
        onBrightnessChanged(seekBar.getProgress(), true);
    }

    public void showSceneBrightness(PackageSceneInfo editScene) {
        if (editScene != null) {
            seekbarBrig.setProgress(editScene.getWhiteLightBri());
        }
    }
}
