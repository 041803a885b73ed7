/*
 * Stand-in for EaseUI's EaseChatFragment (the app's own edition of the chat UI kit, not served): the
 * messages of one single chat (argument "userId") with a text box, a send button and
 * buttons that send a location (picked in EaseGoogleMapActivity) or a video (picked in
 * ImageGridActivity). Files passed in "share_file_list_to_family" are sent once when the chat opens, as
 * videos when "share_file_is_video" is set, else as images. Taps on avatars and messages and the
 * extend-menu buttons go to the EaseChatFragmentHelper first.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public static final int ITEM_LOCATION = 3;
    public static final int ITEM_VIDEO = 11;
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;

    protected String toChatUsername;
    protected EMConversation conversation;
    protected ListView listView;
    protected EditText inputView;

    private EaseChatFragmentHelper chatFragmentHelper;
    private EaseCustomChatRowProvider customChatRowProvider;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = messages -> {
        for (EMMessage message : messages) {
            if (message.conversationId().equals(toChatUsername)) {
                handler.post(this::refresh);
                return;
            }
        }
    };

    public interface EaseChatFragmentHelper {

        /** Called on each message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** Returns true when the tap was handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** Returns true when the button was handled; else the fragment does its own action. */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toChatUsername = args.getString("userId");
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        if (chatFragmentHelper != null) {
            customChatRowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
        }
        listView = view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        inputView = view.findViewById(R.id.et_sendmessage);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = inputView.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                inputView.setText("");
            }
        });
        view.findViewById(R.id.btn_location).setOnClickListener(v -> {
            if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(ITEM_LOCATION, v)) {
                Intent intent = new Intent(getActivity(), EaseGoogleMapActivity.class);
                intent.putExtra("page_from", EaseGoogleMapActivity.PAGE_CHAT);
                startActivityForResult(intent, REQUEST_CODE_MAP);
            }
        });
        view.findViewById(R.id.btn_video).setOnClickListener(v -> {
            if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(ITEM_VIDEO, v)) {
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
            }
        });
        if (savedInstanceState == null) {
            sendSharedFiles(args);
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void sendSharedFiles(Bundle args) {
        ArrayList<String> files = (ArrayList<String>) args.getSerializable("share_file_list_to_family");
        if (files == null) {
            return;
        }
        boolean video = args.getBoolean("share_file_is_video");
        for (String path : files) {
            sendMessage(video ? EMMessage.createVideoSendMessage(path, "", 0, toChatUsername)
                    : EMMessage.createImageSendMessage(path, false, toChatUsername));
        }
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_MAP && data.hasExtra("latitude")) {
            sendMessage(EMMessage.createLocationSendMessage(data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0), data.getStringExtra("address"), toChatUsername));
        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && data.getStringExtra("path") != null) {
            sendMessage(EMMessage.createVideoSendMessage(data.getStringExtra("path"), "",
                    data.getIntExtra("dur", 0) / 1000, toChatUsername));
        }
    }

    /** Shows the conversation's messages, marks them read and scrolls to the newest. */
    protected void refresh() {
        if (conversation == null || listView == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        adapter.messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        listView = null;
    }

    private class MessageAdapter extends BaseAdapter {

        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (customChatRowProvider != null) {
                View custom = customChatRowProvider.getCustomChatRow(message, position, this);
                if (custom != null) {
                    return custom;
                }
            }
            View row = convertView != null && convertView.getId() == R.id.chat_row ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_chat, parent, false);
            row.setLayoutDirection(message.direct() == EMMessage.Direct.SEND ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            ((TextView) row.findViewById(R.id.tv_userid)).setText(ContactsCacheUtils.getInstance().displayName(message.getFrom()));
            TextView content = row.findViewById(R.id.tv_chatcontent);
            content.setText(EaseCommonUtils.getMessageDigest(message, parent.getContext()));
            View avatar = row.findViewById(R.id.iv_userhead);
            if (chatFragmentHelper != null) {
                avatar.setOnClickListener(v -> chatFragmentHelper.onAvatarClick(message.getFrom()));
                avatar.setOnLongClickListener(v -> {
                    chatFragmentHelper.onAvatarLongClick(message.getFrom());
                    return true;
                });
                content.setOnClickListener(v -> chatFragmentHelper.onMessageBubbleClick(message));
                content.setOnLongClickListener(v -> {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                    return true;
                });
            }
            return row;
        }
    }
}
