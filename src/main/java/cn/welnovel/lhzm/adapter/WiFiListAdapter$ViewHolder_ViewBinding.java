/*
 * Fills the name TextView of a WiFiListAdapter$ViewHolder from the source view by id and nulls it
 * on unbind. unbind may run only once; a repeat call throws IllegalStateException.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class WiFiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WiFiListAdapter$ViewHolder target;

  @UiThread
  public WiFiListAdapter$ViewHolder_ViewBinding(WiFiListAdapter$ViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.b0h, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
