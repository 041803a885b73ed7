/*
 * Fills the three view fields of an AlbumItemAdapter.ViewHolder from a row view by id and clears
 * them on unbind. Each lookup uses findRequiredViewAsType, which fails at bind time, naming the
 * field, if an id is missing or its view has another type.
 */
package cn.welnovel.lhzm.adapter.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.SelectableRoundedImageView;

public class AlbumItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumItemAdapter.ViewHolder target;

  @UiThread
  public AlbumItemAdapter$ViewHolder_ViewBinding(AlbumItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.xv, "field 'mIvPic'", SelectableRoundedImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.z_, "field 'mIvPlay'", ImageView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.a03, "field 'mIvSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumItemAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mIvPlay = null;
    target.mIvSelect = null;
  }
}
