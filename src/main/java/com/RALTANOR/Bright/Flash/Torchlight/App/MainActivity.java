/*
 * Runs the main torch screen. It opens the device camera, switches the flash between torch and off
 * when the center button is tapped, and starts the other light screens from the remaining buttons.
 * The camera object is shared by onCreate, the torch methods, the surface callbacks and the
 * lifecycle methods. onPause releases it unless the torch is lit, onResume and the center button
 * reopen it through openCamera, and onDestroy releases whatever is still held. The static flashOn
 * flag decides which way each toggle goes and which center icon shows. Alongside this it loads
 * AdMob and Facebook Audience Network interstitials and a native banner, shows interstitials after
 * some navigations and on every second switch-off, and logs button taps to Firebase Analytics.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so the preview surface registered in onStart can be attached
 * to the camera. The class-level InterstitialAdListener methods near the end do nothing, and
 * loadInterstitial passes its own anonymous listener instead.
 */
public class MainActivity extends Activity implements
        SurfaceHolder.Callback, InterstitialAdListener {

    /**
     * Null means no camera is held: none was opened yet, opening failed, or onPause or onDestroy
     * released it. The code checks it for null before each use.
     */
    private Camera camera;
    /**
     * Set in onCreate from the package manager's camera-flash feature. When false, the center
     * button only shows an error dialog and returns.
     */
    private boolean hasFlash;
    /**
     * Read by openCamera right after a successful open and reused by both torch methods, which
     * change only the flash mode before writing the parameters back.
     */
    Camera.Parameters cameraParams;
    SurfaceHolder previewHolder;
    SurfaceView preview;
    static boolean torchAllowed = true;
    static boolean strobeAllowed = true;
    /**
     * Static, so every instance of this activity in the process shares the torch state.
     * turnOnFlash and turnOffFlash act only when it differs from the state they set, and onDestroy
     * resets it to false.
     */
    static boolean flashOn = false;
    ImageView centerButton;
    ImageView screenLightButton;
    ImageView bulbButton;
    ImageView colorButton;
    ImageView policeButton;
    ImageView trafficButton;
    ImageView strobeButton;
    ImageView shakeButton;
    ImageView developerButton;
    ImageView rateButton;
    MediaPlayer switchSound;

    /**
     * Copied from WatchWidget.widgetEnabled once, when the class is first loaded, not on each
     * onCreate. While it is true, onCreate toggles the torch at startup, and onDestroy clears both
     * this copy and the widget flag.
     */
    static Boolean appEnabled = WatchWidget.widgetEnabled;

    static boolean pendingAction = false;
    // set after launching another activity
    boolean launchedActivity = false;
    boolean pendingRefresh = false;

    public static boolean startupDone = true;

    public static boolean navigatedAway = true;

    ProgressDialog progressDialog;
    String manufacturer;
    /**
     * Static snapshot of connectivity taken in onCreate. The button and back handlers call
     * ConnectivityChecker again instead of reading this value.
     */
    public static Boolean isConnected;

    /**
     * Counts switch-offs from the center button since onCreate. An interstitial is requested
     * whenever the count is even, so switch-offs 2, 4 and 6 show an ad and 1, 3 and 5 do not.
     */
    public int clickCount = 0;

    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this call and the
        // fullscreen flags come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);

        //Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        manufacturer = Build.MANUFACTURER;
        isConnected = ConnectivityChecker.checkConnectivity(getApplicationContext());
        // openCamera does nothing once a camera is held, so the repeated calls further down reuse
        // this instance and only retry if this first open failed.
        openCamera();

        clickCount = 0;

        // Initializes the AdMob SDK with the app id from resources before any AdMob ad below is
        // created or requested.
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.admob_app_id));

        centerButton = findViewById(R.id.center);
        screenLightButton = findViewById(R.id.imageView2);
        colorButton = findViewById(R.id.botom2);
        bulbButton = findViewById(R.id.top2);
        policeButton = findViewById(R.id.imageView1);
        trafficButton = findViewById(R.id.imageView3);
        strobeButton = findViewById(R.id.imageView4);
        shakeButton = findViewById(R.id.top);
        developerButton = findViewById(R.id.botom);
        rateButton = findViewById(R.id.rateapp);

        // Both Facebook ad loads share one try, so an SDK failure in either is printed and the
        // rest of onCreate still runs.
        try {
            loadInterstitial();
            loadNativeBanner();
        }catch (Exception e){
            e.printStackTrace();
        }

        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        try {
            openCamera();
        } catch (Exception exx) {
        }
        // When appEnabled is true, startup toggles the torch: off if flashOn was left true by an
        // earlier instance, otherwise on. A device without flash gets the error dialog instead.
        if (appEnabled) {
            try {

                if (!hasFlash) {
                    AlertDialog alert = new AlertDialog.Builder(
                            MainActivity.this).create();
                    alert.setTitle("Error");
                    alert.setMessage("Sorry, your device doesn't support flash light!");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.show();

                } else {
                    openCamera();
                    if (flashOn) {
                        turnOffFlash();
                    } else {
                        turnOnFlash();
                    }
                }
            } catch (Exception ex) {
            }
        }

        // Brings the center icon in line with flashOn even when the startup toggle above was
        // skipped or failed.
        updateFlashIcon();

        //Admob Ad

        try {
            // Both AdMob interstitials are created here, but only the primary gets an ad unit and
            // a request. The backup gets its unit only after the primary fails to load.
            primaryInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            backupInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

            primaryInterstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));

            AdRequest adRequest = new AdRequest.Builder().build();
            primaryInterstitial.loadAd(adRequest);
        }catch(Exception e){

        }

        // The primary reloads after each close so that one is ready for the next showInterstitial.
        // On a load failure it does not retry itself and switches to the backup unit instead.
        primaryInterstitial.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int i){
                super.onAdFailedToLoad(i);

                // fall back to the backup ad unit
                try{
                    backupInterstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main_backup));
                    AdRequest adReq = new AdRequest.Builder().build();
                    backupInterstitial.loadAd(adReq);
                }catch(Exception e){}

                // The backup requests again after every failure and after every close, so once
                // started it keeps requesting until an ad is loaded and ready.
                backupInterstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdRequest adReq = new AdRequest.Builder().build();
                        backupInterstitial.loadAd(adReq);
                    }
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adReq = new AdRequest.Builder().build();
                        backupInterstitial.loadAd(adReq);
                    }
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adReq = new AdRequest.Builder().build();
                primaryInterstitial.loadAd(adReq);
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // Toggles the torch. Without a flash it shows the dialog and returns. Otherwise openCamera
        // retries the open in case earlier attempts left camera null, and any exception from the
        // toggle is caught so the tap has no further effect.
        centerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                //Firebase Analytics
                Bundle params = new Bundle();
                params.putString("MainActivity", "MainActivity");
                analytics.logEvent("main_flash_light_button", params);

                try {

                    if (!hasFlash) {
                        AlertDialog alert = new AlertDialog.Builder(
                                MainActivity.this).create();
                        alert.setTitle("Error");
                        alert.setMessage("Sorry, your device doesn't support flash light!");
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();
                        return;

                    } else {
                        openCamera();
                        if (flashOn) {
                            turnOffFlash();
                            clickCount++;
                            // show an ad on every second switch-off
                            if (clickCount % 2 == 0) {
                                showInterstitial();

                            }

                        } else {
                            turnOnFlash();

                        }

                    }

                } catch (Exception ex) {
                }
            }
        });

        // Starts ScreenLight on top of this activity, which stays alive. launchedActivity records
        // that another screen was opened.
        screenLightButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                navigatedAway = false;
                Intent screenS = new Intent(MainActivity.this, ScreenLight.class);
                startActivity(screenS);
                launchedActivity = true;
            }
        });

        rateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    navigatedAway = false;
                    // Builds a store details URI from this app's own package name. If no app
                    // handles that URI, startActivity throws ActivityNotFoundException, the catch
                    // absorbs it, and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("market://details?id=%1$s", getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        colorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                navigatedAway = false;

                // When connected and the Facebook interstitial has loaded, AdLoadingTask shows a
                // spinner for two seconds, then opens ColorLight and shows the ad. Offline, or
                // with no ad ready, ColorLight opens directly.
                if (ConnectivityChecker.checkConnectivity(MainActivity.this)) {

                    try {
                        if (interstitialAd.isAdLoaded()) {

                            AdLoadingTask myAsyncTask = new AdLoadingTask();
                            myAsyncTask.execute("");


                        } else {
                            Intent colorS = new Intent(MainActivity.this,
                                    ColorLight.class);
                            startActivity(colorS);
                            launchedActivity = true;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Intent colorS = new Intent(MainActivity.this, ColorLight.class);
                    startActivity(colorS);
                    launchedActivity = true;
                }

            }
        });

        bulbButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                navigatedAway = false;
                Intent bulbS = new Intent(MainActivity.this, BulbLight.class);
                startActivity(bulbS);
                launchedActivity = true;
            }
        });

        policeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                navigatedAway = false;

                //Firebase Analytics

                Bundle params1 = new Bundle();
                params1.putString("MainActivity", "MainActivity");
                analytics.logEvent("police_light_button", params1);

                // Starts BlinkingLights and then asks for an interstitial. showInterstitial shows
                // nothing when neither AdMob unit has loaded, so the new screen simply appears.
                Intent policeS = new Intent(MainActivity.this,
                        BlinkingLights.class);
                startActivity(policeS);
                showInterstitial();
            }
        });

        trafficButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                navigatedAway = false;

                Bundle params2 = new Bundle();
                params2.putString("MainActivity", "MainActivity");
                analytics.logEvent("traffic_light_button", params2);

                // Same pattern as the police button: log the tap, start TrafficLight, then request
                // an interstitial.
                Intent trafficS = new Intent(MainActivity.this, TrafficLight.class);
                startActivity(trafficS);
                showInterstitial();
            }
        });

        strobeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                //Firebase Analytics

                Bundle params3 = new Bundle();
                params3.putString("MainActivity", "MainActivity");
                analytics.logEvent("strobe_light_button", params3);

                // Stops the preview before leaving. finish below leads to onDestroy, which
                // releases the camera so the strobe screen can open it.
                if (camera != null) {
                    camera.stopPreview();
                    previewHolder = null;
                }

                // A Build.MANUFACTURER equal to huawei, ignoring case, selects StrobeFlashLight;
                // every other manufacturer gets StrobeFlashLightBelow. Both branches finish this
                // activity after requesting the interstitial.
                if (manufacturer.equalsIgnoreCase("huawei")) {
                    navigatedAway = false;
                    Intent strobeS = new Intent(MainActivity.this, StrobeFlashLight.class);
                    startActivity(strobeS);
                    showInterstitial();
                    finish();
                } else {
                    navigatedAway = false;
                    Intent stroS = new Intent(MainActivity.this, StrobeFlashLightBelow.class);
                    startActivity(stroS);
                    showInterstitial();
                    finish();
                }

            }
        });

        shakeButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Unlike the strobe path, this screen stays alive; only the preview stops here, and
                // onPause frees the camera unless the torch is on.
                if (camera != null) {
                    camera.stopPreview();
                    previewHolder = null;
                }

                navigatedAway = false;
                Intent torchS = new Intent(MainActivity.this, ShakeLight.class);
                startActivity(torchS);
                launchedActivity = true;

            }
        });

        developerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                try {
                    // Opens the developer page through whatever app handles a view intent for that
                    // web address. The catch repeats the same request.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));

                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));

                }

            }
        });


        // Notification channels exist only from Android 8.0, API 26. Calling
        // createNotificationChannel again with an existing id leaves that channel's importance as
        // it was, so IMPORTANCE_HIGH takes effect only on first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);

            }
        }

        // Subscribes this install to the Firebase messaging topic, so messages sent to that topic
        // reach MyFirebaseMessagingService.
        subscribeToTopic();

    }

    /**
     * Kept as a field so onAdLoaded can check that a callback belongs to the current request
     * before binding it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdContainer;

    private RelativeLayout nativeAdView;

    private RelativeLayout bannerContainer;

    /**
     * Requests a Facebook native banner. On success the banner area gets a border and bindNativeAd
     * fills the container. On error the hidden AdMob banner view is made visible and loaded
     * instead, so a failed Facebook request still leaves one banner.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerContainer = findViewById(R.id.banner_lay);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // fall back to the AdMob banner
                try {
                    AdView adView = findViewById(R.id.adView);
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a load callback for any ad other than the one stored in the field, so a
                // replaced request is never bound.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                bannerContainer.setBackgroundResource(R.drawable.fbad_border);
                bindNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

    }

    //subscribeToTopic
    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("flashlight")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                    }
                });
    }

    /**
     * Opens the camera only when none is held, so repeated calls reuse one instance. If opening
     * fails, for example because the camera is in use by another app, camera stays null and
     * cameraParams unset, and the torch methods return early.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Acts only when the torch is off and a camera is held, so a repeated call cannot apply the
     * change twice. The sound plays while flashOn is still false, which makes playSwitchSound pick
     * the switch-on clip. TORCH mode with a running preview lights the LED. flashOn and the icon
     * change only after both camera calls succeed, so a failure leaves them untouched.
     */
    private void turnOnFlash() {
        try {
            if (!flashOn) {
                if (camera == null) {
                    return;
                }
                playSwitchSound();

                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);

                camera.startPreview();

                flashOn = true;
                updateFlashIcon();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of turnOnFlash. The sound plays while flashOn is still true, so the switch-off clip
     * is chosen. The flag and icon are updated only after the mode change and stopPreview succeed.
     */
    private void turnOffFlash() {
        try {
            if (flashOn) {
                if (camera == null) {
                    return;
                }
                playSwitchSound();

                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);

                // Stopping the preview leaves the camera open; onPause or onDestroy releases it.
                camera.stopPreview();

                flashOn = false;
                updateFlashIcon();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the clip from the current flashOn value, so it must run before the flag flips: true
     * plays the switch-off sound, false the switch-on sound. Each call creates a new MediaPlayer
     * that releases itself when playback completes, and switchSound only refers to the latest one.
     */
    private void playSwitchSound() {
        try {
            if (flashOn) {
                switchSound = MediaPlayer.create(MainActivity.this,
                        R.raw.light_switch_off);
            } else
                switchSound = MediaPlayer.create(MainActivity.this,
                        R.raw.light_switch_on);

            switchSound
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
     * Maps flashOn to the center drawable. It is called after every state change and once in
     * onCreate, so the icon follows the static flag.
     */
    private void updateFlashIcon() {
        try {
            if (flashOn) {
                centerButton.setImageResource(R.drawable.flashon);
            } else {
                centerButton.setImageResource(R.drawable.flashoff);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera even while the torch is on, and resets flashOn so the next instance
        // starts from off. Clearing appEnabled and the widget flag stops a later onCreate from
        // toggling the torch automatically.
        super.onDestroy();

        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }

            flashOn = false;
            appEnabled = false; // when this app is destroyed the WatchWidget
            // will no longer be enabled
            WatchWidget.widgetEnabled = false;

        } catch (Exception e) {
        }

    }

    /**
     * A torch that is on keeps the camera, so it stays lit in the background. Otherwise the camera
     * is freed for other apps and screens, and onResume opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null && !flashOn) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        // Reopens the camera that onPause released. If the torch stayed on, the camera is still
        // held and openCamera returns at once.
        super.onResume();
        openCamera();
    }

    @Override
    protected void onStart() {
        // Registers this activity as the callback for the preview surface, so surfaceCreated can
        // attach the camera and surfaceDestroyed can stop the preview.
        super.onStart();

        preview = findViewById(R.id.preview_main);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
    }

    /**
     * With connectivity, back starts NativeFullScreenNew and requests an interstitial instead of
     * closing this screen. Offline it shows the exit confirmation.
     */
    public void onBackPressed() {

        if(ConnectivityChecker.checkConnectivity(getApplicationContext())){

            startActivity(new Intent(getApplicationContext(), NativeFullScreenNew.class));
            showInterstitial();

        }else{

            showExitDialog();

        }

        }


    /**
     * Yes starts the home screen and then kills the app's process by its own pid. No only
     * dismisses the dialog.
     */
    public void showExitDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        dialogBuilder.setTitle(getResources().getString(R.string.exit_title_dialog));
        dialogBuilder.setMessage(getResources().getString(R.string.exit_text_dialog));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.exit_yes_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                try {
                    //exit the application
                    android.os.Process.killProcess(android.os.Process.myPid());

                } catch (Exception e) {
                }

                finish();

            }
        });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.exit_no_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Attaches the camera preview to the new surface. When no camera is held, nothing is attached,
     * and the holder is stored either way.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        try {
            Log.i("SurfaceHolder","setting preview");
            if (camera != null) {
                camera.setPreviewDisplay(previewHolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Stops the preview because the surface it drew to is gone. The camera itself stays open until
     * onPause or onDestroy.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("SurfaceHolder","stopping preview");
        if (camera != null) {
            camera.stopPreview();
        }
        previewHolder = null;
    }

    /**
     * Primary and backup AdMob interstitials set up in onCreate. The backup only starts loading
     * after the primary reports a load failure.
     */
    private com.google.android.gms.ads.InterstitialAd primaryInterstitial;
    private com.google.android.gms.ads.InterstitialAd backupInterstitial;

    /**
     * Prefers the primary unit and falls back to the backup. When neither is loaded nothing is
     * shown, so callers continue without waiting.
     */
    public void showInterstitial() {
     if (primaryInterstitial.isLoaded()) {
            primaryInterstitial.show();
        } else if(backupInterstitial.isLoaded()) {
            backupInterstitial.show();
        }
    }

    ////Facebook Ads Code Start

    InterstitialAd interstitialAd;

    /**
     * Creates and requests the Facebook interstitial that the color button shows through
     * AdLoadingTask. Its listener only logs each SDK event.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_fullscreen_main));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * AsyncTask that runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread. It shows a spinner that cannot be cancelled, waits two seconds off the UI
     * thread, then dismisses the spinner, starts ColorLight and shows the Facebook interstitial
     * over it.
     */
    private class AdLoadingTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            // Simulate work
            return simulateWork(params);
        }

        protected void onPostExecute(String result) {
            openColorLight(result);
        }

        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        protected String simulateWork(String... params) {
            try {
                // Sleeps for 2000 ms. An interrupt only ends the wait early, and the task still
                // continues to onPostExecute.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // Ignore
            }

            return "Executed";
        }

        protected void openColorLight(String result) {
            // progressDialog was created and shown in onPreExecute, which runs before this, so it
            // is set when dismissed here.
            progressDialog.dismiss();
            Intent colorS = new Intent(MainActivity.this,
                    ColorLight.class);
            startActivity(colorS);
            interstitialAd.show();
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Wait");
            progressDialog.setMessage("Showing Ad...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void handleProgress(Void... values) {

        }
    }

    /**
     * The class's own InterstitialAdListener methods do nothing. loadInterstitial registers a
     * separate anonymous listener for the Facebook interstitial.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Inflates the banner layout into the container, adds the ad choices view, fills the text
     * fields from the ad's metadata, and registers the view so the SDK can track impressions and
     * clicks. onAdLoaded passes the field itself as the parameter.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        nativeAdView = (RelativeLayout) inflater.inflate(R.layout.native_banner_fb,
                nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this,
                nativeBannerAd, nativeAdContainer);
        // Clearing the container first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // only the call-to-action button is clickable
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Hands the SDK the ad's root view, the icon view it fills, and the list of views that
        // respond to clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }


    ////Facebook Ads Code End
}
