/*
 * Binds the picture and delete ImageViews of a PicSelectAdapter.ViewHolder from ids xv and x5,
 * failing at bind time if either is missing or not an ImageView, and clears both on unbind.
 */
package cn.welnovel.lhzm.adapter.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class PicSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicSelectAdapter.ViewHolder target;

  @UiThread
  public PicSelectAdapter$ViewHolder_ViewBinding(PicSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.xv, "field 'mIvPic'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.x5, "field 'mIvDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSelectAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mIvDelete = null;
  }
}
