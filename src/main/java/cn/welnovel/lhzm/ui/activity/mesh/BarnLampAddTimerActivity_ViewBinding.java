/*
 * Binds the timer screen's views: the constructor finds each required view by id, casts it into
 * the activity's field, and attaches debouncing click listeners to the back, opening-time,
 * closing-time and save views, all routed to UIClick. unbind reverses this by clearing the fields
 * and removing the listeners, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;

import com.hle.mankasmart.R;

public class BarnLampAddTimerActivity_ViewBinding implements Unbinder {
  private BarnLampAddTimerActivity target;

  /**
   * Kept so unbind can detach the click listeners; the save view has no field in the activity.
   */
  private View viewToolbarBack;
  private View viewOpeningTimeBtn;
  private View viewClosingTimeBtn;
  private View viewSaveBtn;

  @UiThread
  public BarnLampAddTimerActivity_ViewBinding(final BarnLampAddTimerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so every view bound here must
    // exist.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops rapid repeat taps, so UIClick is not run twice for one quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvOpeningTime = Utils.findRequiredViewAsType(source, R.id.b0x, "field 'tvOpeningTime'", TextView.class);

    view = Utils.findRequiredView(source, R.id.aij, "field 'rlOpeningTimeBtn' and method 'UIClick'");
    target.rlOpeningTimeBtn = Utils.castView(view, R.id.aij, "field 'rlOpeningTimeBtn'", RelativeLayout.class);
    viewOpeningTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });

    target.tvClosingTime = Utils.findRequiredViewAsType(source, R.id.avz, "field 'tvClosingTime'", TextView.class);

    view = Utils.findRequiredView(source, R.id.agy, "field 'rlClosingTimeBtn' and method 'UIClick'");
    target.rlClosingTimeBtn = Utils.castView(view, R.id.agy, "field 'rlClosingTimeBtn'", RelativeLayout.class);
    viewClosingTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.rlBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.ai5, "field 'rlBrightnessSeekBar'", SeekBarRelativeLayout.class);
    target.rlColorTempSeekBar = Utils.findRequiredViewAsType(source, R.id.ah1, "field 'rlColorTempSeekBar'", SeekBarRelativeLayout.class);
    target.tvDialogProgress = Utils.findRequiredViewAsType(source, R.id.axl, "field 'tvDialogProgress'", TextView.class);

    // Save is bound only for its click; nothing in the activity keeps the view.
    view = Utils.findRequiredView(source, R.id.akx, "method 'UIClick'");
    viewSaveBtn = view;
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
    BarnLampAddTimerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvOpeningTime = null;
    target.rlOpeningTimeBtn = null;
    target.tvClosingTime = null;
    target.rlClosingTimeBtn = null;
    target.rlBrightnessSeekBar = null;
    target.rlColorTempSeekBar = null;
    target.tvDialogProgress = null;

    // Listeners are detached so the views no longer reach the released activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewOpeningTimeBtn.setOnClickListener(null);
    viewOpeningTimeBtn = null;
    viewClosingTimeBtn.setOnClickListener(null);
    viewClosingTimeBtn = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
