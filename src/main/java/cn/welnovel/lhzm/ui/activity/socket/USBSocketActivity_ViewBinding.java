/*
 * Binds USBSocketActivity's annotated view fields to views found by id in source, and routes
 * clicks on four views to UIClick through ButterKnife's DebouncingOnClickListener. The
 * findRequired helpers throw when a view is missing or has the wrong type, naming the field or
 * method in the message. unbind clears the fields and detaches the four listeners.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class USBSocketActivity_ViewBinding implements Unbinder {
  private USBSocketActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewRight;
  private View viewBack;
  private View viewTimer;
  private View viewCountdown;

  @UiThread
  public USBSocketActivity_ViewBinding(final USBSocketActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'tvToolbarTitle'", TextView.class);
    // The right toolbar icon is both a field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.au6, "field 'ivToolbarRight' and method 'UIClick'");
    target.ivToolbarRight = Utils.castView(view, R.id.au6, "field 'ivToolbarRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.UIClick(clickView);
      }
    });
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.tz, "field 'hintUpdateImg'", ImageView.class);
    target.tabSocket = Utils.findRequiredViewAsType(source, R.id.ar7, "field 'tabSocket'", ImageView.class);
    target.tabUsb = Utils.findRequiredViewAsType(source, R.id.ar_, "field 'tabUsb'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.acb, "field 'pager'", ViewPager.class);
    target.llyTab = Utils.findRequiredViewAsType(source, R.id.a7x, "field 'llyTab'", LinearLayout.class);
    // Back, timer and countdown are only click targets, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.UIClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.aso, "method 'UIClick'");
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.UIClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.la, "method 'UIClick'");
    viewCountdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.UIClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    USBSocketActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivToolbarRight = null;
    target.hintUpdateImg = null;
    target.tabSocket = null;
    target.tabUsb = null;
    target.pager = null;
    target.llyTab = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewCountdown.setOnClickListener(null);
    viewCountdown = null;
  }
}
