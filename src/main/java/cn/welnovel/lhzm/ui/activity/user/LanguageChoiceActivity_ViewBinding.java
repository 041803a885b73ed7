/*
 * Connects LanguageChoiceActivity's annotated fields to views in its layout. The constructor finds
 * each view by id and stores it straight into the activity's package-visible fields. unbind
 * reverses this by setting every one of them to null.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class LanguageChoiceActivity_ViewBinding implements Unbinder {
  private LanguageChoiceActivity target;

  @UiThread
  public LanguageChoiceActivity_ViewBinding(LanguageChoiceActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or is the wrong view type. The quoted field name
    // is used in that error message.
    target.recy = Utils.findRequiredViewAsType(source, R.id.afg, "field 'recy'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageChoiceActivity target = this.target;
    // A second unbind fails fast. The target is cleared first, so this object no longer refers to
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
