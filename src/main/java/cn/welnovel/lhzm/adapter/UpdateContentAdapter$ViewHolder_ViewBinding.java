/*
 * Puts the required content TextView, found by id in the source view, into an
 * UpdateContentAdapter$ViewHolder and nulls it on unbind. The first unbind clears the target, so
 * any later call throws IllegalStateException.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class UpdateContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpdateContentAdapter$ViewHolder target;

  @UiThread
  public UpdateContentAdapter$ViewHolder_ViewBinding(UpdateContentAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.mTvCotent = Utils.findRequiredViewAsType(source, R.id.awh, "field 'mTvCotent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateContentAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCotent = null;
  }
}
