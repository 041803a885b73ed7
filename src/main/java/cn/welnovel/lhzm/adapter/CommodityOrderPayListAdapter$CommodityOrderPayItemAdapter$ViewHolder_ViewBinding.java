/*
 * Looks up the four required views of a CommodityOrderPayItemAdapter row by id and stores them in
 * the holder's fields, then nulls them on unbind. The content view's id comes from the
 * com.coder.ffmpeg R class rather than the app's own. unbind throws IllegalStateException when
 * called a second time, because the first call has already cleared target.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CommodityOrderPayListAdapter$CommodityOrderPayItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommodityOrderPayListAdapter.CommodityOrderPayItemAdapter.ViewHolder target;

  @UiThread
  public CommodityOrderPayListAdapter$CommodityOrderPayItemAdapter$ViewHolder_ViewBinding(
      CommodityOrderPayListAdapter.CommodityOrderPayItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.ahy, "field 'rlItem'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, com.coder.ffmpeg.R.id.content, "field 'content'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.adx, "field 'price'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.iz, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityOrderPayListAdapter.CommodityOrderPayItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here means any later unbind call fails at the check above.
    this.target = null;

    target.rlItem = null;
    target.content = null;
    target.price = null;
    target.check = null;
  }
}
