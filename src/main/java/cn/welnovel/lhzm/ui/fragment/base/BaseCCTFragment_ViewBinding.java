/*
 * Binds the views in BaseCCTFragment's layout to its public fields by resource id, and nulls them
 * again on unbind. Each lookup uses ButterKnife's required variant, so a layout missing one of
 * these ids, or holding a view of another type, fails at bind time instead of leaving a null
 * field.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.ArcSeekBar;
import cn.welnovel.lhzm.widget.ColorBlockListView;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;

import com.hle.mankasmart.R;

public class BaseCCTFragment_ViewBinding implements Unbinder {
  private BaseCCTFragment target;

  @UiThread
  public BaseCCTFragment_ViewBinding(BaseCCTFragment target, View source) {
    this.target = target;

    target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.dt, "field 'arcSeekBar'", ArcSeekBar.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.ark, "field 'temperature'", TextView.class);
    target.colorBlockListViewFix = Utils.findRequiredViewAsType(source, R.id.ka, "field 'colorBlockListViewFix'", ColorBlockListView.class);
    target.colorBlockListViewVary = Utils.findRequiredViewAsType(source, R.id.kb, "field 'colorBlockListViewVary'", ColorBlockListView.class);
    target.seekbarBrig = Utils.findRequiredViewAsType(source, R.id.amo, "field 'seekbarBrig'", LightBrightnessSeekBarView.class);
    target.bottomModule = Utils.findRequiredViewAsType(source, R.id.ex, "field 'bottomModule'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.a3i, "field 'llContent'", LinearLayout.class);
  }

  /**
   * The binding is released before the fields are cleared, so a second unbind call is detected and
   * throws; nulling the fields keeps the fragment from holding views of a destroyed layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseCCTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arcSeekBar = null;
    target.temperature = null;
    target.colorBlockListViewFix = null;
    target.colorBlockListViewVary = null;
    target.seekbarBrig = null;
    target.bottomModule = null;
    target.llContent = null;
  }
}
