/*
 * Shows a guide screen with a fixed title. Both the back button and the other clickable view close
 * it, and closing also removes it from the app's activity stack.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class SmartPanelConfigGuideActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(R.string.akf);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.ec;
    }

    @OnClick({R.id.au5, R.id.api})
    public void UIClick(View view) {
        // Both ids lead to the same exit through onBackPressed.
        int id = view.getId();
        if (id == R.id.au5) {
            onBackPressed();
        }else if (id == R.id.api) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
