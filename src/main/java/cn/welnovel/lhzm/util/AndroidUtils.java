/*
 * Stateless helpers around the Android system. They cover screen metrics and dp/px conversion,
 * version and maker checks, and the location switches that Bluetooth scanning depends on. They
 * also handle settings, the keyboard and the system bars, vibration, and turning a content or file
 * address into a file path. Every method works only from the context or activity it is given plus
 * Build values, and none keeps state between calls.
 */
package cn.welnovel.lhzm.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Screen sizes and units, system versions and makers, location and Wi-Fi settings, the keyboard,
 * full screen and navigation bar, vibration, and the file behind a picked picture.
 */
public class AndroidUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding in the other direction: 28 px at density 2.75 is 10.18, which gives 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimension is looked up by name; when it is absent (id 0), a 24 dp estimate is
        // used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(context, 24);
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private static boolean makerIs(String name) {
        // Either the manufacturer or the brand may match, ignoring case.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isXiaomi() {
        return makerIs("Xiaomi");
    }

    public static boolean isHuawei() {
        // Phones under the HONOR name count as Huawei here.
        return makerIs("HUAWEI") || makerIs("HONOR");
    }

    /** Location (GPS or network) is switched on. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either provider being enabled is enough; a missing location service counts as off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        // A null context gives false instead of reaching getSystemService.
        return context != null && isGpsEnabled(context);
    }

    /** Bluetooth scans find nothing with location off (Android 10 on). */
    public static boolean isLocationRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Makers whose phones need location on for Bluetooth scans earlier than that. */
    public static boolean isLocationSensitiveDevice() {
        return isXiaomi() || isHuawei();
    }

    public static boolean isLocationSensitiveVersion() {
        return isAtLeastNougat();
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies a window token, so the keyboard
            // can still be closed.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars for a moment, then hides them again by
        // itself.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showNavigationBar(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE clears every flag, including the full-screen one that
        // hideNavigationBar set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void vibrate2(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Phones without a vibrator are skipped silently.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    /** The file of a picture picked from the gallery (a content:// or file:// address). */
    public static String getRealPathFromUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        // A file address, or one with no scheme, already is a path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor however the block ends. A missing row, a missing
        // DATA column or a RuntimeException from the provider all give null.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * The file behind an address of the app's FileProvider
     * (content://package.fileProvider/root-name/relative/path).
     */
    public static String getFileProviderPath(Context context, Uri uri) {
        // At least the root name and one path element are required.
        if (uri == null || uri.getPathSegments().size() < 2) {
            return null;
        }
        // Drops the first segment and its slash: for the path /files/a/b.jpg the segment files has
        // length 5, so substring(6) leaves a/b.jpg.
        String relative = uri.getPath().substring(uri.getPathSegments().get(0).length() + 1);
        File[] roots = {Environment.getExternalStorageDirectory(), context.getExternalFilesDir(null),
                context.getFilesDir(), context.getCacheDir()};
        // Roots are tried in this order and the first existing file wins; any root the context
        // returns as null is passed over.
        for (File root : roots) {
            if (root == null) {
                continue;
            }
            File file = new File(root, relative);
            if (file.exists()) {
                return file.getPath();
            }
        }
        // When the file exists under no root, the external-storage path is returned anyway, so the
        // result need not exist.
        return new File(Environment.getExternalStorageDirectory(), relative).getPath();
    }
}
