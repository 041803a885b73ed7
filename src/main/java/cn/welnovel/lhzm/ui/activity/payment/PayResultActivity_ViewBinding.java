/*
 * Connects a payment result screen's two text fields and back button to views in its layout, and
 * sends taps on the button to the screen's onViewClicked. The constructor looks up each required
 * view by id, keeps the button in backView and attaches a listener that drops rapid repeat taps.
 * unbind clears the same fields and detaches that listener, so the views no longer hold the
 * activity, and it may run only once per binding.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View backView;

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view
    // has another type.
    target.mTvPayResult = Utils.findRequiredViewAsType(source, R.id.b11, "field 'mTvPayResult'", TextView.class);
    target.mTvPayResultMoney = Utils.findRequiredViewAsType(source, R.id.b12, "field 'mTvPayResultMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fi, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.fi, "field 'mBtnBack'", Button.class);
    // Kept separately because target.mBtnBack is nulled in unbind before the listener is removed
    // through this reference.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayResult = null;
    target.mTvPayResultMoney = null;
    target.mBtnBack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
