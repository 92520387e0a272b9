/* Stand-in for Firebase, whose client needs this app's Firebase project and Google's servers. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
