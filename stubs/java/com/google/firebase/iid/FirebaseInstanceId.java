// Stand-in for Firebase's FirebaseInstanceId push-token API (not the real library). No server is
// contacted: one random token is issued per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token of this process: the same text on every call. */
    public String getToken() {
        return token;
    }
}
