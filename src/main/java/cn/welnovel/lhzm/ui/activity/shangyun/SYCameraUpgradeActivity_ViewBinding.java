/*
 * Binds the upgrade screen's views by id into its package-visible fields and routes clicks on the
 * back view to UIClick through a debouncing listener. unbind clears the same fields and the
 * listener, and a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SYCameraUpgradeActivity_ViewBinding implements Unbinder {
  private SYCameraUpgradeActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View backView;

  @UiThread
  public SYCameraUpgradeActivity_ViewBinding(final SYCameraUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.ivStatusHint = Utils.findRequiredViewAsType(source, R.id.a0j, "field 'ivStatusHint'", ImageView.class);
    target.tvUpgradeHint = Utils.findRequiredViewAsType(source, R.id.b4q, "field 'tvUpgradeHint'", TextView.class);
    target.tvUpgradeHint2 = Utils.findRequiredViewAsType(source, R.id.b4r, "field 'tvUpgradeHint2'", TextView.class);
    target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.b5q, "field 'upgradeBtn'", TextView.class);
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SYCameraUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind call fails the null check above.
    this.target = null;

    target.toolbarTitle = null;
    target.ivStatusHint = null;
    target.tvUpgradeHint = null;
    target.tvUpgradeHint2 = null;
    target.upgradeBtn = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
