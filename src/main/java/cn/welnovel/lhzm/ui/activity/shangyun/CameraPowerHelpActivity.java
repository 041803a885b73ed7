/*
 * Shows a static help page. init sets the dark status bar and the title over the layout named by
 * getViewId. The toolbar item au5 and the system back key both go through onBackPressed, which
 * first hands this activity to ActivityStack. No extras are read, so onGetBundle is empty.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class CameraPowerHelpActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.ap;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a6l);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
