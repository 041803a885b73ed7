/*
 * Stand-in for EaseUI's EaseCustomChatRowProvider (the app's own edition of the chat UI kit, not
 * served): lets a chat fragment draw some messages its own way.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** The row for this message, or null for the standard row. */
    View getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
