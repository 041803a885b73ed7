/*
 * Edits the hobby text of the user's profile. The current value arrives in the bundle and is shown
 * in the field with the cursor at its end, and the right-hand title button saves it. Saving trims
 * the text and rejects empty input or more than 100 characters. It then sends only the hobby
 * through the profile update call, copies it into the profile cached under hawk_user and returns
 * it to the caller as the hobby extra.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

public class HobbyActivity extends BaseActivity {

  @BindView(R.id.b21)
  TextView tvRight;
  @BindView(R.id.pm)
  EditText mEtHobby;
  private UserApi userApi = Http.http.createApi(UserApi.class);
  private String hobby;


  @Override
  protected int getViewId() {
    return R.layout.c5;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills tvRight and mEtHobby from the layout; they stay null until this call.
    ButterKnife.bind(this);
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
    // May be null when the extra is missing; setText then shows an empty field.
    hobby = bundle.getString("hobby");

  }

  @Override
  protected void init(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarDarkMode(this);
    setTitle(R.string.f2);
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(R.string.ik);
    mEtHobby.setText(hobby);
    // Puts the cursor after the last character, e.g. at position 5 for a five-letter hobby.
    mEtHobby.setSelection(mEtHobby.getText().length());
  }

  @OnClick({R.id.b21})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.b21:
        saveHobby();
        break;
    }
  }

  private void saveHobby() {
    final String text = mEtHobby.getText().toString().trim();
    if (PermissionUtils.isEmpty(text)) {
      showToast(getString(R.string.tt));
      return;
    }
    // The limit applies to the trimmed text: 100 characters pass and 101 fail.
    if (text.length() > 100) {
      showToast(getString(R.string.ku));

      return;
    }

    showLoading();
    userApi.updateUserInfoNew(Http.getUserCode(), null, null, null, null, null, text,
      null, null, null, null, null)
      .enqueue(new CallBack<EmptyInfo>() {
        @Override
        public void success(EmptyInfo emptyInfo) {
          dismissLoading();
          UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
          // The cached profile is patched only when one is stored; otherwise only the server copy
          // changes.
          if (userInfo != null) {
            userInfo.setHobby(text);
            Hawk.put("hawk_user", userInfo);
          }
          Intent intent = new Intent();
          intent.putExtra("hobby", text);
          finishResult(intent);
        }

        @Override
        public void fail(int errorCode) {
          dismissLoading();
          ErrorToastUtils.handleErrorCode(mContext, errorCode);
        }
      });
  }

}
