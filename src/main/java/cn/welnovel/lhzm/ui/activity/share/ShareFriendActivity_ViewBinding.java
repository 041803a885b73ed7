/*
 * Connects ShareFriendActivity's annotated fields to the views of its layout and sends clicks on
 * the next button and the back view to UIClick. The constructor fills the fields and installs the
 * listeners. unbind undoes both and can run only once, because a second call finds target null and
 * throws.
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

public class ShareFriendActivity_ViewBinding implements Unbinder {
  private ShareFriendActivity target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View nextBtnView;
  private View backBtnView;

  @UiThread
  public ShareFriendActivity_ViewBinding(final ShareFriendActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.tvMaxShareNumberHint = Utils.findRequiredViewAsType(source, R.id.b02, "field 'tvMaxShareNumberHint'", TextView.class);
    target.familyMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.qk, "field 'familyMemberRecyclerView'", RecyclerView.class);
    View view;
    // The next button is both a field and a click target, so it is looked up once, cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.aav, "field 'nextBtn' and method 'UIClick'");
    target.nextBtn = Utils.castView(view, R.id.aav, "field 'nextBtn'", TextView.class);
    nextBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on next does not run
    // goNext twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backBtnView = view;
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
    ShareFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvMaxShareNumberHint = null;
    target.familyMemberRecyclerView = null;
    target.nextBtn = null;

    // Removing the listeners releases the views' hold on the anonymous listeners, which reference
    // the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
