/*
 * Binds UserCenterFragment's five view fields and gives twelve clickable views debouncing
 * listeners that all call onViewClicked, which tells the taps apart by view id. Each clickable
 * view is kept in its own field so unbind can detach its listener. unbind sets the fragment's
 * fields and its own references to null, and it may run only once.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  private View viewIvCsc;

  private View viewIvAvatar;

  private View viewUserInfo;

  private View viewSetting;

  private View viewAlbum;

  private View viewChangePassword;

  private View viewHelpFeedback;

  private View viewMyShare;

  private View viewVersionUpdate;

  private View viewDownloadManage;

  private View viewLaunchPage;

  private View viewCloudService;

  /**
   * Must run on the UI thread with the inflated source view. Any missing id makes findRequiredView
   * throw, so the layout must contain all twelve clickable ids and the other bound views.
   */
  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // The customer service icon is both a bound field and a click target. Its click opens the
    // cached or freshly fetched service list.
    view = Utils.findRequiredView(source, R.id.x3, "field 'mIvCsc' and method 'onViewClicked'");
    target.mIvCsc = Utils.castView(view, R.id.x3, "field 'mIvCsc'", ImageView.class);
    viewIvCsc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatar is also both a field and a click target. Its click opens the photo viewer with
    // the cached avatar URL.
    view = Utils.findRequiredView(source, R.id.vz, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.vz, "field 'mIvAvatar'", ImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three text views are only bound, not made clickable. setNicknameVisible toggles them.
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.b0j, "field 'mTvNickname'", TextView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.ae0, "field 'profile'", TextView.class);
    target.immediately = Utils.findRequiredViewAsType(source, R.id.a8a, "field 'immediately'", TextView.class);
    // From here on, views are bound only for clicks, with no field in the fragment. They are the
    // settings, user info, album, password, cloud service, help, share, version, launch page and
    // download entries.
    view = Utils.findRequiredView(source, R.id.anp, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad2, "method 'onViewClicked'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aal, "method 'onViewClicked'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ag7, "method 'onViewClicked'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aam, "method 'onViewClicked'");
    viewCloudService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tu, "method 'onViewClicked'");
    viewHelpFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.anv, "method 'onViewClicked'");
    viewMyShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The version update entry is the only tap onViewClicked handles while logged out.
    view = Utils.findRequiredView(source, R.id.b5p, "method 'onViewClicked'");
    viewVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad3, "method 'onViewClicked'");
    viewLaunchPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nq, "method 'onViewClicked'");
    viewDownloadManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be released, and from then on the fragment must
    // not touch them.
    target.mIvCsc = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.profile = null;
    target.immediately = null;

    // Each listener is removed before its reference is dropped, so no click reaches the fragment
    // after unbinding.
    viewIvCsc.setOnClickListener(null);
    viewIvCsc = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewCloudService.setOnClickListener(null);
    viewCloudService = null;
    viewHelpFeedback.setOnClickListener(null);
    viewHelpFeedback = null;
    viewMyShare.setOnClickListener(null);
    viewMyShare = null;
    viewVersionUpdate.setOnClickListener(null);
    viewVersionUpdate = null;
    viewLaunchPage.setOnClickListener(null);
    viewLaunchPage = null;
    viewDownloadManage.setOnClickListener(null);
    viewDownloadManage = null;
  }
}
