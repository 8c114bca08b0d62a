// Stand-in for the Facebook SDK's GraphRequest (not the real library). No network: a "me" request
// answers with the profile of the local stand-in account (see StandInAccount).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Kept only; the answer is always the whole stand-in profile. */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Posts the answer to the main looper: the stand-in profile when the token is the current one,
     * otherwise a null object and a response whose error says the session is closed.
     */
    public void executeAsync() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        final boolean signedIn = accessToken != null && current != null
                && accessToken.getToken() != null && accessToken.getToken().equals(current.getToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (signedIn) {
                    JSONObject profile = StandInAccount.profile();
                    callback.onCompleted(profile, new GraphResponse(profile.toString(), null));
                } else {
                    String message = "The session is closed.";
                    String raw;
                    try {
                        raw = new JSONObject().put("error", new JSONObject().put("message", message)).toString();
                    } catch (JSONException e) {
                        raw = "{}";
                    }
                    callback.onCompleted(null, new GraphResponse(raw, new FacebookRequestError(message)));
                }
            }
        });
    }
}
