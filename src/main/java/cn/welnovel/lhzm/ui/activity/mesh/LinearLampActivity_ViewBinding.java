/*
 * Ties the view fields of LinearLampActivity to views found by resource id under a source view
 * tree, and sends clicks from twelve of those views to the activity's single UIClick method. The
 * constructor does all lookups and listener wiring at once, and unbind later undoes both. The
 * shared state between them is the target reference and a private reference to each click-wired
 * view, which unbind needs to detach listeners. Construct on the UI thread, then call unbind at
 * most once; a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.HorizontalSeekBarView;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

/**
 * A ButterKnife Unbinder for one activity instance; after unbind has run, the instance holds
 * nothing and cannot bind again.
 */
public class LinearLampActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the marker unbind checks to reject a
   * repeated call.
   */
  private LinearLampActivity target;

  /**
   * Kept apart from target.ivBack because unbind nulls the activity fields first and still needs
   * this view to remove its listener.
   */
  private View ivBackView;

  private View ivMoreView;

  private View autoModeSwitchView;

  private View luxExplainView;

  private View autoModeEditView;

  private View manualModeSwitchView;

  private View manualModeEditView;

  private View timingModeSwitchView;

  private View addTimingView;

  // Views that are bound only to UIClick, without a field in the activity
  private View uiClickView1;

  private View uiClickView2;

  private View uiClickView3;

  /**
   * Any required view missing from source makes Utils throw IllegalStateException carrying the
   * quoted description, e.g. "field 'ivBack' and method 'UIClick'", so a layout mismatch fails
   * here instead of surfacing later as a null field.
   */
  @UiThread
  public LinearLampActivity_ViewBinding(final LinearLampActivity target, View source) {
    // The listeners below capture the final parameter, not this field; the field is kept only so
    // unbind can reach the activity.
    this.target = target;

    View view;
    // Click-wired views use two steps: findRequiredView returns the untyped view for the listener,
    // then castView checks its type for the field and throws IllegalStateException naming 'ivBack'
    // if the widget is of another class.
    view = Utils.findRequiredView(source, R.id.w1, "field 'ivBack' and method 'UIClick'");
    target.ivBack = Utils.castView(view, R.id.w1, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handed off, so a fast double tap reaches UIClick once; every listener here calls
    // the same UIClick with the clicked view, so the activity must tell sources apart by that
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views with no listener use findRequiredViewAsType, which finds and type-checks in one call
    // and keeps no extra reference in this class.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.z1, "field 'ivMore' and method 'UIClick'");
    target.ivMore = Utils.castView(view, R.id.z1, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.updateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'updateImg'", ImageView.class);
    target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.axj, "field 'tvDeviceTime'", TextView.class);
    target.ivLinearLamp = Utils.findRequiredViewAsType(source, R.id.yp, "field 'ivLinearLamp'", ImageView.class);
    target.tvLinearlampStatus = Utils.findRequiredViewAsType(source, R.id.azp, "field 'tvLinearlampStatus'", TextView.class);
    target.tvLinearLampMode = Utils.findRequiredViewAsType(source, R.id.azo, "field 'tvLinearLampMode'", TextView.class);
    target.tvAutoMode = Utils.findRequiredViewAsType(source, R.id.av9, "field 'tvAutoMode'", TextView.class);
    target.ivAutoMode = Utils.findRequiredViewAsType(source, R.id.vy, "field 'ivAutoMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ea, "field 'autoModeSwitch' and method 'UIClick'");
    // SettingDeviceButton is a custom widget; the cast only verifies that the view found under
    // this id is one, and nothing here configures it.
    target.autoModeSwitch = Utils.castView(view, R.id.ea, "field 'autoModeSwitch'", SettingDeviceButton.class);
    autoModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.rlAutoModeItemBg = Utils.findRequiredViewAsType(source, R.id.ags, "field 'rlAutoModeItemBg'", RelativeLayout.class);
    target.tvLux = Utils.findRequiredViewAsType(source, R.id.azz, "field 'tvLux'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a8d, "field 'luxExplain' and method 'UIClick'");
    target.luxExplain = Utils.castView(view, R.id.a8d, "field 'luxExplain'", ImageView.class);
    luxExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_, "field 'autoModeEdit' and method 'UIClick'");
    target.autoModeEdit = Utils.castView(view, R.id.e_, "field 'autoModeEdit'", TextView.class);
    autoModeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These seek bars are bound only as fields; nothing in this class attaches a listener to them.
    target.seekbarAutoLux = Utils.findRequiredViewAsType(source, R.id.ams, "field 'seekbarAutoLux'", HorizontalSeekBarView.class);
    target.seekbarAutoPowerFull = Utils.findRequiredViewAsType(source, R.id.amu, "field 'seekbarAutoPowerFull'", HorizontalSeekBarView.class);
    target.seekbarAutoDelayFull = Utils.findRequiredViewAsType(source, R.id.amq, "field 'seekbarAutoDelayFull'", HorizontalSeekBarView.class);
    target.seekbarAutoPowerMicro = Utils.findRequiredViewAsType(source, R.id.amv, "field 'seekbarAutoPowerMicro'", HorizontalSeekBarView.class);
    target.seekbarAutoDelayMicro = Utils.findRequiredViewAsType(source, R.id.amr, "field 'seekbarAutoDelayMicro'", HorizontalSeekBarView.class);
    target.llAutoBody = Utils.findRequiredViewAsType(source, R.id.a2w, "field 'llAutoBody'", LinearLayout.class);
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
    target.rlManualModeItemBg = Utils.findRequiredViewAsType(source, R.id.ai_, "field 'rlManualModeItemBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.a8o, "field 'manualModeEdit' and method 'UIClick'");
    target.manualModeEdit = Utils.castView(view, R.id.a8o, "field 'manualModeEdit'", TextView.class);
    manualModeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.seekbarManualLum = Utils.findRequiredViewAsType(source, R.id.an3, "field 'seekbarManualLum'", HorizontalSeekBarView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.b3t, "field 'tvTemp'", TextView.class);
    target.llyManualBody = Utils.findRequiredViewAsType(source, R.id.a7c, "field 'llyManualBody'", LinearLayout.class);
    target.llTimingBody = Utils.findRequiredViewAsType(source, R.id.a6a, "field 'llTimingBody'", LinearLayout.class);
    target.llyManualModeBg = Utils.findRequiredViewAsType(source, R.id.a7d, "field 'llyManualModeBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.at2, "field 'timingModeSwitch' and method 'UIClick'");
    target.timingModeSwitch = Utils.castView(view, R.id.at2, "field 'timingModeSwitch'", SettingDeviceButton.class);
    timingModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Only the RecyclerView reference is bound; no adapter or layout manager is set here.
    target.rcTiming = Utils.findRequiredViewAsType(source, R.id.rc_timing, "field 'rcTiming'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cv, "field 'addTiming' and method 'UIClick'");
    target.addTiming = Utils.castView(view, R.id.cv, "field 'addTiming'", TextView.class);
    addTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.llyTimingModeBg = Utils.findRequiredViewAsType(source, R.id.a7y, "field 'llyTimingModeBg'", LinearLayout.class);
    target.tvDialogProgress = Utils.findRequiredViewAsType(source, R.id.axl, "field 'tvDialogProgress'", TextView.class);
    target.llyInductorLampBg = Utils.findRequiredViewAsType(source, R.id.a7b, "field 'llyInductorLampBg'", LinearLayout.class);
    target.rlTimingModeItemBg = Utils.findRequiredViewAsType(source, R.id.ajw, "field 'rlTimingModeItemBg'", RelativeLayout.class);
    target.manualCctColumn1 = Utils.findRequiredViewAsType(source, R.id.a8l, "field 'manualCctColumn1'", TextView.class);
    target.manualCctColumn2 = Utils.findRequiredViewAsType(source, R.id.a8m, "field 'manualCctColumn2'", TextView.class);
    target.manualCctColumn3 = Utils.findRequiredViewAsType(source, R.id.a8n, "field 'manualCctColumn3'", TextView.class);
    // Resolved through the R class of the com.coder.ffmpeg package rather than
    // com.hle.mankasmart.R, but the search still runs under source, so the inflated layout has to
    // contain a view with that id.
    target.scrollView = Utils.findRequiredViewAsType(source, com.coder.ffmpeg.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // These three views have no field in the activity, so their descriptions name only the method,
    // and the private references here are what keep them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.ai6, "method 'UIClick'");
    uiClickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai7, "method 'UIClick'");
    uiClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai8, "method 'UIClick'");
    uiClickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  /**
   * Call after the views are no longer needed, for example when the activity is destroyed;
   * CallSuper means an overriding subclass must call this so the references below are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a second call fails at
    // the check with IllegalStateException instead of a NullPointerException on the
    // already-cleared view references.
    LinearLampActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops the activity's hold on the view tree; any later read of
    // these fields in the activity, such as target.ivBack, yields null.
    target.ivBack = null;
    target.tvDeviceName = null;
    target.ivMore = null;
    target.updateImg = null;
    target.tvDeviceTime = null;
    target.ivLinearLamp = null;
    target.tvLinearlampStatus = null;
    target.tvLinearLampMode = null;
    target.tvAutoMode = null;
    target.ivAutoMode = null;
    target.autoModeSwitch = null;
    target.rlAutoModeItemBg = null;
    target.tvLux = null;
    target.luxExplain = null;
    target.autoModeEdit = null;
    target.seekbarAutoLux = null;
    target.seekbarAutoPowerFull = null;
    target.seekbarAutoDelayFull = null;
    target.seekbarAutoPowerMicro = null;
    target.seekbarAutoDelayMicro = null;
    target.llAutoBody = null;
    target.llyAutoModeBg = null;
    target.manualModeSwitch = null;
    target.rlManualModeItemBg = null;
    target.manualModeEdit = null;
    target.seekbarManualLum = null;
    target.tvTemp = null;
    target.llyManualBody = null;
    target.llTimingBody = null;
    target.llyManualModeBg = null;
    target.timingModeSwitch = null;
    target.rcTiming = null;
    target.addTiming = null;
    target.llyTimingModeBg = null;
    target.tvDialogProgress = null;
    target.llyInductorLampBg = null;
    target.rlTimingModeItemBg = null;
    target.manualCctColumn1 = null;
    target.manualCctColumn2 = null;
    target.manualCctColumn3 = null;
    target.scrollView = null;

    // Removing each listener breaks the link from the view to the activity captured by the
    // anonymous listener, so a view that outlives this binding can no longer call UIClick; the
    // reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    autoModeSwitchView.setOnClickListener(null);
    autoModeSwitchView = null;
    luxExplainView.setOnClickListener(null);
    luxExplainView = null;
    autoModeEditView.setOnClickListener(null);
    autoModeEditView = null;
    manualModeSwitchView.setOnClickListener(null);
    manualModeSwitchView = null;
    manualModeEditView.setOnClickListener(null);
    manualModeEditView = null;
    timingModeSwitchView.setOnClickListener(null);
    timingModeSwitchView = null;
    addTimingView.setOnClickListener(null);
    addTimingView = null;
    // The three field-less views are detached the same way, since their listeners also capture the
    // activity.
    uiClickView1.setOnClickListener(null);
    uiClickView1 = null;
    uiClickView2.setOnClickListener(null);
    uiClickView2 = null;
    uiClickView3.setOnClickListener(null);
    uiClickView3 = null;
  }
}
