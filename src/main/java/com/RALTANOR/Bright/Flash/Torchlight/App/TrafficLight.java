/*
 * Shows a full-brightness blinking-light screen with a banner ad. onCreate raises this window's
 * brightness to the maximum and starts the blink animation drawn as the button background. It then
 * loads a Facebook banner and wires the back image to the normal back action. If the Facebook
 * banner reports an error or cannot be set up, the AdMob banner already in the layout is loaded
 * instead.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class TrafficLight extends Activity {

    public int mode = 0;
    AnimationDrawable flashAnimation;
    ImageButton switchButton;
    AdView adView;
    ImageView back;
    private int brightness;
    /**
     * Percentage used when the screen opens; 100 maps to a window brightness of 1.0.
     */
    private static int defaultBrightness = 100;
    private LinearLayout layoutFbBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficlight);

        try{

        brightness = defaultBrightness;

        applyBrightness();

        switchButton = findViewById(R.id.btnSwitch);
        switchButton.setBackgroundResource(R.drawable.blink);
        // R.drawable.blink is cast to AnimationDrawable, so that resource must be an animation
        // list; start runs its frames.
        flashAnimation = (AnimationDrawable) switchButton.getBackground();
        flashAnimation.start();


        back = findViewById(R.id.bak);
        loadBannerAd();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        } catch (Exception e) {}

    }

    private void applyBrightness()
    {
        try {

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Converts a 0–100 percentage to the window's 0.0–1.0 range. For example, 100 gives 1.0,
        // 50 gives 0.5, and 0 gives 0.0, which the check below raises to 0.01.
        lp.screenBrightness = ((float)brightness) / 100;
        // Keep a minimum brightness
        if(lp.screenBrightness< 0.01f)
            lp.screenBrightness=0.01f;

        // The value goes through the window's layout parameters, so it affects this window only.
        window.setAttributes(lp);

        } catch (Exception e) {}

   }

    @Override
    public void onBackPressed () {

        // Only defers to the default behavior, which finishes this activity.
        super.onBackPressed();
    }

    public void loadBannerAd(){
        try{

            layoutFbBanner = findViewById(R.id.fb_baner_lay);

            // Creates the banner with the fb_banner unit at 50 dp height and adds it to
            // fb_baner_lay before loading.
            adView = new AdView(this, getApplicationContext().getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            //Add the ad view to your activity layout
            layoutFbBanner.addView(adView);
            // Set an AdListener in the AdView object to define callbacks method
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                        // Fall back to the AdMob banner
                        try{
                            // Loads the AdMob banner already placed in the layout as the fallback.
                            com.google.android.gms.ads.AdView backbanner = findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            backbanner.loadAd(adRequest);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad Loaded
                    ImageView imageView = findViewById(R.id.idImageViewPic);
                    // A loaded Facebook banner also reveals idImageViewPic.
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad Clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Initiate a request to load an ad
            adView.loadAd();


        }catch (Exception e){
            // Any exception while setting up the Facebook banner takes the same AdMob fallback as
            // onError.
            com.google.android.gms.ads.AdView backbanner = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            backbanner.loadAd(adRequest);
        }
    }
}
