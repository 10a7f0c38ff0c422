// Plain stand-in for Firebase Instance ID, not the real library: the token is a random id made
// on this device once per process; no server is asked.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;
    private final String mToken = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public String getToken() {
        return mToken;
    }
}
