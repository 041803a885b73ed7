/*
 * ButterKnife binding for BaseDynamicFragment: the constructor finds each of the six views by id
 * in the source view and assigns it to the matching fragment field, and unbind sets those fields
 * back to null.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightSwitchSpeedSeekBarView;
import cn.welnovel.lhzm.widget.SwitchDynamicStyleView;

import com.hle.mankasmart.R;

public class BaseDynamicFragment_ViewBinding implements Unbinder {
  private BaseDynamicFragment target;

  @UiThread
  public BaseDynamicFragment_ViewBinding(BaseDynamicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type, and uses the
    // description string in its message.
    target.switchStyle = Utils.findRequiredViewAsType(source, R.id.aqu, "field 'switchStyle'", SwitchDynamicStyleView.class);
    target.colorBlockListView = Utils.findRequiredViewAsType(source, R.id.k_, "field 'colorBlockListView'", ColorBlockListView.class);
    target.switchSpeed = Utils.findRequiredViewAsType(source, R.id.aqq, "field 'switchSpeed'", LightSwitchSpeedSeekBarView.class);
    target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.aqk, "field 'svContent'", ScrollView.class);
    target.llBrightness = Utils.findRequiredViewAsType(source, R.id.a36, "field 'llBrightness'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDynamicFragment target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchStyle = null;
    target.colorBlockListView = null;
    target.switchSpeed = null;
    target.seekbarBrig = null;
    target.svContent = null;
    target.llBrightness = null;
  }
}
