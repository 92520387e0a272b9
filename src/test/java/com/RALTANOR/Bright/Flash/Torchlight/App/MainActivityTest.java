/*
 * Robolectric tests for MainActivity and the widget that launches it. They cover torch switching
 * through the camera flash mode, the no-flash alert, camera release on pause, the navigation
 * buttons, the maker-dependent strobe screen, back handling online and offline, the notification
 * channel and analytics logs, and the widget's launch intent. The Before hook resets
 * MainActivity's static flags, which could otherwise carry from one test into the next. The static
 * helpers are also used by LightScreensTest, MessagingTest and ScreenLightRateTest.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetStatics() {
        MainActivity.flashOn = false;
        MainActivity.appEnabled = false;
    }

    /**
     * Sets the flash feature on the shadow package manager. MainActivity checks this feature
     * before switching the torch.
     */
    static void setFlash(boolean hasFlash) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
    }

    /**
     * Reads the private camera field by reflection. This throws a NullPointerException when the
     * field is null, as it is after a pause has released it.
     */
    static String flashMode(Object activity) {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        return camera.getParameters().getFlashMode();
    }

    /** Lets the host's media player take any clip, so the chosen one can be read back. */
    static void playAnySound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the class name for explicit intents, or the data URI for view intents such as store
     * links. Each call removes one started intent from the shadow's queue, so consecutive calls
     * see consecutive starts.
     */
    static String next(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void centreButtonSwitchesTorch() {
        setFlash(true);
        playAnySound();
        MainActivity main = start();
        ImageView centre = main.findViewById(R.id.center);
        // The centre icon starts in its off state.
        assertEquals(R.drawable.flashoff, imageRes(centre));

        centre.performClick();
        // The first tap puts the camera into torch mode, and the icon and the on clip follow. The
        // second tap reverses all three.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        assertEquals(R.drawable.flashon, imageRes(centre));
        assertEquals(R.raw.light_switch_on, shadowOf(main.switchSound).getSourceResId());

        centre.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(main));
        assertEquals(R.drawable.flashoff, imageRes(centre));
        assertEquals(R.raw.light_switch_off, shadowOf(main.switchSound).getSourceResId());
    }

    @Test
    public void noFlashUnitGivesErrorAndLeavesCameraAlone() {
        setFlash(false);
        MainActivity main = start();
        // With no flash feature, the tap shows an alert and flashOn stays false.
        main.findViewById(R.id.center).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage().toString());
        assertFalse(MainActivity.flashOn);
        // The check is "not torch" rather than "off", so it also passes when no flash mode was
        // ever set and getFlashMode returns null.
        assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode(main)));
    }

    @Test
    public void pauseFreesCameraUnlessTorchIsOn() {
        setFlash(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Pausing with the torch off releases the camera and sets the field to null.
        controller.pause();
        assertNull(ReflectionHelpers.getField(main, "camera"));
        controller.resume();
        main.findViewById(R.id.center).performClick();
        // Once the torch is on, a pause keeps the camera and its torch mode.
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = start();
        // buttons and screens are parallel arrays: tapping buttons[i] must start screens[i], and
        // the two arrays must stay the same length.
        int[] buttons = {R.id.imageView2, R.id.botom2, R.id.top2, R.id.imageView1, R.id.imageView3, R.id.top};
        Class<?>[] screens = {ScreenLight.class, ColorLight.class, BulbLight.class, BlinkingLights.class,
                TrafficLight.class, ShakeLight.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        // These two buttons start view intents, so next returns their data URIs.
        main.findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), next(main));
        main.findViewById(R.id.botom).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", next(main));
    }

    @Test
    public void strobeButtonPicksScreenByMaker() {
        // MANUFACTURER is a static field, so it is set by reflection before the activity is built.
        // The first maker value leads to StrobeFlashLight and finishes MainActivity; the second
        // leads to StrobeFlashLightBelow.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        MainActivity main = start();
        main.findViewById(R.id.imageView4).performClick();
        assertEquals(StrobeFlashLight.class.getName(), next(main));
        assertTrue(main.isFinishing());

        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Samsung");
        main = start();
        main.findViewById(R.id.imageView4).performClick();
        assertEquals(StrobeFlashLightBelow.class.getName(), next(main));
    }

    @Test
    public void backOnlineOpensFullScreenPage() {
        // Connectivity is not set offline here, so back starts NativeFullScreenNew and
        // MainActivity stays open.
        MainActivity main = start();
        main.onBackPressed();
        assertEquals(NativeFullScreenNew.class.getName(), next(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOfflineAsksBeforeExit() {
        // Offline, back shows an exit dialog instead of opening another page.
        SplashTest.setOnline(false);
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the queued work from the button click, so the dismissal has
        // settled before the asserts. No shows nothing new and keeps the activity open.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Yes starts the home screen and finishes MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void createMakesChannelSubscribesAndLogsTaps() {
        setFlash(true);
        MainActivity main = start();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // onCreate creates the channel under the id from the string resources.
        assertNotNull(nm.getNotificationChannel(main.getString(R.string.default_notification_channel_id)));
        // The subscription and the analytics events are observed only through ShadowLog lines, so
        // these asserts depend on the exact tags and message text.
        assertTrue(logged("FirebaseMessaging", "Subscribed to topic flashlight"));

        main.findViewById(R.id.center).performClick();
        main.findViewById(R.id.imageView1).performClick();
        assertTrue(logged("FirebaseAnalytics", "main_flash_light_button"));
        assertTrue(logged("FirebaseAnalytics", "police_light_button"));
    }

    @Test
    public void widgetUpdateBindsIconAndNextLaunchSwitchesTorch() {
        setFlash(true);
        Context app = RuntimeEnvironment.getApplication();
        // The update broadcast is addressed to WatchWidget with a single widget id, and idling the
        // looper delivers it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, WatchWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        shadowOf(app.getMainLooper()).idle();

        // With FLAG_NO_CREATE, getActivity returns the matching PendingIntent only if the widget
        // registered one with the same request code, target and callActivity action; otherwise it
        // returns null.
        PendingIntent icon = PendingIntent.getActivity(app, 0,
                new Intent(app, MainActivity.class).setAction("callActivity"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(icon);
        // Starting MainActivity with the widget's saved intent turns the torch on during startup
        // and sets flashOn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(icon).getSavedIntent())
                .setup().get();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        assertTrue(MainActivity.flashOn);
    }

    /**
     * Scans every log line for the tag and returns true on the first line containing the text as a
     * substring.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
