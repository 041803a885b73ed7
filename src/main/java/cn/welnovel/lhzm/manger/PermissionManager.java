/*
 * Requests a single runtime permission and routes the answer to the activity held in the
 * singleton. When the permission is already granted, the answer is reported at once. Otherwise a
 * ResultFragment with no view is added to a FragmentActivity to make the request, and its result
 * callback reports back through the singleton. The activity field is shared state: the answer goes
 * to whichever activity is held when it arrives, so a call to attach, init or setActivity in
 * between redirects it.
 */
package cn.welnovel.lhzm.manger;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.welnovel.lhzm.callback.StringActionListener;

/**
 * Checks and asks for one runtime permission for the screen it is attached to. The answer goes to
 * that screen when it is a StringActionListener: onSelected(permission) when granted,
 * onFailed(permission) when refused.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "permission_manager";
    /**
     * Marks this manager's requests, so ResultFragment ignores answers to other requests.
     */
    private static final int REQUEST_CODE = 0x5051;

    private static volatile PermissionManager instance;

    private Activity activity;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** null releases the screen held. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String permission) {
        // The activity is replaced before anything else, so hasPermission and report use this one.
        this.activity = activity;
        if (hasPermission(permission)) {
            report(permission, true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // Without a FragmentActivity, the request is made on the activity itself, so the
            // answer arrives in its own onRequestPermissionsResult and not in report.
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // The fragment is committed at once so it is attached before requestPermissions is
            // called on it; an existing one found by tag is reused.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    private void report(String permission, boolean granted) {
        // An activity that is not a StringActionListener, or no activity at all, gets no answer.
        if (activity instanceof StringActionListener) {
            StringActionListener listener = (StringActionListener) activity;
            if (granted) {
                listener.onSelected(permission);
            } else {
                listener.onFailed(permission);
            }
        }
    }

    /** A fragment without a view that receives the answer to the request. */
    public static class ResultFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing result for a permission counts as refused.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                PermissionManager.getInstance().report(permissions[i], granted);
            }
        }
    }
}
