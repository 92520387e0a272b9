/*
 * Runs the Splash activity under Robolectric and checks its camera permission flow, the isfirst
 * preference, the timed hand-off to MainActivity and the terms and privacy links. start() builds
 * and resumes a new Splash each time. nextActivity() searches the queue of started activities for
 * the first intent that names a component. The main looper is advanced by hand, so the delay
 * before MainActivity can be pinned between 3.9 and 4 seconds.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Passing true changes nothing and keeps Robolectric's default active network, which the
     * connected-link test relies on as online.
     */
    static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private Splash start() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private String nextActivity(Splash splash) {
        // The permission request is a started activity too; it names no component.
        android.content.Intent next;
        // Each call removes the intent it reads, so a later call only sees activities started
        // since.
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void firstLaunchAsksForCameraAndLetsGoOpensMainAfterDelay() {
        Splash splash = start();
        // On first launch the camera permission is asked for at once, with request code 1 as the
        // denial test uses.
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());

        // Granted before the click, so the button goes on instead of asking again as it does in
        // the denial test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        splash.findViewById(R.id.letsgo).performClick();

        // The click both records that the first launch is done and hides the button and both
        // links.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isfirst", true));
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.privacy).getVisibility());
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        // Still nothing at 3.9 seconds; this call also drains the permission request.
        assertNull(nextActivity(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void deniedPermissionShowsToast() {
        Splash splash = start();
        // Request 1 is the one made on launch; a denial there leaves the user on the splash with a
        // toast.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission is must to work app.", ShadowToast.getTextOfLatestToast());

        // Without the permission the button asks again (request 2); a denial there keeps the user.
        ShadowToast.reset();
        splash.findViewById(R.id.letsgo).performClick();
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestCode);
        // An empty result array is handled like a denial.
        splash.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertEquals("Camera permission is must to work app.", ShadowToast.getTextOfLatestToast());
        // The preference is untouched, so the next launch is still a first launch.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isfirst", true));
    }

    @Test
    public void grantAfterSecondRequestGoesOn() {
        Splash splash = start();
        // No click is needed: a grant on request 2 alone goes on, writes isfirst and opens
        // MainActivity after the usual delay.
        splash.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isfirst", true));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    private void assertReturningUserReachesMain() {
        // commit() writes at once, so the Splash built next already reads the user as returning.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isfirst", false).commit();
        Splash splash = start();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        // Back from the main screen must not land on this emptied splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserGoesOnWithoutButton() {
        assertReturningUserReachesMain();
    }

    @Test
    public void returningUserOfflineGoesOnToo() {
        // Being offline must not hold back a returning user.
        setOnline(false);
        assertReturningUserReachesMain();
    }

    @Test
    public void termsAndPrivacyOpenPageDialogWhenConnected() {
        Splash splash = start();
        splash.findViewById(R.id.terms_and_conditions).performClick();
        // Each link click builds a new dialog, and getLatestDialog returns the newest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Terms and Conditions", shadowOf(dialog).getTitle().toString());
        // The dialog's content view is a WebView, which loads the page for that link.
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("http://cdn.example/moreapps/terms-and-conditions.html", shadowOf(page).getLastLoadedUrl());

        splash.findViewById(R.id.privacy).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void linksOfflineShowToast() {
        setOnline(false);
        Splash splash = start();
        splash.findViewById(R.id.terms_and_conditions).performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // Offline, no dialog is built at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Reset so the next check proves that the privacy click made its own toast.
        ShadowToast.reset();
        splash.findViewById(R.id.privacy).performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }
}
