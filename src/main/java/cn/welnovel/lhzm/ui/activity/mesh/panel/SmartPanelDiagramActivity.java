/*
 * Shows a static screen: init sets a dark status bar and the title, and the only interaction is
 * the back view, which finishes the activity. onGetBundle ignores its argument, so no extras are
 * read.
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

public class SmartPanelDiagramActivity extends BaseActivity {
    //*********************************** 控件声明区域 ***********************************
    @BindView(R.id.au7)
    TextView toolbarTitle;

    //*********************************** 代码区域 ***********************************
    @Override
    protected int getViewId() {
        return R.layout.ee;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //设置标题栏深色字体
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.akz);
    }
    /**
     * 点击
     * @param view view
     */
    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    /**
     * Removes this activity from ActivityStack's records before the platform's back handling
     * finishes it.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
