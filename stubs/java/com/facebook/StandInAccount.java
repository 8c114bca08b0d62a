// Stand-in for the Facebook SDK (not the real library): the one local account that the stand-in
// sign-in signs in. No Facebook server is contacted.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/** The fixed local profile used by the stand-in LoginManager and GraphRequest. */
public final class StandInAccount {

    public static final String ID = "10000000001";
    public static final String FIRST_NAME = "Usuario";
    public static final String LAST_NAME = "Facebook";
    public static final String EMAIL = "usuario.facebook@example.com";

    private StandInAccount() {
    }

    /** {"id", "first_name", "last_name", "email", "picture":{"data":{"url":""}}} */
    static JSONObject profile() {
        try {
            JSONObject data = new JSONObject().put("url", "");
            return new JSONObject()
                    .put("id", ID)
                    .put("first_name", FIRST_NAME)
                    .put("last_name", LAST_NAME)
                    .put("email", EMAIL)
                    .put("picture", new JSONObject().put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
