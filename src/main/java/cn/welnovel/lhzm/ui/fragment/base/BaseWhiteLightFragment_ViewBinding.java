/*
 * Connects BaseWhiteLightFragment's slider and percent label to views in the inflated layout and
 * clears both fields on unbind.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ScrollLightView;

import com.hle.mankasmart.R;

public class BaseWhiteLightFragment_ViewBinding implements Unbinder {
  private BaseWhiteLightFragment target;

  @UiThread
  public BaseWhiteLightFragment_ViewBinding(BaseWhiteLightFragment target, View source) {
    this.target = target;

    target.scrollLightView = Utils.findRequiredViewAsType(source, R.id.alm, "field 'scrollLightView'", ScrollLightView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWhiteLightFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollLightView = null;
    target.tvProgress = null;
  }
}
