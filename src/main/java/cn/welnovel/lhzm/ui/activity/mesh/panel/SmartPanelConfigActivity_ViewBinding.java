/*
 * Binds SmartPanelConfigActivity's title text and switch list by id, and routes back-button clicks
 * to UIClick through a debouncing listener that drops rapid repeat clicks. unbind clears these
 * references and the listener.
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

public class SmartPanelConfigActivity_ViewBinding implements Unbinder {
  private SmartPanelConfigActivity target;

  private View backView;

  @UiThread
  public SmartPanelConfigActivity_ViewBinding(final SmartPanelConfigActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.switchRecyclerView = Utils.findRequiredViewAsType(source, R.id.aqt, "field 'switchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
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
    SmartPanelConfigActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.switchRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
