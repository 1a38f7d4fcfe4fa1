package com.fenrozo.babywatch2.api.module.user;

/** Reply of login and register: the user and the session. */
public class LoginAndRegister {
    private User user;
    private Session session;

    public User getUser() {
        return user;
    }

    public Session getSession() {
        return session;
    }
}
