/*
 * Keeps one application-wide interstitial for a splash screen, so it outlives any single activity.
 * initSplashAd must be called first: loadAd, isAdLoaded and showAd all use the field it sets and
 * would throw a NullPointerException before it.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SampleApplication extends Application {

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initSplashAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_splash_application));
    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public boolean isAdLoaded(){
        if(interstitialAd.isLoaded()){
            return true;
        }
        return false;
    }

    public void showAd(){
        interstitialAd.show();
    }

}
