/*
 * Assigns the single required name TextView, found by id in the source view, to a
 * CountdownTimeListAdapter$ViewHolder and nulls it on unbind. The first unbind clears the target,
 * so a second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CountdownTimeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountdownTimeListAdapter$ViewHolder target;

  @UiThread
  public CountdownTimeListAdapter$ViewHolder_ViewBinding(CountdownTimeListAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.b0h, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownTimeListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
