/*
 * Connects the five views of the dynamic scene screen (style selector, colour list, speed bar,
 * brightness bar and content layout) to the matching fields of the fragment. Unbind nulls them
 * again and can run only once.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightSwitchSpeedSeekBarView;
import cn.welnovel.lhzm.widget.SwitchDynamicStyleView;

import com.hle.mankasmart.R;

public class BaseScenesDynamicFragment_ViewBinding
  implements Unbinder
{
  private BaseScenesDynamicFragment target;

  @UiThread
  public BaseScenesDynamicFragment_ViewBinding(BaseScenesDynamicFragment target, View source)
  {
    this.target = target;
    // Every lookup is required: a missing id or a view of another type throws while binding, so
    // the layout must contain all five views.
    target.switchStyle = Utils.findRequiredViewAsType(source, R.id.aqu, "field 'switchStyle'", SwitchDynamicStyleView.class);
    target.colorBlockListView = Utils.findRequiredViewAsType(source, R.id.k_, "field 'colorBlockListView'", ColorBlockListView.class);
    target.switchSpeed = Utils.findRequiredViewAsType(source, R.id.aqq, "field 'switchSpeed'", LightSwitchSpeedSeekBarView.class);
    target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.a3i, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The target is cleared before the fields, so a repeated unbind always finds null and throws
    // instead of touching the fragment again.
    BaseScenesDynamicFragment target = this.target;
    if(target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    else
    {
      this.target = null;
      target.switchStyle = null;
      target.colorBlockListView = null;
      target.switchSpeed = null;
      target.seekbarBrig = null;
      target.llContent = null;
    }
  }
}
