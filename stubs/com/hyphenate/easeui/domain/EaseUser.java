// Stand-in for the Hyphenate EaseUI contact (com.hyphenate.easeui.domain.EaseUser).
package com.hyphenate.easeui.domain;

/**
 * Keeps a contact's username, nickname and avatar; this stub has no getters to read them back.
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
