/*
 * Binds the views of CameraPlayActivity's layout to the activity's fields and sends their clicks
 * to four handler methods on the activity: UIClick, onModeViewClicked, onViewClicked and
 * onModeClicked. The constructor looks up each view by resource id under the given root and casts
 * it to the field's declared type. For each clickable view it also attaches a
 * DebouncingOnClickListener and keeps the view in a private field of this class. unbind later
 * nulls every activity field that was set, then uses those kept views to detach the listeners. The
 * constructor must run on the UI thread before the activity reads any bound field, and unbind must
 * not run twice.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.NewMediaCodecMonitor;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements ButterKnife's Unbinder, so the caller holds one object whose unbind call undoes what
 * the constructor did. The class keeps no state beyond the target and the views it attached
 * listeners to.
 */
public class CameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and nulled at the start of unbind,
   * which treats a null value here as a sign that unbind already ran.
   */
  private CameraPlayActivity target;

  /**
   * Each View field below holds a view that was given a click listener. unbind clears the activity
   * fields before the listeners, so these references are how it reaches the same views again to
   * call setOnClickListener(null).
   */
  private View recordVideoView;

  private View listenView;

  private View listenFullView;

  private View talkBackView;

  private View talkBackIngView;

  private View captureView;

  private View speakFullView;

  private View speakFullIngView;

  private View cameraFullView;

  private View pictureFullView;

  private View leftTopOfflineView;

  private View settingView;

  private View standardDefinitionView;

  private View superDefinitionView;

  private View controlBackView;

  private View senseView;

  private View fullView;

  private View storageView;

  private View helpOpenTimeAutoView;

  private View closeTimeAutoView;

  private View helpOpenTimeMicroView;

  private View closeTimeMicroView;

  private View helpOpenTimingView;

  private View closeTimeTimingView;

  private View definitionView;

  private View captureIntoView;

  private View allLoadingView;

  /**
   * The four switch-button fields follow the same rule as the views above. They hold
   * SettingDeviceButton views but are typed as plain View, because only setOnClickListener is
   * needed on them.
   */
  private View manualSwitchButton;

  private View automaticSwitchButton;

  private View smallSwitchButton;

  private View timingSwitchButton;

  /**
   * Must be called on the main thread, since it attaches listeners to live views. source is the
   * root the ids are searched under, and every lookup is required. If any id is absent or its view
   * has the wrong type, the constructor throws before returning. The fields and listeners set up
   * to that point stay in place, and the caller gets no Unbinder to undo them.
   */
  @UiThread
  public CameraPlayActivity_ViewBinding(CameraPlayActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a typed field and a listener. The untyped view is
    // looked up first, cast into the activity field, then stored here and given its listener.
    View view;
    // The description string is used only to build the exception message when the id is not found
    // under source. It names both the field and the handler, so a failure points at the right
    // binding.
    view = Utils.findRequiredView(source, R.id.ze, "field 'mIvRecordVideo' and method 'UIClick'");
    // castView checks the found view against ImageView. If the layout has a different type at this
    // id, it throws with the field description, instead of a ClassCastException surfacing later in
    // the activity.
    target.mIvRecordVideo = Utils.castView(view, R.id.ze, "field 'mIvRecordVideo'", ImageView.class);
    // Kept so unbind can remove this listener after the activity's mIvRecordVideo field has been
    // nulled.
    recordVideoView = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable step has run on
    // the main thread, and that flag is shared by all its instances. A quick double tap, or taps
    // on two bound views at almost the same moment, therefore reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity passed to the constructor rather than this.target, so the listener
        // keeps working, and keeps that activity reachable, until unbind detaches it. The clicked
        // view is passed through, so UIClick, which many views share, receives the view that was
        // clicked.
        target.UIClick(v);
      }
    });
    // mIvListen and ivListenFull are two separate ImageViews that both go to UIClick. Each has its
    // own listener instance and its own stored view.
    view = Utils.findRequiredView(source, R.id.yq, "field 'mIvListen' and method 'UIClick'");
    target.mIvListen = Utils.castView(view, R.id.yq, "field 'mIvListen'", ImageView.class);
    listenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yr, "field 'ivListenFull' and method 'UIClick'");
    target.ivListenFull = Utils.castView(view, R.id.yr, "field 'ivListenFull'", ImageView.class);
    listenFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The talk-back icons, both speak-full icons and the storage icon go to onModeViewClicked
    // instead of UIClick. To route a view to a different handler, only the call inside its
    // listener here needs to change.
    view = Utils.findRequiredView(source, R.id.a0v, "field 'mIvTalkBack' and method 'onModeViewClicked'");
    target.mIvTalkBack = Utils.castView(view, R.id.a0v, "field 'mIvTalkBack'", ImageView.class);
    talkBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a0w, "field 'mIvTalkBackIng' and method 'onModeViewClicked'");
    target.mIvTalkBackIng = Utils.castView(view, R.id.a0w, "field 'mIvTalkBackIng'", ImageView.class);
    talkBackIngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeViewClicked(v);
      }
    });
    // mIvCapture goes to UIClick like the record and listen icons.
    view = Utils.findRequiredView(source, R.id.wf, "field 'mIvCapture' and method 'UIClick'");
    target.mIvCapture = Utils.castView(view, R.id.wf, "field 'mIvCapture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views without a click handler are bound in one call. findRequiredViewAsType does the
    // required lookup and the type check together, and nothing is stored on this class, because
    // unbind only needs to null the activity field.
    target.mSvSoftMonitor = Utils.findRequiredViewAsType(source, R.id.aqn, "field 'mSvSoftMonitor'", Monitor.class);
    // The Monitor view and the NewMediaCodecMonitor view are both required in the same layout. A
    // layout that lacks either one makes the constructor throw.
    target.mSvHardMonitor = Utils.findRequiredViewAsType(source, R.id.aql, "field 'mSvHardMonitor'", NewMediaCodecMonitor.class);
    target.mRlPlay = Utils.findRequiredViewAsType(source, R.id.aim, "field 'mRlPlay'", RelativeLayout.class);
    target.mLlLeftTopSvHard = Utils.findRequiredViewAsType(source, R.id.a61, "field 'mLlLeftTopSvHard'", LinearLayout.class);
    target.mLlLeftTopSvSoft = Utils.findRequiredViewAsType(source, R.id.a62, "field 'mLlLeftTopSvSoft'", LinearLayout.class);
    target.mRlLeftTop = Utils.findRequiredViewAsType(source, R.id.ai0, "field 'mRlLeftTop'", RelativeLayout.class);
    // mIvSpeakFull and mIvSpeakFullIng each get a listener to onModeViewClicked, matching the
    // mIvTalkBack and mIvTalkBackIng pair above.
    view = Utils.findRequiredView(source, R.id.a0d, "field 'mIvSpeakFull' and method 'onModeViewClicked'");
    target.mIvSpeakFull = Utils.castView(view, R.id.a0d, "field 'mIvSpeakFull'", ImageView.class);
    speakFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a0e, "field 'mIvSpeakFullIng' and method 'onModeViewClicked'");
    target.mIvSpeakFullIng = Utils.castView(view, R.id.a0e, "field 'mIvSpeakFullIng'", ImageView.class);
    speakFullIngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeViewClicked(v);
      }
    });
    // mIvCameraFull and mIvPictureFull both go to UIClick.
    view = Utils.findRequiredView(source, R.id.wd, "field 'mIvCameraFull' and method 'UIClick'");
    target.mIvCameraFull = Utils.castView(view, R.id.wd, "field 'mIvCameraFull'", ImageView.class);
    cameraFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.z9, "field 'mIvPictureFull' and method 'UIClick'");
    target.mIvPictureFull = Utils.castView(view, R.id.z9, "field 'mIvPictureFull'", ImageView.class);
    pictureFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // mLlbotControl is cast to RelativeLayout, while the similarly named mLlBottomControl is cast
    // to LinearLayout. Each cast must match the layout's element at its own id.
    target.mLlBottomControl = Utils.findRequiredViewAsType(source, R.id.a35, "field 'mLlBottomControl'", LinearLayout.class);
    target.mLlTopControl = Utils.findRequiredViewAsType(source, R.id.a6k, "field 'mLlTopControl'", LinearLayout.class);
    target.mLlbotControl = Utils.findRequiredViewAsType(source, R.id.a33, "field 'mLlbotControl'", RelativeLayout.class);
    target.mTvControlName = Utils.findRequiredViewAsType(source, R.id.awf, "field 'mTvControlName'", TextView.class);
    // The offline indicator is both a LinearLayout field and a UIClick source, so it follows the
    // full pattern: lookup, cast, store, listen.
    view = Utils.findRequiredView(source, R.id.a4t, "field 'mLlLeftTopOffline' and method 'UIClick'");
    target.mLlLeftTopOffline = Utils.castView(view, R.id.a4t, "field 'mLlLeftTopOffline'", LinearLayout.class);
    leftTopOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.mLayoutRecording = Utils.findRequiredViewAsType(source, R.id.a1v, "field 'mLayoutRecording'", LinearLayout.class);
    target.mTvRecording = Utils.findRequiredViewAsType(source, R.id.auq, "field 'mTvRecording'", TextView.class);
    target.mPbRec = Utils.findRequiredViewAsType(source, R.id.acw, "field 'mPbRec'", ProgressBar.class);
    target.mIvRec = Utils.findRequiredViewAsType(source, R.id.zc, "field 'mIvRec'", ImageView.class);
    // Library views such as MagicIndicator and the androidx ViewPager are type-checked the same
    // way as platform widgets.
    target.mIndecator = Utils.findRequiredViewAsType(source, R.id.v7, "field 'mIndecator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.b6f, "field 'mViewPager'", ViewPager.class);
    target.ivWifiStrength = Utils.findRequiredViewAsType(source, R.id.a1h, "field 'ivWifiStrength'", ImageView.class);
    target.mIlFullPic = Utils.findRequiredViewAsType(source, R.id.a4a, "field 'mIlFullPic'", RelativeLayout.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.a6p, "field 'llVoice'", RelativeLayout.class);
    // These four views, and firmwareUpgrade and spot below, are bound with findRequiredView alone.
    // No type check is made, so whatever view the layout has at these ids is accepted.
    target.viewHead = Utils.findRequiredView(source, R.id.b6k, "field 'viewHead'");
    target.viewAuto = Utils.findRequiredView(source, R.id.b6g, "field 'viewAuto'");
    target.viewMicro = Utils.findRequiredView(source, R.id.b6o, "field 'viewMicro'");
    target.viewTiming = Utils.findRequiredView(source, R.id.b6v, "field 'viewTiming'");
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.a08, "field 'ivSetting'", ImageView.class);
    // rlSetting and ivSense are the only bindings routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.aji, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.aji, "field 'rlSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.firmwareUpgrade = Utils.findRequiredView(source, R.id.qt, "field 'firmwareUpgrade'");
    target.mTvDefinition = Utils.findRequiredViewAsType(source, R.id.awq, "field 'mTvDefinition'", TextView.class);
    // tvStandardDefinition and tvSuperDefinitio are TextViews that send clicks to UIClick like the
    // image icons. The handler therefore receives clicks from more than one widget type.
    view = Utils.findRequiredView(source, R.id.b33, "field 'tvStandardDefinition' and method 'UIClick'");
    target.tvStandardDefinition = Utils.castView(view, R.id.b33, "field 'tvStandardDefinition'", TextView.class);
    standardDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b3c, "field 'tvSuperDefinitio' and method 'UIClick'");
    target.tvSuperDefinitio = Utils.castView(view, R.id.b3c, "field 'tvSuperDefinitio'", TextView.class);
    superDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.rlSpeakFull = Utils.findRequiredViewAsType(source, R.id.ajn, "field 'rlSpeakFull'", RelativeLayout.class);
    // ivControlBack goes to UIClick, the same handler as the definition choices, the capture icons
    // and ivFull below.
    view = Utils.findRequiredView(source, R.id.x0, "field 'ivControlBack' and method 'UIClick'");
    target.ivControlBack = Utils.castView(view, R.id.x0, "field 'ivControlBack'", ImageView.class);
    controlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a06, "field 'ivSense' and method 'onViewClicked'");
    target.ivSense = Utils.castView(view, R.id.a06, "field 'ivSense'", ImageView.class);
    senseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y0, "field 'ivFull' and method 'UIClick'");
    target.ivFull = Utils.castView(view, R.id.y0, "field 'ivFull'", ImageView.class);
    fullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.llSpeak = Utils.findRequiredViewAsType(source, R.id.a5y, "field 'llSpeak'", RelativeLayout.class);
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.a5e, "field 'llPicture'", RelativeLayout.class);
    // ivStorage joins the talk and speak icons on onModeViewClicked.
    view = Utils.findRequiredView(source, R.id.a0m, "field 'ivStorage' and method 'onModeViewClicked'");
    target.ivStorage = Utils.castView(view, R.id.a0m, "field 'ivStorage'", ImageView.class);
    storageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeViewClicked(v);
      }
    });
    target.llStorage = Utils.findRequiredViewAsType(source, R.id.a60, "field 'llStorage'", RelativeLayout.class);
    // The seek bars get no listener in this class. Any change listener on them has to be attached
    // elsewhere, after their fields are assigned here.
    target.seekbarBrightness = Utils.findRequiredViewAsType(source, R.id.amw, "field 'seekbarBrightness'", SeekBar.class);
    target.ivBack2 = Utils.findRequiredViewAsType(source, R.id.w2, "field 'ivBack2'", ImageView.class);
    target.tvOpenTimeAuto = Utils.findRequiredViewAsType(source, R.id.b0u, "field 'tvOpenTimeAuto'", TextView.class);
    // The open-time and close-time rows for the auto, micro and timing modes all share
    // onModeClicked. The loading overlay and the four SettingDeviceButton switches share it too,
    // so that handler receives clicks from every one of these views.
    view = Utils.findRequiredView(source, R.id.a4j, "field 'llHelpOpenTimeAuto' and method 'onModeClicked'");
    target.llHelpOpenTimeAuto = Utils.castView(view, R.id.a4j, "field 'llHelpOpenTimeAuto'", RelativeLayout.class);
    helpOpenTimeAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    target.ivBack3 = Utils.findRequiredViewAsType(source, R.id.w3, "field 'ivBack3'", ImageView.class);
    target.tvCloseTimeAuto = Utils.findRequiredViewAsType(source, R.id.avw, "field 'tvCloseTimeAuto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a3a, "field 'llCloseTimeAuto' and method 'onModeClicked'");
    target.llCloseTimeAuto = Utils.castView(view, R.id.a3a, "field 'llCloseTimeAuto'", RelativeLayout.class);
    closeTimeAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    // tvDelayStart, tvDelayEnd and seekbarDelay are bound for display and input only. Nothing in
    // this class reacts to their changes.
    target.tvDelayStart = Utils.findRequiredViewAsType(source, R.id.awt, "field 'tvDelayStart'", TextView.class);
    target.tvDelayEnd = Utils.findRequiredViewAsType(source, R.id.aws, "field 'tvDelayEnd'", TextView.class);
    target.seekbarDelay = Utils.findRequiredViewAsType(source, R.id.an1, "field 'seekbarDelay'", SeekBar.class);
    target.ivBack4 = Utils.findRequiredViewAsType(source, R.id.w4, "field 'ivBack4'", ImageView.class);
    target.tvOpenTimeMicro = Utils.findRequiredViewAsType(source, R.id.b0v, "field 'tvOpenTimeMicro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a4k, "field 'llHelpOpenTimeMicor' and method 'onModeClicked'");
    target.llHelpOpenTimeMicor = Utils.castView(view, R.id.a4k, "field 'llHelpOpenTimeMicor'", RelativeLayout.class);
    helpOpenTimeMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    target.ivBack5 = Utils.findRequiredViewAsType(source, R.id.w5, "field 'ivBack5'", ImageView.class);
    target.tvCloseTimeMicro = Utils.findRequiredViewAsType(source, R.id.avx, "field 'tvCloseTimeMicro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a3b, "field 'llCloseTimeMicor' and method 'onModeClicked'");
    target.llCloseTimeMicor = Utils.castView(view, R.id.a3b, "field 'llCloseTimeMicor'", RelativeLayout.class);
    closeTimeMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    target.ivBack6 = Utils.findRequiredViewAsType(source, R.id.w6, "field 'ivBack6'", ImageView.class);
    target.tvOpenTimeTiming = Utils.findRequiredViewAsType(source, R.id.b0w, "field 'tvOpenTimeTiming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a4l, "field 'llHelpOpenTiming' and method 'onModeClicked'");
    target.llHelpOpenTiming = Utils.castView(view, R.id.a4l, "field 'llHelpOpenTiming'", RelativeLayout.class);
    helpOpenTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    target.ivBack7 = Utils.findRequiredViewAsType(source, R.id.w7, "field 'ivBack7'", ImageView.class);
    target.tvCloseTimeTiming = Utils.findRequiredViewAsType(source, R.id.avy, "field 'tvCloseTimeTiming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a3c, "field 'llCloseTimeTiming' and method 'onModeClicked'");
    target.llCloseTimeTiming = Utils.castView(view, R.id.a3c, "field 'llCloseTimeTiming'", RelativeLayout.class);
    closeTimeTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    // The four switch containers are bound as LinearLayouts with no listener. The clicks come from
    // the SettingDeviceButton views bound further down.
    target.llManualSwitch = Utils.findRequiredViewAsType(source, R.id.a50, "field 'llManualSwitch'", LinearLayout.class);
    target.llAutomaticSwitch = Utils.findRequiredViewAsType(source, R.id.a30, "field 'llAutomaticSwitch'", LinearLayout.class);
    target.llSmallSwitch = Utils.findRequiredViewAsType(source, R.id.a5x, "field 'llSmallSwitch'", LinearLayout.class);
    target.llTimingSwitch = Utils.findRequiredViewAsType(source, R.id.a6g, "field 'llTimingSwitch'", LinearLayout.class);
    target.seekbarDelayPir = Utils.findRequiredViewAsType(source, R.id.an2, "field 'seekbarDelayPir'", SeekBar.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.avg, "field 'tvBrightness'", TextView.class);
    target.tvAutoDelay = Utils.findRequiredViewAsType(source, R.id.av8, "field 'tvAutoDelay'", TextView.class);
    target.tvMicroDelay = Utils.findRequiredViewAsType(source, R.id.b09, "field 'tvMicroDelay'", TextView.class);
    target.ivSpeakOpen = Utils.findRequiredViewAsType(source, R.id.a0f, "field 'ivSpeakOpen'", ImageView.class);
    // llDefinition is a clickable LinearLayout that goes to UIClick alongside the standard and
    // super definition text views.
    view = Utils.findRequiredView(source, R.id.a3m, "field 'llDefinition' and method 'UIClick'");
    target.llDefinition = Utils.castView(view, R.id.a3m, "field 'llDefinition'", LinearLayout.class);
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.ivCaptureInfo = Utils.findRequiredViewAsType(source, R.id.wi, "field 'ivCaptureInfo'", ImageView.class);
    target.tvCaptureInfo = Utils.findRequiredViewAsType(source, R.id.avn, "field 'tvCaptureInfo'", TextView.class);
    // tvCaptureInto sends clicks to UIClick. ivCaptureInfo, tvCaptureInfo and the capture hint and
    // loading images bound next have no listener.
    view = Utils.findRequiredView(source, R.id.avo, "field 'tvCaptureInto' and method 'UIClick'");
    target.tvCaptureInto = Utils.castView(view, R.id.avo, "field 'tvCaptureInto'", TextView.class);
    captureIntoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.captureHint = Utils.findRequiredViewAsType(source, R.id.hk, "field 'captureHint'", LinearLayout.class);
    target.ivCaptureLoading = Utils.findRequiredViewAsType(source, R.id.wj, "field 'ivCaptureLoading'", ImageView.class);
    target.ivCaptureLoadingFinish = Utils.findRequiredViewAsType(source, R.id.wk, "field 'ivCaptureLoadingFinish'", ImageView.class);
    target.ivCaptureFullLoading = Utils.findRequiredViewAsType(source, R.id.wg, "field 'ivCaptureFullLoading'", ImageView.class);
    target.ivCaptureFullLoadingFinish = Utils.findRequiredViewAsType(source, R.id.wh, "field 'ivCaptureFullLoadingFinish'", ImageView.class);
    target.tvProposal = Utils.findRequiredViewAsType(source, R.id.b1g, "field 'tvProposal'", TextView.class);
    target.tvDeviceNotOnlineRefresh = Utils.findRequiredViewAsType(source, R.id.axe, "field 'tvDeviceNotOnlineRefresh'", TextView.class);
    target.llDeviceNotOnlineHint = Utils.findRequiredViewAsType(source, R.id.a3v, "field 'llDeviceNotOnlineHint'", LinearLayout.class);
    target.titleManualSwitch = Utils.findRequiredViewAsType(source, R.id.ath, "field 'titleManualSwitch'", RelativeLayout.class);
    target.llManualSwitchAll = Utils.findRequiredViewAsType(source, R.id.a51, "field 'llManualSwitchAll'", LinearLayout.class);
    target.titleAutoSwitch = Utils.findRequiredViewAsType(source, R.id.at_, "field 'titleAutoSwitch'", LinearLayout.class);
    target.llAutoSwitchAll = Utils.findRequiredViewAsType(source, R.id.a2z, "field 'llAutoSwitchAll'", LinearLayout.class);
    target.smallSwitch = Utils.findRequiredViewAsType(source, R.id.aoi, "field 'smallSwitch'", TextView.class);
    target.titleDimSwitch = Utils.findRequiredViewAsType(source, R.id.atd, "field 'titleDimSwitch'", RelativeLayout.class);
    target.llDimSwitchAll = Utils.findRequiredViewAsType(source, R.id.a3z, "field 'llDimSwitchAll'", LinearLayout.class);
    target.titleTimingSwitch = Utils.findRequiredViewAsType(source, R.id.atm, "field 'titleTimingSwitch'", RelativeLayout.class);
    target.llTimingSwitchAll = Utils.findRequiredViewAsType(source, R.id.a6h, "field 'llTimingSwitchAll'", LinearLayout.class);
    // tvLoadingCenter, llLoadingVideo and animLoadingVideo are bound without listeners. Of the
    // loading views, only rlAllLoadingView below takes clicks.
    target.tvLoadingCenter = Utils.findRequiredViewAsType(source, R.id.azr, "field 'tvLoadingCenter'", TextView.class);
    target.llLoadingVideo = Utils.findRequiredViewAsType(source, R.id.a4y, "field 'llLoadingVideo'", LinearLayout.class);
    target.animLoadingVideo = Utils.findRequiredViewAsType(source, R.id.dn, "field 'animLoadingVideo'", ImageView.class);
    // Setting a listener on rlAllLoadingView also makes it clickable, so it consumes the touches
    // that land on it instead of passing them to views behind it. Those taps reach onModeClicked.
    view = Utils.findRequiredView(source, R.id.agn, "field 'rlAllLoadingView' and method 'onModeClicked'");
    target.rlAllLoadingView = Utils.castView(view, R.id.agn, "field 'rlAllLoadingView'", RelativeLayout.class);
    allLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    // mSdbManual, mSdbAutomatic, mSdbSmall and mSdbTiming are cast to SettingDeviceButton, so the
    // layout must have that custom view at each of their ids.
    view = Utils.findRequiredView(source, R.id.alt, "field 'mSdbManual' and method 'onModeClicked'");
    target.mSdbManual = Utils.castView(view, R.id.alt, "field 'mSdbManual'", SettingDeviceButton.class);
    manualSwitchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alr, "field 'mSdbAutomatic' and method 'onModeClicked'");
    target.mSdbAutomatic = Utils.castView(view, R.id.alr, "field 'mSdbAutomatic'", SettingDeviceButton.class);
    automaticSwitchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alw, "field 'mSdbSmall' and method 'onModeClicked'");
    target.mSdbSmall = Utils.castView(view, R.id.alw, "field 'mSdbSmall'", SettingDeviceButton.class);
    smallSwitchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alx, "field 'mSdbTiming' and method 'onModeClicked'");
    target.mSdbTiming = Utils.castView(view, R.id.alx, "field 'mSdbTiming'", SettingDeviceButton.class);
    timingSwitchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked(v);
      }
    });
    // The three date TextViews have no listener. They are bound after every click listener is
    // attached, so a missing id among them fails only once all those listeners are already set.
    target.dateDimOff = Utils.findRequiredViewAsType(source, R.id.m3, "field 'dateDimOff'", TextView.class);
    target.dateAutoOff = Utils.findRequiredViewAsType(source, R.id.m2, "field 'dateAutoOff'", TextView.class);
    target.dateTimOff = Utils.findRequiredViewAsType(source, R.id.m5, "field 'dateTimOff'", TextView.class);
    // spot is the final binding. Once this line completes, every stored listener view is non-null,
    // which is why unbind can call setOnClickListener on them without null checks.
    target.spot = Utils.findRequiredView(source, R.id.ap1, "field 'spot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the activity.
    CameraPlayActivity target = this.target;
    // A second call finds the field already null and throws, so unbind must not be called twice on
    // the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so the guard above trips on any later call, even though the rest
    // of this method keeps using the local copy.
    this.target = null;

    // Nulling each activity field drops its reference into the view tree. Activity code that reads
    // these fields after unbind gets null.
    target.mIvRecordVideo = null;
    target.mIvListen = null;
    target.ivListenFull = null;
    target.mIvTalkBack = null;
    target.mIvTalkBackIng = null;
    target.mIvCapture = null;
    target.mSvSoftMonitor = null;
    target.mSvHardMonitor = null;
    target.mRlPlay = null;
    target.mLlLeftTopSvHard = null;
    target.mLlLeftTopSvSoft = null;
    target.mRlLeftTop = null;
    target.mIvSpeakFull = null;
    target.mIvSpeakFullIng = null;
    target.mIvCameraFull = null;
    target.mIvPictureFull = null;
    target.mLlBottomControl = null;
    target.mLlTopControl = null;
    target.mLlbotControl = null;
    target.mTvControlName = null;
    target.mLlLeftTopOffline = null;
    target.mLayoutRecording = null;
    target.mTvRecording = null;
    target.mPbRec = null;
    target.mIvRec = null;
    target.mIndecator = null;
    target.mViewPager = null;
    target.ivWifiStrength = null;
    target.mIlFullPic = null;
    target.llVoice = null;
    target.viewHead = null;
    target.viewAuto = null;
    target.viewMicro = null;
    target.viewTiming = null;
    target.ivSetting = null;
    target.rlSetting = null;
    target.firmwareUpgrade = null;
    target.mTvDefinition = null;
    target.tvStandardDefinition = null;
    target.tvSuperDefinitio = null;
    target.rlSpeakFull = null;
    target.ivControlBack = null;
    target.ivSense = null;
    target.ivFull = null;
    target.llSpeak = null;
    target.llPicture = null;
    target.ivStorage = null;
    target.llStorage = null;
    target.seekbarBrightness = null;
    target.ivBack2 = null;
    target.tvOpenTimeAuto = null;
    target.llHelpOpenTimeAuto = null;
    target.ivBack3 = null;
    target.tvCloseTimeAuto = null;
    target.llCloseTimeAuto = null;
    target.tvDelayStart = null;
    target.tvDelayEnd = null;
    target.seekbarDelay = null;
    target.ivBack4 = null;
    target.tvOpenTimeMicro = null;
    target.llHelpOpenTimeMicor = null;
    target.ivBack5 = null;
    target.tvCloseTimeMicro = null;
    target.llCloseTimeMicor = null;
    target.ivBack6 = null;
    target.tvOpenTimeTiming = null;
    target.llHelpOpenTiming = null;
    target.ivBack7 = null;
    target.tvCloseTimeTiming = null;
    target.llCloseTimeTiming = null;
    target.llManualSwitch = null;
    target.llAutomaticSwitch = null;
    target.llSmallSwitch = null;
    target.llTimingSwitch = null;
    target.seekbarDelayPir = null;
    target.tvBrightness = null;
    target.tvAutoDelay = null;
    target.tvMicroDelay = null;
    target.ivSpeakOpen = null;
    target.llDefinition = null;
    target.ivCaptureInfo = null;
    target.tvCaptureInfo = null;
    target.tvCaptureInto = null;
    target.captureHint = null;
    target.ivCaptureLoading = null;
    target.ivCaptureLoadingFinish = null;
    target.ivCaptureFullLoading = null;
    target.ivCaptureFullLoadingFinish = null;
    target.tvProposal = null;
    target.tvDeviceNotOnlineRefresh = null;
    target.llDeviceNotOnlineHint = null;
    target.titleManualSwitch = null;
    target.llManualSwitchAll = null;
    target.titleAutoSwitch = null;
    target.llAutoSwitchAll = null;
    target.smallSwitch = null;
    target.titleDimSwitch = null;
    target.llDimSwitchAll = null;
    target.titleTimingSwitch = null;
    target.llTimingSwitchAll = null;
    target.tvLoadingCenter = null;
    target.llLoadingVideo = null;
    target.animLoadingVideo = null;
    target.rlAllLoadingView = null;
    target.mSdbManual = null;
    target.mSdbAutomatic = null;
    target.mSdbSmall = null;
    target.mSdbTiming = null;
    target.dateDimOff = null;
    target.dateAutoOff = null;
    target.dateTimOff = null;
    target.spot = null;

    // Removing the listener drops the DebouncingOnClickListener, which holds the activity through
    // the constructor's target parameter. Without this step the views would keep the activity
    // reachable.
    recordVideoView.setOnClickListener(null);
    // The stored view is then released, so this object holds no views either. The same pair of
    // steps repeats for each view that was given a listener.
    recordVideoView = null;
    listenView.setOnClickListener(null);
    listenView = null;
    listenFullView.setOnClickListener(null);
    listenFullView = null;
    talkBackView.setOnClickListener(null);
    talkBackView = null;
    talkBackIngView.setOnClickListener(null);
    talkBackIngView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    speakFullView.setOnClickListener(null);
    speakFullView = null;
    speakFullIngView.setOnClickListener(null);
    speakFullIngView = null;
    cameraFullView.setOnClickListener(null);
    cameraFullView = null;
    pictureFullView.setOnClickListener(null);
    pictureFullView = null;
    leftTopOfflineView.setOnClickListener(null);
    leftTopOfflineView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    standardDefinitionView.setOnClickListener(null);
    standardDefinitionView = null;
    superDefinitionView.setOnClickListener(null);
    superDefinitionView = null;
    controlBackView.setOnClickListener(null);
    controlBackView = null;
    senseView.setOnClickListener(null);
    senseView = null;
    fullView.setOnClickListener(null);
    fullView = null;
    storageView.setOnClickListener(null);
    storageView = null;
    helpOpenTimeAutoView.setOnClickListener(null);
    helpOpenTimeAutoView = null;
    closeTimeAutoView.setOnClickListener(null);
    closeTimeAutoView = null;
    helpOpenTimeMicroView.setOnClickListener(null);
    helpOpenTimeMicroView = null;
    closeTimeMicroView.setOnClickListener(null);
    closeTimeMicroView = null;
    helpOpenTimingView.setOnClickListener(null);
    helpOpenTimingView = null;
    closeTimeTimingView.setOnClickListener(null);
    closeTimeTimingView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;
    captureIntoView.setOnClickListener(null);
    captureIntoView = null;
    allLoadingView.setOnClickListener(null);
    allLoadingView = null;
    // The switch buttons are cleared last, in the same order they were bound. The order has no
    // effect, since each pair of lines touches only its own view.
    manualSwitchButton.setOnClickListener(null);
    manualSwitchButton = null;
    automaticSwitchButton.setOnClickListener(null);
    automaticSwitchButton = null;
    smallSwitchButton.setOnClickListener(null);
    smallSwitchButton = null;
    timingSwitchButton.setOnClickListener(null);
    timingSwitchButton = null;
  }
}
