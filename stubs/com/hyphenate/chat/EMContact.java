/*
 * Stand-in for the Hyphenate chat SDK's EMContact: a chat user with a nickname.
 */
package com.hyphenate.chat;

public class EMContact {

    /**
     * Hyphenate's EMContact returns this through getUsername; this stub has no getter for it.
     */
    protected final String username;
    private String nickname;

    public EMContact(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
