/*
 * Runs a camera-flash strobe screen with a switch button, click sounds and native ads. A click
 * opens the camera on first use, then toggles lightOn. Turning on posts blinkRunnable, which flips
 * the torch through turnOnTorch and turnOffTorch every 200 ms while blinking stays true. Turning
 * off cancels that loop and switches the torch off. The camera is released on stop, destroy and
 * back, and a later click reopens it. Ads load only when a connection exists at creation, trying
 * the main AdMob unit, then the backup unit, then a Facebook native ad.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class StrobeFlashLightBelow extends Activity {
    ImageView powerButton;
    ImageView backButton;
    Camera.Parameters cameraParams;
    MediaPlayer mediaPlayer;
    private Camera camera;
    /**
     * Whether the torch mode was last applied to the camera. The torch methods act only when it
     * differs from what they would set, and each blink tick reads it to choose the next flip.
     */
    private boolean torchOn;
    private boolean hasFlash;
    private Handler handler = new Handler();
    /**
     * Read by each blink tick before it flips or reposts, so a tick still queued after this
     * becomes false does nothing and ends the chain.
     */
    private boolean blinking = false;
    private boolean blinkAllowed = true;
    /**
     * The user's strobe switch state, flipped at the end of each click; updateSwitchImage and
     * playSwitchSound read it before the flip.
     */
    private boolean lightOn = false;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashlight);

        try{
            powerButton = findViewById(R.id.btnSwitch);
            backButton = findViewById(R.id.bak);
            powerButton.setImageResource(R.drawable.flashoff);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Ads are requested only if a connection exists when the screen is created.
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                loadAdmobAd();
            }

            hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            // if device support camera flash?
            if (!hasFlash) {
                // Without a flash the dialog only informs, and its OK button just dismisses it.
                // The screen stays open, and clicks still run with blinking cancelled.
                AlertDialog alert = new AlertDialog.Builder(StrobeFlashLightBelow.this).create();
                alert.setTitle("Error");
                alert.setMessage("Sorry, your device doesn't support flash light!");
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.show();
            }

            powerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try{
                        // Opening the camera on click, not in onCreate, also reopens it after
                        // onStop or onBackPressed released it.
                        openCamera();
                        // lightOn has not flipped yet, so this call and the later one in each
                        // branch set the same image: flashon when turning on, flashoff when
                        // turning off.
                        updateSwitchImage();
                        // The tick queued here never runs by itself, because both branches below
                        // remove it first; the click handler and the handler share the main
                        // thread, so the tick cannot run in between.
                        startBlinking();
                        if (!hasFlash) {
                            blinking = false;
                            handler.removeCallbacks(blinkRunnable);
                        }
                    }catch (Exception e){
                    }
                    try {
                        // Turning off means: stop rescheduling, drop the queued tick, then switch
                        // the torch off.
                        if (lightOn) {
                            try{
                                blinking = false;
                                handler.removeCallbacks(blinkRunnable);
                                turnOffTorch();
                                updateSwitchImage();
                                playSwitchSound();
                            }catch (Exception e){
                            }
                            // Set outside the inner try, so the switch reads off even if the torch
                            // or the sound throws.
                            lightOn = false;
                        } else {
                            // Stays false without a flash, so the loop cancelled above stays off.
                            blinking = hasFlash;
                            // Removing before posting leaves exactly one tick queued. turnOnTorch
                            // runs first, so that tick, run right after this handler returns,
                            // turns the torch off, and later ticks alternate every 200 ms.
                            handler.removeCallbacks(blinkRunnable);
                            handler.post(blinkRunnable);
                            turnOnTorch();
                            updateSwitchImage();
                            playSwitchSound();
                            lightOn = true;
                        }
                    }catch (Exception e){
                    }
                }
            });
        }catch (Exception e){
        }
    }

    private void openCamera() {
        // Opens only once. If the open fails, camera stays null and both torch methods return
        // early.
        if (camera == null) {
            try {
                camera = Camera.open();
                // Caching the parameters also marks the camera as usable for the null checks in
                // the torch methods.
                cameraParams = camera.getParameters();
            } catch (Exception e) {
                Log.e("Camera Error.", e.getMessage());
            }
        }
    }

    private void turnOnTorch() {
        try {
            // A call while the torch is already in the requested state changes nothing.
            if (!torchOn) {
                // With no open camera, as after onStop, this returns without touching torchOn.
                if (camera == null || cameraParams == null) {
                    return;
                }
                // Parameters are read fresh from the camera each time, set to torch mode and
                // written back before preview starts.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
                torchOn = true;
            }
        }catch (Exception e){
        }
    }

    private void turnOffTorch() {
        try{
            if (torchOn) {
                if (camera == null || cameraParams == null) {
                    return;
                }
                // Mirrors turnOnTorch: flash off, preview stopped, torchOn cleared.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.stopPreview();
                torchOn = false;
            }
        }catch (Exception e){
        }
    }

    /**
     * Picks the sound from lightOn before the click flips it: the off sound when the strobe was
     * on, the on sound otherwise. Each click creates a new player, which releases itself when it
     * finishes playing.
     */
    private void playSwitchSound() {
        try{
            if (lightOn) {
                mediaPlayer = MediaPlayer.create(StrobeFlashLightBelow.this,
                        R.raw.light_switch_off);
            } else {
                mediaPlayer = MediaPlayer.create(StrobeFlashLightBelow.this,
                        R.raw.light_switch_on);
            }
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
            mediaPlayer.start();
        }catch (Exception e){
        }
    }

    /**
     * Maps the pre-flip lightOn to the image of the new state, so false shows flashon.
     */
    private void updateSwitchImage() {
        if (!lightOn) {
            powerButton.setImageResource(R.drawable.flashon);
        } else {
            powerButton.setImageResource(R.drawable.flashoff);
        }
    }

    /**
     * Each run flips the torch and reposts itself 200 ms later, so a full on-off cycle takes 400
     * ms.
     */
    private final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (blinking && blinkAllowed) {
                if (torchOn) {
                    turnOffTorch();
                } else {
                    turnOnTorch();
                }
                handler.postDelayed(blinkRunnable, 200);
            }
        }
    };


    /**
     * Posts without removing pending ticks, so a caller that must not double the loop has to
     * remove callbacks afterwards, as the click handler does.
     */
    private void startBlinking() {
        blinking = true;
        handler.post(blinkRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling lets openCamera open a fresh camera later and makes the torch
        // methods return early.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the strobe loop but leaves lightOn set; onResume uses it to restart the loop.
        blinking = false;
        handler.removeCallbacks(blinkRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only a strobe the user left on restarts. removeCallbacks comes before post so resuming never
     * queues a second tick. After onStop the camera is null, so ticks and turnOnTorch do nothing
     * until a click reopens it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if (hasFlash && lightOn) {
                blinking = true;
                handler.removeCallbacks(blinkRunnable);
                handler.post(blinkRunnable);
                turnOnTorch();
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released whenever the screen stops being visible.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed () {
        // Releases the camera before leaving, then opens MainActivity and finishes this screen
        // instead of the default back behavior.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * First step of the ad chain: loads a unified native ad from the main unit into the
     * placeholder. Failure moves on to loadBackupAdmobAd.
     */
    public void loadAdmobAd(){
        String admob_native_main = getResources().getString(R.string.admob_native_main);
        AdLoader.Builder builder = new AdLoader.Builder(this, admob_native_main);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The placeholder is shown, filled and cleared before the new ad view is added, so
                // a later load replaces the old ad instead of stacking on it.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);

                frameLayout.setVisibility(View.VISIBLE);
                populateAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        // On failure, fall back to the backup ad unit
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBackupAdmobAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        builder.build().loadAd(adRequest);
    }

    /**
     * Second step of the ad chain, the same as loadAdmobAd but using the backup unit, with the
     * Facebook ad as its fallback.
     */
    private void loadBackupAdmobAd(){
        String admob_native_main_backup = getResources().getString(R.string.admob_native_backup);
        AdLoader.Builder builder = new AdLoader.Builder(this, admob_native_main_backup);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);

                frameLayout.setVisibility(View.VISIBLE);
                populateAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        // On failure, fall back to the Facebook native ad
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFacebookAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        builder.build().loadAd(adRequest);
    }

    /**
     * Registers each asset view with the ad view, fills them from the ad, then attaches the ad
     * with setNativeAd. A missing body or call to action becomes INVISIBLE and keeps its space,
     * while a missing icon becomes GONE.
     */
    private void populateAdView(UnifiedNativeAd unifiedNativeAd,
                                UnifiedNativeAdView adView) {
        // Register the media view
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the views to the ad view object
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView
                .findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // Bind data from the ad to the view
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd
                .getHeadline());

        // body
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);

            ((TextView) adView.getBodyView()).setText(unifiedNativeAd
                    .getBody());
        }

        // call to action
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);

            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd
                    .getCallToAction());
        }

        // app icon image
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd
                    .getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        try{
            adView.setNativeAd(unifiedNativeAd);
        }catch (Exception e){
        }

        // The video callback only calls through to the default, so nothing here reacts to a video
        // ending.
        VideoController vc = unifiedNativeAd.getVideoController();

        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it
            // to the VideoController.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Last step of the ad chain: loads a Facebook native ad into native_ad_container. Its errors
     * are ignored, so a failure leaves the screen without an ad.
     */
    private void loadFacebookAd(){
        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.fb_native_main));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                nativeAdContainer.setVisibility(View.INVISIBLE);

                // An ad without a call to action leaves the container hidden and stops here,
                // because the button is the only clickable view registered below.
                if(nativeAd.hasCallToAction()==true){
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                    // Each successful load adds a freshly inflated view without clearing the
                    // container first.
                    nativeAdContainer.addView(nativeAdView);
                } else {
                    return;
                }

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                nativeAd.getAdIcon();

                // Add the AdChoices view and register the clickable views.
                LinearLayout chooseContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                // The AdChoices view goes into its own container. The whole layout is then
                // registered with the ad, with the media view and icon as its image targets and
                // only the button clickable.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                chooseContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        nativeAd.loadAd();
    }
}
