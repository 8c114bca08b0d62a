// Stand-in for the Facebook SDK's AccessToken (not the real library).
package com.facebook;

/** A sign-in token of the stand-in account. The current token is null until sign-in and after logOut. */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Used by the stand-in LoginManager to sign in (a token) and out (null). */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
