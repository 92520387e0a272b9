/*
 * Turns the camera flash on and off as a torch when the device is shaken, and fills the screen's
 * ad slots. onCreate opens the camera, sets up shake handling and starts loading a native ad and a
 * fullscreen ad. turnFlashOn and turnFlashOff share camera, cameraParams and flashOn, and each
 * plays a click through playSwitchSound before changing the flash mode. Native ads fall back along
 * a chain: loadNativeAd, then loadBackupNativeAd, then loadFacebookNativeAd, while the fullscreen
 * ad falls back to a backup unit and showFullscreenAd shows whichever one is loaded. The camera is
 * opened in onCreate and onStart and released in onDestroy.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that toggles the camera torch on shake and shows native and fullscreen ads. Shakes
 * arrive on two paths, the shakeDetector listener and this class's own onSensorChanged, and both
 * flip the same flashOn state.
 */
public class ShakeLight extends Activity implements SensorListener {

    static boolean isExiting;
    MediaPlayer switchSound;
    /**
     * Static, so it is shared by every instance; onCreate refreshes it from ConnectivityChecker.
     */
    static Boolean isOnline = false;
    private Camera camera;
    private boolean hasFlash;
    /**
     * Current torch state. Both turn methods change it only after the camera has accepted the new
     * parameters, so a camera call that throws leaves it unchanged.
     */
    private boolean flashOn;
    /**
     * Cached in openCamera. A null value means the camera never opened, which the turn methods
     * treat as a reason to do nothing; they re-read fresh parameters before each change.
     */
    Camera.Parameters cameraParams;
    SensorManager sensorManager;
    /**
     * Time in milliseconds of the last accelerometer sample that onSensorChanged acted on. It
     * starts at 0, so the first sample always passes the 100 ms gate.
     */
    long lastShakeTime;
    float accelX;
    float accelY;
    float accelZ;
    /**
     * Axis values of the previous accepted sample, used to measure how much the summed
     * acceleration changed.
     */
    float lastX;
    float lastY;
    float lastZ;
    private ShakeDetector shakeDetector;
    ImageView backButton;
    /**
     * Main and backup fullscreen units. showFullscreenAd shows whichever reports loaded, checking
     * the main one first.
     */
    private InterstitialAd fullscreenAd;
    private InterstitialAd fullscreenBackupAd;

