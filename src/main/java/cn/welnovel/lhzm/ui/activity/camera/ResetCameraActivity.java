/*
 * Reset-instructions screen for the product series stored in MyApplication. init reads the series
 * and adjusts the step texts, images, title and the visibility of the next row by product type and
 * series category. The next button opens MeshDeviceScanActivity for some product types. On Android
 * 8 and later it first requires GPS to be on and offers the location settings through a dialog
 * when it is off. The screen is finished only when the scan screen was actually opened.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceScanActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class ResetCameraActivity extends BaseActivity {
    @BindView(R.id.b39)
    TextView tvStep1;
    @BindView(R.id.b3_)
    TextView tvStep2;
    @BindView(R.id.a0k)
    ImageView ivStep1;
    @BindView(R.id.a0l)
    ImageView ivStep2;
    @BindView(R.id.a7l)
    LinearLayout llyNext;
    /**
     * Read once in init; when it is null the layout defaults stay and the next button does
     * nothing.
     */
    private ProSeriesInfo.ProSeries proSeries;


    @Override
    protected int getViewId() {
        return R.layout.dt;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        proSeries = MyApplication.getInstance().getProSeries();
        setTitle(getString(R.string.a6m));
        updateStepsForProduct();
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {

    }

    /**
     * 根据产品信息设置步骤
     */
    private void updateStepsForProduct() {
        if (proSeries == null)
            return;

        // Type 1 hides the next row unless the category is 3, and category 12 swaps the second
        // step's text. Types 4 and 19 replace the title, both texts and both images. Any other
        // type keeps the layout as inflated.
        int productType = proSeries.getProductType();
        switch (productType) {
            case 1:
                llyNext.setVisibility(View.GONE);
                if (proSeries.getSeriesCategory() == 12) {
                    tvStep2.setText(R.string.a9s);
                } else if (proSeries.getSeriesCategory() == 3) {
                    llyNext.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
            case 19:
                setTitle(R.string.a3e);
                tvStep1.setText(getString(R.string.jw));
                tvStep2.setText(getString(R.string.jx));
                ivStep1.setImageResource(R.mipmap.ef);
                ivStep2.setImageResource(R.mipmap.eg);
                break;
        }
    }

    @OnClick({R.id.aau})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Type 1 moves on only for category 3; types 2, 4, 5 and 19 move on with no category
            // check; other types ignore the click.
            case R.id.aau:
                if(proSeries == null) return;
                int productType = proSeries.getProductType();
                switch (productType) {
                    case 1:
                        if (proSeries.getSeriesCategory() == 3) {
                            // From Android 8 on, the scan screen opens only with GPS enabled;
                            // otherwise the location dialog is shown instead.
                            if (AndroidUtils.isAtLeastOreo()) {
                                if (AndroidUtils.isGpsEnabled(this))
                                    startActivity(MeshDeviceScanActivity.class);
                                else
                                    showLocationDialog();
                            } else {
                                startActivity(MeshDeviceScanActivity.class);
                            }
                            // This screen is closed only when the scan opened.
                            if (!AndroidUtils.isAtLeastOreo() || AndroidUtils.isGpsEnabled(this))
                                ActivityStack.getInstance().finishActivitiesOfClass(ResetCameraActivity.class);
                        }
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 19:
                        if (AndroidUtils.isAtLeastOreo()) {
                            if (AndroidUtils.isGpsEnabled(this))
                                startActivity(MeshDeviceScanActivity.class);
                            else
                                showLocationDialog();
                        } else {
                            startActivity(MeshDeviceScanActivity.class);
                        }
                        // Finishes every ResetCameraActivity instance on the ActivityStack, not
                        // only this one.
                        if (!AndroidUtils.isAtLeastOreo() || AndroidUtils.isGpsEnabled(this))
                            ActivityStack.getInstance().finishActivitiesOfClass(ResetCameraActivity.class);
                        break;
                }
                break;
        }
    }

    /**
     * 打开定位对话框
     */
    private void showLocationDialog() {
        // The positive button opens the system location settings; the negative button has no
        // callback, so it only closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.qy);
        builder.positiveText(R.string.il);
        builder.positiveColor(ContextCompat.getColor(this, R.color.af));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.negativeText(R.string.ii);
        builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
        MaterialDialog dialog = builder.build();
        // The dialog is not shown while this activity is finishing, because a dialog cannot be
        // attached to a window that is going away.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
