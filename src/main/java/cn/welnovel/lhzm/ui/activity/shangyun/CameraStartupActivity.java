/*
 * Entry screen for setting up a camera that offers two paths: one opens the camera reset screen
 * and the other opens Wi-Fi configuration with a "type" extra of "safety_lamp". It receives no
 * arguments, and back removes it from the ActivityStack before the default back handling.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.ui.activity.camera.ResetCameraActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class CameraStartupActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;

    @Override
    protected int getViewId() {
        return R.layout.ar;
    }

    /**
     * No arguments are read; the screen needs no input.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({
            R.id.au5,
            R.id.hb,
            R.id.km,
    })
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            // Opens the reset screen without arguments.
            case R.id.hb:
                startActivity(ResetCameraActivity.class);
                break;
            case R.id.km:
                Bundle args = new Bundle();
                // CameraConfigureWifiActivity reads this "type" value to choose its flow.
                args.putString("type", "safety_lamp");
                startActivity(args, CameraConfigureWifiActivity.class);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a8z);
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the app's ActivityStack before the platform finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
