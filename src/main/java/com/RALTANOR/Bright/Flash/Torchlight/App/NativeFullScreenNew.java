/*
 * Runs a full-screen landing screen that shows one native ad and offers links out: a Twitter page,
 * the app's store page, a text share, a jump to the launcher and a return to MainActivity.
 * onCreate binds the buttons and loads a primary interstitial. A backup interstitial is set up
 * only when the primary fails. onCreate then starts the native-ad chain. The native ad is tried
 * first from the main AdMob unit, then the backup AdMob unit, then Facebook, and each step starts
 * only from the previous step's failure callback. The Back key is replaced by a dialog that either
 * leaves to the home screen and ends the process or returns to MainActivity.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeFullScreenNew extends Activity {


    /**
     * Facebook native ad, created and loaded only after both AdMob native units have failed, and
     * read again inside its own load callback.
     */
    private NativeAd fbNativeAd;
    /**
     * Inflated Facebook ad layout; it is added before loading starts because the load callback
     * looks up its child views.
     */
    private LinearLayout fbAdView;
    private RelativeLayout fbAdLayout;
    /**
     * Receives the Facebook layout; it is made visible and registered for interaction when the
     * Facebook ad loads.
     */
    private LinearLayout adContainer;

    /**
     * Primary interstitial, requested in onCreate and requested again after each close.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created together with the primary, but given its unit id and listener only after the primary
     * fails to load.
     */
    private InterstitialAd backupInterstitialAd;

    ImageView backButton;
    Button homeButton, mainButton;
    ImageView shareButton, twitterButton, storeButton;




    public static String facebookUrl = "https://www.facebook.com/SampleDeveloper";
    public static String developerName = "SampleDeveloper";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativefullscreenlayoutnew);

        backButton = findViewById(R.id.back_button);
        homeButton = findViewById(R.id.button1);
        mainButton = findViewById(R.id.button2);
        shareButton = findViewById(R.id.facebook);
        twitterButton = findViewById(R.id.twitter);



        // Both interstitials are created here so the primary's failure callback can configure the
        // backup without creating it.
        try {
            interstitialAd = new InterstitialAd(this);
            backupInterstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {

                    // The backup unit id is set only here, so the backup makes no request unless
                    // the primary has failed.
                    backupInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main_backup));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    backupInterstitialAd.loadAd(adRequest);
                } catch (Exception e) {

                }

                // Each backup failure requests again at once, and each backup close requests a
                // fresh ad so that one stays pending.
                backupInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        backupInterstitialAd.loadAd(adRequest);
                    }
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        backupInterstitialAd.loadAd(adRequest);
                    }
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
            @Override
            public void onAdClosed() {
                // Requests a new primary ad once the shown one is dismissed, so another can be
                // ready.
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded() {
            }
        });


        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleStudio")));


            }
        });


        storeButton = findViewById(R.id.browser);

        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // %1$s is replaced by getPackageName(), so the market link targets this app's
                    // own listing. With no app to handle market links, startActivity throws and
                    // the catch ignores it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                            "market://details?id=%1$s",
                            getPackageName())));
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a plain-text share sheet whose message ends with a store link built
                    // from the same package name.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "Please download our Flash Light app at: https://play.google.com/store/apps/details?id="+ getPackageName());
                    intent.setType("text/plain");
                    startActivity(intent);
                } catch (Exception e)
                {

                }
            }
        });


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launcher is brought up before the process is killed, so the user lands on
                // the home screen.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

                try
                {
                    // Killing our own pid ends every activity of the app, not just this one.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                catch (Exception e)
                {

                }
                finish();
            }
        });

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the start keeps this screen from staying beneath MainActivity.
                Intent mainActivityIntent = new Intent(NativeFullScreenNew.this, MainActivity.class);
                startActivity(mainActivityIntent);
                finish();
            }
        });


        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(NativeFullScreenNew.this, MainActivity.class);
                startActivity(main);
                finish();
            }
        });





        // The native-ad chain starts last, after every view and listener above is in place.
        loadAdmobNativeAd();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the exit dialog decides where the user goes.
        showExitDialog();
    }

    /**
     * Last step of the native chain, reached only from the backup AdMob unit's failure callback.
     * The callback fills the title with the advertiser name and the button with the call-to-action
     * text. It adds an AdChoices view and hands the container, media view and icon view to the SDK
     * for interaction.
     */
    private void loadFacebookNativeAd() {
        adContainer = findViewById(R.id.native_ad_container);
        // attachToRoot is false, so the parent's layout params are applied but the view is
        // attached by the explicit addView on the next line.
        fbAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(fbAdView);

        fbNativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.fb_native_main));
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    // If adfblay cannot be found, setVisibility throws, the stack trace is printed
                    // and the ad's view registration is cleared; the code after the catch still
                    // runs.
                    fbAdLayout = findViewById(R.id.adfblay);
                    adContainer.setVisibility(View.VISIBLE);
                    fbAdLayout.setVisibility(View.VISIBLE);

                }catch (Exception e)
                {
                    e.printStackTrace();
                    fbNativeAd.unregisterView();
                }



                // Setting the Text
                ImageView adIconView = fbAdView.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = fbAdView.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());

                fbNativeAd.getAdIcon();

                // The AdChoices container is looked up in the activity layout, not inside
                // fbAdView.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fbNativeAd, true);

                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // The whole container is registered, together with the media and icon views the
                // SDK renders into.
                fbNativeAd.registerViewForInteraction(adContainer, nativeAdMedia, adIconView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load the Native Ad
        fbNativeAd.loadAd();
    }

    /**
     * Builds the two-button dialog from string resources. AlertDialog is cancellable by default,
     * so Back or an outside touch only dismisses it and leaves this screen showing.
     */
    public void showExitDialog() {
        AlertDialog.Builder myExitDialog = new AlertDialog.Builder(this);

        myExitDialog.setTitle(getResources().getString(R.string.exit_title_dialog));
        myExitDialog.setMessage(getResources().getString(R.string.exit_text_dialog));

        myExitDialog.setPositiveButton(getResources().getString(R.string.exit_yes_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The same exit path as the home button: the launcher first, then the process
                // ends.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

                try
                {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                catch (Exception e)
                {

                }
                finish();

            }
        });

        myExitDialog.setNegativeButton(getResources().getString(R.string.exit_no_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No goes back to MainActivity and closes this screen, not just the
                // dialog.
                Intent main = new Intent(NativeFullScreenNew.this, MainActivity.class);
                startActivity(main);
                finish();


            }
        });

        AlertDialog alert = myExitDialog.create();
        alert.show();
    }

    /**
     * First step of the native chain, with a single request. On success the ad fills
     * fl_adplaceholder. On failure the listener starts loadBackupAdmobNativeAd, which has the same
     * shape with its own unit and falls through to Facebook.
     */
    public void loadAdmobNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent because it is attached to frameLayout below; the
                // layout root must be a UnifiedNativeAdView or the cast throws.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);

                frameLayout.setVisibility(View.VISIBLE);

                populateUnifiedAdView(unifiedNativeAd, adView);
                // Clearing first leaves only the newest ad view in the placeholder if this
                // callback runs more than once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Set an AdListener for the AdLoader.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the backup native ad unit.
                loadBackupAdmobNativeAd();
            }
        };

        // Assign this AdListener to the AdLoader.
        builder.withAdListener(adListener);

        // Start loading ad.
        builder.build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * Second step of the chain; its failure listener is the only caller of loadFacebookNativeAd.
     */
    private void loadBackupAdmobNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_backup));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);

                frameLayout.setVisibility(View.VISIBLE);

                populateUnifiedAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Set an AdListener for the AdLoader.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook native ad.
                loadFacebookNativeAd();
            }
        };

        // Assign this AdListener to the AdLoader.
        builder.withAdListener(adListener);

        // Start loading ad.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps the layout's views to ad assets and fills them. A missing body or call-to-action makes
     * its view INVISIBLE, which keeps its space. A missing icon makes its view GONE, which
     * collapses it. The headline is set with no null check.
     */
    private void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set some of the assets for the NativeAdView and call the setNativeAd method.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd runs after every asset view is registered and filled, so the SDK sees the
        // complete view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Video callbacks are attached only when the ad carries video; onVideoEnd adds nothing
        // beyond the default.
        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });

        }
    }

}
