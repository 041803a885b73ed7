/*
 * Base screen for editing a colour-temperature light scene, holding a brightness bar and a
 * temperature bar. initView reads the device from the application, lets the subclass build its
 * content, shows the scene passed in the arguments, sets the temperature range from the device and
 * only then registers this fragment as the listener of both bars. Bar callbacks are turned into
 * calls to the abstract hooks, with a flag that tells whether the drag has ended; subclasses
 * supply the actual commands.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightTemperatureSeekBarView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.http.Http;

import java.util.List;

public abstract class BaseScenesCctFragment extends BaseFragment
  implements LightTemperatureSeekBarView.TemperatureListener, LightBrightnessSeekBarView.BrightnessChangeListener
{
  @BindView(R.id.amo)
  public LightBrightnessSeekBarView seekbarBrig;
  @BindView(R.id.amp)
  public LightTemperatureSeekBarView seekbarTemp;
  public DevicelistInfo.DeviceInfo deviceInfo;
  public PackageSceneInfo sceneInfo;

  public BaseScenesCctFragment()
  {
    DeviceApi api = Http.http.createApi(DeviceApi.class);
  }

  /**
   * Hands the bar the minimum and one hundredth of the span, so a 2700 to 6500 range gives 2700
   * and 38.0.
   */
  private void setTemperatureRange(int min, int max)
  {
    seekbarTemp.setKelvinRange(min, (float) (max - min) / 100.0F);
  }

  /**
   * Leaves the bar's existing range in place unless the device yields a list of exactly two
   * values, read as minimum then maximum.
   */
  private void initTemperatureRange()
  {
    List<Integer> result = DeviceUtils.getColorTemperatureRange(deviceInfo);
      if (result != null)
      {
          if (result.size() != 2) {
              return;
          }
          setTemperatureRange((int) result.get(0), (int) result.get(1));
      }
  }

  private void bindListeners()
  {
    this.seekbarTemp.setProgressChangedListener(this);
    this.seekbarBrig.setProgressChangedListener(this);
  }

  /**
   * Order matters: initContent runs only when a device is present, and listeners are bound last.
   * Because of this, the setProgress calls in showSceneInfo happen before this fragment is
   * registered on the bars.
   */
  @Override
  protected void initView(Bundle bundle)
  {
    deviceInfo = MyApplication.getInstance().getDeviceInfo();
      if (deviceInfo == null)
      {
          return;
      }
      initContent();
    // Assumes arguments were supplied; the scene itself may be null, which showSceneInfo
    // tolerates.
    sceneInfo = (PackageSceneInfo) getArguments().getSerializable("common_light_edit_scene");
    showSceneInfo(sceneInfo);
    initTemperatureRange();
    bindListeners();
  }

  /**
   * Pending queued commands are dropped and the full scene is sent once when a brightness drag
   * begins.
   */
  @Override
  public void onStartTracking(SeekBar seekBar) {
      CommandQueue.getInstance().clearQueue();
      sendSceneCommand();
  }

  /**
   * The final brightness value is reported with trackingStopped set to true.
   */
  @Override
  public void onStopTracking(SeekBar seekBar) {
      onBrightnessChanged(seekBar.getProgress(), true);
  }

  @Override
  public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
      // Only user-driven moves are forwarded, so values set from code do not reach the hook.
      if (fromUser)
      {
          onBrightnessChanged(seekBar.getProgress(), false);
      }
  }

  @Override
  public void onStopTracking3(SeekBar seekBar) {
    onTemperatureChanged(seekBar.getProgress(), true);
  }

  @Override
  public void onStartTracking3(SeekBar seekBar) {
      // Same start-of-drag handling as brightness: clear the queue, then resend the scene.
      CommandQueue.getInstance().clearQueue();
      sendSceneCommand();
  }

  @Override
  public void onProgressChanged4(SeekBar seekBar, boolean fromUser) {
      if (fromUser)
      {
          onTemperatureChanged(seekBar.getProgress(), false);
      }
  }

  @Override
  protected int getLayoutId() {
      return R.layout.kk;
  }

  public void showSceneInfo(PackageSceneInfo sceneInfo)
  {
      // With no scene, both bars keep whatever progress they already hold.
      if (sceneInfo != null)
      {
      this.seekbarTemp.setProgress(sceneInfo.getCct());
      this.seekbarBrig.setProgress(sceneInfo.getCctBri());
    }
  }

  /**
   * Subclasses decide how a finished scene is stored or sent under the given id.
   */
  public abstract void applySceneInfo(int sceneId, PackageSceneInfo sceneInfo);

  public abstract void initContent();

  /**
   * Called with false while dragging and true once the drag ends.
   */
  public abstract void onTemperatureChanged(int progress, boolean trackingStopped);

  public abstract void onBrightnessChanged(int progress, boolean trackingStopped);

  public abstract void sendSceneCommand();
}
