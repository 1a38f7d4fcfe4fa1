/*
 * Immutable holder of one user's picture Uri, name, id, email and permissions string, each set
 * once in the constructor.
 */
package com.fenrozo.babywatch2.utils.fb;

import android.net.Uri;

/**
 * The Facebook Graph user that GetUserCallback parses.
 */
public class User {

    private final Uri picture;
    private final String name;
    private final String id;
    private final String email;
    private final String permissions;

    public User(Uri picture, String name, String id, String email, String permissions) {
        this.picture = picture;
        this.name = name;
        this.id = id;
        this.email = email;
        this.permissions = permissions;
    }
}
