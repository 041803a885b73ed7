/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager: the logged-in user's conversations, kept in
 * memory on this machine. deliverMessage is the server's side: a message from another user (a friend
 * or customer service) reaches the recipient's conversation with that user at once when the recipient
 * is logged in, else at the recipient's next login, and the message listeners hear of it.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final Map<String, List<EMMessage>> offline = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations(String user) {
        if (user == null) {
            return new LinkedHashMap<>();
        }
        Map<String, EMConversation> own = conversationsByUser.get(user);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversationsByUser.put(user, own);
        }
        return own;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations(client.getCurrentUser()));
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        Map<String, EMConversation> own = conversations(user);
        EMConversation conversation = own.get(id);
        if (conversation == null && createIfNotExists && user != null && id != null) {
            conversation = new EMConversation(id);
            own.put(id, conversation);
        }
        return conversation;
    }

    /**
     * deleteMessages is ignored: the conversation and its messages always go, whereas Hyphenate
     * keeps the stored messages when it is false.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations(client.getCurrentUser()).remove(id) != null;
    }

    /** Sends a message of the logged-in user; without a session it is kept nowhere. */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            return;
        }
        message.setFrom(user);
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).append(message);
        deliverMessage(copyForRecipient(message));
    }

    private static EMMessage copyForRecipient(EMMessage sent) {
        EMMessage copy = EMMessage.createReceiveMessage(sent.getType());
        copy.setFrom(sent.getFrom());
        copy.setTo(sent.getTo());
        copy.addBody(sent.getBody());
        return copy;
    }

    /** A message from message.getFrom() to message.getTo() arrives from the server. */
    public void deliverMessage(EMMessage message) {
        String recipient = message.getTo();
        synchronized (this) {
            if (recipient == null || recipient.equals(message.getFrom())) {
                return;
            }
            if (!recipient.equals(client.getCurrentUser())) {
                List<EMMessage> waiting = offline.get(recipient);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(recipient, waiting);
                }
                waiting.add(message);
                return;
            }
        }
        receive(Collections.singletonList(message));
    }

    void deliverOffline(String user) {
        List<EMMessage> waiting;
        synchronized (this) {
            waiting = offline.remove(user);
        }
        if (waiting != null) {
            receive(waiting);
        }
    }

    private void receive(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setUnread(true);
            getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).append(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Unread messages over all of the logged-in user's conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations(client.getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : conversations(client.getCurrentUser()).values()) {
            conversation.markAllMessagesAsRead();
        }
    }
}
