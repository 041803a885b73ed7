/*
 * Decides whether the camera may be used by combining the runtime CAMERA permission check with
 * hands-on probes on devices flagged by DeviceBrandUtils. The probes share the static camera
 * field. openCamera reuses it when set, isCameraUsable opens it and leaves it open, and a later
 * branch of checkCameraPermission releases it.
 */
package cn.welnovel.lhzm.util;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.lang.reflect.Field;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraUtils {
    private static Boolean flag = true;
    private static Camera camera = null;

    public static boolean checkCameraPermission(Context context) {
        try {
            boolean restrictedDevice = DeviceBrandUtils.isRestrictedCameraBrand()
                    || DeviceBrandUtils.isRestrictedCameraRom();
            // On flagged devices isCameraUsable runs first and leaves the opened Camera in the
            // field. The next two branches then release it: hasCameraPermissionFlag does so on API
            // 23 and above, and the explicit release does so below that.
            if (restrictedDevice && !isCameraUsable()) {
                return false;
            } else if (restrictedDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 手机系统在6.0以上时，需要进行此项判断
                if (!hasCameraPermissionFlag()) {
                    return false;
                }
            } else if (restrictedDevice && camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Any exception in the probes gives false. Otherwise the answer comes from the
        // EasyPermissions check.
        return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA);
    }

    public static boolean isCameraUsable() {
        boolean canUse = true;
        try {
            camera = openCamera();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        flag = canUse;
        return flag;
    }

    public static boolean hasCameraPermissionFlag() {
        try {
            camera = openCamera();
            // Reads the private mHasPermission field by reflection. If the field is missing or
            // anything throws, the camera is released and the method reports true.
            Field mHasPermission = camera.getClass().getDeclaredField("mHasPermission");
            mHasPermission.setAccessible(true);
            Boolean hasPermission = (Boolean) mHasPermission.get(camera);
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return hasPermission;
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }

        return true;
    }

    public static Camera openCamera() {
        return null == camera ? Camera.open() : camera;
    }

}
