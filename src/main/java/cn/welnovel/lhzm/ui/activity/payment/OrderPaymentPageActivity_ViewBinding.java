/*
 * Connects OrderPaymentPageActivity's view fields to views found under a given root, and later
 * disconnects them. The constructor looks up each view by id and fails with a message naming the
 * field if a view is missing or of the wrong type. Confirm clicks are routed to
 * target.onViewClicked. unbind can run only once: it nulls the fields and removes the click
 * listener, and a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Binds the order summary, the platform list and the confirm button of OrderPaymentPageActivity;
 * confirm clicks go to onViewClicked. unbind clears them again.
 */
public class OrderPaymentPageActivity_ViewBinding implements Unbinder {
    private OrderPaymentPageActivity target;

    /**
     * Kept so that unbind can still remove the click listener after the target's confirmPayment
     * field has been cleared.
     */
    private View confirmPaymentView;

    @UiThread
    public OrderPaymentPageActivity_ViewBinding(final OrderPaymentPageActivity target, View source) {
        this.target = target;

        View view;
        target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.my, "field 'deviceIcon'", ImageView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.n5, "field 'deviceName'", TextView.class);
        target.setmealName = Utils.findRequiredViewAsType(source, R.id.anj, "field 'setmealName'", TextView.class);
        target.setmealTime = Utils.findRequiredViewAsType(source, R.id.ann, "field 'setmealTime'", TextView.class);
        target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.acr, "field 'paymentAmount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.afi, "field 'recyclerView'", RecyclerView.class);
        // The view is found first and then cast, because the uncast view is also needed for
        // attaching the listener.
        view = Utils.findRequiredView(source, R.id.kt, "field 'confirmPayment' and method 'onViewClicked'");
        target.confirmPayment = Utils.castView(view, R.id.kt, "field 'confirmPayment'", TextView.class);
        confirmPaymentView = view;
        // DebouncingOnClickListener drops a click that follows another one immediately, which
        // guards against a double confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
        target.llyInductorLampBg = Utils.findRequiredViewAsType(source, R.id.a7b, "field 'llyInductorLampBg'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.ajy, "field 'rlTop'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPaymentPageActivity target = this.target;
        // target also serves as the bound flag. Clearing it first makes a repeated unbind fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceIcon = null;
        target.deviceName = null;
        target.setmealName = null;
        target.setmealTime = null;
        target.paymentAmount = null;
        target.recyclerView = null;
        target.confirmPayment = null;
        target.ivBack = null;
        target.llyInductorLampBg = null;
        target.rlTop = null;
        target.tvTitle = null;

        confirmPaymentView.setOnClickListener(null);
        confirmPaymentView = null;
    }
}
