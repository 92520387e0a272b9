/* Stand-in for Firebase, whose client needs this app's Firebase project and Google's servers. */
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
    public String getToken() {
        return token;
    }
}
