/*
 * Binds the activity's views with ButterKnife. The constructor looks up four views by id into the
 * target's fields and sends clicks on three more to UIClick through DebouncingOnClickListener.
 * unbind undoes both and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class SmartPanelSceneSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SmartPanelSceneSetActivity target;

  private View backView;

  private View sceneNameView;

  private View sceneImageView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the layout lacks the id or the view has
   * another type, naming the field or method in the message.
   */
  @UiThread
  public SmartPanelSceneSetActivity_ViewBinding(final SmartPanelSceneSetActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.b2g, "field 'tvSceneName'", TextView.class);
    target.ivSceneImage = Utils.findRequiredViewAsType(source, R.id.zw, "field 'ivSceneImage'", ImageView.class);
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.n8, "field 'deviceRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession before UIClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ajb, "method 'UIClick'");
    sceneNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aja, "method 'UIClick'");
    sceneImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPanelSceneSetActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSceneName = null;
    target.ivSceneImage = null;
    target.deviceRecyclerView = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    sceneNameView.setOnClickListener(null);
    sceneNameView = null;
    sceneImageView.setOnClickListener(null);
    sceneImageView = null;
  }
}
