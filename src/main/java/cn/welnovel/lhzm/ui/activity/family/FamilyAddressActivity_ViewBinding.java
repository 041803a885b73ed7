/*
 * Wires FamilyAddressActivity's views for Butter Knife. The constructor looks up each required
 * view in the source, stores it in the activity's fields, and sends clicks on the toolbar, locate
 * and zoom buttons to UIClick. unbind undoes this: it clears the activity's fields, detaches the
 * click listeners and forgets the view references. The constructor must run on the UI thread, and
 * unbind may run only once.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.amap.api.maps.MapView;
import com.hle.mankasmart.R;

/**
 * Butter Knife binder of FamilyAddressActivity: the toolbar, the address field and suggestion list,
 * both map frames, and the locate, zoom and save buttons, all sent to UIClick.
 */
public class FamilyAddressActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private FamilyAddressActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners. The back, locate and
   * zoom views have no field on the activity.
   */
  private View toolbarRightView;

  private View toolbarBackView;

  private View locateView;

  private View zoomOutView;

  private View zoomInView;

  @UiThread
  public FamilyAddressActivity_ViewBinding(final FamilyAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with the description string in
    // its message, so a layout without R.id.au6 fails here rather than later.
    view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
    // The right-hand toolbar text is both a field and a click source, hence the plain lookup first
    // and the typed cast after.
    target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    // The debouncing listener ignores further debounced clicks until its reset is posted to the
    // main thread, so a quick double tap reaches UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.addressRecyclerView = Utils.findRequiredViewAsType(source, R.id.cx, "field 'addressRecyclerView'", RecyclerView.class);
    // Each of these lookups also throws if the id is missing or the view has another type, so both
    // map frames and the MapView must be in the layout.
    target.mapAl = Utils.findRequiredViewAsType(source, R.id.a8t, "field 'mapAl'", MapView.class);
    target.editFamilyPosition = Utils.findRequiredViewAsType(source, R.id.o8, "field 'editFamilyPosition'", LoginAutoCompleteEdit.class);
    target.flGoogleMap = Utils.findRequiredViewAsType(source, R.id.r_, "field 'flGoogleMap'", RelativeLayout.class);
    target.flGaodeMap = Utils.findRequiredViewAsType(source, R.id.r9, "field 'flGaodeMap'", RelativeLayout.class);
    // The back, locate and zoom buttons have no field; each passes its own view to the shared
    // UIClick.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.au2, "method 'UIClick'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b7y, "method 'UIClick'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.df, "method 'UIClick'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, so no view reference stays in the activity after
    // unbind.
    target.toolbarRight = null;
    target.toolbarTitle = null;
    target.addressRecyclerView = null;
    target.mapAl = null;
    target.editFamilyPosition = null;
    target.flGoogleMap = null;
    target.flGaodeMap = null;

    // Detaching the listeners stops clicks from reaching an activity whose fields are now null.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
  }
}
