/*
 * One lifecycle callback object keeps two things: a list of every created, not yet destroyed
 * screen in creation order, and the screen currently resumed. The queries read that list and that
 * reference, so their answers hold only once TRACKER is registered; screens created before then
 * are never seen. bringAppToFront relaunches the newest surviving screen, or the launcher screen
 * when none is alive.
 */
package cn.welnovel.lhzm.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the app's screens are alive and which is in front, followed through the activity
 * lifecycle (the application registers TRACKER at start; it gives each screen the chosen language
 * before the screen reads it), and bringing the app back to the front.
 */
public class ActivityUtils {

    /**
     * Kept in creation order, so the last element is the newest live screen; every add, remove and
     * walk takes this list's own lock.
     */
    private static final List<Activity> created = new ArrayList<>();
    /**
     * Null while no screen is resumed, for example when the app is in the background.
     */
    private static Activity resumed;

    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Resources res = activity.getResources();
            // A copy, so the locale is set on a new Configuration before it is applied, rather
            // than on the object the resources hand out.
            Configuration config = new Configuration(res.getConfiguration());
            config.locale = LocaleUtils.getLocale();
            res.updateConfiguration(config, res.getDisplayMetrics());
            synchronized (created) {
                created.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the pausing screen is the recorded one, so pausing some other
            // screen never wipes the front one.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (created) {
                created.remove(activity);
            }
            if (resumed == activity) {
                resumed = null;
            }
        }
    };

    /** A screen of that class exists and is not finishing. */
    public static boolean isActivityRunning(Class<? extends Activity> cls, Context context) {
        synchronized (created) {
            for (Activity activity : created) {
                // Uses exact class equality, so a subclass of cls does not count; a screen that is
                // already finishing is skipped.
                if (activity.getClass() == cls && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen in front is of that class. */
    public static boolean isActivityOnTop(Class<? extends Activity> cls, Activity activity) {
        // Read once into a local, so the null check and the class check see the same screen.
        Activity top = resumed;
        return top != null && top.getClass() == cls;
    }

    public static boolean isTopActivity(Class<? extends Activity> cls, Activity activity) {
        return isActivityOnTop(cls, activity);
    }

    /** Shows the app's last screen again (from a notification while the app is in the background). */
    public static void bringAppToFront(Context context) {
        Activity last = null;
        synchronized (created) {
            if (!created.isEmpty()) {
                // For example, if screens A then B were created and B is still alive, B is the one
                // brought back.
                last = created.get(created.size() - 1);
            }
        }
        Intent intent;
        if (last != null) {
            intent = new Intent(context, last.getClass());
            // Brings an existing instance of that screen forward instead of stacking a new one on
            // top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                // If the package has no launcher entry, nothing is started.
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // Needed because context may be an application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
