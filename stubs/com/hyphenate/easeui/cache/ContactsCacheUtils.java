/*
 * Stand-in for EaseUI's ContactsCacheUtils (the app's own edition of the chat UI kit, not served): the
 * chat contacts that the app knows, by chat id, in memory. The chat screens show their nicknames.
 */
package com.hyphenate.easeui.cache;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsCacheUtils {

    private static final ContactsCacheUtils INSTANCE = new ContactsCacheUtils();

    private final Map<String, EaseUser> users = new ConcurrentHashMap<>();

    public static ContactsCacheUtils getInstance() {
        return INSTANCE;
    }

    public void addUser(String hxId, EaseUser user) {
        if (hxId != null && user != null) {
            users.put(hxId, user);
        }
    }

    /** The contact with this chat id, or null. */
    public EaseUser getUser(String hxId) {
        return hxId == null ? null : users.get(hxId);
    }

    public void deleteAll() {
        users.clear();
    }

    /** The nickname of the contact with this chat id, or the id itself when it has none. */
    public String displayName(String hxId) {
        EaseUser user = getUser(hxId);
        return user != null && user.getNickname() != null && !user.getNickname().isEmpty() ? user.getNickname() : hxId;
    }
}
