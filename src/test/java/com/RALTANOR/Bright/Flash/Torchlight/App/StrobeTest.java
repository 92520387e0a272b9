/*
 * Checks that StrobeFlashLight and StrobeFlashLightBelow switch the camera flash mode on a fixed
 * period while strobing, stay off once the button stops them, and go back to MainActivity on back.
 * The main looper is advanced by hand in 1 ms steps, so each flip can be timed exactly.
 * StrobeFlashLight strobes from setup, while StrobeFlashLightBelow waits for a first button click.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static com.RALTANOR.Bright.Flash.Torchlight.App.MainActivityTest.flashMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StrobeTest {

    @Before
    public void flashUnit() {
        MainActivityTest.setFlash(true);
    }

    private static void idle(long millis) {
        // Runs every task posted to the main looper that falls due within this many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The torch changes at every period while the strobe runs. */
    private static void assertFlips(Activity strobe, long period) {
        // Steps to the next flip, then times the following ones.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes up to period+1 steps of 1 ms until the mode changes, so the timed loop starts just
        // after a flip.
        String start = flashMode(strobe);
        for (int t = 0; t <= period && start.equals(flashMode(strobe)); t++) {
            idle(1);
        }
        for (int i = 0; i < 3; i++) {
            String before = flashMode(strobe);
            // With period 400, the mode holds at 399 ms and changes at 400, for three periods in a
            // row.
            idle(period - 1);
            assertEquals(before, flashMode(strobe));
            idle(1);
            assertNotEquals(before, flashMode(strobe));
        }
    }

    private static void assertStaysOff(Activity strobe) {
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(strobe));
        // 2000 ms spans five 400 ms periods, or ten of 200 ms.
        idle(2000);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(strobe));
    }

    private static void assertBackOpensMain(Activity strobe) {
        strobe.onBackPressed();
        assertTrue(strobe.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(strobe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void strobeFlashLightFlipsEvery400msAndButtonStopsAndStarts() {
        ActivityController<StrobeFlashLight> controller = Robolectric.buildActivity(StrobeFlashLight.class).setup();
        StrobeFlashLight strobe = controller.get();
        View button = strobe.findViewById(R.id.btnSwitch);
        assertFlips(strobe, 400);
        // Stopping frees the camera for other apps; coming back strobes again.
        controller.pause().stop();
        // Reads the private field by reflection; stopping the activity must leave it null.
        assertNull(ReflectionHelpers.getField(strobe, "camera"));
        controller.restart().resume();
        assertFlips(strobe, 400);
        button.performClick();
        assertStaysOff(strobe);
        button.performClick();
        assertFlips(strobe, 400);
        assertBackOpensMain(strobe);
    }

    @Test
    public void strobeBelowFlipsEvery200msAndButtonStops() {
        ActivityController<StrobeFlashLightBelow> controller = Robolectric.buildActivity(StrobeFlashLightBelow.class).setup();
        StrobeFlashLightBelow strobe = controller.get();
        View button = strobe.findViewById(R.id.btnSwitch);
        button.performClick();
        assertFlips(strobe, 200);
        button.performClick();
        assertStaysOff(strobe);
        // Pausing and resuming does not start the strobe again once the button has stopped it.
        controller.pause().resume();
        assertStaysOff(strobe);
        button.performClick();
        assertFlips(strobe, 200);
        assertBackOpensMain(strobe);
    }
}
