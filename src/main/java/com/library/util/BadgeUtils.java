/*
 * Sends one broadcast that names this app's package and launcher activity and asks for a badge
 * count of 0; launchers that listen for this action clear the icon's badge.
 */
package com.library.util;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge count, set through the launchers' badge broadcast.
 */
public class BadgeUtils {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Sets the badge of the launcher activity to 0. Without a launcher activity there is no badge
     * and nothing is sent.
     */
    public static void resetBadge(Context context) {
        String launcher;
        try {
            // Only a NullPointerException ends the call quietly; any other exception reaches the
            // caller.
            launcher = AppUtils.getLauncherActivityName(context);
        } catch (NullPointerException e) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The package and class together choose which icon's badge changes.
        intent.putExtra("badge_count_class_name", launcher);
        context.sendBroadcast(intent);
    }
}
