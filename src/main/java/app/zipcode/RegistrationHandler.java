/*
 * Parses the server's JSON reply to a registration and stores its integer id in the app
 * preferences.
 */
package app.zipcode;

import android.content.Context;

import org.json.JSONObject;

import common.ServerRequest;

/**
 * Stores the id that the server's "register" reply gives as REGISTRATION_ID.
 */
public class RegistrationHandler implements ServerRequest.ResponseHandler {
    public final Context context;

    public RegistrationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String body) {
        // A body that isn't JSON or has no integer "id" is only logged, and no preference is
        // written.
        try {
            int id = new JSONObject(body).getInt("id");
            AppHelper.getPrefs(this.context).putInt("REGISTRATION_ID", id);
            AppHelper.log("Registration ID obtained: " + id);
        } catch (Exception e) {
            AppHelper.log("Invalid registration reply: " + body);
        }
    }
}
