/*
 * Turns the screen itself into a light. A switch toggles the window between 40% brightness on a
 * dark background and full brightness on white, playing a click each time. Every second switch-off
 * raises the shared "posi" counter and opens RateActivity while the value read is 35 or less. A
 * Facebook banner is tried first, and an AdMob banner from the layout takes over on error. A
 * primary interstitial, or a backup, is shown when ready on leaving the screen.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ScreenLight extends Activity {
    /**
     * Idle level in percent; 40 becomes a window brightness of 0.4.
     */
    private static int defaultBrightness = 40;
    /**
     * Static, so the value is shared by every instance; set in onCreate from
     * ConnectivityChecker.isConnected.
     */
    static Boolean isActivated = false;
    static boolean exitRequested = false;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    RelativeLayout backgroundLayer1, backgroundLayer2;
    ImageView switchButton;
    MediaPlayer switchSound;
    ImageView backButton;
    /**
     * Switch state; it is updated before the sound and view refresh, which both read it.
     */
    Boolean isScreenOn = false;
    public int lastBrightness = 0;
    /**
     * Percent from 0 to 100, turned into a window brightness by applyBrightness.
     */
    private int currentBrightness;
    /**
     * Counts switch-offs in this instance only; it is reset in onCreate, so the even-tap rule
     * starts over each time the screen opens.
     */
    public int tapCount = 0;
    private int ratePromptCount;

    AdView bannerAdView;

    private LinearLayout bannerContainer;

    private InterstitialAd interstitialAd;
    private InterstitialAd backupInterstitialAd;

    @Override
    public void onCreate(Bundle inst) {
        super.onCreate(inst);
        setContentView(R.layout.screenlight);

        // The banner is requested first; it needs the content view set above to find its
        // container.
        loadBannerAd();

        isActivated = ConnectivityChecker.isConnected(getApplicationContext());

        tapCount = 0;

        // A missing view throws here and silently skips the rest of the switch setup.
        try {

            currentBrightness = defaultBrightness;

            // Applies the 40% idle level before the switch is ever pressed.
            applyBrightness();

            switchButton = findViewById(R.id.screenSwitch);

            backgroundLayer1 = findViewById(R.id.bkgrnd1);
            backgroundLayer2 = findViewById(R.id.bkgrnd2);
            backButton = findViewById(R.id.bak);

            switchButton.setImageResource(R.drawable.screenoff);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through onBackPressed, which finishes the screen and tries an
                    // interstitial.
                    onBackPressed();
                    showInterstitial();

                }
            });


            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isScreenOn) {
                        turnScreenOff();

                        // Only switch-offs are counted; switching on never touches the counter.
                        tapCount ++;

                        // Every second switch-off counts toward the rating prompt.
                        if(tapCount % 2 == 0)
                        {
                            // "posi" is shared with RateActivity. ratePromptCount keeps the value
                            // read before the increment.
                            try {
                                preferences = PreferenceManager.getDefaultSharedPreferences(ScreenLight.this);
                                // Trace: with nothing stored, the second switch-off reads 0,
                                // stores 1 and opens the prompt. After RateActivity stores 50, the
                                // next even switch-off reads 50, stores 51 and opens nothing.
                                ratePromptCount = preferences.getInt("posi", 0);

                                preferencesEditor = preferences.edit();
                                preferencesEditor.putInt("posi", ratePromptCount + 1);
                                preferencesEditor.commit();
                            }catch (Exception e)
                            {

                            }


                            if(ratePromptCount <= 35)
                            {
                                try {

                                    // The inner test also rejects negative values, so only values
                                    // from 0 to 35 open the prompt.
                                    if(ratePromptCount >= 0 && ratePromptCount <= 35) {
                                        startActivity(new Intent(getApplicationContext(), RateActivity.class));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {
                        turnScreenOn();
                    }
                }
            });
        } catch (Exception e) {

        }

        try {
            interstitialAd = new InterstitialAd(this);
            backupInterstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {

                    // The backup is configured only after the primary fails, so normally only one
                    // request is made.
                    backupInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main_backup));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    backupInterstitialAd.loadAd(adRequest);
                } catch (Exception e) {

                }

                // The backup requests again at once after each failure. Closing either ad makes no
                // new request here.
                backupInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        backupInterstitialAd.loadAd(adRequest);
                    }
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * isScreenOn changes before the three calls because playSwitchSound and updateScreenState
     * choose their output by it.
     */
    protected void turnScreenOn() {
        try {
            currentBrightness = 100;
            isScreenOn = true;
            applyBrightness();
            playSwitchSound();
            updateScreenState();
        } catch (Exception e) {

        }
    }

    /**
     * Returns to the idle level rather than to zero, so the screen stays readable.
     */
    protected void turnScreenOff() {
        try {
            currentBrightness = defaultBrightness;
            isScreenOn = false;
            applyBrightness();
            playSwitchSound();
            updateScreenState();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * On shows white on both layers. Off shows black on the first layer and the bkg drawable on
     * the second.
     */
    private void updateScreenState() {
        try {
            if (isScreenOn) {
                switchButton.setImageResource(R.drawable.screenon);
                backgroundLayer1.setBackgroundColor(Color.WHITE);
                backgroundLayer2.setBackgroundColor(Color.WHITE);
            } else {
                switchButton.setImageResource(R.drawable.screenoff);
                backgroundLayer1.setBackgroundColor(Color.BLACK);
                backgroundLayer2.setBackgroundResource(R.drawable.bkg);
            }
        }
        catch (Exception e)
        {

        }
    }
    private void applyBrightness() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The cast comes before the division, so 40 gives 0.4f; integer division would give 0.
            layoutParams.screenBrightness = (float) currentBrightness / 100;
            // Keeps the value at 0.01 or above, so a level of 0 still leaves the screen faintly
            // lit instead of at the darkest setting.
            if (layoutParams.screenBrightness < 0.01f) {
                layoutParams.screenBrightness = 0.01f;
            }
            // Edits to the returned params take effect only once they are set back on the window.
            window.setAttributes(layoutParams);
        } catch (Exception e) {

        }

    }

    /**
     * isScreenOn is already updated when this runs, so the clip is picked by the new state: the
     * on clip when the light has just come on. Each call creates its own player, which is released
     * when playback completes.
     */
    private void playSwitchSound() {
        try {
            if (isScreenOn) {
                switchSound = MediaPlayer.create(this, R.raw.light_switch_on);
            } else {
                switchSound = MediaPlayer.create(this, R.raw.light_switch_off);
            }
            switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            switchSound.start();
        }catch (Exception e)
        {

        }
    }
    @Override
    public void onBackPressed() {
        exitRequested = false;
        // super finishes the activity first, and then an interstitial is shown if one is ready.
        super.onBackPressed();
        showInterstitial();
    }

    /**
     * Tries the Facebook banner. On an error callback, or on any exception while setting it up,
     * the AdMob AdView declared in the layout is loaded instead. A successful load reveals
     * idImageViewPic.
     */
    public void loadBannerAd() {
        try {
            bannerContainer = findViewById(R.id.fb_baner_lay);
            bannerAdView = new AdView(this, getApplicationContext().getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(bannerAdView);

            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // Fallback to the AdMob banner that already sits in the layout.
                        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    ImageView imageView = findViewById(R.id.idImageViewPic);

                    imageView.setVisibility(View.VISIBLE);



                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            bannerAdView.loadAd();
        } catch (Exception e) {

            // The same fallback, for when the Facebook banner cannot even be created or added.
            com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

    /**
     * The primary takes precedence. If neither ad is loaded, nothing is shown and no new request
     * is made.
     */
    public void showInterstitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if(backupInterstitialAd.isLoaded()){
            backupInterstitialAd.show();
        }
    }

}
