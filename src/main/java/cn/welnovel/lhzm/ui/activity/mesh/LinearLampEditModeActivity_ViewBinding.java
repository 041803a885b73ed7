/*
 * Binds LinearLampEditModeActivity's view fields by their resource ids when the constructor runs.
 * It routes save-button clicks through a debouncing listener to the activity's OnClick. unbind
 * reverses this by nulling each field and detaching the listener, and it can run only once per
 * binding.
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

import cn.welnovel.lhzm.widget.EditModeEditTextView;

import com.hle.mankasmart.R;

public class LinearLampEditModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which later uses that null to detect a second call.
   */
  private LinearLampEditModeActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View saveBtnView;

  @UiThread
  public LinearLampEditModeActivity_ViewBinding(final LinearLampEditModeActivity target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws when the id is missing from the source view or has
    // another type, so the layout must contain every one of these ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.zp, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
    target.autoEditLux = Utils.findRequiredViewAsType(source, R.id.e6, "field 'autoEditLux'", EditModeEditTextView.class);
    target.autoEditPowerFull = Utils.findRequiredViewAsType(source, R.id.e7, "field 'autoEditPowerFull'", EditModeEditTextView.class);
    target.autoEditDelayFull = Utils.findRequiredViewAsType(source, R.id.e4, "field 'autoEditDelayFull'", EditModeEditTextView.class);
    target.autoEditPowerMicro = Utils.findRequiredViewAsType(source, R.id.e8, "field 'autoEditPowerMicro'", EditModeEditTextView.class);
    target.autoEditDelayMicro = Utils.findRequiredViewAsType(source, R.id.e5, "field 'autoEditDelayMicro'", EditModeEditTextView.class);
    target.editAutoMode = Utils.findRequiredViewAsType(source, R.id.o5, "field 'editAutoMode'", LinearLayout.class);
    target.editManualModeLum = Utils.findRequiredViewAsType(source, R.id.o_, "field 'editManualModeLum'", EditModeEditTextView.class);
    // The description names both the field and the click method so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.akx, "field 'saveBtn' and method 'OnClick'");
    target.saveBtn = Utils.castView(view, R.id.akx, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // The ButterKnife debouncing listener drops clicks that come in right after an accepted one,
    // which limits duplicate saves from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinearLampEditModeActivity target = this.target;
    // A second unbind throws instead of failing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.autoEditLux = null;
    target.autoEditPowerFull = null;
    target.autoEditDelayFull = null;
    target.autoEditPowerMicro = null;
    target.autoEditDelayMicro = null;
    target.editAutoMode = null;
    target.editManualModeLum = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
