/*
 * Shows reset instructions for a mesh light, chosen by the product type of the application's
 * current product series. The next button opens the device scan screen when Bluetooth is on,
 * otherwise a dialog offering Bluetooth settings. Type 17 also shows a resized hint area, a second
 * hint line and a Glide-loaded image. Tapping that area opens SmartPanelDiagramActivity.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelDiagramActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ResetMeshLightActivity extends BaseActivity {

    @BindView(R.id.aax)
    TextView nextPage;
    @BindView(R.id.b1s)
    TextView tvResetHint1;
    @BindView(R.id.yd)
    ImageView ivHint;
    @BindView(R.id.a7m)
    LinearLayout llyPanelResetHint;
    @BindView(R.id.afv)
    TextView resetContent;
    @BindView(R.id.aj0)
    RelativeLayout rlResetHint;
    /**
     * Created on first need and reused, so repeated taps never stack dialogs.
     */
    private ConfirmDialog tipDialog;
    private ProSeriesInfo.ProSeries proSeries;

    @Override
    protected int getViewId() {
        return R.layout.du;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a3e);
        proSeries = MyApplication.getInstance().getProSeries();
        // With no product series, nothing is set and the layout's defaults remain.
        if (proSeries != null) {
            Spanned content;
            // Types 16 and 19 share one branch. Types 4 and 20 share the text but use different
            // images. The default sets text only and leaves ivHint as in the layout.
            switch (proSeries.getProductType()) {
                case 4:
                    content = TextUtil.fromHtml(String.format(getString(R.string.ai2)));
                    ivHint.setImageResource(R.mipmap.ei);
                    break;
                case 8:
                    content = TextUtil.fromHtml(String.format(getString(R.string.aih)));
                    ivHint.setImageResource(R.mipmap.eh);
                    break;
                case 16:
                case 19:
                    content = TextUtil.fromHtml(String.format(getString(R.string.zj)));
                    ivHint.setImageResource(R.mipmap.ei);
                    break;
                case 17:
                    // Height is width times 49/79, multiplied first to keep precision. For
                    // example, 1080 × 49 = 52920, and 52920 / 79 = 669 after integer truncation.
                    int screenWidth = AndroidUtils.getScreenWidth(this) * 49 / 79;
                    llyPanelResetHint.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp_panel = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
                    // Applies full width with the computed height to the reset hint container.
                    rlResetHint.setLayoutParams(lp_panel);
                    content = TextUtil.fromHtml(String.format(getString(R.string.akg)));
                    tvResetHint1.setText(TextUtil.fromHtml(String.format(getString(R.string.akh))));
                    DrawableTypeRequest request = Glide.with(this).load(Integer.valueOf(R.drawable.g7));
                    // Glide's SOURCE strategy caches the original resource data on disk rather
                    // than resized results.
                    request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                    request.into(ivHint);
                    break;
                case 20:
                    content = TextUtil.fromHtml(String.format(getString(R.string.ai2)));
                    ivHint.setImageResource(R.mipmap.eh);
                    break;
                default:
                    // Fallback text for any other product type.
                    content = TextUtil.fromHtml(String.format(getString(R.string.s3)));
                    break;
            }
            resetContent.setText(content);
        }
    }

    private void showBluetoothTip() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(ResetMeshLightActivity.this);
            tipDialog.setMessage(R.string.a3u);
            tipDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // NEW_TASK lets the settings screen start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        // Skips showing on a finishing activity, which has no valid window, and avoids a second
        // show.
        if (!isFinishing() && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    public void onDestroy() {

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.aax, R.id.a7m})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a7m:
                startActivity(SmartPanelDiagramActivity.class);
                break;
            case R.id.aax://下一步
                // Checked on every tap, so after the user enables Bluetooth from the dialog, the
                // next tap proceeds to scanning.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    startActivity(MeshDeviceScanActivity.class);
                } else {
                    showBluetoothTip();
                }
                break;
        }
    }
}
