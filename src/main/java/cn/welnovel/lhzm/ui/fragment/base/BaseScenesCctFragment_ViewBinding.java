/*
 * Connects the two seek bars of the colour-temperature scene screen to the views inside the
 * inflated layout, and clears those references again when unbind is called.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightTemperatureSeekBarView;

import com.hle.mankasmart.R;

public class BaseScenesCctFragment_ViewBinding
  implements Unbinder
{
  private BaseScenesCctFragment target;

  @UiThread
  public BaseScenesCctFragment_ViewBinding(BaseScenesCctFragment target, View source)
  {
    this.target = target;
    // Each lookup fails if the view with that id is missing or has a different type.
    target.seekbarTemp = Utils.findRequiredViewAsType(source, R.id.amp, "field 'seekbarTemp'", LightTemperatureSeekBarView.class);
    target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      BaseScenesCctFragment target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
    this.target = null;
    target.seekbarTemp = null;
    target.seekbarBrig = null;
  }
}
