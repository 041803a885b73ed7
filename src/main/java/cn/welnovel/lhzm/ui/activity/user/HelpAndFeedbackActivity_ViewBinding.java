/*
 * Binds HelpAndFeedbackActivity's list and guide row, and sends clicks on the guide row and the
 * feedback view to onViewClicked through debouncing listeners. unbind nulls the fields, removes
 * both listeners and throws if called a second time.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedbackActivity target;

  /**
   * Kept only so unbind can remove the guide row's click listener.
   */
  private View voiceView;
  private View feedbackView;

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mRvHelp = Utils.findRequiredViewAsType(source, R.id.ako, "field 'mRvHelp'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a6p, "field 'mLlVoice' and method 'onViewClicked'");
    target.mLlVoice = Utils.castView(view, R.id.a6p, "field 'mLlVoice'", LinearLayout.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The feedback view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.a46, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHelp = null;
    target.mLlVoice = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    voiceView.setOnClickListener(null);
    voiceView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
