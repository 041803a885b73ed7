/*
 * Answers a permission request the way the system dialog would. It finds the permission-request
 * intent among the activities the screen started for a result, and answers every listed permission
 * the same way. On grant it also records the grant on the application's shadow. It then delivers
 * the answer back to the requesting activity as an activity result.
 */
package cn.welnovel.lhzm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The system's permission prompt: the request that a screen's headless fragment made (an activity
 * started for a result, as on a device), answered as the user would, and a grant kept as the system
 * keeps it.
 */
public final class PermissionPrompt {
    /**
     * The action and extras the platform uses for its permission-request intent and its result.
     */
    private static final String PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private PermissionPrompt() {
    }

    /** Answers the screen's next permission prompt; returns the permissions it asked for. */
    public static String[] answer(Activity activity, boolean grant) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request;
        // Any activities started for a result before the prompt are taken off the queue and
        // dropped. If the queue runs out first, an AssertionError is thrown.
        do {
            request = shadow.getNextStartedActivityForResult();
            if (request == null) {
                throw new AssertionError("no permission prompt");
            }
        } while (!PROMPT.equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // Every permission in the request gets the same answer; a partial grant cannot be
        // expressed.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Recording the grant makes later permission checks in the app pass. A denial records
            // nothing, so the permission stays as it was.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result is delivered against the request's own intent, so it reaches whoever made
        // that request.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        return names;
    }
}
