/*
 * Fills the three view fields of a CloudStorageAdapter row holder by looking up each required view
 * by id in the row view, and clears them again on unbind. The constructor must run before the
 * holder reads its fields. unbind may run only once, since a second call finds the target already
 * null and throws IllegalStateException.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CloudStorageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CloudStorageAdapter.ViewHolder target;

  @UiThread
  public CloudStorageAdapter$ViewHolder_ViewBinding(CloudStorageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.b2a, "field 'mTvRule'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.b1c, "field 'mTvPrice'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.wl, "field 'mIvCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRule = null;
    target.mTvPrice = null;
    target.mIvCheck = null;
  }
}
