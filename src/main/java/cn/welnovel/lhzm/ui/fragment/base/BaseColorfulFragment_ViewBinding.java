/*
 * Binds BaseColorfulFragment's pager, tab strip and panels to its fields by resource id, and wires
 * the retry view's clicks to onViewClicked. Every lookup is required, so a missing id or a wrong
 * view type fails at bind time.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;

public class BaseColorfulFragment_ViewBinding implements Unbinder {
  private BaseColorfulFragment target;

  private View clickView;

  @UiThread
  public BaseColorfulFragment_ViewBinding(final BaseColorfulFragment target, View source) {
    this.target = target;

    target.viewPage = Utils.findRequiredViewAsType(source, R.id.b6s, "field 'viewPage'", ViewPager.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.ar9, "field 'tabTitle'", SlidingTabLayout.class);
    target.llFunctionalPage = Utils.findRequiredViewAsType(source, R.id.a4b, "field 'llFunctionalPage'", LinearLayout.class);
    target.llLoadFail = Utils.findRequiredViewAsType(source, R.id.a4w, "field 'llLoadFail'", RelativeLayout.class);
    // The view is kept in a field so unbind can detach its listener; the debouncing listener
    // ignores a rapid second tap.
    clickView = Utils.findRequiredView(source, R.id.afn, "method 'onViewClicked'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this runs, a repeated call throws, and the click listener is removed so the retry view
   * no longer calls into the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseColorfulFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPage = null;
    target.tabTitle = null;
    target.llFunctionalPage = null;
    target.llLoadFail = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
