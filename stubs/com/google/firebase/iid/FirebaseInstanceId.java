/* Stand-in for Firebase, which is not served here. */
package com.google.firebase.iid;

import java.util.UUID;

/** The token is made once at random and kept for as long as the process lives. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token. */
    public String d() {
        return token;
    }
}
