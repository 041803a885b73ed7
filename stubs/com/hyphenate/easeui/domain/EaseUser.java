/*
 * Stand-in for EaseUI's EaseUser (the app's own edition of the chat UI kit, not served): a chat
 * contact with its nickname, avatar address and chat id.
 */
package com.hyphenate.easeui.domain;

import com.hyphenate.chat.EMContact;

public class EaseUser extends EMContact {

    private String avatar;
    private String hxId;

    public EaseUser(String username) {
        super(username);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }
}
