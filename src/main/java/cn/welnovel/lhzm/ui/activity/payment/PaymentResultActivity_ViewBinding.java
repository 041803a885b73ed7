/*
 * Connects the payment result screen's icon, title, countdown text and continue-payment button to
 * views in its layout, sending taps on that button to onViewClicked through a listener that drops
 * rapid repeat taps. Each lookup fails at bind time if the id is missing or the view has another
 * type. unbind clears all four fields, detaches the listener through continuePaymentView and
 * throws if called a second time.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class PaymentResultActivity_ViewBinding implements Unbinder {
  private PaymentResultActivity target;

  private View continuePaymentView;

  @UiThread
  public PaymentResultActivity_ViewBinding(final PaymentResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.zn, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.b1t, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l6, "field 'continuePayment' and method 'onViewClicked'");
    target.continuePayment = Utils.castView(view, R.id.l6, "field 'continuePayment'", TextView.class);
    // Held separately because target.continuePayment is nulled in unbind before the listener is
    // removed through this reference.
    continuePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.awk, "field 'tvCountdown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentResultActivity target = this.target;
    // A cleared target means this binding was already released, so the second call throws instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvResult = null;
    target.continuePayment = null;
    target.tvCountdown = null;

    continuePaymentView.setOnClickListener(null);
    continuePaymentView = null;
  }
}
