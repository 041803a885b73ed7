/*
 * Runs a permission flow through EasyPermissions: a subclass sets permissions and rationale, then
 * calls requiresPermission. If everything is granted, the permissions are reported through
 * onPermissionsReady. The exception is when location is among them and the fine-location app-op is
 * ignored, which shows a settings dialog instead. Missing permissions are requested under code
 * 32769. EasyPermissions then re-runs requiresPermission after a full grant, forwards partial
 * grants and offers settings after a permanent denial.
 */
package com.library.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.os.Build;

import com.library.R;
import com.library.util.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Shown in the request and settings dialogs; empty by default.
     */
    protected String rationale = "";
    /**
     * Must be set before requiresPermission. It is also read in onPermissionsGranted to detect a
     * partial grant.
     */
    protected String[] permissions;

    protected abstract void onPermissionsReady(String[] permission);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted, onPermissionsDenied and
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses the same request code as requestPermissions below, so a full grant calls this method
     * again and it then takes the granted branch.
     */
    @AfterPermissionGranted(32769)
    protected void requiresPermission() {
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(this, permissions)) {
            boolean needShowSetting = false;
            for (String per : permissions) {
                if (PermissionUtils.isEqual(per, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || PermissionUtils.isEqual(per, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    needShowSetting = true;
                    break;
                }
            }
            // Even with the runtime permission granted, the fine-location app-op can be set to
            // ignored. In that case the user is sent to settings and onPermissionsReady is not
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needShowSetting) {
                AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext().getSystemService("appops");
                if (appOpsManager.checkOp("android:fine_location", android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_IGNORED) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle(getString(R.string.no_permission))
                            .setRationale(rationale)
                            .setPositiveButton(getString(R.string.common_group_024))
                            .setNegativeButton(getString(R.string.common_group_021))
                            .build()
                            .show();
                    return;
                }
            }

            // All the permissions granted
            onPermissionsReady(permissions);
        } else {
            EasyPermissions.requestPermissions(this, rationale, 32769, permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanent denials offer settings; other denials end without feedback.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.no_permission)).setRationale(rationale).setPositiveButton(getString(R.string.common_group_024)).setNegativeButton(getString(R.string.common_group_021)).build().show();
        }
    }

    /**
     * Passes on only the permissions granted in this request when they are fewer than asked for;
     * once all are granted, requiresPermission runs again and reports them.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // For example, asking for three permissions and receiving two passes a two-element array.
        // A full grant skips this branch because requiresPermission reports it.
        if (requestCode == 32769 && perms.size() < permissions.length) {
            String[] permission = new String[perms.size()];
            int size = perms.size();
            for (int i = 0; i < size; i++) {
                permission[i] = perms.get(i);
            }
            onPermissionsReady(permission);
        }
    }
}
