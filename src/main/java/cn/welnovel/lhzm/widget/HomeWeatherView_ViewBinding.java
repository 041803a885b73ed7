/*
 * Generated ButterKnife binder that fills HomeWeatherView's annotated view fields. The constructor
 * looks up each view by id in the given source, and unbind clears the fields.
 */
package cn.welnovel.lhzm.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class HomeWeatherView_ViewBinding implements Unbinder {
  private HomeWeatherView target;

  @UiThread
  public HomeWeatherView_ViewBinding(HomeWeatherView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when the id is missing from the source or
    // the view has the wrong type.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.avt, "field 'tvCity'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.b4m, "field 'tvUpdateTime'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.b3t, "field 'tvTemp'", TextView.class);
    target.tvWindDirection = Utils.findRequiredViewAsType(source, R.id.b58, "field 'tvWindDirection'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.b59, "field 'tvWindSpeed'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.b55, "field 'tvWeather'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.az_, "field 'tvHumidity'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.a1g, "field 'ivWeather'", ImageView.class);
    target.tvPushType = Utils.findRequiredViewAsType(source, R.id.b1j, "field 'tvPushType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWeatherView target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // holds the view.
    this.target = null;

    target.tvCity = null;
    target.tvUpdateTime = null;
    target.tvTemp = null;
    target.tvWindDirection = null;
    target.tvWindSpeed = null;
    target.tvWeather = null;
    target.tvHumidity = null;
    target.ivWeather = null;
    target.tvPushType = null;
  }
}
