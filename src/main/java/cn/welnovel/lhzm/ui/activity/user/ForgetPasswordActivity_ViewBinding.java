/*
 * Binds ForgetPasswordActivity's views by id and sends clicks on the get-code, next, country and
 * back views to onViewClicked through debouncing listeners, which ignore rapid repeat clicks.
 * unbind nulls the activity's view fields and removes every listener, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.CountDownTextView;

import com.hle.mankasmart.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * Holds the get-code view bound to R.id.ayn; it is kept so unbind can remove its listener.
   */
  private View timeZoneView;
  private View nextStepView;
  private View timeZoneClickView;
  private View backView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or the view has another type, and name
    // the field in the message.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mEtAccount'", EditText.class);
    target.mEtNumCode = Utils.findRequiredViewAsType(source, R.id.pr, "field 'mEtNumCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ayn, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.ayn, "field 'mTvGetCode'", CountDownTextView.class);
    timeZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a56, "field 'llNextStep' and method 'onViewClicked'");
    target.llNextStep = Utils.castView(view, R.id.a56, "field 'llNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ask, "field 'timeZone' and method 'onViewClicked'");
    target.timeZone = Utils.castView(view, R.id.ask, "field 'timeZone'", TextView.class);
    timeZoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is not stored in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.aca, "method 'onViewClicked'");
    backView = view;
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
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtNumCode = null;
    target.mTvGetCode = null;
    target.llNextStep = null;
    target.timeZone = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    timeZoneView.setOnClickListener(null);
    timeZoneView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    timeZoneClickView.setOnClickListener(null);
    timeZoneClickView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
