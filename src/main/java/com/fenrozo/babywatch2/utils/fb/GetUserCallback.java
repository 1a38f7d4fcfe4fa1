package com.fenrozo.babywatch2.utils.fb;

import android.net.Uri;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class holds a {@link com.facebook.GraphRequest.Callback} that is used for a
 * request to the Graph API to get information about the user that has logged in. The response
 * returned by this Callback is passed to another callback {@link IGetUserResponse}.
 * After parsing the json, the {@link User} instance is passed to that callback.
 */

public class GetUserCallback {

    private IGetUserResponse mGetUserResponse;
    /**
     * Calls the listener exactly once per response: null when there is no JSON body or parsing
     * fails, otherwise the parsed user.
     */
    private GraphRequest.Callback mCallback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
            Log.e("aaa","fb response.....");
            User user = null;
            try {
                JSONObject jsonObject = response.getJSONObject();

                // The return keeps the listener from being called a second time below.
                if (jsonObject == null) {
                    mGetUserResponse.onCompleted(null);
                    return;
                } else {
                    user = jsonToUser(jsonObject);
                }


            } catch (Exception e) {
            }

            // user is still null here if jsonToUser threw, so a malformed body looks the same as a
            // missing one.
            mGetUserResponse.onCompleted(user);
        }
    };

    public GetUserCallback(IGetUserResponse getUserResponseInterface) {
        mGetUserResponse = getUserResponseInterface;
    }

    /**
     * Interface to get the response of the GraphRequest when the information about the person has
     * been received.
     */
    public interface IGetUserResponse {

        void onCompleted(User user);

    }


    /**
     * picture.data.url, name, id and permissions.data must be present or a JSONException is
     * thrown; only email may be missing, giving null.
     */
    private User jsonToUser(JSONObject object) throws JSONException {
        Uri pic = Uri.parse(object.getJSONObject("picture").getJSONObject("data").getString("url"));
        String name = object.getString("name");
        String id = object.getString("id");
        String email =
                object.has("email") ? object.getString("email") : null;

        StringBuilder builder = new StringBuilder();

        // All permissions are listed together with their status.
        JSONArray permissions = object.getJSONObject("permissions").getJSONArray("data");
        // For example, two entries give "Permissions:\nemail: granted\npublic_profile: granted\n".
        builder.append("Permissions:\n");
        for (int i = 0; i < permissions.length(); i++) {
            builder.append(permissions.getJSONObject(i).get("permission"));
            builder.append(": ");
            builder.append(permissions.getJSONObject(i).get("status"));
            builder.append("\n");
        }
        String permissionsGranted = builder.toString();

        return new User(pic, name, id, email, permissionsGranted);
    }

    public GraphRequest.Callback getCallback() {
        return mCallback;
    }
}
