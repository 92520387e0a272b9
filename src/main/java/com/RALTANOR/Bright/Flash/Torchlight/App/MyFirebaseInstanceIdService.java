/*
 * Logs the refreshed Firebase instance ID token to the debug log whenever the Firebase SDK reports
 * a token refresh.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Get Updated Token

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyRefreshedToken", refreshedToken);

    }

}
