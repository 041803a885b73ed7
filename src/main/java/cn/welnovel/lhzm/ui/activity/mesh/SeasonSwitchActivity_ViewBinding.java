/*
 * Connects SeasonSwitchActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and gives the two rows click listeners that forward to target.OnClick.
 * Each lookup fails with an exception naming the field if the id is missing or the view has
 * another type. unbind reverses all of this, clearing the fields and listeners, and may run only
 * once.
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

import com.hle.mankasmart.R;

public class SeasonSwitchActivity_ViewBinding implements Unbinder {
  private SeasonSwitchActivity target;

  /**
   * The row views are kept here so unbind can detach their listeners after the target fields are
   * cleared.
   */
  private View viewSummerTime;

  private View viewStandardTime;

  @UiThread
  public SeasonSwitchActivity_ViewBinding(final SeasonSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.zp, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
    target.checkboxSummerTime = Utils.findRequiredViewAsType(source, R.id.j8, "field 'checkboxSummerTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aqf, "field 'summerTime' and method 'OnClick'");
    target.summerTime = Utils.castView(view, R.id.aqf, "field 'summerTime'", RelativeLayout.class);
    viewSummerTime = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a row yields
    // one OnClick and one mode change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.checkboxStandardTime = Utils.findRequiredViewAsType(source, R.id.j7, "field 'checkboxStandardTime'", ImageView.class);
    // The same view variable is reused, so the summer row has to be saved to viewSummerTime before
    // this reassignment.
    view = Utils.findRequiredView(source, R.id.apd, "field 'standardTime' and method 'OnClick'");
    target.standardTime = Utils.castView(view, R.id.apd, "field 'standardTime'", RelativeLayout.class);
    viewStandardTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonSwitchActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.checkboxSummerTime = null;
    target.summerTime = null;
    target.checkboxStandardTime = null;
    target.standardTime = null;

    // With the listeners removed, a late click on a retained view no longer reaches the unbound
    // activity.
    viewSummerTime.setOnClickListener(null);
    viewSummerTime = null;
    viewStandardTime.setOnClickListener(null);
    viewStandardTime = null;
  }
}
