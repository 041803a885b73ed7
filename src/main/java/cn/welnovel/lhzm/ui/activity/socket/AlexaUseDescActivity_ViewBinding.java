/*
 * Binds AlexaUseDescActivity's annotated fields to views inside the given source view, and routes
 * clicks on the back view to its UIClick method. Each lookup fails at once if the id is missing or
 * the view has a different type. unbind undoes this: it clears the activity's fields and detaches
 * the listener. After unbind the instance cannot be used again.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class AlexaUseDescActivity_ViewBinding implements Unbinder {
  private AlexaUseDescActivity target;

  private View backView;

  @UiThread
  public AlexaUseDescActivity_ViewBinding(final AlexaUseDescActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.xo, "field 'ivExample'", ImageView.class);
    target.tvExample = Utils.findRequiredViewAsType(source, R.id.ay1, "field 'tvExample'", TextView.class);
    target.tvEchoHint1 = Utils.findRequiredViewAsType(source, R.id.axs, "field 'tvEchoHint1'", TextView.class);
    target.tvEchoHint2 = Utils.findRequiredViewAsType(source, R.id.axt, "field 'tvEchoHint2'", TextView.class);
    target.tvEchoHint3 = Utils.findRequiredViewAsType(source, R.id.axu, "field 'tvEchoHint3'", TextView.class);
    target.tvEchoHint4 = Utils.findRequiredViewAsType(source, R.id.axv, "field 'tvEchoHint4'", TextView.class);
    target.tvEchoHint5 = Utils.findRequiredViewAsType(source, R.id.axw, "field 'tvEchoHint5'", TextView.class);
    // The back view has no field in the activity. It is looked up only so the click handler can be
    // attached, and it is kept in backView for unbind.
    view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so UIClick cannot start onBackPressed
    // twice from a double tap.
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
    AlexaUseDescActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivExample = null;
    target.tvExample = null;
    target.tvEchoHint1 = null;
    target.tvEchoHint2 = null;
    target.tvEchoHint3 = null;
    target.tvEchoHint4 = null;
    target.tvEchoHint5 = null;

    // Detaching the listener releases the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
