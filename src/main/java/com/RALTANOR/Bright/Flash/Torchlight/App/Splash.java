/*
 * Shows the first screen. On first launch it asks for camera permission and waits for the user to
 * continue with the letsgo button; on later launches it goes straight on. proceedToApp waits four
 * seconds, then opens MainActivity either directly or after a fullscreen ad closes, trying
 * SampleApplication's ad first, then the splash unit, then its backup. Each ad listener's
 * onAdClosed starts MainActivity and finishes this activity, so the ad path and the direct path
 * end the same way. The first-launch flag is kept in default SharedPreferences under "isfirst" and
 * is cleared only once camera permission is granted.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {


    public static Boolean isLaunched = false;

    AVLoadingIndicatorView loadingIndicator;
    /**
     * True until the user has passed the consent step with camera permission; read once in
     * onCreate.
     */
    boolean isFirstLaunch;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Button letsGoButton;
    TextView termsLink,privacyLink;
    List<String> pendingItems;
    private SampleApplication app;
    /**
     * Milliseconds that proceedToApp waits before choosing between an ad and MainActivity.
     */
    private final int splashDelay = 4000;
    private InterstitialAd splashAd;
    private InterstitialAd splashBackupAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Both ad libraries are initialised here, before any of the ad loads below.
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);



        loadingIndicator = findViewById(R.id.avi);

        //Camera Permissions
        if (!hasCameraPermission()){
            // Request code 1 marks this startup prompt. onRequestPermissionsResult only warns when
            // it is refused, whereas code 2 continues into the app once granted.
            requestCameraPermission(1);
        }

        try {
            splashAd = new InterstitialAd(this);
            splashAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_splash));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            splashAd.loadAd(adRequest);
        } catch (Exception ex) {
        }

        // This listener's onAdClosed override opens MainActivity, as do the backup and
        // SampleApplication listeners.
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Code to be executed when an ad closed.
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdLoaded() {

            }
        });

        try {
            splashBackupAd = new InterstitialAd(this);
            splashBackupAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_splash_backup));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            splashBackupAd.loadAd(adRequest);
        } catch (Exception ex) {
        }

        // The backup reloads after each of its own failures, so it keeps trying while the splash
        // is shown.
        splashBackupAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdRequest adRequest = new AdRequest.Builder().build();
                splashBackupAd.loadAd(adRequest);
            }

            @Override
            public void onAdClosed() {

                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdLoaded() {

            }
        });
        // The application-level interstitial is prepared here so that proceedToApp can check it
        // before the two splash units.
        app = (SampleApplication) getApplication();
        app.initSplashAd();
        app.loadAd();


        pendingItems = new ArrayList<String>();


        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        letsGoButton = findViewById(R.id.letsgo);

        termsLink = findViewById(R.id.terms_and_conditions);

        privacyLink = findViewById(R.id.privacy);


        // A missing key counts as a first launch.
        isFirstLaunch = preferences.getBoolean("isfirst", true);

        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With permission, the flag is saved and the consent controls are hidden before
                // moving on. Without it, request code 2 makes onRequestPermissionsResult repeat
                // these same steps once permission is granted.
                if(hasCameraPermission()){
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("isfirst", false);
                    // commit writes synchronously, so the flag is stored before the delay in
                    // proceedToApp starts.
                    preferencesEditor.commit();
                    letsGoButton.setVisibility(View.GONE);
                    termsLink.setVisibility(View.GONE);
                    privacyLink.setVisibility(View.GONE);
                    proceedToApp();
                } else {
                    requestCameraPermission(2);
                }

            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pages are remote, so they open only with a connection; otherwise a toast
                // explains why.
                if (ConnectivityChecker.isConnected(getApplicationContext())) {
                    try {
                        showPageDialog("http://cdn.example/moreapps/terms-and-conditions.html", "Terms and Conditions");
                    } catch (Exception ex) {

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityChecker.isConnected(getApplicationContext())) {
                    try {
                        showPageDialog("http://cdn.example/moreapps/privacy-policy.html", "Privacy Policy");
                    } catch (Exception ex) {

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Returning users skip the consent controls and go on at once; the permission prompt
        // started above may still appear.
        if (!isFirstLaunch) {

            letsGoButton.setVisibility(View.GONE);
            termsLink.setVisibility(View.GONE);
            privacyLink.setVisibility(View.GONE);
            proceedToApp();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Shows a web page inside a dialog. Links clicked in it load in the same WebView rather than
     * leaving the app.
     */
    public void showPageDialog(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setTitle(title);

        WebView wv = new WebView(Splash.this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        builder.setView(wv);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();

    }

    /**
     * Shows the spinner, then after splashDelay picks where to go. With a connection, the first
     * loaded ad among the application's, the splash unit and the backup is shown, and its close
     * listener opens MainActivity. If no ad is loaded, or there is no connection, MainActivity
     * opens directly. An exception during this choice is printed and no later step runs.
     */
    public void proceedToApp() {
        loadingIndicator.setVisibility(View.VISIBLE);
        showLoader();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoader();


                Intent i;

                try {


                    if (ConnectivityChecker.isConnected(getApplicationContext())) {

                        if (app.isAdLoaded()) {
                            app.showAd();
                            // The listener is attached after showAd. Its onAdClosed override is
                            // what opens MainActivity on this path.
                            app.interstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Splash.this, MainActivity.class);
                                    startActivity(i);
                                    finish();
                                }

                            });

                        } else if (splashAd.isLoaded()) {
                            showSplashAd();
                        } else if (splashBackupAd.isLoaded()) {
                            showSplashBackupAd();
                        } else {
                            i = new Intent(Splash.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        i = new Intent(Splash.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        }, splashDelay);
    }



    /**
     * Re-checks isLoaded, so a call with no ad ready shows nothing; showSplashBackupAd works the
     * same way.
     */
    public void showSplashAd() {
        if (splashAd.isLoaded()) {
            splashAd.show();
        }
    }

    public void showSplashBackupAd() {
        if (splashBackupAd.isLoaded()) {
            splashBackupAd.show();

        }
    }

    void showLoader() {
        loadingIndicator.show();
    }

    void hideLoader() {
        loadingIndicator.hide();
    }


    private boolean hasCameraPermission(){
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission(int permissionId){
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA
                },
                permissionId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1 (startup prompt) only warns on refusal; code 2 (from the letsgo button) finishes
        // the consent step on grant. An empty grantResults, as when the request is interrupted,
        // counts as a refusal.
        if(requestCode == 1){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Camera permission is must to work app.",
                        Toast.LENGTH_LONG).show();
            }
        } else if(requestCode == 2){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                preferencesEditor = preferences.edit();
                preferencesEditor.putBoolean("isfirst", false);
                preferencesEditor.commit();
                letsGoButton.setVisibility(View.GONE);
                termsLink.setVisibility(View.GONE);
                privacyLink.setVisibility(View.GONE);
                proceedToApp();
            } else {
                Toast.makeText(this, "Camera permission is must to work app.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
