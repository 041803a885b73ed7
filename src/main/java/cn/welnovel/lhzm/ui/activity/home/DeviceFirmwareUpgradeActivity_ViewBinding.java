package cn.welnovel.lhzm.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Binds the firmware upgrade screen's version, progress and page views, and routes the bottom
 * button, back and help clicks to onViewClicked.
 */
public class DeviceFirmwareUpgradeActivity_ViewBinding implements Unbinder {
    private DeviceFirmwareUpgradeActivity target;

    private View viewfk;
    private View viewau5;
    private View viewapo;

    @UiThread
    public DeviceFirmwareUpgradeActivity_ViewBinding(final DeviceFirmwareUpgradeActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.mTvCurrentVersionCode = Utils.findRequiredViewAsType(source, R.id.awn, "field 'mTvCurrentVersionCode'", TextView.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.y3, "field 'ivGif'", ImageView.class);
        target.mTvLatestVersion = Utils.findRequiredViewAsType(source, R.id.azj, "field 'mTvLatestVersion'", TextView.class);
        target.mBtnBottom = Utils.findRequiredViewAsType(source, R.id.fk, "field 'mBtnBottom'", TextView.class);
        target.llFirstPage = Utils.findRequiredViewAsType(source, R.id.a47, "field 'llFirstPage'", LinearLayout.class);
        target.mLlUpgrading = Utils.findRequiredViewAsType(source, R.id.a6m, "field 'mLlUpgrading'", LinearLayout.class);
        target.upgradeState = Utils.findRequiredViewAsType(source, R.id.b5u, "field 'upgradeState'", RelativeLayout.class);
        target.tvUpgradeTime = Utils.findRequiredViewAsType(source, R.id.b4s, "field 'tvUpgradeTime'", TextView.class);
        target.ivDeviceUpgrade = Utils.findRequiredViewAsType(source, R.id.xk, "field 'ivDeviceUpgrade'", ImageView.class);
        target.remoteHintPage = Utils.findRequiredViewAsType(source, R.id.afq, "field 'remoteHintPage'", LinearLayout.class);
        target.animLoading = Utils.findRequiredViewAsType(source, R.id.dl, "field 'animLoading'", ImageView.class);
        target.rlAnimLoadingProgress = Utils.findRequiredViewAsType(source, R.id.agp, "field 'rlAnimLoadingProgress'", RelativeLayout.class);
        target.animLoadingProgress = Utils.findRequiredViewAsType(source, R.id.dm, "field 'animLoadingProgress'", TextView.class);
        target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.a1_, "field 'ivUpgrade'", ImageView.class);
        target.tvUpgrade = Utils.findRequiredViewAsType(source, R.id.b4p, "field 'tvUpgrade'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.b36, "field 'tvState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fk, "method 'onViewClicked'");
        viewfk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.au5, "method 'onViewClicked'");
        viewau5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apo, "method 'onViewClicked'");
        viewapo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceFirmwareUpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.mTvCurrentVersionCode = null;
        target.ivGif = null;
        target.mTvLatestVersion = null;
        target.mBtnBottom = null;
        target.llFirstPage = null;
        target.mLlUpgrading = null;
        target.upgradeState = null;
        target.tvUpgradeTime = null;
        target.ivDeviceUpgrade = null;
        target.remoteHintPage = null;
        target.animLoading = null;
        target.rlAnimLoadingProgress = null;
        target.animLoadingProgress = null;
        target.ivUpgrade = null;
        target.tvUpgrade = null;
        target.tvState = null;

        viewfk.setOnClickListener(null);
        viewfk = null;
        viewau5.setOnClickListener(null);
        viewau5 = null;
        viewapo.setOnClickListener(null);
        viewapo = null;
    }
}
