/*
 * Connects the scene image screen's fields and toolbar clicks to its activity. The constructor
 * finds the title, the right toolbar text and the grid. It gives the right text and the back
 * button debounced listeners that both call UIClick, which tells them apart by view id. unbind
 * clears the fields and listeners, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelSceneImageActivity_ViewBinding implements Unbinder {
  private SmartPanelSceneImageActivity target;

  private View toolbarRightView;

  private View toolbarBackView;

  @UiThread
  public SmartPanelSceneImageActivity_ViewBinding(final SmartPanelSceneImageActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is cast and also
    // kept in toolbarRightView for unbind.
    view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
    target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.sceneImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.ald, "field 'sceneImageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPanelSceneImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.sceneImageRecyclerView = null;

    // Listeners are removed so the views no longer reach the activity through the click handlers.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
