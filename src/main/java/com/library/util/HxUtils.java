/*
 * Wraps calls on the EMClient singleton's chat manager.
 */
package com.library.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

/**
 * Chat helpers.
 */
public class HxUtils {

    /**
     * Marks every chat conversation read, which clears the unread chat count.
     */
    public static void clearUnreadCount(Context context) {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
    }
}
