/*
 * Connects ReceivedShareActivity's toolbar title and RecyclerView fields to the views au7 and af9
 * in the given source view. It also routes clicks on au5 to UIClick. unbind clears those fields
 * and the click listener.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ReceivedShareActivity_ViewBinding implements Unbinder {
  private ReceivedShareActivity target;

  private View backView;

  @UiThread
  public ReceivedShareActivity_ViewBinding(final ReceivedShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.receiveShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.af9, "field 'receiveShareRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    // The debouncing listener stops a quick double tap from calling UIClick twice.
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
    ReceivedShareActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.receiveShareRecyclerView = null;

    // backView is kept only so its listener can be removed here.
    backView.setOnClickListener(null);
    backView = null;
  }
}
