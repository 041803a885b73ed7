/*
 * Connects PhotoScannedActivity's four annotated fields to layout views. It also wires the
 * rlAllPage view's clicks to the activity's allPage method, which closes the screen. The clicked
 * view is kept in allPageView so that unbind can detach the listener as well as null the fields.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.HackyViewPager;

import com.hle.mankasmart.R;

public class PhotoScannedActivity_ViewBinding implements Unbinder {
  private PhotoScannedActivity target;

  private View allPageView;

  @UiThread
  public PhotoScannedActivity_ViewBinding(final PhotoScannedActivity target, View source) {
    this.target = target;

    View view;
    target.mVpPhoto = Utils.findRequiredViewAsType(source, R.id.b74, "field 'mVpPhoto'", HackyViewPager.class);
    target.mPictureIndicator = Utils.findRequiredViewAsType(source, R.id.a4n, "field 'mPictureIndicator'", LinearLayout.class);
    // The view is looked up once and then cast, because it serves both as the rlAllPage field and
    // as the click target.
    view = Utils.findRequiredView(source, R.id.ago, "field 'rlAllPage' and method 'allPage'");
    target.rlAllPage = Utils.castView(view, R.id.ago, "field 'rlAllPage'", RelativeLayout.class);
    allPageView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so allPage is not called twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allPage();
      }
    });
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.agt, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoScannedActivity target = this.target;
    // A second unbind throws. The target is nulled before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPhoto = null;
    target.mPictureIndicator = null;
    target.rlAllPage = null;
    target.rlBackground = null;

    // Removing the listener drops its reference to the activity through target, so the detached
    // view no longer holds the finished screen.
    allPageView.setOnClickListener(null);
    allPageView = null;
  }
}
