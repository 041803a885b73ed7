/*
 * Binds USBFragment's status icon, label, timer text and countdown view from the inflated layout.
 * It routes icon clicks to UIClick through a debouncing listener, and unbind undoes all of this.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;

public class USBFragment_ViewBinding implements Unbinder {
  private USBFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's fields are set to null.
   */
  private View viewIvUsbStatus;

  @UiThread
  public USBFragment_ViewBinding(final USBFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.a1b, "field 'ivUsbStatus' and method 'UIClick'");
    target.ivUsbStatus = Utils.castView(view, R.id.a1b, "field 'ivUsbStatus'", ImageView.class);
    viewIvUsbStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvUsbStatus = Utils.findRequiredViewAsType(source, R.id.b4t, "field 'tvUsbStatus'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.l_, "field 'countdownView'", CountdownView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.b40, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    USBFragment target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUsbStatus = null;
    target.tvUsbStatus = null;
    target.countdownView = null;
    target.tvTimer = null;

    // Removing the listener stops the view from calling back into a fragment that has been
    // unbound.
    viewIvUsbStatus.setOnClickListener(null);
    viewIvUsbStatus = null;
  }
}
