/*
 * Edits the remark a user keeps for a friend. onGetBundle reads the current remark ("name") and
 * the friend's "uid", and init prefills the field. The save button runs checkInput and then sends
 * userApi.updateFriendRemark. On success the screen closes and passes the trimmed remark back as
 * "name" through finishResult. On failure it shows an error toast for the returned code, unless
 * the screen is already closing.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.StringUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.widget.ClearEditText;

public class UpdateFriendRemarkActivity extends BaseActivity {

    @BindView(R.id.pn)
    ClearEditText mEtName;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.auw)
    TextView tvAddRemark;

    private String oldRemark;
    private String friendUid;
    /**
     * Created once with the activity, from the shared Http instance.
     */
    private UserApi userApi = Http.http.createApi(UserApi.class);

    @OnClick(R.id.b21)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.b21) {
            submitRemark();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.ik));

        setTitle(getString(R.string.mw));
        mEtName.setHint(R.string.my);
        tvAddRemark.setVisibility(View.VISIBLE);
        // Without a "name" extra the field starts empty; otherwise it is prefilled with the
        // trimmed remark and the cursor is placed at the end.
        if (oldRemark!=null) {
            mEtName.setText(oldRemark.trim());
            mEtName.setSelection(mEtName.getText().length());
        }

    }

    @Override
    protected void onGetBundle(Bundle data) {
        oldRemark = data.getString("name");
        friendUid = data.getString("uid");
    }

    @Override
    protected int getViewId() {
        return R.layout.f4;
    }

    @Override
    public void onBackPressed() {
        // Closes without a result, so the caller keeps its previous remark.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * Runs the checks in order and stops at the first failure, each with its own toast: missing
     * friend uid, then an empty field, then a trimmed length outside 1 to 40 inclusive as measured
     * by StringUtils.getLength.
     */
    private boolean checkInput() {

        if (TextUtils.isEmpty(friendUid)) {
            showToast(R.string.n8);
            return false;
        }

        if (EditTextUtils.isEmpty(mEtName)) {
            showToast(R.string.mn);
            return false;
        }

        int length = StringUtils.getLength(mEtName.getText().toString().trim());
        if (length < 1 || length > 40) {
            showToast(R.string.r7);
            return false;
        }

        return true;
    }


    /**
     * 修改好友备注
     */
    private void submitRemark() {
        if (!checkInput()) {
            return;
        }
        showLoading();
        // Trimmed once here, so the request and the returned "name" extra carry the same text.
        String remark = mEtName.getText().toString().trim();
        userApi.updateFriendRemark(Http.getUserCode(), friendUid, remark).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo data) {
                // The new remark goes back to the caller, which can update its display without
                // reloading.
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("name", remark);
                finishResult(intent);
            }

            @Override
            public void fail(int code) {
                // A failure that arrives after the screen has started closing is dropped without
                // touching its views.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });

    }
}
