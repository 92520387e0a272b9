/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads: a() (is loaded) answers false and b() (show) does nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
