/*
 * Looks up five views in the fragment's layout and stores them in the fragment's fields. Clicks on
 * the three buttons go to UIClick through one shared debouncing listener. findRequiredView fails
 * with the quoted description when a view is missing from the layout. unbind clears the fragment's
 * fields and the listeners, and it may run only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;

/**
 * Binds the group name field, the device list and the add / add-again / next buttons to
 * CreateWiFiLightGroupFragment, and clears them again on unbind.
 */
public class CreateWiFiLightGroupFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private CreateWiFiLightGroupFragment target;

  /**
   * The button views are kept here so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View addBtnView;
  private View againAddBtnView;
  private View nextBtnView;

  @UiThread
  public CreateWiFiLightGroupFragment_ViewBinding(final CreateWiFiLightGroupFragment target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all three buttons, so taps that arrive in quick succession
    // are dropped rather than each reaching UIClick.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    };
    view = Utils.findRequiredView(source, R.id.cj, "field 'addBtn' and method 'UIClick'");
    target.addBtn = Utils.castView(view, R.id.cj, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.d0, "field 'againAddBtn' and method 'UIClick'");
    target.againAddBtn = Utils.castView(view, R.id.d0, "field 'againAddBtn'", TextView.class);
    againAddBtnView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.aav, "field 'nextBtn' and method 'UIClick'");
    target.nextBtn = Utils.castView(view, R.id.aav, "field 'nextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(listener);
    // These two get no click handling, so they are looked up and cast in one step.
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.pl, "field 'etGroupName'", LoginAutoCompleteEdit.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWiFiLightGroupFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.againAddBtn = null;
    target.nextBtn = null;
    target.rvDeviceList = null;
    target.etGroupName = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through
    // them.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    againAddBtnView.setOnClickListener(null);
    againAddBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
