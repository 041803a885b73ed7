/*
 * Lets the user pick a gender and saves it to the server. The starting value comes from the
 * bundle, and init and each option click set the two indicator images. The confirm text sends the
 * choice through UserApi. On success, the cached user in Hawk is updated and the value goes back
 * to the caller through finishResult.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

public class UpdateUserGenderActivity extends BaseActivity {

  @BindView(R.id.w1)
  ImageView ivBack;
  @BindView(R.id.b4e)
  TextView tvTitle;
  @BindView(R.id.zp)
  ImageView ivRight;
  @BindView(R.id.b21)
  TextView tvRight;
  @BindView(R.id.yw)
  ImageView ivMan;
  @BindView(R.id.ai4)
  RelativeLayout rlMan;
  @BindView(R.id.a1i)
  ImageView ivWoman;
  @BindView(R.id.ak7)
  RelativeLayout rlWoman;

  /**
   * 0 means nothing is chosen yet, and 1 and 2 are the two options; confirm does nothing while it
   * is 0.
   */
  private int gender;
  /**
   * Created once per activity instance, when the field is initialised.
   */
  private UserApi userApi = Http.http.createApi(UserApi.class);

  @Override
  protected int getViewId() {
    return R.layout.f5;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarDarkMode(this);
    setTitle(R.string.f1);

    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(R.string.ik);

    // The chosen option gets image a8 and the other gets a6; a value other than 0, 1 or 2 leaves
    // the layout's own images.
    switch (gender) {
      case 0:
        ivMan.setImageResource(R.mipmap.a6);
        ivWoman.setImageResource(R.mipmap.a6);
        break;

      case 1:
        ivMan.setImageResource(R.mipmap.a8);
        ivWoman.setImageResource(R.mipmap.a6);
        break;

      case 2:
        ivMan.setImageResource(R.mipmap.a6);
        ivWoman.setImageResource(R.mipmap.a8);
        break;
    }
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
    // getInt returns 0 when the key is missing, so no option shows as selected.
    gender = bundle.getInt("gendle");
  }

  @OnClick({R.id.b21, R.id.ai4, R.id.ak7})
  public void onViewClicked(View view) {
    switch (view.getId()) {
        case R.id.ai4:
        // 男
            gender = 1;
          ivMan.setImageResource(R.mipmap.a8);
          ivWoman.setImageResource(R.mipmap.a6);
        break;

        case R.id.ak7:
        // 女
            gender = 2;
          ivMan.setImageResource(R.mipmap.a6);
          ivWoman.setImageResource(R.mipmap.a8);
        break;

        case R.id.b21:
        // 确认
            if (gender > 0) {
                updateGender(gender);
            }
        break;
    }
  }

  private void updateGender(final int gender) {
    showLoading();
    // Only the sixth argument, the gender as text, is non-null; for example, 2 is sent as "2".
    userApi.updateUserInfoNew(Http.getUserCode(), null, null, null, null, String.valueOf(gender), null, null, null, null, null, null)
        .enqueue(new CallBack<EmptyInfo>() {
          @Override
          public void success(EmptyInfo response) {
            dismissLoading();
            showToast(getString(R.string.n2));
            // 更新缓存数据
            UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
            if (userInfo != null) {
              userInfo.setSex(gender);
              Hawk.put("hawk_user", userInfo);
            }

            Intent data = new Intent();
            // Returned under the key "gender", which differs from the "gendle" key read in
            // onGetBundle.
            data.putExtra("gender", gender);
            finishResult(data);
          }

          @Override
          public void fail(int code) {
            dismissLoading();
            // On failure the screen stays open, so the user can confirm again.
            ErrorToastUtils.handleErrorCode(mContext, code);
          }
        });
  }
}
