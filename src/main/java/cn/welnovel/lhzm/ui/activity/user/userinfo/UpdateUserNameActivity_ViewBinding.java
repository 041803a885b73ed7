/*
 * Binds UpdateUserNameActivity's four views from the layout root and routes clicks on the confirm
 * text to onViewClicked. unbind clears those fields and that listener, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.ClearEditText;

public class UpdateUserNameActivity_ViewBinding implements Unbinder {
  private UpdateUserNameActivity target;

  private View viewRight;

  @UiThread
  public UpdateUserNameActivity_ViewBinding(final UpdateUserNameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if an id is missing or the view has another type.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.pn, "field 'mEtName'", ClearEditText.class);
    target.mTvUsernameTip = Utils.findRequiredViewAsType(source, R.id.b4z, "field 'mTvUsernameTip'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.g1, "field 'mBtnSave'", Button.class);
    // The only click target here; it is cast once and kept in viewRight so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    viewRight = view;
    // Debounced, so a second tap that arrives before the listener re-enables does not start
    // another request.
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
    UpdateUserNameActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mTvUsernameTip = null;
    target.mBtnSave = null;
    target.tvRight = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
