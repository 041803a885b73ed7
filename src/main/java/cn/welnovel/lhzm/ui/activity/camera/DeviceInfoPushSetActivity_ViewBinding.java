/*
 * Binds the seven interval checkboxes of DeviceInfoPushSetActivity to their fields and routes a
 * click on any of them to onViewClicked; unbind undoes both. The views are also held here so their
 * listeners can be removed after the activity's fields are cleared.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DeviceInfoPushSetActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind, and a null value marks the binding as already released.
   */
  private DeviceInfoPushSetActivity target;

  /**
   * One reference per clicked view, kept only so that unbind can detach its listener.
   */
  private View viewNoLimit;
  private View viewOneMin;
  private View viewThreeMin;
  private View viewFiveMin;
  private View viewTenMin;
  private View viewThirteenMin;
  private View viewClose;

  @UiThread
  public DeviceInfoPushSetActivity_ViewBinding(DeviceInfoPushSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, and castView throws if the
    // view is not a CheckBox, both naming the field.
    view = Utils.findRequiredView(source, R.id.i7, "field 'mCbNoLimit' and method 'onViewClicked'");
    target.mCbNoLimit = Utils.castView(view, R.id.i7, "field 'mCbNoLimit'", CheckBox.class);
    viewNoLimit = view;
    // DebouncingOnClickListener ignores further debounced clicks until the current one has been
    // handled, so a quick double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same wiring for the one-minute box, which onViewClicked maps to 1.
    view = Utils.findRequiredView(source, R.id.i_, "field 'mCbOneMin' and method 'onViewClicked'");
    target.mCbOneMin = Utils.castView(view, R.id.i_, "field 'mCbOneMin'", CheckBox.class);
    viewOneMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Three-minute box, mapped to 3.
    view = Utils.findRequiredView(source, R.id.ii, "field 'mCbThreeMin' and method 'onViewClicked'");
    target.mCbThreeMin = Utils.castView(view, R.id.ii, "field 'mCbThreeMin'", CheckBox.class);
    viewThreeMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Five-minute box, mapped to 5.
    view = Utils.findRequiredView(source, R.id.hv, "field 'mCbFiveMin' and method 'onViewClicked'");
    target.mCbFiveMin = Utils.castView(view, R.id.hv, "field 'mCbFiveMin'", CheckBox.class);
    viewFiveMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Ten-minute box, mapped to 10.
    view = Utils.findRequiredView(source, R.id.ig, "field 'mCbTenMin' and method 'onViewClicked'");
    target.mCbTenMin = Utils.castView(view, R.id.ig, "field 'mCbTenMin'", CheckBox.class);
    viewTenMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mCbThirteenMin, which onViewClicked maps to 30.
    view = Utils.findRequiredView(source, R.id.ih, "field 'mCbThirteenMin' and method 'onViewClicked'");
    target.mCbThirteenMin = Utils.castView(view, R.id.ih, "field 'mCbThirteenMin'", CheckBox.class);
    viewThirteenMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Close box, mapped to 0, which also turns the switch off.
    view = Utils.findRequiredView(source, R.id.ht, "field 'mCbClose' and method 'onViewClicked'");
    target.mCbClose = Utils.castView(view, R.id.ht, "field 'mCbClose'", CheckBox.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoPushSetActivity target = this.target;
    // target is cleared first, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbNoLimit = null;
    target.mCbOneMin = null;
    target.mCbThreeMin = null;
    target.mCbFiveMin = null;
    target.mCbTenMin = null;
    target.mCbThirteenMin = null;
    target.mCbClose = null;

    // Removing each listener stops these views from calling into the activity after unbind.
    viewNoLimit.setOnClickListener(null);
    viewNoLimit = null;
    viewOneMin.setOnClickListener(null);
    viewOneMin = null;
    viewThreeMin.setOnClickListener(null);
    viewThreeMin = null;
    viewFiveMin.setOnClickListener(null);
    viewFiveMin = null;
    viewTenMin.setOnClickListener(null);
    viewTenMin = null;
    viewThirteenMin.setOnClickListener(null);
    viewThirteenMin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
