/*
 * Binds the night-light activity to its layout. The constructor finds each required view by id in
 * source, casts it and stores it in the matching activity field. It then routes clicks on the save
 * view and the four key views to onViewClicked through debouncing listeners. unbind reverses this
 * by clearing every field and listener, and throws IllegalStateException if called again, because
 * target is already null by then.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshRemoteNightLightActivity_ViewBinding implements Unbinder {
  private MeshRemoteNightLightActivity target;

  /**
   * The five clickable views are kept so that unbind can detach their listeners.
   */
  private View viewTop;

  private View viewPreset2;

  private View viewPreset3;

  private View viewPreset4;

  private View viewPreset5;

  @UiThread
  public MeshRemoteNightLightActivity_ViewBinding(MeshRemoteNightLightActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has the wrong
    // type, and names the field in the message.
    target.seekbarBrightness = Utils.findRequiredViewAsType(source, R.id.amw, "field 'seekbarBrightness'", SeekBar.class);
    target.seekbarTemperature = Utils.findRequiredViewAsType(source, R.id.an6, "field 'seekbarTemperature'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.b1d, "field 'tvProgress'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.b3u, "field 'tvTemperature'", TextView.class);
    target.ivGroup1 = Utils.findRequiredViewAsType(source, R.id.y7, "field 'ivGroup1'", ImageView.class);
    target.tvGroup1 = Utils.findRequiredViewAsType(source, R.id.ayo, "field 'tvGroup1'", TextView.class);
    target.ivGroup2 = Utils.findRequiredViewAsType(source, R.id.y8, "field 'ivGroup2'", ImageView.class);
    target.tvGroup2 = Utils.findRequiredViewAsType(source, R.id.ayp, "field 'tvGroup2'", TextView.class);
    target.ivGroup3 = Utils.findRequiredViewAsType(source, R.id.y9, "field 'ivGroup3'", ImageView.class);
    target.tvGroup3 = Utils.findRequiredViewAsType(source, R.id.ayq, "field 'tvGroup3'", TextView.class);
    target.ivGroup4 = Utils.findRequiredViewAsType(source, R.id.y_, "field 'ivGroup4'", ImageView.class);
    target.tvGroup4 = Utils.findRequiredViewAsType(source, R.id.ayr, "field 'tvGroup4'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.b2x, "field 'tvSetting'", TextView.class);
    target.llGroups = Utils.findRequiredViewAsType(source, R.id.a4h, "field 'llGroups'", LinearLayout.class);
    View view;
    // akw is the save view, and t7 through t_ are the key views. All five call the same method,
    // which switches on the view id.
    view = Utils.findRequiredView(source, R.id.akw, "method 'onViewClicked'");
    viewTop = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap does not save or toggle a key twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t7, "method 'onViewClicked'");
    viewPreset2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t8, "method 'onViewClicked'");
    viewPreset3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t9, "method 'onViewClicked'");
    viewPreset4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_, "method 'onViewClicked'");
    viewPreset5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshRemoteNightLightActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.seekbarBrightness = null;
    target.seekbarTemperature = null;
    target.tvProgress = null;
    target.tvTemperature = null;
    target.ivGroup1 = null;
    target.tvGroup1 = null;
    target.ivGroup2 = null;
    target.tvGroup2 = null;
    target.ivGroup3 = null;
    target.tvGroup3 = null;
    target.ivGroup4 = null;
    target.tvGroup4 = null;
    target.tvSetting = null;
    target.llGroups = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewTop.setOnClickListener(null);
    viewTop = null;
    viewPreset2.setOnClickListener(null);
    viewPreset2 = null;
    viewPreset3.setOnClickListener(null);
    viewPreset3 = null;
    viewPreset4.setOnClickListener(null);
    viewPreset4 = null;
    viewPreset5.setOnClickListener(null);
    viewPreset5 = null;
  }
}
