/*
 * Looks up UpdateUserGenderActivity's eight bound views under the layout root and routes the
 * confirm text and both option rows to onViewClicked. Each clicked view is kept in its own field,
 * so unbind can remove its listener after clearing the activity's fields.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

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

public class UpdateUserGenderActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws.
   */
  private UpdateUserGenderActivity target;

  private View viewRight;

  private View viewMan;

  private View viewWoman;

  @UiThread
  public UpdateUserGenderActivity_ViewBinding(final UpdateUserGenderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.zp, "field 'ivRight'", ImageView.class);
    // Found once, cast to the field's type, and remembered in viewRight so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    viewRight = view;
    // The debouncing listener drops a second tap that arrives before it re-enables, which keeps
    // one quick double tap on confirm from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.yw, "field 'ivMan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ai4, "field 'rlMan' and method 'onViewClicked'");
    target.rlMan = Utils.castView(view, R.id.ai4, "field 'rlMan'", RelativeLayout.class);
    viewMan = view;
    // Both option rows pass their own view, and onViewClicked tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.a1i, "field 'ivWoman'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ak7, "field 'rlWoman' and method 'onViewClicked'");
    target.rlWoman = Utils.castView(view, R.id.ak7, "field 'rlWoman'", RelativeLayout.class);
    viewWoman = view;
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
    UpdateUserGenderActivity target = this.target;
    // unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.ivMan = null;
    target.rlMan = null;
    target.ivWoman = null;
    target.rlWoman = null;

    // Clearing the listeners drops their references to the activity.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewMan.setOnClickListener(null);
    viewMan = null;
    viewWoman.setOnClickListener(null);
    viewWoman = null;
  }
}
