package com.fenrozo.babywatch2.api.module.user;

import org.litepal.crud.DataSupport;

/**
 * The signed-in phone user (one stored row). LitePal uses id as the row id, so the server id is
 * kept in userId.
 */
public class User extends DataSupport {
    private int id;
    private int userId;
    private String nickname;
    private String avatar;
    private String mobile;
    private String phone;
    /** 1 = signed in through a third party (WeChat / Facebook). */
    private int social_source;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSocial_source() {
        return social_source;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", userId=" + userId + ", nickname='" + nickname + "', mobile='" + mobile
                + "', phone='" + phone + "', social_source=" + social_source + "}";
    }
}
