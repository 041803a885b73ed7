/*
 * Binds the activity's annotated views and click handler. The constructor looks up each view by
 * ID, assigns the activity fields, and attaches debouncing listeners that forward clicks from the
 * guide text, next button and back view to UIClick. unbind reverses this and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class AddWiFiLightResultActivity_ViewBinding implements Unbinder {
  private AddWiFiLightResultActivity target;

  /**
   * These references are kept so that unbind can detach the click listeners.
   */
  private View tvGuideView;

  private View nextView;

  private View backView;

  @UiThread
  public AddWiFiLightResultActivity_ViewBinding(final AddWiFiLightResultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or the view has the wrong type. The
    // string is used in that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvSuccessNumber = Utils.findRequiredViewAsType(source, R.id.b3b, "field 'tvSuccessNumber'", TextView.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ayv, "field 'tvGuide' and method 'UIClick'");
    target.tvGuide = Utils.castView(view, R.id.ayv, "field 'tvGuide'", TextView.class);
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aau, "field 'next' and method 'UIClick'");
    target.next = Utils.castView(view, R.id.aau, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The back view has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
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
    AddWiFiLightResultActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSuccessNumber = null;
    target.rvDeviceList = null;
    target.tvGuide = null;
    target.next = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // captured target.
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
