// Stand-in for Firebase Instance ID's FirebaseInstanceId (not served): no push service issues a token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Null, as before a token has been issued: there is no push service to issue one.
     */
    public String getToken() {
        return null;
    }
}
