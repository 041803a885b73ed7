/*
 * Edits either the nickname (type 1) or the username (any other type) and saves it to the server.
 * onGetBundle supplies the type and the current value. init sets the title and hint and, with type
 * 0, locks a username that already exists; a TextWatcher rolls back edits that push the display
 * width past 40. The confirm text trims the input, rejects empty text and calls updateName, which
 * sends one of the two names, updates the cached user in Hawk and returns the new value through
 * finishResult.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.widget.ClearEditText;
import com.orhanobut.hawk.Hawk;

public class UpdateUserNameActivity extends BaseActivity {


    @BindView(R.id.pn)
    ClearEditText mEtName;
    @BindView(R.id.b4z)
    TextView mTvUsernameTip;
    @BindView(R.id.b21)
    TextView tvRight;

    @BindView(R.id.g1)
    Button mBtnSave;

    /**
     * 1 selects nickname editing; every other value, including the 0 that getInt gives for a
     * missing key, is treated as username editing.
     */
    private int editType;
    private String content;

    private UserApi userApi = Http.http.createApi(UserApi.class);


    @Override
    protected int getViewId() {
        return R.layout.f6;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        // Only the username mode shows the extra tip text.
        if (editType == 1) {
            setTitle(R.string.ey);
            mTvUsernameTip.setVisibility(View.GONE);
            mEtName.setHint(R.string.kg);
        } else {
            setTitle(R.string.ex);
            mTvUsernameTip.setVisibility(View.VISIBLE);
            mEtName.setHint(R.string.kf);
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.ik);

        // With type 0, a prefilled value is read-only: the field, clear icon, save button and
        // confirm text are all disabled or hidden, so an existing username cannot be changed here.
        // A prefilled nickname stays editable.
        if (!PermissionUtils.isEmpty(content)) {
            mEtName.setText(content);
            if (editType == 0) {
                mEtName.setFocusable(false);
                mEtName.setEnabled(false);
                mEtName.setClearIconVisible(false);
                mBtnSave.setEnabled(false);
                tvRight.setVisibility(View.GONE);
            }
        }
        // 设置光标位置
        mEtName.setSelection(mEtName.getText().length());
        // Added after the prefill, so the initial setText is not checked against the width limit.
        mEtName.addTextChangedListener(nameLengthWatcher);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        editType = bundle.getInt("type");
        content = bundle.getString("content");
    }

    /**
     * The text before the current edit, written by beforeTextChanged and restored by
     * afterTextChanged.
     */
    private String lastText;

    /**
     * 限制输入框只能输入20个字(汉字两个宽度，字母或数字1个宽度)
     */
    private TextWatcher nameLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Read from the field rather than from s; both hold the text as it was before the
            // edit.
            lastText = mEtName.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The width limit is 40, so the comment's "20 characters" means 20 Chinese characters
            // or 40 letters. Only an edit that widens the text past the limit is undone, so
            // deleting from over-wide prefilled text works. setText here runs the watcher again,
            // but the restored text is narrower than the text it replaces, so it stops.
            int width = TextUtil.countDisplayWidth(mEtName.getText().toString());
            if (width > 40 && width > TextUtil.countDisplayWidth(lastText)) {
                mEtName.setText(lastText);
                // setText resets the cursor, so it is moved back to the end of the restored text.
                mEtName.setSelection(mEtName.getText().toString().length());
            }
        }
    };

    @OnClick({ R.id.b21})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b21:
                // Trimmed, so input made only of spaces counts as empty.
                String name = mEtName.getText().toString().trim();
                if (PermissionUtils.isEmpty(name)) {
                    // The toast reuses the string shown as the hint for the same mode.
                    if (editType == 1) {
                        showToast(getString(R.string.kg));
                    } else {
                        showToast(getString(R.string.kf));
                    }
                } else {
                    // Exactly one argument of updateName is non-null, and it decides which field
                    // is sent and which cache entry is updated.
                    if (editType == 1) {
                        updateName(name, null);
                    } else {
                        updateName(null, name);
                    }
                }
                break;
        }
    }

    private void updateName(final String nickName, final String userName) {
        showLoading();
        // The nickname goes in the second argument and the username in the third; all the rest are
        // null.
        userApi.updateUserInfoNew(Http.getUserCode(), nickName, userName, null, null, null, null, null, null, null, null, null)
            .enqueue(new CallBack<EmptyInfo>() {
              @Override
              public void success(EmptyInfo response) {
                  dismissLoading();
                  Intent intent = new Intent();
                  // The nickname is checked first; onViewClicked never passes both.
                  if (nickName != null) {
                      // 更新缓存数据
                      UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
                      if (userInfo != null) {
                          userInfo.setNickName(nickName);
                          Hawk.put("hawk_user", userInfo);
                      }
                      // Returned under "name" for a nickname and under "username" for a username.
                      intent.putExtra("name", nickName);
                  } else if (userName != null){
                      // 更新缓存数据
                      UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
                      if (userInfo != null) {
                          userInfo.setUserName(userName);
                          Hawk.put("hawk_user", userInfo);
                      }
                      intent.putExtra("username", userName);
                  }
                  finishResult(intent);
              }

              @Override
              public void fail(int code) {
                  // On failure the screen stays open with the typed text, ready for another try.
                  dismissLoading();
                  ErrorToastUtils.handleErrorCode(mContext, code);
              }
            });
    }
}
