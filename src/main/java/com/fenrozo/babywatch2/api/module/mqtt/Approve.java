package com.fenrozo.babywatch2.api.module.mqtt;

import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;

/** Push asking the admin to approve a user's bind request. */
public class Approve {
    private User user;
    private BindRelationship care;

    public User getUser() {
        return user;
    }

    public BindRelationship getCare() {
        return care;
    }
}
