/*
 * Butter Knife binding for SocketTimerNameActivity. The constructor fills the title, the right
 * toolbar button and the name field from the layout. Clicks on both the right button and the back
 * button go through debouncing listeners to UIClick. unbind clears the fields and both listeners,
 * and a second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;

public class SocketTimerNameActivity_ViewBinding implements Unbinder {
  private SocketTimerNameActivity target;

  private View rightView;

  private View backView;

  @UiThread
  public SocketTimerNameActivity_ViewBinding(final SocketTimerNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the toolbarRight field and its click listener, so castView only
    // checks the type of the view already found.
    view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
    target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.editRename = Utils.findRequiredViewAsType(source, R.id.oc, "field 'editRename'", LoginAutoCompleteEdit.class);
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
    SocketTimerNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes a second call fail at the null check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.editRename = null;

    // Both listeners are removed before the stored views are dropped, so the views no longer call
    // back into the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
