/*
 * Binds views for BaseAddScenesActivity in ButterKnife style. The constructor finds each view in
 * source and stores it in the activity's fields, and routes taps on tvRight and the submit view to
 * onViewClicked. unbind reverses all of this and may be called only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ScenesDefaultIconView;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;

public class BaseAddScenesActivity_ViewBinding implements Unbinder {
  private BaseAddScenesActivity target;

  private View tvRightView;

  private View submitView;

  @UiThread
  public BaseAddScenesActivity_ViewBinding(final BaseAddScenesActivity target, View source) {
    this.target = target;

    View view;
    target.defaulticonView = Utils.findRequiredViewAsType(source, R.id.me, "field 'defaulticonView'", ScenesDefaultIconView.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.ar9, "field 'tabTitle'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.b6t, "field 'viewPager'", ViewPager.class);
    target.editScenesName = Utils.findRequiredViewAsType(source, R.id.oe, "field 'editScenesName'", EditText.class);
    // This view is both a bound field and a click target, so it is found untyped and then cast.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    // Kept so unbind can detach its listener.
    tvRightView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.akw, "method 'onViewClicked'");
    submitView = view;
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
    BaseAddScenesActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaulticonView = null;
    target.tabTitle = null;
    target.viewPager = null;
    target.editScenesName = null;
    target.tvRight = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // handlers.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
