/*
 * Shows instructions for resetting a remote control, with a hint image chosen by series category.
 * On next, it either goes on to the mesh device scan or asks the user to turn on Bluetooth. init
 * reads the product series from MyApplication, while onViewClicked checks the default Bluetooth
 * adapter on every click.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceScanActivity;
import cn.welnovel.lhzm.util.DialogUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ResetRemoteControlActivity extends BaseActivity {
    @BindView(R.id.yd)
    ImageView ivHint;
    @BindView(R.id.afv)
    TextView resetContent;

    private ProSeriesInfo.ProSeries proSeries;
    /**
     * The last prompt shown. It is kept so that repeat clicks while the prompt is still visible do
     * not stack a second dialog.
     */
    private Dialog resetDialog;

    @Override
    protected int getViewId() {
        return R.layout.dw;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a3e);
        // String.format with no arguments still handles % sequences in the text, so "%%" in the
        // resource becomes "%" before the HTML is parsed.
        resetContent.setText(TextUtil.fromHtml(String.format(ResetRemoteControlActivity.this.getResources().getString(R.string.a3f))));
        proSeries = MyApplication.getInstance().getProSeries();
        if (proSeries != null) {
            // Only categories 6 and 7 load an image. Any other category, or a null proSeries,
            // leaves ivHint as the layout sets it.
            switch (proSeries.getSeriesCategory()) {
                case 6:
                    Glide.with(this)
                            .load(R.drawable.dy)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivHint);
                    break;
                case 7:
                    Glide.with(this)
                            .load(R.drawable.dx)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivHint);
                    break;
            }
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @OnClick(R.id.aau)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aau:
                // Bluetooth state is read on each click, so turning it on in the settings and
                // coming back lets the next click open the scan.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled())
                    startActivity(MeshDeviceScanActivity.class);
                 else if (resetDialog == null || !resetDialog.isShowing()) {
                    // Shows the prompt only if none is showing yet. Confirming opens the system
                    // Bluetooth settings, and cancelling does nothing.
                    resetDialog = DialogUtils.showCancelableAlertDialog(mContext, getResources().getString(R.string.a3u), getString(R.string.ii), getString(R.string.il),
                            new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, false);
                }
                break;
        }
    }
}
