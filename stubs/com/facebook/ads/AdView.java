/* Stand-in for the Facebook Audience Network SDK, an ad service: no ad is ever served. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays empty: loadAd starts nothing and calls no listener back. */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd() {
    }
}
