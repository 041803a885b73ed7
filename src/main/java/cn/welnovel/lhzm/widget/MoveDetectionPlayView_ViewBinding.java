/*
 * Binds a MoveDetectionPlayView's fields to views in a given view tree and sends clicks on seven
 * of those views to the target's single UIClick method. The constructor looks up each view by
 * resource id through ButterKnife's Utils helpers, casts it, and assigns it to the target's field.
 * For each click-bound view it also keeps the View in a field of this binder so the listener can
 * be removed later. unbind clears every target field, detaches every listener, and drops the
 * target. A second unbind throws.
 */
package cn.welnovel.lhzm.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MoveDetectionPlayView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  private MoveDetectionPlayView target;

  /**
   * The seven View fields hold the click-bound views only so unbind can detach their listeners,
   * which would otherwise keep referencing the target.
   */
  private View fullVideoBtnView;

  private View startPlayBtnView;

  private View fullBtnView;

  private View videoDownLoadView;

  private View repeatBtnView;

  private View uiClickView;

  private View secondUiClickView;

  @UiThread
  public MoveDetectionPlayView_ViewBinding(final MoveDetectionPlayView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivMoveDetectionEmpty = Utils.findRequiredViewAsType(source, R.id.z2, "field 'ivMoveDetectionEmpty'", ImageView.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.asc, "field 'mTextureView'", MoveDetectionTextureView.class);
    // Lookup and cast are split here because the same view both fills a field and gets a click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.sh, "field 'fullVideoBtn' and method 'UIClick'");
    target.fullVideoBtn = Utils.castView(view, R.id.sh, "field 'fullVideoBtn'", TextView.class);
    fullVideoBtnView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks and passes the rest to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click-bound view calls the same UIClick, so that method has to tell the sources
        // apart by the View it receives.
        target.UIClick(v);
      }
    });
    target.llPlayEndedHint = Utils.findRequiredViewAsType(source, R.id.a5i, "field 'llPlayEndedHint'", LinearLayout.class);
    target.tvNoPayCloudServiceHint = Utils.findRequiredViewAsType(source, R.id.b0k, "field 'tvNoPayCloudServiceHint'", TextView.class);
    target.ivAnimLoading = Utils.findRequiredViewAsType(source, R.id.vv, "field 'ivAnimLoading'", ImageView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.azq, "field 'tvLoading'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.a4x, "field 'llLoading'", LinearLayout.class);
    target.tvVerticalDeviceName = Utils.findRequiredViewAsType(source, R.id.b52, "field 'tvVerticalDeviceName'", TextView.class);
    target.tvHorizontalDeviceName = Utils.findRequiredViewAsType(source, R.id.az9, "field 'tvHorizontalDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apl, "field 'startPlayBtn' and method 'UIClick'");
    target.startPlayBtn = Utils.castView(view, R.id.apl, "field 'startPlayBtn'", ImageView.class);
    startPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.b1_, "field 'tvPlayTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.amn, "field 'seekBar'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.s1, "field 'fullBtn' and method 'UIClick'");
    target.fullBtn = Utils.castView(view, R.id.s1, "field 'fullBtn'", ImageView.class);
    fullBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.llyProgress = Utils.findRequiredViewAsType(source, R.id.a7n, "field 'llyProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.b6b, "field 'videoDownLoad' and method 'UIClick'");
    target.videoDownLoad = Utils.castView(view, R.id.b6b, "field 'videoDownLoad'", ImageView.class);
    videoDownLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aft, "field 'repeatBtn' and method 'UIClick'");
    target.repeatBtn = Utils.castView(view, R.id.aft, "field 'repeatBtn'", TextView.class);
    repeatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // emptyView is bound as a plain View, so no cast or type check is done.
    target.emptyView = Utils.findRequiredView(source, R.id.oz, "field 'emptyView'");
    target.tvLoadingHint = Utils.findRequiredViewAsType(source, R.id.azs, "field 'tvLoadingHint'", TextView.class);
    // This view and the next are bound only for clicks and have no target field, so this binder
    // holds the only reference used for cleanup.
    view = Utils.findRequiredView(source, R.id.adh, "method 'UIClick'");
    uiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ain, "method 'UIClick'");
    secondUiClickView = view;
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
    // The field is nulled before anything else is cleared, so a repeated call fails at the null
    // check instead of clearing twice.
    MoveDetectionPlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoveDetectionEmpty = null;
    target.mTextureView = null;
    target.fullVideoBtn = null;
    target.llPlayEndedHint = null;
    target.tvNoPayCloudServiceHint = null;
    target.ivAnimLoading = null;
    target.tvLoading = null;
    target.llLoading = null;
    target.tvVerticalDeviceName = null;
    target.tvHorizontalDeviceName = null;
    target.startPlayBtn = null;
    target.tvPlayTime = null;
    target.seekBar = null;
    target.tvEndTime = null;
    target.fullBtn = null;
    target.llyProgress = null;
    target.videoDownLoad = null;
    target.repeatBtn = null;
    target.emptyView = null;
    target.tvLoadingHint = null;

    // Each listener is set to null before the reference is dropped, so the views no longer hold
    // the anonymous listeners that capture the target.
    fullVideoBtnView.setOnClickListener(null);
    fullVideoBtnView = null;
    startPlayBtnView.setOnClickListener(null);
    startPlayBtnView = null;
    fullBtnView.setOnClickListener(null);
    fullBtnView = null;
    videoDownLoadView.setOnClickListener(null);
    videoDownLoadView = null;
    repeatBtnView.setOnClickListener(null);
    repeatBtnView = null;
    uiClickView.setOnClickListener(null);
    uiClickView = null;
    secondUiClickView.setOnClickListener(null);
    secondUiClickView = null;
  }
}
