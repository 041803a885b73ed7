/*
 * Binds the views of a MeshFirmwareUpdateActivity layout to the activity's fields and sends clicks
 * from five views to its onViewClicked, then undoes all of this in unbind. The constructor finds
 * each view by ID in source, casts it to the field's type and stores it on target. Clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners. unbind must
 * run only once after construction, because the first call clears target and a second call throws.
 */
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

public class MeshFirmwareUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private MeshFirmwareUpdateActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity's toolbarBack field holds the
   * same view, cast to ImageView.
   */
  private View viewToolbarBack;

  private View viewBtnBottom;

  private View viewCheckUpdateBtn;

  private View viewStartUpgrading;

  /**
   * This clickable view has no matching field on the activity, so this reference is the only one
   * unbind can use to clear its listener.
   */
  private View viewClickOnly;

  @UiThread
  public MeshFirmwareUpdateActivity_ViewBinding(final MeshFirmwareUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, so a double
    // tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same handler, which has to tell the views apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, and it throws if the view
    // is missing or has another type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.au4, "field 'toolbar'", RelativeLayout.class);
    target.ivDeviceUpgrade = Utils.findRequiredViewAsType(source, R.id.xk, "field 'ivDeviceUpgrade'", ImageView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.azj, "field 'tvLatestVersion'", TextView.class);
    target.tvCurrentVersionCode = Utils.findRequiredViewAsType(source, R.id.awn, "field 'tvCurrentVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fk, "field 'btnBottom' and method 'onViewClicked'");
    target.btnBottom = Utils.castView(view, R.id.fk, "field 'btnBottom'", TextView.class);
    viewBtnBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j4, "field 'checkUpdateBtn' and method 'onViewClicked'");
    target.checkUpdateBtn = Utils.castView(view, R.id.j4, "field 'checkUpdateBtn'", TextView.class);
    viewCheckUpdateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFirstPage = Utils.findRequiredViewAsType(source, R.id.a47, "field 'llFirstPage'", LinearLayout.class);
    target.animLoadingProgress = Utils.findRequiredViewAsType(source, R.id.dm, "field 'animLoadingProgress'", TextView.class);
    target.llUpgrading = Utils.findRequiredViewAsType(source, R.id.a6m, "field 'llUpgrading'", LinearLayout.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.y3, "field 'ivGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.apo, "field 'startUpgrading' and method 'onViewClicked'");
    target.startUpgrading = Utils.castView(view, R.id.apo, "field 'startUpgrading'", TextView.class);
    viewStartUpgrading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLpwDeviceUpgradeHint = Utils.findRequiredViewAsType(source, R.id.azy, "field 'tvLpwDeviceUpgradeHint'", TextView.class);
    target.remotePage = Utils.findRequiredViewAsType(source, R.id.afq, "field 'remotePage'", LinearLayout.class);
    target.llUpgradeFailed = Utils.findRequiredViewAsType(source, R.id.b5t, "field 'llUpgradeFailed'", LinearLayout.class);
    target.tvTipsDescribe = Utils.findRequiredViewAsType(source, R.id.b4c, "field 'tvTipsDescribe'", TextView.class);
    target.tvUpdateTipsDescribe = Utils.findRequiredViewAsType(source, R.id.b4n, "field 'tvUpdateTipsDescribe'", TextView.class);
    target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.b4d, "field 'tvTipsTitle'", TextView.class);
    target.tvFailedTipsDescribe = Utils.findRequiredViewAsType(source, R.id.ay5, "field 'tvFailedTipsDescribe'", TextView.class);
    target.llyWakeHint = Utils.findRequiredViewAsType(source, R.id.a81, "field 'llyWakeHint'", LinearLayout.class);
    // For this ID only the click listener is bound. No activity field receives the view.
    view = Utils.findRequiredView(source, R.id.fh, "method 'onViewClicked'");
    viewClickOnly = view;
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
    MeshFirmwareUpdateActivity target = this.target;
    // Makes unbind one-shot: a second call finds target already null and throws instead of
    // dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the view tree can be
    // collected even if the activity object lives longer.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.ivDeviceUpgrade = null;
    target.tvLatestVersion = null;
    target.tvCurrentVersionCode = null;
    target.btnBottom = null;
    target.checkUpdateBtn = null;
    target.llFirstPage = null;
    target.animLoadingProgress = null;
    target.llUpgrading = null;
    target.ivGif = null;
    target.startUpgrading = null;
    target.tvLpwDeviceUpgradeHint = null;
    target.remotePage = null;
    target.llUpgradeFailed = null;
    target.tvTipsDescribe = null;
    target.tvUpdateTipsDescribe = null;
    target.tvTipsTitle = null;
    target.tvFailedTipsDescribe = null;
    target.llyWakeHint = null;

    // Each listener captured target, so removing it breaks the reference path from the views back
    // to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewBtnBottom.setOnClickListener(null);
    viewBtnBottom = null;
    viewCheckUpdateBtn.setOnClickListener(null);
    viewCheckUpdateBtn = null;
    viewStartUpgrading.setOnClickListener(null);
    viewStartUpgrading = null;
    viewClickOnly.setOnClickListener(null);
    viewClickOnly = null;
  }
}
