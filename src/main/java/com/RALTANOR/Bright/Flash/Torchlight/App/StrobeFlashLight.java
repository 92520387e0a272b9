/*
 * Runs the camera flash as a strobe. The camera is opened on start and released on stop, its
 * parameters are cached, and a Handler repeatedly posts strobeRunnable, which flips the torch every
 * 400 ms for as long as strobing stays true. The switch button and the lifecycle callbacks share
 * three flags: torchOn (the flash mode last applied), strobing (whether the chain reschedules
 * itself) and lightOn (whether the next click stops the strobe). A SurfaceView callback attaches
 * the camera preview to its holder. Ads are tried in turn, first the main native ad, then the
 * backup native ad, then a Facebook native ad.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StrobeFlashLight extends Activity implements SurfaceHolder.Callback{
	SurfaceHolder previewHolder; 
	SurfaceView previewView;
	/**
	 * Filled by openCamera and reused by both torch methods, so each toggle changes only the flash
	 * mode.
	 */
	Camera.Parameters cameraParameters;
	ImageView back,switchButton;
	private boolean hasFlash;
    private Camera camera;
    /**
     * Lets turnTorchOn and turnTorchOff skip the camera calls when the flash is already in the
     * wanted state.
     */
    private boolean torchOn;
    MediaPlayer switchSound;
    private android.os.Handler handler = new android.os.Handler();
    private boolean strobing = false;
    private boolean strobeEnabled = true;
    /**
     * True while the strobe is running, so the next click takes the stop branch; it is flipped
     * after the image and sound are chosen.
     */
    private boolean lightOn = false;
    private LinearLayout adLayout;
    private NativeAd facebookNativeAd;
    private LinearLayout nativeAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight);
		try {
			switchButton = findViewById(R.id.btnSwitch);
			back = findViewById(R.id.bak);
			openCamera();
    		
			switchButton.setImageResource(R.drawable.flashoff);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
			// Checked after openCamera, so the dialog appears even when a camera was obtained; the
			// dialog's OK button does nothing beyond closing it.
			hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			if(!hasFlash){
				AlertDialog alert = new AlertDialog.Builder(StrobeFlashLight.this).create();
				alert.setTitle("Error");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			}
			if (ConnectivityChecker.isConnected(getApplicationContext())) {
				loadMainAd();
			}
			switchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
					// The image is chosen from lightOn before it changes: a click with lightOn
					// false shows flashon, then the else branch sets lightOn true.
					updateSwitchImage();
					startStrobe();
					// Without a flash the chain just started is cancelled and strobing is cleared,
					// and the start branch below leaves it cleared.
					if(!hasFlash){
						strobing = false;
						handler.removeCallbacks(strobeRunnable);
					}
					}catch(Exception e){}
					try{
					// lightOn true means the strobe is running: the chain is cancelled and the
					// torch turned off, then lightOn is reset so the next click starts it again.
					if(lightOn){
						try{
						strobing = false;
						handler.removeCallbacks(strobeRunnable);
						turnTorchOff();
						 updateSwitchImage();
						 playSwitchSound();
						}catch(Exception e){}
							   lightOn = false;
						}else
					{

						strobing = hasFlash;
						handler.removeCallbacks(strobeRunnable);
						handler.post(strobeRunnable);
                        turnTorchOn();
						updateSwitchImage();
						playSwitchSound();
						lightOn = true;
					}
					}catch(Exception e){}
				}
			});
		} catch (Exception e) {

		}
		}
    /**
     * The sound follows lightOn at the moment of the call: the click handler calls this before
     * flipping lightOn, so a stopping click (lightOn still true) plays the off sound. Each player
     * releases itself when playback completes, so one is created per click.
     */
    private void playSwitchSound(){
    	try{
    	if(lightOn){
    		 switchSound = MediaPlayer.create(StrobeFlashLight.this, R.raw.light_switch_off);
           }else{
           	 switchSound = MediaPlayer.create(StrobeFlashLight.this, R.raw.light_switch_on);
           }
           switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                   mp.release();
               }
           });
           switchSound.start();
    	}catch(Exception e){}
    }
    
    private void updateSwitchImage(){
    	if(!lightOn){
    		switchButton.setImageResource(R.drawable.flashon);
    	}else{
    		switchButton.setImageResource(R.drawable.flashoff);
    	}
    }

    /**
     * Sets strobing before posting, because strobeRunnable does nothing once strobing is false.
     */
    private void startStrobe(){
    	strobing = true;
		handler.post(strobeRunnable);
    }

    /**
     * Does nothing once camera is set, so onCreate and onStart can both call it; if Camera.open
     * throws, camera stays null and the torch methods return early.
     */
    private void openCamera() {
        if (camera == null) {
        	try{
            camera = Camera.open();
            cameraParameters = camera.getParameters();
        	}catch(Exception e){}
        }
    }
    /**
     * Each run toggles the torch and schedules itself 400 ms later. Starting from off, the torch
     * is on at 0 ms, off at 400 ms and on at 800 ms, which is one full flash every 800 ms. The
     * chain stops only when strobing is false at the next run or when the pending post is removed.
     */
    private final Runnable strobeRunnable = new Runnable() {

        @Override
        public void run() {
            if (strobing && strobeEnabled) {
                if (torchOn) {
                turnTorchOff();
                }else{
                	turnTorchOn();
                }
                handler.postDelayed(strobeRunnable, 400);
            }
        }
    };

    /**
     * torchOn is set only after setParameters and startPreview return, so a thrown exception
     * leaves it false and the next call tries again.
     */
    private void turnTorchOn() {
    	try{
        if (!torchOn) {
            if (camera == null)return;

            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            torchOn = true;
        }
    	}catch(Exception e){}
    }

    /**
     * Mirrors turnTorchOn: the flash mode is set to off and the preview is stopped, and torchOn is
     * cleared only if both succeed.
     */
    private void turnTorchOff() {
    	try{
        if (torchOn) {
            if (camera == null)return;

            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            torchOn = false;
        }
    	}catch(Exception e){}
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null) {

			// Stops the preview and drops the holder reference.
			camera.stopPreview();
			previewHolder = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing strobing alone would still let one already-posted run fire, so the pending
		// callback is removed as well; the torch keeps its current state.
		strobing = false;
		handler.removeCallbacks(strobeRunnable);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs before onStart and onResume when the activity comes back from being stopped.
		turnTorchOn();
		updateSwitchImage();
        lightOn = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try{
		// When the device has a flash, the strobe restarts on every resume. Removing callbacks
		// first keeps this path from adding a second chain, and lightOn is set true so that the
		// next click stops it.
		if(hasFlash){
			strobing = true;
			handler.removeCallbacks(strobeRunnable);
			handler.post(strobeRunnable);
            turnTorchOn();
			updateSwitchImage();
			lightOn = true;
		}
		}catch(Exception e){}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (camera != null) {

			camera.stopPreview();
			previewHolder = null;
			// Released so other apps can have the camera; onStart opens it again.
			camera.release();
			camera = null;
			torchOn = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The holder callback is registered on every start; surfaceCreated then binds the preview
		// to the surface.
		previewView = findViewById(R.id.perview);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		try{
		openCamera();
		}catch(Exception e){}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stored so that other code can reach the current surface; it is nulled again when the
		// surface goes away.
		previewHolder = holder;
		try{
		Log.i("SurfaceHolder", "setting preview");
		if (camera != null) {
			// Binds the preview output to this surface; an IOException is only logged, and the
			// torch methods still run.
			camera.setPreviewDisplay(previewHolder);
		}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("SurfaceHolder", "stopping preview");
		if (camera != null) {
			camera.stopPreview();
		}
		previewHolder = null;
	}
	
	@Override
	public void onBackPressed() {
		if (camera != null) {
			camera.stopPreview();
		}
		previewHolder = null;
		// The activity finishes before MainActivity is started, so back always leads to the main
		// screen and this screen is not kept on the back stack.
		finish();
		Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Only called when ConnectivityChecker reports a connection. A failure here moves on to
	 * loadBackupAd, whose failure moves on to loadFacebookAd.
	 */
	public void loadMainAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

				FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
				// Inflated without a parent; it is attached only after it has been populated.
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);
				frameLayout.setVisibility(View.VISIBLE);
				populateAdView(unifiedNativeAd, adView);
				// Cleared before adding, so the placeholder never holds more than one ad view.
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				loadBackupAd();
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}


	/**
	 * Same handling as loadMainAd with the backup unit id; its failure passes control to the
	 * Facebook ad.
	 */
	private void loadBackupAd(){
		AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_backup));

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

				FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);
				frameLayout.setVisibility(View.VISIBLE);
				populateAdView(unifiedNativeAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				loadFacebookAd();
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}

	private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

		// Each asset view is registered with adView before setNativeAd, so the ad view knows which
		// child shows which asset.
		adView.setMediaView(adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		if (nativeAd.getBody() == null) {
			// INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
			// and collapses its space.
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
		try {
			adView.setNativeAd(nativeAd);
		} catch (Exception e) {

		}
		// Get the video controller for the ad.
		VideoController vc = nativeAd.getVideoController();

		// Only ads with video content get lifecycle callbacks.
		if (vc.hasVideoContent()) {

			// Create a new VideoLifecycleCallbacks object and pass it to the
			// VideoController.
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}

	private void loadFacebookAd() {
		// Uses a different container from the two native ads; onError is empty, so a failure here
		// ends the chain with no ad shown.
		nativeAdContainer = findViewById(R.id.native_ad_container);
		facebookNativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.fb_native_main));
		facebookNativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The container is hidden first and shown again only when the ad has a call to
				// action, which is also the only case in which adLayout is inflated, added and filled.
				nativeAdContainer.setVisibility(View.INVISIBLE);
				if (facebookNativeAd.hasCallToAction()) {
					nativeAdContainer.setVisibility(View.VISIBLE);
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
					nativeAdContainer.addView(adLayout);
				} else {
					return;
				}
				ImageView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
				com.facebook.ads.MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
				Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
				nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
				nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());
				facebookNativeAd.getAdIcon();
				LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), facebookNativeAd, true);
				adChoicesContainer.addView(adChoicesView);
				// Only the call-to-action button is passed as clickable, so taps elsewhere in
				// adLayout are not registered as ad clicks.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdCallToAction);
				facebookNativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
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
}
