/*
 * A titled screen with three actions: au5 goes back, aav opens CameraStartupActivity and aaw opens
 * CameraPowerHelpActivity. No bundle data is read.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.ui.activity.shangyun.CameraPowerHelpActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraStartupActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class CameraPowerActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;

    @Override
    protected int getViewId() {
        return R.layout.ao;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // The title is set in init because toolbarTitle is only available once views are bound.
        toolbarTitle.setText(R.string.a6l);
    }


    @OnClick({R.id.au5, R.id.aav, R.id.aaw})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aav:
                startActivity(CameraStartupActivity.class);
                break;
            case R.id.aaw:
                startActivity(CameraPowerHelpActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is passed to ActivityStack's finishActivitySimple before the default back
        // handling runs.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

}
