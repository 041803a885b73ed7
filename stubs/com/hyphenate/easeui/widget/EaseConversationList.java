/*
 * Stand-in for EaseUI's EaseConversationList (the app's own edition of the chat UI kit, not served):
 * a swipe-menu list of conversations, each row with the other user's name, the last message, its time
 * and the unread count.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends SwipeMenuListView {

    private List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows this list of conversations; refresh after changing it. */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The swipe-menu adapter around the rows, past any header views. */
    @Override
    public SwipeMenuAdapter getAdapter() {
        ListAdapter wrapped = super.getAdapter();
        if (wrapped instanceof HeaderViewListAdapter) {
            wrapped = ((HeaderViewListAdapter) wrapped).getWrappedAdapter();
        }
        return wrapped instanceof SwipeMenuAdapter ? (SwipeMenuAdapter) wrapped : null;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            int unread = conversation.getUnreadMsgCount();
            ((TextView) row.findViewById(R.id.name)).setText(ContactsCacheUtils.getInstance().displayName(conversation.conversationId()));
            ((TextView) row.findViewById(R.id.message)).setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, getContext()));
            ((TextView) row.findViewById(R.id.time)).setText(last == null ? ""
                    : DateUtils.formatDateTime(getContext(), last.getMsgTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            TextView unreadView = row.findViewById(R.id.unread_msg_number);
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
