/*
 * Wires PhoneOrEmailActivity's annotated fields to views found under the given layout root and
 * routes its two clickable views to onViewClicked. The constructor fills the fields, and unbind
 * later clears them and both listeners; unbind may be called only once.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class PhoneOrEmailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private PhoneOrEmailActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View viewChange;

  private View viewBind;

  @UiThread
  public PhoneOrEmailActivity_ViewBinding(final PhoneOrEmailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so the layout must contain every bound view.
    target.mTvNotBindTip = Utils.findRequiredViewAsType(source, R.id.b0m, "field 'mTvNotBindTip'", TextView.class);
    target.mBtnBind = Utils.findRequiredViewAsType(source, R.id.fj, "field 'mBtnBind'", Button.class);
    target.mRlNotBind = Utils.findRequiredViewAsType(source, R.id.aif, "field 'mRlNotBind'", RelativeLayout.class);
    target.mTvBindTip = Utils.findRequiredViewAsType(source, R.id.avd, "field 'mTvBindTip'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.aut, "field 'mTvAccount'", TextView.class);
    target.mTvPhoneTip = Utils.findRequiredViewAsType(source, R.id.b15, "field 'mTvPhoneTip'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast, and remembered in
    // viewChange.
    view = Utils.findRequiredView(source, R.id.avr, "field 'mBtnChange' and method 'onViewClicked'");
    target.mBtnChange = Utils.castView(view, R.id.avr, "field 'mBtnChange'", TextView.class);
    viewChange = view;
    // ButterKnife's debouncing listener drops a repeat tap that arrives before it re-enables, so
    // one quick double tap does not open two bind screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlHadBind = Utils.findRequiredViewAsType(source, R.id.aht, "field 'mRlHadBind'", RelativeLayout.class);
    target.tvPhoneTipHas = Utils.findRequiredViewAsType(source, R.id.b16, "field 'tvPhoneTipHas'", TextView.class);
    // This id has a click handler but no field, so it is kept only in viewBind.
    view = Utils.findRequiredView(source, R.id.avc, "method 'onViewClicked'");
    viewBind = view;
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
    PhoneOrEmailActivity target = this.target;
    // Calling unbind a second time throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNotBindTip = null;
    target.mBtnBind = null;
    target.mRlNotBind = null;
    target.mTvBindTip = null;
    target.mTvAccount = null;
    target.mTvPhoneTip = null;
    target.mBtnChange = null;
    target.mRlHadBind = null;
    target.tvPhoneTipHas = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