    //FACEBOOK NATIVE AD
    private NativeAd facebookNativeAd;
    /**
     * Container for the Facebook native ad, looked up only when that last step of the native chain
     * runs.
     */
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);

        // The native ad chain starts only when a connection is present; otherwise no native ad is
        // requested at all.
        if (ConnectivityChecker.isConnected(getApplicationContext()))
            loadNativeAd(); // ADMOB NATIVE AD METHOD


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Feeds this activity's own onSensorChanged with accelerometer samples at game rate, which
        // is the second shake path alongside shakeDetector.
        sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);



        // An exception anywhere in this block skips the rest of it, including the shake listener
        // setup, while the fullscreen ad setup below still runs.
        try {
            shakeDetector = new ShakeDetector(ShakeLight.this);
            backButton = findViewById(R.id.bak);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                    showFullscreenAd();
                }
            });

            isOnline = ConnectivityChecker.isConnected(getApplicationContext());

            // hasFlash only decides whether the warning dialog appears; opening the camera and
            // shake handling go ahead either way.
            hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!hasFlash) {
                AlertDialog alert = new AlertDialog.Builder(ShakeLight.this).create();
                alert.setTitle("Error");
                alert.setMessage("Sorry, your device doesn't support flash light!");
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    // The OK button only dismisses the dialog; the activity stays open.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.show();
            }

            try {
                // openCamera catches its own errors and leaves camera null when opening fails, so
                // later flash toggles return early instead of throwing.
                openCamera();
            } catch (Exception e) {

            }


            shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    try {
                        // flashOn picks the direction; each turn method then re-checks the state
                        // and the camera itself.
                        if (flashOn)
                            turnFlashOff();
                        else
                            turnFlashOn();
                    } catch (Exception ex) {

                    }
                }
            });

        } catch (Exception e) {
        }


        try {
            fullscreenAd = new InterstitialAd(this);
            fullscreenBackupAd = new InterstitialAd(this);
            fullscreenAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            fullscreenAd.loadAd(adRequest);
        } catch (Exception ex) {
        }


        // When the main unit fails to load, the backup unit is given its own id and a load
        // request.
        fullscreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    fullscreenBackupAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main_backup));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    fullscreenBackupAd.loadAd(adRequest);
                }catch (Exception e){

                }
                // The backup reloads after each of its own failures, so it keeps trying until one
                // load succeeds.
                fullscreenBackupAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        fullscreenBackupAd.loadAd(adRequest);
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
     * Opens the default camera once and caches its parameters. While camera is set, another call
     * does nothing, which lets both onCreate and onStart call it. On failure the error is logged
     * and camera stays null.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (Exception e) {
                Log.e("Camera Error. ", e.getMessage());
            }
        }
    }


    /**
     * Returns early when the torch is already on or the camera is not open. The sound starts while
     * flashOn is still false, so playSwitchSound picks the switch-on clip. The torch mode is then
     * applied and the preview started.
     */
    private void turnFlashOn() {
        try {
            if (flashOn) {
                return;
            } else {

                if (camera == null || cameraParams == null) {
                    return;
                }
                playSwitchSound();
                // Re-reads the parameters from the camera so the change builds on its current
                // settings; the cached copy only served the null check above.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                camera.setParameters(cameraParams);
                camera.startPreview();
                flashOn = true;
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Mirrors turnFlashOn. The sound plays while flashOn is still true, so the switch-off clip is
     * chosen; then the flash mode is set to off and the preview stops.
     */
    private void turnFlashOff() {
        try {
            if (flashOn) {

                if (camera == null || cameraParams == null) {
                    return;
                }
                playSwitchSound();
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                camera.setParameters(cameraParams);
                camera.stopPreview();

                flashOn = false;
            } else {
                return;
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Picks the clip from the state before the change: flashOn true means the torch is about to go
     * off. A new player is made on each call and released in its own completion callback. If
     * MediaPlayer.create returns null, the resulting exception is swallowed and no sound plays.
     */
    private void playSwitchSound() {
        try {
            if (flashOn) {
                switchSound = MediaPlayer.create(ShakeLight.this, R.raw.light_switch_off);
            } else {
                switchSound = MediaPlayer.create(ShakeLight.this, R.raw.light_switch_on);
            }
            switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            switchSound.start();

        } catch (Exception e) {

        }
    }


    /**
     * Registering before super and unregistering in onPause keeps both listeners, shakeDetector and
     * this class's own, active only while the activity is resumed.
     */
    @Override
    public void onResume() {
        shakeDetector.registerListener();
        sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    public void onPause() {
        shakeDetector.unregisterListener();
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the camera, and clearing the field lets openCamera's null guard open a
        // new one on its next call.
        super.onDestroy();
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }

    }



    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Opens the camera on each start; after onCreate has opened it, this call does
            // nothing.
            openCamera();

        } catch (Exception ex) {

        }
    }


    @Override
    public void onBackPressed() {
        isExiting = false;
        super.onBackPressed();
        // Called after the activity starts finishing, so the interstitial appears as the user
        // leaves this screen.
        showFullscreenAd();
    }


    @SuppressWarnings("ResourceType")
    public void loadNativeAd() {
        // First step of the native chain. It requests the main unit and, when an ad arrives,
        // inflates a fresh ad view into fl_adplaceholder. A load failure hands off to
        // loadBackupNativeAd.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));

        // OnUnifiedNativeAdLoadedListener implementation.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);
                frameLayout.setVisibility(View.VISIBLE);
                // The view is filled before it is attached, and removeAllViews below keeps a
                // single ad in the placeholder when a later ad arrives.
                populateNativeAdView(unifiedNativeAd, adView);

                //set native ad view to framellayout
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBackupNativeAd();
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener)
                .build();
                adLoader.loadAd(new AdRequest.Builder().build());
    }


    //FOR ADMOB BACKUP NATIVE AD FUNCTION
    private void loadBackupNativeAd() {

        // Same rendering as loadNativeAd, but for the backup unit. Its failure moves on to
        // loadFacebookNativeAd, the last step.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_backup));

        // OnUnifiedNativeAdLoadedListener implementation.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);
                frameLayout.setVisibility(View.VISIBLE);
                populateNativeAdView(unifiedNativeAd, adView);

                //set native ad view to framellayout
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFacebookNativeAd();
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //FOR ADMOB NATIVE AD LAYOUT
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Binds the layout's child views to the ad's asset slots, then fills each one from the ad.
        // A missing body or call to action becomes INVISIBLE and keeps its space, while a missing
        // icon is GONE and frees its space. setNativeAd then links the filled view to the ad.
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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        try {
            adView.setNativeAd(nativeAd);
        } catch (Exception ex) {

        }
        // The callback only calls through to the default onVideoEnd, so video ads play with no
        // extra handling here.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {


                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });
        }
    }


    /**
     * Last step of the native chain. It renders into native_ad_container rather than the
     * placeholder used by the earlier steps. onError is empty, so after a failure here no native
     * ad is shown.
     */
    private void loadFacebookNativeAd() {

        nativeAdContainer = findViewById(R.id.native_ad_container);

        facebookNativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.fb_native_main));
        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container stays hidden unless the ad has a call to action. nativeAdView is
                // inflated, added and filled only in that branch.
                nativeAdContainer.setVisibility(View.INVISIBLE);
                if (facebookNativeAd.hasCallToAction()) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    // Inflated with attachToRoot false so the container's layout params are
                    // applied, then added explicitly on the next line.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);
                } else {
                    return;
                }

                // Setting up the fields on nativeAdView
                ImageView ivAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView tvAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView ivAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                Button btnAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                tvAdTitle.setText(facebookNativeAd.getAdvertiserName());
                btnAdCallToAction.setText(facebookNativeAd.getAdCallToAction());

                facebookNativeAd.getAdIcon();

                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), facebookNativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(btnAdCallToAction);
                // Only the call-to-action button is registered as clickable; the media and icon
                // views are passed for the ad library to fill.
                facebookNativeAd.registerViewForInteraction(nativeAdView, ivAdMedia, ivAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        facebookNativeAd.loadAd();
    }


    /**
     * Second shake path, working on raw accelerometer values. Samples less than 100 ms after the
     * last handled one are ignored. speed is the change in the sum of the three axes, divided by
     * the elapsed milliseconds and multiplied by 10000; above 3500 the torch toggles. Example:
     * sums of 9.8 then 13.0 over 100 ms give 3.2 / 100 × 10000 = 320, so no toggle, while a jump
     * of 40 over 100 ms gives 4000, which toggles. On the first sample timeDiff is the whole clock
     * value, so speed is near zero.
     */
    @Override
    public void onSensorChanged(int sensor, float[] values) {

        if (sensor != SensorManager.SENSOR_ACCELEROMETER) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastShakeTime) > 100) {
            long timeDiff = (currentTime - lastShakeTime);
            lastShakeTime = currentTime;
            accelX = values[SensorManager.DATA_X];
            accelY = values[SensorManager.DATA_Y];
            accelZ = values[SensorManager.DATA_Z];
            float speed = Math.abs(accelX + accelY + accelZ - lastX - lastY - lastZ) / timeDiff * 10000;
            if (speed > 3500) {
                Log.d("sensor", "shake detected w/ speed: " + speed);
                try {
                    if (flashOn) {
                        turnFlashOff();
                    } else {
                       turnFlashOn();
                    }
                } catch (Exception e) {

                }
            }
            // Updated on every accepted sample, whether or not it toggled, so each comparison is
            // against the previous accepted sample.
            lastX = accelX;
            lastY = accelY;
            lastZ = accelZ;
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {

    }

    /**
     * The main interstitial is tried first. The backup is tried only when the main's isLoaded()
     * check fails. If both fail, nothing is shown.
     */
    public void showFullscreenAd() {
        if (fullscreenAd.isLoaded()) {
            fullscreenAd.show();
        } else if (fullscreenBackupAd.isLoaded()) {
            fullscreenBackupAd.show();
        }
    }
}
