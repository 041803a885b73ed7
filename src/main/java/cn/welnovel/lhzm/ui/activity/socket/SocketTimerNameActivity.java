/*
 * Lets the user enter a timer name and returns it to the calling activity. The current name
 * arrives in the bundle under timer_name and fills the field; without a name a hint is shown
 * instead. Input is capped at 30 characters and passed through emojiFilter. The right toolbar
 * button validates the trimmed name, returns it under timer_name with RESULT_OK and closes the
 * screen.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketTimerNameActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;

    @BindView(R.id.oc)
    LoginAutoCompleteEdit editRename;

    /**
     * Rejects an inserted chunk entirely when any character in it matches the pattern: returning
     * an empty string discards the input, and returning null keeps it unchanged. A paste that
     * contains one matching character is therefore dropped in full.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emojiPattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    //region AppComponent
    @Override
    protected void onGetBundle(Bundle bundle) {
        // A non-empty name fills the field with the cursor at its end; an empty or missing name
        // leaves the field empty with a hint. A null bundle changes nothing.
        if (bundle != null) {
            String name = bundle.getString("timer_name");
            if (!TextUtils.isEmpty(name)) {
                editRename.setText(name);
                editRename.setSelection(editRename.getText().length());
            } else {
                editRename.setHint(getText(R.string.aez));
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.bj;
    }

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                saveName();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.aew));
        toolbarRight.setTextColor(ContextCompat.getColor(this, R.color.gg));

        // The length filter caps typed characters at 30; isNameValid checks the trimmed name again
        // using StringUtils.getLength.
        editRename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), emojiFilter});
    }

    //endregion

    //region CustomMethod

    private boolean isNameValid() {
        if (EditTextUtils.isEmpty(editRename)) {
            showToast(R.string.sb);
            return false;
        }

        // The trimmed name must have a StringUtils.getLength between 1 and 30; a name of only
        // spaces trims to an empty string before this check.
        String name = editRename.getText().toString().trim();
        int length = StringUtils.getLength(name);
        if (length < 1 || length > 30) {
            showToast(R.string.r6);
            return false;
        }

        boolean isEmoji = StringUtils.containsEmoji(name);
        Logger.d("---isEmoji = " + isEmoji);
        return true;
    }

    private void saveName() {
        if (!isNameValid()) {
            return;
        }

        // The result uses the same timer_name key as the incoming bundle; onBackPressed then
        // finishes the screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("timer_name", editRename.getText().toString().trim());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    //endregion

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
