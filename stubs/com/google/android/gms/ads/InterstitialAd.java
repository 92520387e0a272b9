/* Stand-in for the Google Mobile Ads SDK, an ad service: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads: isLoaded() answers false and show() does nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
