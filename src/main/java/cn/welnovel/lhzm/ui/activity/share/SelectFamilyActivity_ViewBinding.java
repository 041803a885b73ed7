/*
 * Connects SelectFamilyActivity's toolbar title and family RecyclerView fields to the views au7
 * and ql in the given source view. It also sends clicks on au5 to UIClick. unbind clears the
 * fields and the click listener again.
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

public class SelectFamilyActivity_ViewBinding implements Unbinder {
  private SelectFamilyActivity target;

  private View backView;

  @UiThread
  public SelectFamilyActivity_ViewBinding(final SelectFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    // A missing ql view or one of the wrong type throws, and the message names familyRecyclerView.
    target.familyRecyclerView = Utils.findRequiredViewAsType(source, R.id.ql, "field 'familyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    // Debounced, so a quick repeat tap on au5 does not trigger a second back action.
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
    SelectFamilyActivity target = this.target;
    // Reading and nulling target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.familyRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
