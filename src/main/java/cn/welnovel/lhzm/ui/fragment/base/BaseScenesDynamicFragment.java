/*
 * Base screen for editing a dynamic light scene: a switching-style selector, a list of colour
 * blocks, a switch-speed bar and a brightness bar. initView loads the device and the scene and
 * colour style from the arguments, registers this fragment as the listener for all widgets, then
 * fills them either from the saved scene or from a default colour list picked by style. Widget
 * callbacks leave the colour list's delete mode and call abstract hooks that subclasses implement
 * to send commands. Colour-picker changes during a drag are throttled by time, while index changes
 * and drag ends bypass the throttle after clearing the command queue. fillSceneInfo and
 * showSceneInfo convert between the widgets and a scene object.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightSwitchSpeedSeekBarView;
import cn.welnovel.lhzm.widget.SwitchDynamicStyleView;
import cn.welnovel.lhzm.widget.dialog.LightColorDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;

import java.util.List;

public abstract class BaseScenesDynamicFragment extends BaseFragment
  implements ColorBlockListView.OnColorBlockListener, SwitchDynamicStyleView.ModuleClickListener, LightColorDialog.ColorChangeListener, LightSwitchSpeedSeekBarView.SwitchSpeedListener, LightBrightnessSeekBarView.BrightnessChangeListener, View.OnTouchListener
{
  @BindView(R.id.aqu)
  public SwitchDynamicStyleView switchStyle;
  @BindView(R.id.k_)
  public ColorBlockListView colorBlockListView;
  @BindView(R.id.aqq)
  public LightSwitchSpeedSeekBarView switchSpeed;
  @BindView(R.id.amo)
  public LightBrightnessSeekBarView seekbarBrig;
  @BindView(R.id.a3i)
  public LinearLayout llContent;
  public DevicelistInfo.DeviceInfo deviceInfo;
  public ColorfulPageStyle colorStyle;
  public PackageSceneInfo sceneInfo;
  /**
   * Minimum gap between two throttled colour sends; lastSendTime starts at zero, so the first send
   * always goes through.
   */
  private long sendIntervalMs = 300L;
  private long lastSendTime;

  /**
   * Picks the default palette from colorStyle: all three RGB styles share the RGB palette, CCT and
   * white have their own, and a missing style also falls back to RGB. Any other style value leaves
   * colorInfos null, which is passed on to setColors as is.
   */
  private void loadColorList() {
      List<ColorInfo> colorInfos;
      if (colorStyle != null) {
      switch(colorStyle){
          case DYNAMIC_RGB_CCT:
          case DYNAMIC_RGB_WHITE:
          case DYNAMIC_RGB:
              colorInfos = DeviceUtils.getDefaultRgbColors(context);
              break;
          case DYNAMIC_CCT:
              colorInfos = DeviceUtils.getDefaultCctColors(context);
              break;
          case DYNAMIC_WHITE:
              colorInfos = DeviceUtils.getDefaultWhiteColors(context);
              break;
          default:
              colorInfos = null;
              break;
      }
    }
    else
    {
      colorInfos = DeviceUtils.getDefaultRgbColors(context);
    }
    this.colorBlockListView.setColors(colorInfos);
  }

  private void bindListeners()
  {
    this.switchStyle.setModuleClickListener(this);
    this.colorBlockListView.setColorBlockListener(this);
    this.switchSpeed.setProgressChangedListener(this);
    this.seekbarBrig.setProgressChangedListener(this);
    this.llContent.setOnTouchListener(this);
  }

  /**
   * Listeners are bound before the scene values are shown, so they are already registered when
   * showSceneInfo pushes values into the widgets.
   */
  @Override
  protected void initView(Bundle savedInstanceState)
  {
    this.deviceInfo = MyApplication.getInstance().getDeviceInfo();
      if (this.deviceInfo == null)
      {
          return;
      }
      initContent();
    bindListeners();
      Bundle args = getArguments();
    sceneInfo = ((PackageSceneInfo) args.getSerializable("common_light_edit_scene"));
    colorStyle = ((ColorfulPageStyle) args.getSerializable("bundle_key_choose_color_style"));
    // The follow-light setting is read from the local database by the device key; without a stored
    // record the style view keeps its default.
    CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getCommonLightKey(this.deviceInfo));
      if (commonLightInfo != null)
      {
      this.switchStyle.setFollowLight(commonLightInfo.getIsFollowLight());
      }
      // A new scene starts from the default palette; an existing scene supplies its own colours
      // instead.
      if (sceneInfo == null) {
          loadColorList();
      } else {
        showSceneInfo(sceneInfo);
    }
  }

  @Override
  public void onThirdModuleClick() {
    // Each module click sets a fixed mode number on the speed bar (first to fourth map to 7, 8, 9,
    // 10) and closes the colour list's delete mode.
    this.switchSpeed.setSwitchMode(9);
    this.colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onFirstModuleClick() {
    this.switchSpeed.setSwitchMode(7);
    colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onSecondModuleClick() {
    this.switchSpeed.setSwitchMode(8);
    colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onFourthModuleClick() {
    this.switchSpeed.setSwitchMode(10);
    colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onAddClick() {
      // Adding is refused with a toast once the list holds its maximum number of colours.
      if (colorBlockListView.getColorInfos().size() >= colorBlockListView.getMaxNum())
      {
          this.colorBlockListView.exitDeleteMode();
          showToast(R.string.afw);
          return;
      }
      List<Integer> temperatures = DeviceUtils.getColorTemperatureRange(this.deviceInfo);
      int maxTemperature;
      int minTemperature;
      if (temperatures != null && temperatures.size() == 2)
      {
      minTemperature = temperatures.get(0);
      maxTemperature = temperatures.get(1);
    }
    else
    {
        // Without a valid two-value range, both limits become 0. The dialog receives the maximum
        // before the minimum.
        maxTemperature = minTemperature = 0;
    }
    new LightColorDialog(context, maxTemperature, minTemperature, colorStyle, this).show();
  }

  @Override
  protected int getLayoutId() {
      return R.layout.kl;
  }

  /**
   * Only the superclass behaviour is kept here.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onBrightnessProgress(SeekBar seekBar) {
      onBrightnessChanged(seekBar.getProgress(), false);
  }

  @Override
  public void onColorConfirmed(ColorInfo colorInfo) {
    this.colorBlockListView.addColor(colorInfo);
  }

  @Override
  public void onColorClick(ColorInfo colorInfo, View view) {
  }

  @Override
  public void onColorDeleted(List<ColorInfo> colors) {
  }

  @Override
  public void onColorAdded(List<ColorInfo> colors) {
  }

  /**
   * A temperature value from the dialog only triggers loadDefaultColors; the value itself is not
   * used here.
   */
  @Override
  public void onTemperatureValue(int color) {
    loadDefaultColors();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    this.colorBlockListView.exitDeleteMode();
    // Returning false lets the touch continue to the views below after delete mode is closed.
    return false;
  }

  @Override
  public void onColorPickerIndexChanged(int maxKelvin) {
    // An index change is treated as final: the queue is cleared and the colour is sent without
    // throttling.
    CommandQueue.getInstance().clearQueue();
    sendDynamicColor(maxKelvin, true);
  }

  @Override
  public void onTemperatureSeekStart(SeekBar seekBar) {
      sendSceneCommand();
  }

  @Override
  public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
  }

  @Override
  public void onStartTracking2(SeekBar seekBar) {
      colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onStartTracking(SeekBar seekBar) {
      colorBlockListView.exitDeleteMode();
  }

  @Override
  public void onProgressChanged3(SeekBar seekBar) {
      onColorChanged(seekBar.getProgress(), false);
  }

  /**
   * Ending a drag on the speed bar clears queued commands and reports the final value with
   * trackingStopped set to true.
   */
  @Override
  public void onStopTracking2(SeekBar seekBar) {
      CommandQueue.getInstance().clearQueue();
      onColorChanged(seekBar.getProgress(), true);
  }

  @Override
  public void onStopTracking(SeekBar seekBar) {
  }

  @Override
  public void onTemperatureSeekStop(SeekBar seekBar) {
  }

  @Override
  public void onTemperatureProgress(SeekBar seekBar) {
  }

  @Override
  public void onBrightnessSeekStop(SeekBar seekBar) {
      CommandQueue.getInstance().clearQueue();
    onBrightnessChanged(seekBar.getProgress(), true);
  }

  @Override
  public void onBrightnessSeekStart(SeekBar seekBar) {
      sendSceneCommand();
  }

  /**
   * With enableListener true the colour is sent straight away. Otherwise a call is dropped unless
   * 300 ms have passed since the last accepted one: sends at 1000 and 1200 drop the second, while
   * 1300 goes through because the check is strictly less than. Requires deviceInfo to be non-null.
   */
  public void sendDynamicColor(int index, boolean enableListener) {
      if (enableListener)
      {
          onColorSelected(index);
      }else {

          // throttle color updates while the user is still moving
          long currentTime = System.currentTimeMillis();
          if (currentTime - lastSendTime < sendIntervalMs) return;
          LogUtil.logError("-sendColor-");
          lastSendTime = currentTime;
          // When the device is not in RGB state or its brightness is 0, loadDefaultColors runs
          // before the colour is selected.
          if (!deviceInfo.isRGBState() || deviceInfo.getLightBrightness() == 0)
          {
              loadDefaultColors();
          }
          onColorSelected(index);
      }
      }

  @Override
  public void onColorPickerColorChanged(int colorIndex) {
    sendDynamicColor(colorIndex, false);
  }

  public void onlineStatusEvent(OnlineStatusEvent event) {
  }

  /**
   * Builds a dynamic scene from the widgets' current state; sceneType 1 marks it as dynamic, and
   * the caller supplies the id and colour list.
   */
  public void fillSceneInfo(PackageSceneInfo info, int dynamicId, List<ColorInfo> colors) {
    info.setSceneType(1);
    info.setSwitchMode(this.switchStyle.getSwitchStyle());
    info.setSwitchSpeed(this.switchSpeed.getDelayTime());
    info.setDynamicBri(this.seekbarBrig.getProgress());
    info.setDynamicId(dynamicId);
    info.setColors(colors);
  }

  /**
   * The stored switch mode drives both the style selector and the speed bar, so that the speed
   * value is read in the right mode.
   */
  public void showSceneInfo(PackageSceneInfo info) {
    this.switchStyle.selectStyle(info.getSwitchMode(), true);
    this.switchSpeed.setModeAndValue(info.getSwitchMode(), info.getSwitchSpeed());
    this.seekbarBrig.setProgress(info.getDynamicBri());
    this.colorBlockListView.setColors(info.getColors());
  }

  public abstract void applySceneInfo(int sceneId, PackageSceneInfo sceneInfo);

  public abstract void initContent();

  public abstract void onBrightnessChanged(int progress, boolean trackingStopped);

  public abstract void onColorChanged(int progress, boolean trackingStopped);

  public abstract void sendSceneCommand();

  public abstract void onColorSelected(int color);

  public abstract void loadDefaultColors();
}
