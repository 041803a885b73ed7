/*
 * Binds ApModeConnectDevActivity's fields to views inside the source view. Clicks on the back view
 * and the set-Wi-Fi view go to its UIClick method through debouncing listeners. Each required
 * lookup fails at once if the id is missing or the view has another type. Both clickable views are
 * also kept here, so that unbind can remove their listeners after clearing the activity's fields.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ApModeConnectDevActivity_ViewBinding implements Unbinder {
  private ApModeConnectDevActivity target;

  private View backView;

  private View setWifiView;

  @UiThread
  public ApModeConnectDevActivity_ViewBinding(final ApModeConnectDevActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both the toolbarBack field and a click source. It is looked up once, cast
    // for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.az3, "field 'tvHint'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.yd, "field 'ivHint'", ImageView.class);
    target.tvCurrentWifi = Utils.findRequiredViewAsType(source, R.id.awo, "field 'tvCurrentWifi'", TextView.class);
    // The set-Wi-Fi view follows the same pattern. Its debouncing listener stops a double tap from
    // running connectWifi twice.
    view = Utils.findRequiredView(source, R.id.ani, "field 'setWifiBtn' and method 'UIClick'");
    target.setWifiBtn = Utils.castView(view, R.id.ani, "field 'setWifiBtn'", TextView.class);
    setWifiView = view;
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
    ApModeConnectDevActivity target = this.target;
    // target is cleared first, so a repeated unbind throws instead of touching views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvHint = null;
    target.ivHint = null;
    target.tvCurrentWifi = null;
    target.setWifiBtn = null;

    // Removing both listeners releases the anonymous listeners' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    setWifiView.setOnClickListener(null);
    setWifiView = null;
  }
}
