/*
 * Butter Knife binding for UserInfoActivity: the constructor finds ten views by id and assigns
 * them to the activity's fields, then gives nine rows a debounced click listener that forwards to
 * onViewClicked. The row views are kept only so unbind can detach their listeners later. unbind
 * clears the activity's fields and the listeners and works once; a second call throws.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SquareCircleImageView;

import com.hle.mankasmart.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserInfoActivity activity;

  /**
   * Row views are held only so unbind can remove their listeners.
   */
  private View avatarRow;

  private View signatureRow;

  private View nicknameRow;

  private View phoneRow;

  private View emailRow;

  private View qrCodeRow;

  private View genderRow;

  private View addressRow;

  private View hobbyRow;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity, View view) {
    this.activity = activity;

    // Reused for each row in turn; each reference is copied to its own field before the next
    // lookup replaces it.
    View clickView;
    // findRequiredViewAsType fails when the id is missing or has another type; the string
    // describes the field in that error.
    activity.mIvAvatar = Utils.findRequiredViewAsType(view, R.id.vz, "field 'mIvAvatar'", SquareCircleImageView.class);
    activity.mTvUsername = Utils.findRequiredViewAsType(view, R.id.b4y, "field 'mTvUsername'", TextView.class);
    activity.mTvNickname = Utils.findRequiredViewAsType(view, R.id.b0j, "field 'mTvNickname'", TextView.class);
    activity.mTvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.b14, "field 'mTvPhoneNumber'", TextView.class);
    activity.mTvEmailAddress = Utils.findRequiredViewAsType(view, R.id.axx, "field 'mTvEmailAddress'", TextView.class);
    activity.mIvQCode = Utils.findRequiredViewAsType(view, R.id.zb, "field 'mIvQCode'", ImageView.class);
    activity.mTvGender = Utils.findRequiredViewAsType(view, R.id.aym, "field 'mTvGender'", TextView.class);
    activity.mTvArea = Utils.findRequiredViewAsType(view, R.id.av5, "field 'mTvArea'", TextView.class);
    activity.mTvHobby = Utils.findRequiredViewAsType(view, R.id.az7, "field 'mTvHobby'", TextView.class);
    activity.tvAccountArea = Utils.findRequiredViewAsType(view, R.id.auu, "field 'tvAccountArea'", TextView.class);
    clickView = Utils.findRequiredView(view, R.id.a31, "method 'onViewClicked'");
    avatarRow = clickView;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens one screen.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a6o, "method 'onViewClicked'");
    signatureRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a57, "method 'onViewClicked'");
    nicknameRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a5c, "method 'onViewClicked'");
    phoneRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a41, "method 'onViewClicked'");
    emailRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a55, "method 'onViewClicked'");
    qrCodeRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a4c, "method 'onViewClicked'");
    genderRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.a2v, "method 'onViewClicked'");
    addressRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // Last of the nine rows; every listener calls the same onViewClicked, which switches on the
    // view id.
    clickView = Utils.findRequiredView(view, R.id.a4m, "method 'onViewClicked'");
    hobbyRow = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Called once at teardown; afterwards the activity's view fields are null, which its late
   * callbacks check for.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity activity = this.activity;
    if (activity == null) {
      // A second unbind finds activity already null and fails here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the binding counts as unbound from this point.
    this.activity = null;

    activity.mIvAvatar = null;
    activity.mTvUsername = null;
    activity.mTvNickname = null;
    activity.mTvPhoneNumber = null;
    activity.mTvEmailAddress = null;
    activity.mIvQCode = null;
    activity.mTvGender = null;
    activity.mTvArea = null;
    activity.mTvHobby = null;
    activity.tvAccountArea = null;

    // Each listener is removed before its row reference is dropped, because the listener keeps a
    // reference to the activity.
    avatarRow.setOnClickListener(null);
    avatarRow = null;
    signatureRow.setOnClickListener(null);
    signatureRow = null;
    nicknameRow.setOnClickListener(null);
    nicknameRow = null;
    phoneRow.setOnClickListener(null);
    phoneRow = null;
    emailRow.setOnClickListener(null);
    emailRow = null;
    qrCodeRow.setOnClickListener(null);
    qrCodeRow = null;
    genderRow.setOnClickListener(null);
    genderRow = null;
    addressRow.setOnClickListener(null);
    addressRow = null;
    hobbyRow.setOnClickListener(null);
    hobbyRow = null;
  }
}
