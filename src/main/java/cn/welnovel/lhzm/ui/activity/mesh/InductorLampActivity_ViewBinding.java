/*
 * Binds the InductorLampActivity screen to its layout. The constructor finds twenty-two views in
 * the source view by id and writes them into the activity's fields. It also attaches debounced
 * click listeners to six views, and all six forward the click to the activity's UIClick. Four of
 * those six are SettingDeviceButton views that are stored on the activity as well. The other two
 * are bound only for their clicks and have no activity field. unbind reverses both steps and may
 * run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.InductorLampView.BaseModeView;
import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

public class InductorLampActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which turns any later unbind into an exception.
   */
  private InductorLampActivity target;

  /**
   * References to the clicked views are held here, apart from the activity's fields, so unbind can
   * still reach them to remove the listeners.
   */
  private View autoModeSwitchView;

  private View manualModeSwitchView;

  private View microLightModeSwitchView;

  private View timingModeSwitchView;

  /**
   * uiClickView1 and uiClickView2 are the only references kept to the views at R.id.w1 and
   * R.id.z1. Without them, unbind could not clear those two listeners.
   */
  private View uiClickView1;

  private View uiClickView2;

  /**
   * Must run on the UI thread with a fully inflated source view. Any required id that is missing,
   * or bound to an unexpected class, makes the Utils lookup throw IllegalStateException naming the
   * field.
   */
  @UiThread
  public InductorLampActivity_ViewBinding(InductorLampActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    target.ivInductorLamp = Utils.findRequiredViewAsType(source, R.id.yg, "field 'ivInductorLamp'", ImageView.class);
    target.tvInductorLampStatus = Utils.findRequiredViewAsType(source, R.id.azc, "field 'tvInductorLampStatus'", TextView.class);
    target.tvInductorLampStatus2 = Utils.findRequiredViewAsType(source, R.id.azd, "field 'tvInductorLampStatus2'", TextView.class);
    // The description names both the field and UIClick, so an error for a missing view reports
    // every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.ea, "field 'autoModeSwitch' and method 'UIClick'");
    target.autoModeSwitch = Utils.castView(view, R.id.ea, "field 'autoModeSwitch'", SettingDeviceButton.class);
    autoModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same UIClick with itself as the argument, so the
        // activity must branch on the view's id to know which control was tapped.
        target.UIClick(v);
      }
    });
    // BaseModeView and SeekBarRelativeLayout are app widgets. findRequiredViewAsType checks the
    // found view against that class, so the layout must declare exactly these types, or
    // subclasses, at these ids.
    target.autoModeView = Utils.findRequiredViewAsType(source, R.id.eb, "field 'autoModeView'", BaseModeView.class);
    target.llyAutoModeBg = Utils.findRequiredViewAsType(source, R.id.a6u, "field 'llyAutoModeBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a8p, "field 'manualModeSwitch' and method 'UIClick'");
    target.manualModeSwitch = Utils.castView(view, R.id.a8p, "field 'manualModeSwitch'", SettingDeviceButton.class);
    manualModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.rlManualBrightness = Utils.findRequiredViewAsType(source, R.id.ai5, "field 'rlManualBrightness'", SeekBarRelativeLayout.class);
    target.rlManualColorTemp = Utils.findRequiredViewAsType(source, R.id.ai9, "field 'rlManualColorTemp'", SeekBarRelativeLayout.class);
    target.llyManualParameter = Utils.findRequiredViewAsType(source, R.id.a7f, "field 'llyManualParameter'", LinearLayout.class);
    target.llyManualModeBg = Utils.findRequiredViewAsType(source, R.id.a7d, "field 'llyManualModeBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a9q, "field 'microLightModeSwitch' and method 'UIClick'");
    target.microLightModeSwitch = Utils.castView(view, R.id.a9q, "field 'microLightModeSwitch'", SettingDeviceButton.class);
    microLightModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.microLightModeView = Utils.findRequiredViewAsType(source, R.id.a9r, "field 'microLightModeView'", BaseModeView.class);
    target.llyMicroLightModeBg = Utils.findRequiredViewAsType(source, R.id.a7i, "field 'llyMicroLightModeBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.at2, "field 'timingModeSwitch' and method 'UIClick'");
    target.timingModeSwitch = Utils.castView(view, R.id.at2, "field 'timingModeSwitch'", SettingDeviceButton.class);
    timingModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.timingModeView = Utils.findRequiredViewAsType(source, R.id.at3, "field 'timingModeView'", BaseModeView.class);
    target.llyTimingModeBg = Utils.findRequiredViewAsType(source, R.id.a7y, "field 'llyTimingModeBg'", LinearLayout.class);
    target.llyInductorLampBg = Utils.findRequiredViewAsType(source, R.id.a7b, "field 'llyInductorLampBg'", LinearLayout.class);
    target.tvDialogProgress = Utils.findRequiredViewAsType(source, R.id.axl, "field 'tvDialogProgress'", TextView.class);
    target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.axj, "field 'tvDeviceTime'", TextView.class);
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
    // Only a method is bound for this id, so the view is found but neither cast nor written to the
    // activity. The private field is its only reference.
    view = Utils.findRequiredView(source, R.id.w1, "method 'UIClick'");
    uiClickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.z1, "method 'UIClick'");
    uiClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing it, so the field resets below still have an
    // activity to write to.
    InductorLampActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivInductorLamp = null;
    target.tvInductorLampStatus = null;
    target.tvInductorLampStatus2 = null;
    target.autoModeSwitch = null;
    target.autoModeView = null;
    target.llyAutoModeBg = null;
    target.manualModeSwitch = null;
    target.rlManualBrightness = null;
    target.rlManualColorTemp = null;
    target.llyManualParameter = null;
    target.llyManualModeBg = null;
    target.microLightModeSwitch = null;
    target.microLightModeView = null;
    target.llyMicroLightModeBg = null;
    target.timingModeSwitch = null;
    target.timingModeView = null;
    target.llyTimingModeBg = null;
    target.llyInductorLampBg = null;
    target.tvDialogProgress = null;
    target.tvDeviceTime = null;
    target.hintUpdateImg = null;

    // The anonymous listeners captured the activity, so removing them keeps these views from
    // holding on to it after unbind.
    autoModeSwitchView.setOnClickListener(null);
    autoModeSwitchView = null;
    manualModeSwitchView.setOnClickListener(null);
    manualModeSwitchView = null;
    microLightModeSwitchView.setOnClickListener(null);
    microLightModeSwitchView = null;
    timingModeSwitchView.setOnClickListener(null);
    timingModeSwitchView = null;
    uiClickView1.setOnClickListener(null);
    uiClickView1 = null;
    uiClickView2.setOnClickListener(null);
    uiClickView2 = null;
  }
}
