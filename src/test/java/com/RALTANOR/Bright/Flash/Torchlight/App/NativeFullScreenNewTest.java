/*
 * Robolectric tests for the NativeFullScreenNew page. Each button is checked through the intent
 * its tap starts, covering share text, the social and store links, the return to MainActivity,
 * going home, and the exit dialog on back. JUnit creates a new test instance per method, so the
 * field initialiser builds a fresh page for every test.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeFullScreenNewTest {

    private NativeFullScreenNew page = Robolectric.buildActivity(NativeFullScreenNew.class).setup().get();

    /**
     * Returns the next started intent, or null if the tap started nothing.
     */
    private Intent tap(int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void shareTwitterAndStoreButtonsSendIntents() {
        // The facebook view sends a plain-text share rather than opening a link.
        Intent share = tap(R.id.facebook);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Please download our Flash Light app at: https://play.google.com/store/apps/details?id="
                + page.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://twitter.com/SampleStudio", tap(R.id.twitter).getDataString());
        assertEquals("market://details?id=" + page.getPackageName(), tap(R.id.browser).getDataString());
    }

    @Test
    public void mainAndBackButtonsReturnToMain() {
        assertEquals(MainActivity.class.getName(), tap(R.id.button2).getComponent().getClassName());
        // Both taps must start MainActivity, and the page finishes.
        assertEquals(MainActivity.class.getName(), tap(R.id.back_button).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void homeButtonExits() {
        assertTrue(tap(R.id.button1).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backPressAsksBeforeExit() {
        page.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button does not keep the page: it starts MainActivity and finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(page.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
