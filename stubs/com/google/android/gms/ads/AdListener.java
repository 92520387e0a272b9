/* Stand-in for the Google Mobile Ads SDK, an ad service: no ad is ever served. */
package com.google.android.gms.ads;

/** Its methods are empty; the stand-ins never call a listener back. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
