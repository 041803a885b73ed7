/*
 * Shows a setup screen that asks the user to turn on Bluetooth before scanning for mesh devices.
 * Its texts and icon are chosen from the product series held by MyApplication. init reads that
 * series once into proSeries and, for the product types it matches, fills the hint views and may
 * show a dialog that opens the system Bluetooth settings. A click on next checks proSeries again
 * to decide whether to go on to MeshDeviceScanActivity, and on Android 8.0 and later it first
 * checks location services. A second clickable view opens ResetCameraActivity.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.ui.activity.camera.ResetCameraActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceScanActivity;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.DialogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

public class OpenBluetoothActivity extends BaseActivity {
    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.agf)
    TextView rightPull;
    @BindView(R.id.aj5)
    LinearLayout rlRightPull;
    @BindView(R.id.az4)
    TextView tvHintTitle;
    @BindView(R.id.ty)
    TextView hintStateNot;
    @BindView(R.id.aau)
    TextView next;
    @BindView(R.id.yf)
    ImageView ivIcon;

    /**
     * Snapshot taken from MyApplication in init. When it is null, the screen keeps the layout's
     * default texts and the next button does nothing.
     */
    private ProSeriesInfo.ProSeries proSeries;
    @Override
    protected int getViewId() {
        // Layout resource this activity supplies to BaseActivity. It must contain every ID used by
        // the @BindView fields.
        return R.layout.de;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.cy));
        proSeries = MyApplication.getInstance().getProSeries();
        if(proSeries != null){
            Logger.d("mSeriesInfo.getProductType() = " + proSeries.getProductType() + ", SeriesCategory = " + proSeries.getSeriesCategory());
            // Only types 1, 2, 4, 5, 18 and 19 change the screen. Type 1 with a category other
            // than 3, or any other type, keeps the defaults and shows no dialog. For example, type
            // 1 with category 2 changes nothing.
            switch (proSeries.getProductType()) {
                case 1:
                    if (proSeries.getSeriesCategory() == 3) {
                        // The two-argument Html.fromHtml exists only from API 24 (N), so older
                        // versions fall back to the one-argument form.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.qr), Html.FROM_HTML_MODE_COMPACT));
                        }else {
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.qr)));
                        }
                        hintStateNot.setText(R.string.qs);
                        next.setText(R.string.qt);

                        showBluetoothOffDialog();
                    }
                    break;
                case 2:
                case 4:
                case 5:
                case 18:
                case 19:
                    // Type 5 gets its own strings and builds its dialog inline. Types 2, 4, 18 and
                    // 19 share one set of strings and use showBluetoothOffDialog. Both paths set
                    // the same icon and show the same prompt.
                    if(proSeries.getProductType() == 5){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.qq), Html.FROM_HTML_MODE_COMPACT));
                        }else {
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.qq)));
                        }
                        hintStateNot.setText(R.string.cw);
                        next.setText(R.string.cx);

                        ivIcon.setImageResource(R.mipmap.hb);

                        // The prompt appears only if Bluetooth is off when init runs. Confirming
                        // opens the system Bluetooth settings, and cancelling does nothing.
                        if(!AppSettings.isBluetoothEnabled()){
                            DialogUtils.showContentDialog(mContext, getString(R.string.cz), getString(R.string.d0), new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                    }else {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.cv), Html.FROM_HTML_MODE_COMPACT));
                        }else {
                            tvHintTitle.setText(Html.fromHtml(getString(R.string.cv)));
                        }
                        hintStateNot.setText(R.string.os);
                        next.setText(R.string.ot);

                        showBluetoothOffDialog();
                    }
                    break;
            }
        }
    }




    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        // Tells ActivityStack about this activity before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * Always sets the Bluetooth icon, then shows the prompt only when Bluetooth is off. Confirming
     * opens the system Bluetooth settings in a new task, and cancelling leaves the screen as it
     * is.
     */
    private void showBluetoothOffDialog() {
        ivIcon.setImageResource(R.mipmap.hb);

        if (!AppSettings.isBluetoothEnabled()) {

            DialogUtils.showContentDialog(mContext,
                    getString(R.string.cz),
                    getString(R.string.d0),
                    new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {

                            Intent intent = new Intent();
                            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @OnClick({R.id.aau, R.id.aig})
    public void onViewClicked(View view) {
        // Branches on the clicked view's ID. These IDs must match the @OnClick list above.
        switch (view.getId()) {
            case R.id.aau:
                // Uses the same type and category gate as init, so next goes on only where init
                // adjusted the screen: type 1 with category 3, or types 2, 4, 5, 18 and 19. Any
                // other type ignores the click.
                if (proSeries != null) {
                    switch (proSeries.getProductType()) {
                        case 1:
                            if (proSeries.getSeriesCategory() == 3) {
                                goToMeshScanOrDialog();
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 18:
                        case 19:
                            goToMeshScanOrDialog();
                            break;
                    }
                }
                break;
            case R.id.aig:
                startActivity(ResetCameraActivity.class);
                break;
        }
    }

    private void goToMeshScanOrDialog() {
        // On Oreo and later, the scan screen opens only if GPS is on; otherwise the user is sent
        // to the location prompt. Older versions go straight to the scan.
        if (AndroidUtils.isAtLeastOreo()) {
            if (AndroidUtils.isGpsEnabled(this)) {
                startActivity(MeshDeviceScanActivity.class);
            } else {
                showLocationSettingsDialog();
            }
        } else {
            startActivity(MeshDeviceScanActivity.class);
        }
    }

    // 显示开启定位的对话框
    private void showLocationSettingsDialog() {
        // Builds a two-button dialog. The positive button opens the system location settings, and
        // the negative button only closes the dialog.
        MaterialDialog.Builder singleBtnDialog = new MaterialDialog.Builder(this);
        singleBtnDialog.content(R.string.qy);
        singleBtnDialog.positiveText(R.string.il);
        singleBtnDialog.positiveColor(ContextCompat.getColor(this, R.color.af));
        singleBtnDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // 跳转到系统设置进行开启定位
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        singleBtnDialog.negativeText(R.string.ii);
        singleBtnDialog.negativeColor(ContextCompat.getColor(this, R.color.gq));
        MaterialDialog dialog = singleBtnDialog.build();
        // Does not show the dialog when the activity is finishing, so no window is attached to an
        // activity that is going away.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
