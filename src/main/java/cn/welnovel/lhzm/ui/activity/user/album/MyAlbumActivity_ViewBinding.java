/*
 * Looks up the album screen's views in a root view, stores them in the activity's fields, and
 * routes clicks on six views to onViewClicked. unbind undoes all of it. References to the
 * clickable views are kept only so that their listeners can be removed later.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MyAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses it to detect a second unbind.
   */
  private MyAlbumActivity activity;

  /** 绑定了点击事件的控件 */
  private View tvLeftView;
  private View tvRightView;
  private View shareButton;
  private View shareAltButton;
  private View deleteButton;
  private View deleteAltButton;

  @UiThread
  public MyAlbumActivity_ViewBinding(MyAlbumActivity activity, View source) {
    this.activity = activity;
    // View属性与控件绑定
    activity.mElvAlbum = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mElvAlbum'", ExpandableListView.class);
    activity.mLlBottom = Utils.findRequiredViewAsType(source, R.id.a34, "field 'mLlBottom'", LinearLayout.class);
    View view;
    // mTvLeft 与 onViewClicked() 进行绑定
    view = Utils.findRequiredView(source, R.id.azk, "field 'mTvLeft' and method 'onViewClicked'");
    activity.mTvLeft = Utils.castView(view, R.id.azk, "field 'mTvLeft'", TextView.class);
    tvLeftView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so rapid
    // taps don't run delete or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // mTvRight 与 onViewClicked() 进行绑定
    view = Utils.findRequiredView(source, R.id.aye, "field 'mTvRight' and method 'onViewClicked'");
    activity.mTvRight = Utils.castView(view, R.id.aye, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // 与 onViewClicked() 进行绑定
    shareButton = Utils.findRequiredView(source, R.id.a09, "method 'onViewClicked'");
    shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // 与 onViewClicked() 进行绑定
    shareAltButton = Utils.findRequiredView(source, R.id.b2y, "method 'onViewClicked'");
    shareAltButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // 与 onViewClicked() 进行绑定
    deleteButton = Utils.findRequiredView(source, R.id.x5, "method 'onViewClicked'");
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // 与 onViewClicked() 进行绑定
    deleteAltButton = Utils.findRequiredView(source, R.id.awv, "method 'onViewClicked'");
    deleteAltButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so any later call finds null and throws.
    MyAlbumActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // 属性控件解绑定
    activity.mElvAlbum = null;
    activity.mLlBottom = null;
    activity.mTvLeft = null;
    activity.mTvRight = null;

    // 解绑 onViewClicked()
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    // 解绑 onViewClicked()
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    // 解绑 onViewClicked()
    shareButton.setOnClickListener(null);
    shareButton = null;
    // 解绑 onViewClicked()
    shareAltButton.setOnClickListener(null);
    shareAltButton = null;
    // 解绑 onViewClicked()
    deleteButton.setOnClickListener(null);
    deleteButton = null;
    deleteAltButton.setOnClickListener(null);
    deleteAltButton = null;
  }
}
