/*
 * Binds the diagram screen's views to its activity. The constructor looks up the required title
 * text view and gives the back button a debounced click handler that forwards to UIClick, and
 * unbind reverses both. The constructor must run before unbind, and unbind may run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelDiagramActivity_ViewBinding implements Unbinder {
  private SmartPanelDiagramActivity target;

  private View toolbarBackView;

  @UiThread
  public SmartPanelDiagramActivity_ViewBinding(final SmartPanelDiagramActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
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
    SmartPanelDiagramActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
