package com.fenrozo.babywatch2.utils.fb;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

/**
 * This class can be used to make a {@link GraphRequest} to the Facebook Graph API to get
 * information about the user that has logged in to the app
 */

public class UserRequest {
    private static final String ME_ENDPOINT = "/me";

    public static void makeUserRequest(GraphRequest.Callback callback) {

        Bundle parameters = new Bundle();
        // These fields must cover what jsonToUser reads; dropping picture or permissions makes
        // every parse fail, and the callback then receives null.
        parameters.putString("fields", "picture,name,id,email,permissions");
        new GraphRequest(AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                parameters,
                HttpMethod.GET,
                callback
        ).executeAsync();

    }
}
