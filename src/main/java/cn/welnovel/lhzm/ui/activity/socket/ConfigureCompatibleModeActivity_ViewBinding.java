/*
 * Binds ConfigureCompatibleModeActivity's fields to views in the source view. Clicks on its back,
 * light-not-flashing and next-step views are sent to UIClick through debouncing listeners. Each
 * lookup fails at once if the id is missing or the view type does not match. The three clickable
 * views are also kept in fields of this class, so that unbind can detach their listeners after
 * clearing the activity's view fields.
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

public class ConfigureCompatibleModeActivity_ViewBinding implements Unbinder {
  private ConfigureCompatibleModeActivity target;

  private View backView;

  private View lightNotFlashingView;

  private View nextStepView;

  @UiThread
  public ConfigureCompatibleModeActivity_ViewBinding(final ConfigureCompatibleModeActivity target,
      View source) {
    this.target = target;

    View view;
    // The clickable views are found as plain views first, then cast for the activity's field. The
    // same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot start the next activity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // This view feeds both the lightNotFlashingBtn field and the UIClick case that opens
    // ConfigurePromptActivity.
    view = Utils.findRequiredView(source, R.id.a28, "field 'lightNotFlashingBtn' and method 'UIClick'");
    target.lightNotFlashingBtn = Utils.castView(view, R.id.a28, "field 'lightNotFlashingBtn'", TextView.class);
    lightNotFlashingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // This view feeds both the nextStepBtn field and the UIClick case that opens
    // ApModeConnectDevActivity.
    view = Utils.findRequiredView(source, R.id.aay, "field 'nextStepBtn' and method 'UIClick'");
    target.nextStepBtn = Utils.castView(view, R.id.aay, "field 'nextStepBtn'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The prompt and icon are only displayed, so they get fields but no listener.
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.b1e, "field 'tvPrompt'", TextView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.atf, "field 'titleIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureCompatibleModeActivity target = this.target;
    // target is cleared first, so calling unbind a second time throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.lightNotFlashingBtn = null;
    target.nextStepBtn = null;
    target.tvPrompt = null;
    target.titleIcon = null;

    // Detaching all three listeners releases their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    lightNotFlashingView.setOnClickListener(null);
    lightNotFlashingView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
